/*
 * Offers three gender choices as tappable rows, each with a check image, and preselects the one
 * stored on the shared user object. The selected field is the only state. Row clicks and initData
 * set it, and onSubmit sends it as "user_sex" together with the stored user id as "mid". On a
 * "success" result the label is written back to the user object and to the personal info screen,
 * and then the activity closes. Every path through both callbacks dismisses the progress dialog
 * shown before the request.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSexActivity extends Activity
{
	private LinearLayout	lin_sir;
	private LinearLayout	lin_lady;
	private LinearLayout	lin_secret;
	
	private ImageView		img_sir;
	private ImageView		img_lady;
	private ImageView		img_secret;
	/**
	 * These labels are both what gets sent and what is compared with the stored user value. Index
	 * 0, 1 and 2 must therefore line up with the sir, lady and secret rows.
	 */
	private String[]		sex			= { "先生", "女士", "秘密" };
	protected FinalHttp		finalHttp	= null;
	/**
	 * Stays null until a row is tapped or the stored value matches one of the three labels.
	 * onSubmit refuses to send while it is null.
	 */
	private String			selected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_sex);
		
		initView();
		initData();
	}
	
	private void initView()
	{
		img_sir = (ImageView) findViewById(R.id.act_update_sex_sir);
		img_lady = (ImageView) findViewById(R.id.act_update_sex_lady);
		img_secret = (ImageView) findViewById(R.id.act_update_sex_secret);
		
		lin_sir = (LinearLayout) findViewById(R.id.act_update_sex_lin_sir);
		lin_lady = (LinearLayout) findViewById(R.id.act_update_sex_lin_lady);
		lin_secret = (LinearLayout) findViewById(R.id.act_update_sex_lin_secret);
		
		// Each row shows its own check image and hides the other two, so exactly one image is
		// visible after any click.
		lin_sir.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				img_sir.setVisibility(View.VISIBLE);
				img_lady.setVisibility(View.GONE);
				img_secret.setVisibility(View.GONE);
				selected = sex[0];
			}
		});
		lin_lady.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				img_sir.setVisibility(View.GONE);
				img_lady.setVisibility(View.VISIBLE);
				img_secret.setVisibility(View.GONE);
				selected = sex[1];
			}
		});
		lin_secret.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				img_sir.setVisibility(View.GONE);
				img_lady.setVisibility(View.GONE);
				img_secret.setVisibility(View.VISIBLE);
				selected = sex[2];
			}
		});
	}
	
	private void initData()
	{
		// Only the matching image is made visible here; the other two keep the visibility the
		// layout gives them. A stored value that matches none of the labels, or a null one, leaves
		// selected null, so the user must tap a row before submitting.
		String select_sex = MyApplication.user.getUser_sex();
		if(select_sex != null)
		{
			if(select_sex.equals(sex[0]))
			{
				img_sir.setVisibility(View.VISIBLE);
				selected = sex[0];
			}else if(select_sex.equals(sex[1]))
			{
				img_lady.setVisibility(View.VISIBLE);
				selected = sex[1];
			}else if(select_sex.equals(sex[2]))
			{
				img_secret.setVisibility(View.VISIBLE);
				selected = sex[2];
			}
		}
	}
	
	public void onSubmit(View v)
	{
		if(selected == null )
		{
			MyUtil.toast(getApplicationContext(), "请选择性别");
		}else
		{
			MyUtil.dialogShow(this, false, "正在提交...", null);
			
			String id = SPUtils.getString(getApplicationContext(), "user_id", "");
			finalHttp = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("user_sex", selected);
			params.put("mid", id );
			finalHttp.get(ConstantUtils.USER_SEX, params, new AjaxCallBack<Object>()
			{
				@Override
				public void onSuccess(Object t)
				{
					super.onSuccess(t);
					JSONObject jsonObject = null;
					// A body that cannot be parsed leaves jsonObject null. It is printed as
					// "null", and the dialog is dismissed without any toast.
					try
					{
						jsonObject = new JSONObject(t.toString());
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					System.out.println("性别修改成功 : " + jsonObject);
					// Response was not valid JSON
					if(jsonObject == null)
					{
						MyUtil.dialogDismiss();
						return;
					}
					try
					{
						String result = jsonObject.getString("result");
						// A result other than "success", or a missing "result" key, shows the
						// failure toast and keeps the activity open so the user can try again.
						if("success".equals(result))
						{
							MyUtil.toast(getApplicationContext(), "性别修改成功");
							MyApplication.user.setUser_sex(selected);
							PersonalInfoActivity.personalInfoActivity.user_sex.setText(selected);
							PersonalInfoActivity.personalInfoActivity.user_sex.setVisibility(View.VISIBLE);
							MyUtil.dialogDismiss();
							finish();
						}else
						{
							MyUtil.dialogDismiss();
							MyUtil.toast(getApplicationContext(), "性别提交失败");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						MyUtil.dialogDismiss();
						MyUtil.toast(getApplicationContext(), "性别提交失败");
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					// A network failure logs the message and shows the same failure text as a
					// rejected result.
					System.out.println("修改性别失败 : " + strMsg);
					MyUtil.toast(getApplicationContext(), "性别提交失败");
					MyUtil.dialogDismiss();
				}
			});
		}
	}
	
	public void onBack(View v)
	{
		finish();
	}
}
