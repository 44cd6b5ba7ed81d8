/*
 * Registers a new account in two steps. sendCode checks the typed phone number and asks the server
 * whether it is already registered; if not, it has SMSSDK send a verification code and locks the
 * send button for a 30-second countdown. onClick then validates all inputs and submits the code to
 * SMSSDK; once SMSSDK reports a match, it posts the phone, password and today's date to the
 * register endpoint. Server calls go through one Volley queue, while SMSSDK reports through the
 * EventHandler kept in eh, which is swapped before each SMS step. The check methods store the
 * trimmed inputs in fields that the later callbacks read, so they run before those callbacks use
 * the values.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends Activity {

    private EditText         et_phone, et_code, et_pwd1, et_pwd2;
    /**
     * Filled by the check methods as a side effect. The SMS and register callbacks read these
     * fields rather than the EditTexts, so they hold whatever was typed when the last check ran.
     */
    private String           phoneNumber, verificationCode, password1, password2;
    private RequestQueue     requestQueue;
    /**
     * Passed with phoneNumber to every SMSSDK call in this class.
     */
    private String           countryCode = "86";
    private EventHandler     eh; // 当前的短信回调, 注册新的之前注销它

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        // A single queue carries both the phone-existence check and the register request.
        requestQueue = Volley.newRequestQueue(this);
        initView();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.act_register_phone);
        et_code = (EditText) findViewById(R.id.act_register_code);
        et_pwd1 = (EditText) findViewById(R.id.act_register_password1);
        et_pwd2 = (EditText) findViewById(R.id.act_register_password2);
    }

    /**
     * 判断手机号是否合法
     */
    private boolean checkPhoneNum() {

        boolean valid = false;

        // 获取输入手机号
        phoneNumber = et_phone.getText().toString().trim();

        // Checks run in the order empty, length, then pattern, and only the first failing one
        // shows its toast. For example, a 10-digit entry stops at the length check and never
        // reaches PHONEREGEX.
        if (phoneNumber.isEmpty() || phoneNumber.length() == 0) {
            MyUtil.toast(getApplicationContext(), "请输入您的手机号");
        } else {
            if (phoneNumber.length() != 11) {
                MyUtil.toast(getApplicationContext(), "请输入11位手机号");
            } else {
                if (phoneNumber.matches(MyUtil.PHONEREGEX)) {
                    valid = true;
                } else {
                    MyUtil.toast(getApplicationContext(), "您输入的手机号格式不正确");
                }
            }
        }

        return valid;

    }

    /**
     * 判断验证码是否合法
     */
    private boolean checkVerificationCode() {

        // Starts true, and only an empty trimmed code turns it false. Whether the code is correct
        // is left for SMSSDK to decide in onClick.
        boolean valid = true;

        // 获取输入验证码
        verificationCode = et_code.getText().toString().trim();
        if (verificationCode.isEmpty() || verificationCode.length() == 0) {
            MyUtil.toast(getApplicationContext(), "请输入验证码");
            valid = false;
        }

        return valid;

    }

    /**
     * 判断两次输入密码是否一致
     */
    private boolean checkPassword() {

        boolean valid = false;

        // 获取第一次输入的密码
        password1 = et_pwd1.getText().toString().trim();
        if (password1.isEmpty() || password1.length() == 0) {
            MyUtil.toast(getApplicationContext(), "请输入密码");
        } else {
            // 获取第二次输入的密码
            password2 = et_pwd2.getText().toString().trim();
            if (password2.isEmpty() || password2.length() == 0) {
                MyUtil.toast(getApplicationContext(), "请输入确认密码");
            } else {
                // The comparison is on trimmed text, so "abc " and "abc" count as matching, and
                // the trimmed password1 is what gets registered.
                if (!password1.equals(password2)) {
                    MyUtil.toast(getApplicationContext(), "两次密码不一致");
                } else {
                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * 获取短信验证码  (检测手机号)
     */
    public void sendCode(View view) {
    // The clicked view is the send button itself. It is captured as final so the SMS callback can
    // disable it and drive its countdown label.
    final Button button = (Button) view;
        if (checkPhoneNum()) {
        MyUtil.dialogShow(this, true, "请稍后...", null);
        // The phone number is appended straight onto PHONE_EXISTENCE, and this constructor makes a
        // GET request to that URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ConstantUtils.PHONE_EXISTENCE +
                phoneNumber, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("验证手机号是否存在成功");
                System.out.println("数据: " + response);

                try {
                    String result = response.getString("result");
                    // A "false" result is taken to mean the number is not yet registered, which
                    // starts the SMS step. "success" means it already exists, and the user is told
                    // to log in instead.
                    if ("false".equals(result)) {

                        SMSSDK.getSupportedCountries();
                        SMSSDK.getVerificationCode(countryCode, phoneNumber);
                        // Unregistering the previous handler before registering the new one keeps
                        // repeated presses from leaving several handlers that would each react to
                        // the same SMS events.
                        SMSSDK.unregisterEventHandler(eh);
                        eh = new EventHandler(){
                            @Override
                            public void afterEvent(int event, int result, Object data) {
                                if (result == SMSSDK.RESULT_COMPLETE) {
                                    // Only a completed EVENT_GET_VERIFICATION_CODE is acted on; a
                                    // completed event of any other kind does nothing here. UI work
                                    // is posted with runOnUiThread so it runs on the main thread
                                    // whatever thread delivers the event.
                                    if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyUtil.dialogDismiss();
                                                // Making the button unclickable blocks repeat sends
                                                // until onFinish re-enables it.
                                                button.setClickable(false);
                                                button.setTextColor(Color.parseColor("#707070"));
                                                // Counts down 30000 ms in 1000 ms ticks. The label
                                                // shows whole seconds by integer division, so 12500
                                                // ms remaining shows 请稍后12s.
                                                CountDownTimer timer = new CountDownTimer(30000, 1000) {
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        button.setText("请稍后" + millisUntilFinished /
                                                                1000 + "s");
                                                    }
                                                    @Override
                                                    public void onFinish() {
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
                                } else {
                                    System.out.println("发送验证码失败,原因:"+data);
                                    try {
                                        // The failure data's text is parsed as JSON from its 22nd
                                        // character onward, and its "detail" string becomes the
                                        // toast text.
                                        JSONObject jsonObject = new JSONObject(data.toString().substring(21));
                                        final String detail = jsonObject.getString("detail");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyUtil.dialogDismiss();
                                                MyUtil.toast(getApplicationContext(), detail);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        SMSSDK.registerEventHandler(eh);

                    } else if ("success".equals(result)) {
                        MyUtil.dialogDismiss();
                        MyUtil.toast(getApplicationContext(), "该手机号已注册，请登录");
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
                MyUtil.dialogDismiss();
                MyUtil.toast(getApplicationContext(), "网络连接失败");
            }
        });
        requestQueue.add(jsonObjectRequest);
            }
    }

    /**
     * 点击注册
     */
    public void onClick(View view) {
        // && stops at the first failed check, so only one toast appears, and each check that
        // passes has already stored its trimmed input for the steps below. For example, a valid
        // phone with an empty code stops at checkVerificationCode and never reads the passwords.
        if (checkPhoneNum() == true && checkVerificationCode() == true && checkPassword() == true) {
            MyUtil.dialogShow(this, false, "请稍后...", null);
            // SMSSDK compares the typed code with the one it sent. The outcome arrives through the
            // handler registered below, which replaces the one set up in sendCode.
            SMSSDK.submitVerificationCode(countryCode, phoneNumber, verificationCode);
            SMSSDK.unregisterEventHandler(eh);
            eh = new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    // Only a completed EVENT_SUBMIT_VERIFICATION_CODE leads to the register
                    // request. Any non-complete result is shown to the user as a wrong code.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 注册
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = new Date();
                                    String time = simpleDateFormat.format(date);
                                    // Parameters travel in the POST URL's query string. Only the
                                    // password goes through Uri.encode, so characters such as & or
                                    // spaces in it cannot split the query; the phone has already
                                    // passed the 11-character pattern check.
                                    String urlParams = "user_phone=" + phoneNumber + "&user_password=" + Uri.encode(password1) + "&user_time=" + time;
                                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST,
                                            ConstantUtils.PHONE_REGISTER + urlParams, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            System.out.println("注册成功  :  " + response);
                                            try {
                                                String result = response.getString("result");
                                                // Only "success" completes registration, opening
                                                // LoginActivity and closing this screen. Any other
                                                // result, or an unparsable reply, shows 注册失败 and
                                                // leaves the form filled in.
                                                if ("success".equals(result)) {
                                                    MyUtil.dialogDismiss();
                                                    MyUtil.toast(getApplicationContext(), "恭喜您,注册成功");
                                                    startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                                                    finish();
                                                } else {
                                                    MyUtil.dialogDismiss();
                                                    MyUtil.toast(getApplicationContext(), "注册失败");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                MyUtil.dialogDismiss();
                                                MyUtil.toast(getApplicationContext(), "注册失败");
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            System.out.println("注册失败  :  " + error);
                                            MyUtil.dialogDismiss();
                                            MyUtil.toast(getApplicationContext(), "网络连接失败");
                                        }
                                    });
                                    requestQueue.add(jsonObjectRequest);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyUtil.dialogDismiss();
                                MyUtil.toast(getApplicationContext(), "验证码不正确");
                            }
                        });
                    }
                }
            };
            SMSSDK.registerEventHandler(eh);
        }
    }

    public void onBack(View view) {
        pageJump();
    }

    @Override
    public void onBackPressed() {
        pageJump();
    }

    /**
     * The layout back control and the system back key both come here, so leaving registration
     * always opens the login screen and finishes this one.
     */
    private void pageJump() {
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
        // Removes the SMS event handlers, including the current eh, so none can call back into
        // this activity after it is destroyed.
        SMSSDK.unregisterAllEventHandler();
    }
}
