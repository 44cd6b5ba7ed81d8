/*
 * Loads the signed-in user's saved address from the server and shows its name, phone and address
 * in three text views. onCreate inflates the layout and binds the views in initView; initData then
 * shows a loading dialog and sends an asynchronous GET keyed by the user id kept in shared
 * preferences. The callback parses the JSON reply, fills the views on success, and dismisses the
 * dialog on success, on a non-success result, on a parse error and on request failure.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.AddressOneBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddAddressActivity extends Activity implements View.OnClickListener{


    private TextView useradd_address;
    private TextView useradd_name;
    private TextView useradd_phone;
    private Button btn_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_address);
        // initView must run first, because the request callback writes into the view fields it
        // assigns.
        initView();
        initData();
    }

    private void initView() {
        btn_order = (Button) findViewById(R.id.btn_order);
        useradd_name = (TextView) findViewById(R.id.useradd_name);
        useradd_phone = (TextView) findViewById(R.id.useradd_phone);
        useradd_address = (TextView) findViewById(R.id.useradd_address);
        btn_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_order :

                break;
        }
    }

    private void initData() {
        MyUtil.dialogShow(this, false, "数据加载中...", null);
        FinalHttp http = new FinalHttp();
        AjaxParams params=new AjaxParams();
        // When no "user_id" was saved, an empty id is sent.
        params.put("useradd_userid", SPUtils.getString(this, "user_id", ""));
        http.get(ConstantUtils.ADDRESSONE, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.e("devlog","o===="+o.toString());
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String result=object.getString("result");
                    // Any "result" other than "success" takes the error branch. A missing "result"
                    // key throws JSONException, which is caught below and shows the same toast.
                    if ("success".equals(result)){
                        // The "data" object is mapped onto AddressOneBean, whose three getters
                        // supply the texts shown.
                        AddressOneBean bean = JsonUtil.fromJson(object.getJSONObject("data").toString(), AddressOneBean.class);
                        useradd_name.setText(bean.getUseradd_name());
                        useradd_phone.setText(bean.getUseradd_phone());
                        useradd_address.setText(bean.getUseradd_address());
                        MyUtil.dialogDismiss();
                    } else {
                        MyUtil.dialogDismiss();
                        MyUtil.toast(getApplicationContext(), "加载失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyUtil.dialogDismiss();
                    MyUtil.toast(getApplicationContext(), "加载失败");
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("devlog","strMsg===="+strMsg);
                    // Only the dialog is dismissed here; no toast is shown, so the views keep
                    // their layout text.
                    MyUtil.dialogDismiss();
            }
        });
    }

    /**
     * The public signature taking a View matches what an XML onClick attribute requires.
     */
    public void onBack(View view) {
        finish();
    }
}
