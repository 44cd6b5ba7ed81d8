/*
 * Resets a password in two steps that must run in order. sendCode asks the server whether the
 * phone number is registered, and only then asks SMSSDK to text a verification code. onClick
 * submits that code to SMSSDK and, once SMSSDK reports it complete, posts the new password to the
 * server through a Volley queue. Both steps share the phone, code and password fields filled by
 * the check methods, plus the single SMS callback held in eh, which each step swaps for its own.
 * Either back route opens the login screen.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends Activity {
    private EditText et_phone;
    private EditText et_code;
    private EditText et_newpwd;
    private String countryCode = "86"; // 中国区号


    private String phone;
    private String password;
    private String code;
    private RequestQueue requestQueue;
    private EventHandler eh; // 当前的短信回调, 注册新的之前注销它

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_password);
        // One queue per activity; every Volley request in this screen is added to it.
        requestQueue = Volley.newRequestQueue(this);
        initView();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.act_forget_phone);
        et_code = (EditText) findViewById(R.id.act_forget_code);
        et_newpwd = (EditText) findViewById(R.id.act_forget_new_password);
    }

    //判断手机号
    private boolean checkPhoneNum() {
        // Checks run in order (empty, length 11, then MyUtil.PHONEREGEX) and only the first
        // failure is toasted; the trimmed number is kept in phone, which sendCode and onClick read
        // afterwards.
        phone = et_phone.getText().toString().trim();
        if (phone.isEmpty() || phone.length() == 0) {
            MyUtil.toast(getApplicationContext(), "请输入您的手机号");
            return false;
        } else if (phone.length() != 11) {
            MyUtil.toast(getApplicationContext(), "请输入11位手机号");
            return false;
        } else if (!phone.matches(MyUtil.PHONEREGEX)) {
            MyUtil.toast(getApplicationContext(), "您输入的手机号格式不正确");
            return false;
        }
        return true;
    }

    //检查验证码
    private boolean checkVerificationCode() {
        // Only emptiness is checked here; whether the code is correct is decided later by SMSSDK.
        code = et_code.getText().toString().trim();
        if (code.isEmpty() || code.length() == 0) {
            MyUtil.toast(getApplicationContext(), "请输入验证码");
            return false;
        }
        return true;
    }

    //检查密码
    private boolean checkPassword() {
        // The value is trimmed, so leading or trailing spaces typed in the new password are
        // dropped before it is sent.
        password = et_newpwd.getText().toString().trim();
        if (password.isEmpty() || password.length() == 0) {
            MyUtil.toast(getApplicationContext(), "请输入重置后密码");
            return false;
        }
        return true;
    }

    //发送验证码
    public void sendCode(View v) {
        // The clicked view is cast to Button so the countdown can disable and relabel that same
        // button.
        final Button button = (Button) v;
        if (checkPhoneNum()) {
            MyUtil.dialogShow(this, true, "请稍后...", null);
            // The phone number is appended directly to the lookup URL; the reply's result field
            // says whether it is registered.
            String url = ConstantUtils.PHONE_EXISTENCE + phone;
            JsonObjectRequest phoneCheckRequest = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("验证手机号是否存在成功");
                    System.out.println("数据: " + response);
                    try {
                        String result = response.getString("result");
                        if ("success".equals(result)) {//存在此手机号
                            // The code is requested only after the server confirms the number. The
                            // previous SMS callback is unregistered before a new one replaces it,
                            // so repeated taps don't leave several handlers reacting to the same
                            // event.
                            SMSSDK.getSupportedCountries();
                            SMSSDK.getVerificationCode(countryCode, phone);
                            SMSSDK.unregisterEventHandler(eh);
                            eh = new EventHandler() {
                                @Override
                                public void afterEvent(int event, int result, Object data) {
                                    // Only a completed get-code event is acted on; any other event
                                    // or result is ignored by this handler.
                                    if (result == SMSSDK.RESULT_COMPLETE) {
                                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 成功发送短信验证码
                                            // Views are touched only inside runOnUiThread, so the
                                            // SMS callback can arrive on any thread.
                                            ForgetPassActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MyUtil.dialogDismiss();
                                                    button.setClickable(false);
                                                    button.setTextColor(Color.parseColor("#707070"));
                                                    // Locks the button for 30 seconds with a tick each
                                                    // second. The label shows whole seconds by integer
                                                    // division, e.g. 12,800 ms left shows 请稍后12s.
                                                    CountDownTimer timer = new CountDownTimer(30 * 1000, 1000) {
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            button.setText("请稍后" + millisUntilFinished / 1000 + "s");
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            // Restores the clickable state, colour and label so
                                                            // that a new code can be requested.
                                                            button.setClickable(true);
                                                            button.setTextColor(Color.parseColor("#FFFFFF"));
                                                            button.setText("发送验证码");

                                                        }
                                                    };
                                                    timer.start();
                                                    MyUtil.toast(getApplicationContext(), "验证码发送成功");
                                                }
                                            });
                                        }
                                    }
                                }
                            };
                            SMSSDK.registerEventHandler(eh); // 注册短信回调
                        } else if ("false".equals(result)) {// 该手机号未注册
                            MyUtil.dialogDismiss();
                            MyUtil.toast(getApplicationContext(), "该手机号未注册");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyUtil.dialogDismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("验证手机号是否存在失败");
                    System.out.println("原因: " + error);
                    // Network or server errors close the dialog and report a connection failure.
                    MyUtil.dialogDismiss();
                    MyUtil.toast(getApplicationContext(), "网络连接失败");
                }
            });
            requestQueue.add(phoneCheckRequest);
        }
    }

    //修改密码
    public void onClick(View view) {
        // Short-circuit order means only the first invalid field is reported, and phone, code and
        // password are all re-read from the inputs before use.
        if (checkPhoneNum() && checkVerificationCode() && checkPassword()) {
            // The code is submitted to SMSSDK, and the handler registered below, matching
            // EVENT_SUBMIT_VERIFICATION_CODE, is what triggers the server-side reset.
            SMSSDK.submitVerificationCode(countryCode, phone, code);
            SMSSDK.unregisterEventHandler(eh);
            eh = new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    // A completed event of another type is ignored, while any non-complete result,
                    // whatever the event, is reported as a wrong code.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码
                            ForgetPassActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String url = ConstantUtils.FORGET_PASSWORD;
                                    // Only the password is passed through Uri.encode, so
                                    // characters such as & or = in it cannot split the query. The
                                    // string is concatenated onto the URL, so the parameters
                                    // travel in the URL rather than in a request body.
                                    String body = "user_phone=" + phone + "&user_password=" + Uri.encode(password);
                                    JsonObjectRequest passwordRequest = new JsonObjectRequest(Request.Method.POST, url + body, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            System.out.println("密码修改成功" + "  :  " + response);
                                            try {
                                                String result = response.getString("result");
                                                // On success the login screen is started and this
                                                // one closed; any other result shows nothing.
                                                if ("success".equals(result)) {
                                                    MyUtil.toast(getApplicationContext(), "密码重置成功,请重新登录");
                                                    startActivity(new Intent(ForgetPassActivity.this, LoginActivity.class));
                                                    finish();//关闭当前页面
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            System.out.println("密码修改失败" + "  :  " + error);
                                        }
                                    });
                                    requestQueue.add(passwordRequest);
                                }

                            });

                        }
                    } else {
                        ForgetPassActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyUtil.toast(getApplicationContext(), "验证码不正确");
                            }
                        });
                    }


                }
            };
            SMSSDK.registerEventHandler(eh); // 注册短信回调
        }
    }

    // 返回按钮
    public void onBack(View view) {
        // The on-screen back button and the hardware back key both go through pageJump.
        pageJump();
    }

    // 物理键
    @Override
    public void onBackPressed() {
        pageJump();
    }

    //页面跳转
    private void pageJump() {
        // Starts the login screen explicitly before finishing, so both back routes land on login.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        requestQueue.cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMSSDK handler, including the one in eh, so no SMS callback reaches this
        // destroyed activity.
        SMSSDK.unregisterAllEventHandler();
    }
}
