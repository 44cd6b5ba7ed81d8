/*
 * Lets the user file a complaint about a merchant. onSubmit validates the phone number and the
 * text, then sends them to ConstantUtils.addmessagesave as a GET request, together with the stored
 * user id, a timestamp and the saveid from the starting intent. A loading dialog covers the
 * request. Success shows a confirmation whose 确定 button closes the screen, while every failure
 * path only shows a toast and leaves the input in place for another try.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉商家界面
 */
public class ComplaintActivity extends Activity {

    private EditText et_phone;
    private EditText et_content;
    private String saveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complaint);
        et_phone = (EditText) findViewById(R.id.act_complaint_phone);
        et_content = (EditText) findViewById(R.id.act_complaint_content);
        Intent intent = getIntent();
        // Read once here and sent unchanged as messagesave_saveid; if the intent lacks it, the
        // value is null.
        saveId = intent.getStringExtra("saveid");
    }

    /**
     * 确定提交
     */
    public void onSubmit(View view) {
        // Checks run in order and stop at the first failure: empty phone, a length other than 11,
        // MyUtil.PHONEREGEX, then empty content. A 10-digit entry, for example, gets the 11-digit
        // message without reaching the regex.
        String phone = et_phone.getText().toString().trim();
        if (phone.isEmpty())
            MyUtil.toast(ComplaintActivity.this,"请输入手机号");
        else if (phone.length()!=11)
            MyUtil.toast(getApplicationContext(),"请输入11位手机号");
        else if (!phone.matches(MyUtil.PHONEREGEX))
            MyUtil.toast(getApplicationContext(),"输入的手机号格式不正确");
        else{
            final String content = et_content.getText().toString().trim();
            if (content.isEmpty())
                MyUtil.toast(ComplaintActivity.this,"请输入您的问题");
            else {
                MyUtil.dialogShow(ComplaintActivity.this, false, "数据提交中...", null);
                // The submission time comes from the device's local clock in yyyy-MM-dd HH:mm:ss
                // form and is sent as messagesave_time.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = formatter.format(new Date());

                FinalHttp http = new FinalHttp();
                AjaxParams params = new AjaxParams();
                // A user id missing from SPUtils storage is sent as an empty string and does not
                // block the submit.
                params.put("messagesave_userid", SPUtils.getString(this, "user_id", ""));
                params.put("messagesave_text", content);
                params.put("messagesave_time", time);
                params.put("messagesave_saveid", saveId);
                params.put("messagesave_userphone", phone);
                http.get(ConstantUtils.addmessagesave, params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        try {
                            JSONObject object = new JSONObject(o.toString());
                            String result = object.getString("result");
                            if ("success".equals(result)) {
                                MyUtil.dialogDismiss();

                                // The dialog has only the 确定 button, which finishes the screen;
                                // the loading dialog is already dismissed above.
                                AlertDialog alertDialog = new AlertDialog.Builder(ComplaintActivity.this).setMessage("投诉问题提交成功")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).create();
                                alertDialog.show();

                            } else {
                                MyUtil.dialogDismiss();
                                MyUtil.toast(getApplicationContext(), "提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyUtil.dialogDismiss();
                            MyUtil.toast(getApplicationContext(), "提交失败");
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

    public void onBack(View view) {
        finish();
    }
}
