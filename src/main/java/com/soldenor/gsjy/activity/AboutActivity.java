/*
 * Shows the about screen: on creation it fetches a JSON reply from ConstantUtils.SHOW_ONE and puts
 * data.baseinfo_text into the content view, which is made visible only once that succeeds. A
 * loading dialog covers the request. A non-success result or an unparseable reply shows a
 * load-failure toast, and a network failure shows a connection-failure toast.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于界面
 */

public class AboutActivity extends Activity {

    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        tv_content = (TextView) findViewById(R.id.act_about_content);

        FinalHttp http = new FinalHttp();
        // Each callback path below calls dialogDismiss, so the dialog closes whichever way the
        // request ends.
        MyUtil.dialogShow(this, false, "加载中...", null);
        //加载内容
        http.get(ConstantUtils.SHOW_ONE, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String result = jsonObject.getString("result");
                    // Only the exact string "success" counts. A missing result, data or
                    // baseinfo_text key throws JSONException and lands in the catch below.
                    if ("success".equals(result)) {
                        MyUtil.dialogDismiss();
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String content = jsonData.getString("baseinfo_text");
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(content);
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
                MyUtil.dialogDismiss();
                MyUtil.toast(getApplicationContext(), "网络连接失败");
            }
        });
    }

    /**
     * Takes a View so it can serve as a layout click handler; it only closes the screen.
     */
    public void onBack(View view) {
        finish();
    }
}
