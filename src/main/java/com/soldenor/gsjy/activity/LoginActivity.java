/*
 * Signs a user in with phone number and password. On success it stores the returned user in
 * MyApplication.user and its id in preferences under "user_id", sets the push alias and reopens
 * the main screen. Every way out (login, register, forgot password, back) goes through pageJump.
 * pageJump finishes this screen and, when the target is the main screen, also finishes any live
 * instance of it, so a fresh one starts.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.UserBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {
	private EditText et_phone;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		et_phone = (EditText) findViewById(R.id.act_login_phone);
		et_password = (EditText) findViewById(R.id.act_login_password);
		// 注册和忘记密码的短信验证
		SMSSDK.initSDK(getApplicationContext(), "YOUR_SMSSDK_APPKEY", "YOUR_SMSSDK_APPSECRET");
	}

	// 登录
	public void onLogin(View view) {
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String phone = et_phone.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if (phone.isEmpty()) {
			MyUtil.toast(getApplicationContext(), "请输入手机号");
		} else if (password.isEmpty()) {
			MyUtil.toast(getApplicationContext(), "请输入密码");
		} else {
			MyUtil.dialogShow(this, false, "正在登录...", null);
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("user_phone", phone);
			params.put("user_password", password);
			http.get(ConstantUtils.LOGIN, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object o) {
					super.onSuccess(o);
					MyUtil.dialogDismiss();
					try {
						JSONObject object = new JSONObject(o.toString());
						// Only the result "success" logs in; any other value is reported as a
						// wrong phone or password.
						if ("success".equals(object.getString("result"))) {
							MyApplication.user = JsonUtil.fromJson(object.getJSONObject("data").toString(), UserBean.class);
							String id = MyApplication.user.getId();
							// Other screens read this stored id to decide whether someone is
							// logged in and to send it as the user id.
							SPUtils.setString(getApplicationContext(), "user_id", id);
							// 推送别名为用户id, 退出登录时清除
							JPushInterface.setAlias(getApplicationContext(), id, null);
							MyUtil.toast(getApplicationContext(), "登录成功");
							pageJump(InitActivity.class);
						} else {
							MyUtil.toast(getApplicationContext(), "手机号或密码错误");
						}
					} catch (JSONException e) {
						// An unparseable response is only logged; the dialog is already closed and
						// the screen stays open.
						e.printStackTrace();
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

	// 注册
	public void onRegister(View view) {
		pageJump(RegisterActivity.class);
	}

	// 忘记密码
	public void onForget(View view) {
		pageJump(ForgetPassActivity.class);
	}

	// 返回主界面(打开登录时主界面已关闭)
	public void onBack(View view) {
		pageJump(InitActivity.class);
	}

	@Override
	public void onBackPressed() {
		// The system back key is routed the same way as the on-screen back button instead of
		// simply closing this screen.
		pageJump(InitActivity.class);
	}

	private void pageJump(Class<?> cls) {
		// A still-running main screen is finished before the new one starts, so two instances are
		// not stacked.
		if (cls == InitActivity.class && InitActivity.initActivity != null) {
			InitActivity.initActivity.finish();
		}
		startActivity(new Intent(this, cls));
		finish();
	}
}
