/*
 * Lets the user edit a nickname and send it to the server in a GET request. On a "success" result
 * it writes the name into the shared user object and into views held by other screens' static
 * instances, then closes. The layout wires onConfirm, which reads the trimmed text and shows a
 * blocking progress dialog. Each branch of both callbacks dismisses that dialog before it returns.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.fragment.LeftMenuFragment;
import com.soldenor.gsjy.fragment.RunningFragment;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNameActivity extends Activity
{
	private EditText	editText;
	/**
	 * Holds the text captured in onConfirm, so the asynchronous success callback pushes that same
	 * value to the user object and to the views.
	 */
	private String		user_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_name);
		
		editText = (EditText) findViewById(R.id.act_updatename_name);
	}
	
	public void onConfirm(View v)
	{
		// Trimming means input made only of spaces counts as empty and is rejected here instead of
		// being sent.
		user_name = editText.getText().toString().trim();
		if(user_name.isEmpty())
		{
			MyUtil.toast(getApplicationContext(), "请输入昵称");
		}else
		{
			MyUtil.dialogShow(this, false, "正在修改中...", null);
			
			// The user id is read from SharedPreferences under "user_id", with an empty string as
			// the default, and is sent as the "mid" parameter.
			String id = SPUtils.getString(getApplicationContext(), "user_id", "");
			FinalHttp finalHttp = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("user_nickname", user_name);
			params.put("mid", id);
			finalHttp.get(ConstantUtils.NICK_NAME, params, new AjaxCallBack<Object>()
			{
				@Override
				public void onSuccess(Object t)
				{
					super.onSuccess(t);
					JSONObject jsonObject = null;
					try
					{
						jsonObject = new JSONObject(t.toString());
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					// Response was not valid JSON
					if(jsonObject == null)
					{
						MyUtil.dialogDismiss();
						return;
					}
					try
					{
						String result = jsonObject.getString("result");
						// Only an exact "success" value counts. Any other value shows the failure
						// toast. A missing "result" key makes getString throw, which also ends in
						// that toast.
						if("success".equals(result))
						{
							MyUtil.toast(getApplicationContext(), "昵称修改成功");
							MyApplication.user.setUser_nickname(user_name);
							// The name is copied into three other screens through their static
							// instance fields, so they show the change without reloading.
							PersonalInfoActivity.personalInfoActivity.user_name.setText(user_name);
							PersonalInfoActivity.personalInfoActivity.user_name.setVisibility(View.VISIBLE);
							LeftMenuFragment.leftMenuFragment.name.setText(user_name);
							RunningFragment.runningFragment.tv_name.setText(user_name);
							MyUtil.dialogDismiss();
							finish();
						}else
						{
							MyUtil.dialogDismiss();
							MyUtil.toast(getApplicationContext(), "昵称修改失败");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						MyUtil.dialogDismiss();
						MyUtil.toast(getApplicationContext(), "昵称修改失败");
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					MyUtil.dialogDismiss();
					MyUtil.toast(getApplicationContext(), "网络连接失败");
				}
			});
		}
	}
	
	public void onBack(View v)
	{
		finish();
	}
}
