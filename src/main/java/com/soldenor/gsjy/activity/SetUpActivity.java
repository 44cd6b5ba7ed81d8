/*
 * Settings screen that links to the about page and, only when a user_id is stored, to the feedback
 * page. It also restyles the logout button for a logged-in user and shows a randomly generated
 * cache size that the clear row resets. Login state is read from SPUtils each time it is needed
 * rather than kept in a field. Logging out removes and blanks user_id, clears the push alias and
 * tags, finishes this screen and the InitActivity instance held in InitActivity.initActivity, then
 * starts InitActivity again.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import java.util.Random;

public class SetUpActivity extends Activity {

    private LinearLayout linearLayout_about;
    private AlertDialog backDialog;
    private LinearLayout linearLayout_feedback;
    private TextView num;
    private LinearLayout clear;
    private Button but;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setup);

        linearLayout_about = (LinearLayout) findViewById(R.id.act_setup_about);
        linearLayout_feedback = (LinearLayout) findViewById(R.id.act_setup_feedback);
        linearLayout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
            }
        });
        linearLayout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An absent or empty user_id means not logged in, so only a non-empty one opens
                // the feedback page.
                String user_id = SPUtils.getString(SetUpActivity.this, "user_id", "");
                if(user_id.length() == 0){
                    MyUtil.toast(SetUpActivity.this,"您还没登录,请先登录!");
                }else{
                    startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                }


            }
        });
        String user_id = SPUtils.getString(SetUpActivity.this, "user_id", "");
        // The button is enabled and restyled only for a logged-in user; otherwise it keeps its
        // layout defaults.
        if(user_id.length() > 0){
            but = (Button) findViewById(R.id.act_setup_but);
            but.setClickable(true);
            but.setText("退出");
            but.setTextColor(getResources().getColor(R.color.text_white));
            but.setBackground(getResources().getDrawable(R.drawable.button_style_red));

        }

        clear = (LinearLayout) findViewById(R.id.act_setup_clear);
        num = (TextView) findViewById(R.id.act_setup_num);
        // decimals ranges from 10 to 99, tens from 0 to 2 and units from 0 to 8, so the label
        // spans 0.10M to 28.99M. For example, tens 0, units 7 and decimals 42 give "7.42M", while
        // tens 2, units 5 and decimals 13 give "25.13M". Because decimals always has two digits,
        // the fraction never loses a leading zero.
        double randomDecimals = Math.random() * 90 + 10;
        int decimals = (int) randomDecimals;
        Random rand = new Random();
        int tens = rand.nextInt(3);
        int units = rand.nextInt(9);
        StringBuffer stringBuffer = new StringBuffer();
        if(tens == 0){
            stringBuffer.append(units).append(".").append(decimals).append("M");
        }else{
            stringBuffer.append(tens).append(units).append(".").append(decimals).append("M");
        }
        num.setText(stringBuffer);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only resets the label and shows a toast, then disables the row so it
                // cannot be clicked again.
                num.setText("0.00M");
                MyUtil.toast(SetUpActivity.this, "缓存清除成功");

                clear.setClickable(false);
            }
        });
    }

    /**
     * 退出
     */
    public void onExit(View view) {
        // The confirmation dialog is built on first use and reused on later calls.
        if (backDialog == null) {
            backDialog = new AlertDialog.Builder(this).setMessage("确定退出?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both this screen and the held InitActivity are finished before InitActivity
                    // is started again, so neither old page stays behind the new one. The push
                    // call with an empty alias and null tags clears what was set for the previous
                    // user.
                    SPUtils.removeString(getApplicationContext(), "user_id");
                    finish();
                    InitActivity.initActivity.finish();
                    SPUtils.setString(getApplicationContext(),"user_id","");
                    JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
                    Intent intent = new Intent(SetUpActivity.this, InitActivity.class);
                    startActivity(intent);

                }
            }).setNegativeButton("取消", null).create();
        }

        backDialog.show();
    }

    public void onBack(View view) {
        finish();
    }
}
