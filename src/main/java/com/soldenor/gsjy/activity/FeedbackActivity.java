/*
 * Collects free-text feedback and sends it as a GET request through FinalHttp, along with the
 * stored user id and a formatted timestamp, then parses the JSON reply. A progress dialog is
 * opened before the request and dismissed on every outcome. A "success" result closes the screen.
 * Any other result, an unparsable reply or a network failure leaves the screen open and shows a
 * toast.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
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
 * 意见反馈界面
 */
public class FeedbackActivity extends Activity {
    private EditText et_content;
    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        et_content = (EditText) findViewById(R.id.act_feedback_content);
    }

    //提交数据
    public void onSubmit(View view) {
        // Trimming happens first, so input made only of spaces counts as empty and no request is
        // sent.
        content = et_content.getText().toString().trim();
        if (content.isEmpty()) {
            MyUtil.toast(getApplicationContext(), "请输入您的意见");
        } else {
            MyUtil.dialogShow(this, false, "正在提交...", null);
            // The timestamp is sent as local time in the pattern yyyy-MM-dd HH:mm:ss, with hours
            // on a 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(new Date());
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            // The user id comes from SPUtils under the key user_id with an empty-string default,
            // so the field is still sent when no id is stored.
            params.put("messageup_userid", SPUtils.getString(this,"user_id",""));
            params.put("messageup_text",content);
            params.put("messageup_time",date);
            http.get(ConstantUtils.MESSAGE_UPADD, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        JSONObject object = new JSONObject(o.toString());
                        // Only the literal result "success" counts as accepted; a reply without a
                        // result key throws JSONException and lands in the catch branch.
                        if ("success".equals(object.getString("result"))) {
                            MyUtil.dialogDismiss();
                            finish();
                            MyUtil.toast(FeedbackActivity.this,"意见提交成功");
                        } else {
                            MyUtil.dialogDismiss();
                            MyUtil.toast(getApplicationContext(), "意见提交失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyUtil.dialogDismiss();
                        MyUtil.toast(getApplicationContext(), "意见提交失败");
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
    //返回上一页
    public void onBack(View view) {
        finish();
    }
}
