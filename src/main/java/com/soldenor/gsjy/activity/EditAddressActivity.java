/*
 * Adds a new delivery address, or edits or deletes an existing one, depending on the init_type
 * extra. "edit" fills the fields from the extras, retitles the screen and shows a delete button,
 * and any other value leaves an empty add form. onSave validates the three fields and sends them
 * to ConstantUtils.UPDATE_USERADD or ConstantUtils.INSERT_ADDRESS, while the delete button asks
 * for confirmation and then calls ConstantUtils.ADDRESS_DEL. Both requests share the FinalHttp and
 * AjaxParams held in fields. Back, a finished delete and the save-success dialog all leave through
 * close(), which opens ReceiptAddressActivity before finishing.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑收货地址
 */
public class EditAddressActivity extends Activity implements View.OnClickListener {
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private String name;
    private String phone;
    private String address;
    /**
     * Created once in onCreate and shared by the delete and save requests. Nothing clears params,
     * so each request carries whatever entries earlier ones put there along with its own.
     */
    private FinalHttp http;
    private AjaxParams params;
    private String state;
    private TextView tv_title;
    private TextView tv_del;
    /**
     * Holds the raw init_type extra; only the exact value "edit" turns on edit mode.
     */
    private String init_type;
    /**
     * Address id from the extras, set only in edit mode; both update and delete send it under the
     * useradd_userid key.
     */
    private String add_id;
    /**
     * Built on the first successful save and shown again for later ones. init_type never changes
     * after onCreate, so its message always matches the mode.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_address);
        et_name = (EditText) findViewById(R.id.act_address_name);
        et_phone = (EditText) findViewById(R.id.act_address_phone);
        et_address = (EditText) findViewById(R.id.act_address_address);

        http = new FinalHttp();
        params = new AjaxParams();
        // The starting intent must carry extras, because the bundle is read without a null check.
        // name, phone, address, state and add_id are read only in edit mode.
        Bundle bundle = getIntent().getExtras();
        init_type = bundle.getString("init_type");
        if ("edit".equals(init_type)) {
            name = bundle.getString("name");
            phone = bundle.getString("phone");
            address = bundle.getString("address");
            state = bundle.getString("state");
            add_id = bundle.getString("add_id");
            // The title and delete views are looked up only in edit mode, so in add mode tv_title
            // and tv_del stay null and the delete listener is never attached.
            tv_title = (TextView) findViewById(R.id.act_address_title);
            tv_title.setText("编辑地址");
            tv_del = (TextView) findViewById(R.id.act_address_delete);
            tv_del.setVisibility(View.VISIBLE);
            tv_del.setOnClickListener(this);
            et_name.setText(name);
            et_phone.setText(phone);
            et_address.setText(address);
        }
    }

    /**
     * 删除地址
     */
    @Override
    public void onClick(View v) {
        //弹出对话框，确认删除地址
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("确定删除该地址？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // Runs only when 确定 is pressed; 取消 has no listener and just closes the dialog. Only
            // the delete button is wired to the outer onClick, so the request always targets
            // add_id.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyUtil.dialogShow(EditAddressActivity.this, false, "删除中...", null);
                params.put("useradd_userid", add_id);
                http.get(ConstantUtils.ADDRESS_DEL, params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        try {
                            JSONObject object = new JSONObject(o.toString());
                            String result = object.getString("result");
                            if ("success".equals(result)) {
                                MyUtil.dialogDismiss();
                                // A successful delete leaves at once through close(), with no
                                // confirmation dialog.
                                close();
                            } else {
                                MyUtil.dialogDismiss();
                                MyUtil.toast(getApplicationContext(), "删除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyUtil.dialogDismiss();
                            MyUtil.toast(getApplicationContext(), "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        MyUtil.dialogDismiss();
                        MyUtil.toast(getApplicationContext(), "网络连接失败");
                    }
                });
            }
        }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    /**
     * 保存地址
     */
    public void onSave(View view) {
        // Fields are checked in the order name, phone, address, and the first empty one stops the
        // save with its own message. Only emptiness is checked here, not the phone format.
        name = et_name.getText().toString().trim();
        if (name.isEmpty())
            MyUtil.toast(getApplicationContext(),"请输入收货人姓名");
        else {
            phone = et_phone.getText().toString().trim();
            if (phone.isEmpty()){
                MyUtil.toast(getApplicationContext(),"请输入手机号");
            }else {
                address = et_address.getText().toString().trim();
                if (address.isEmpty()){
                    MyUtil.toast(getApplicationContext(),"请输入收货地址");
                }
                else {
                    MyUtil.dialogShow(EditAddressActivity.this, false, "保存中...", null);
                    // The three values are put before branching, so add and update send the same
                    // field keys.
                    params.put("useradd_name", name);
                    params.put("useradd_phone", phone);
                    params.put("useradd_address", address);
                        // Edit mode updates the record identified by add_id. Add mode instead
                        // sends the logged-in user's id under the same key, plus the fixed state
                        // 常用, to the insert endpoint.
                        if ("edit".equals(init_type)) {
                            params.put("useradd_userid",add_id);
                            http.get(ConstantUtils.UPDATE_USERADD, params, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                    try {
                                        JSONObject object = new JSONObject(o.toString());
                                        String result = object.getString("result");
                                        if ("success".equals(result)) {
                                            MyUtil.dialogDismiss();

                                            // setCancelable(false) stops back or an outside touch
                                            // from dismissing it, so the only exit is 确定, which
                                            // leaves through close().
                                            if (alertDialog==null){
                                                alertDialog = new AlertDialog.Builder(EditAddressActivity.this).setMessage("收货地址编辑成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        close();
                                                    }
                                                }).setCancelable(false).create();
                                            }
                                            alertDialog.show();
                                        } else {
                                            MyUtil.dialogDismiss();
                                            MyUtil.toast(getApplicationContext(), "收货地址编辑失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        MyUtil.dialogDismiss();
                                        MyUtil.toast(getApplicationContext(), "收货地址编辑失败");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    MyUtil.dialogDismiss();
                                    MyUtil.toast(getApplicationContext(), "网络连接失败");
                                }
                            });
                        } else {
                            // Requires MyApplication.user to be set before this screen opens in
                            // add mode.
                            params.put("useradd_userid", MyApplication.user.getId());
                            params.put("useradd_state", "常用");
                            http.get(ConstantUtils.INSERT_ADDRESS, params, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                    try {
                                        JSONObject object = new JSONObject(o.toString());
                                        String result = object.getString("result");
                                        if ("success".equals(result)) {
                                            MyUtil.dialogDismiss();
                                            // Same cached dialog as in the edit branch; only one
                                            // of the two branches ever runs on a given screen.
                                            if (alertDialog==null){
                                                alertDialog = new AlertDialog.Builder(EditAddressActivity.this).setMessage("收货地址添加成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        close();
                                                    }
                                                }).setCancelable(false).create();
                                            }
                                            alertDialog.show();

                                        } else {
                                            MyUtil.dialogDismiss();
                                            MyUtil.toast(getApplicationContext(), "收货地址添加失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        MyUtil.dialogDismiss();
                                        MyUtil.toast(getApplicationContext(), "收货地址添加失败");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    MyUtil.dialogDismiss();
                                    MyUtil.toast(getApplicationContext(), "网络连接失败");
                                }
                            });
                        }
                }
            }
        }
    }

    /**
     * The title-bar back and the system back key both route through close(), so leaving always
     * reopens ReceiptAddressActivity.
     */
    public void onBack(View view) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Every exit path ends here: a new ReceiptAddressActivity is started, then this screen
     * finishes.
     */
    private void close(){
        startActivity(new Intent(getApplicationContext(),ReceiptAddressActivity.class));
        finish();
    }
}
