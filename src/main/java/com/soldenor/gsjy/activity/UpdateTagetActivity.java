/*
 * Collects a free-text target and sends it to the server with the user's id. On a "success" result
 * it sets result code 2 and closes, and a caller that started it for a result receives that code.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTagetActivity extends Activity{

	private EditText et_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_taget);
		et_content = (EditText) findViewById(R.id.act_update_taget_text);
	}
	
	// 确认修改
	public void onConfirm(View v){
		// Trimmed, so input made only of whitespace gets a toast and is never sent.
		String content = et_content.getText().toString().trim();
		
		if(content.isEmpty()){
			MyUtil.toast(this, "请输入您的目标");
		}else{
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("running_target", content);
			// Unlike the name and sex screens, this takes the id from the shared user object
			// instead of SharedPreferences.
			params.put("running_userid", MyApplication.user.getId());

			// Only a success callback is supplied. If the result is not "success" or parsing
			// fails, the screen stays open with no message.
			http.get(ConstantUtils.UPDATEUSERTAGET, params, new AjaxCallBack<Object>(){

				@Override
				public void onSuccess(Object t){
					super.onSuccess(t);
					try{
						JSONObject jsonObject = new JSONObject(t.toString());
						String result = jsonObject.getString("result");
						if("success".equals(result)){
							MyUtil.toast(UpdateTagetActivity.this, "目标修改成功");
							UpdateTagetActivity.this.setResult(2);
							finish();
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}

			});
			
		}
		
	}
	
	// 返回
	public void onBack(View v){
		finish();
	}
	
}
