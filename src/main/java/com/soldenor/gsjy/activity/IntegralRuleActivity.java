/*
 * Fetches a rule text from ConstantUtils.SHOW_TWO with one GET request and shows it in a single
 * text view, with a loading dialog open while the request runs. The JSON reply must carry result
 * "success" and a data.baseinfo_text string. Any other result, a JSON parse error or a network
 * failure closes the dialog and shows a toast instead. onBack is bound from the layout and only
 * closes the screen.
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

public class IntegralRuleActivity extends Activity {
	private TextView textView;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_integral_rule);		
		textView = (TextView) findViewById(R.id.act_integral_rule_text);
		
		MyUtil.dialogShow(IntegralRuleActivity.this, false, "加载中...", null);
		FinalHttp fh = new FinalHttp();
		fh.get(ConstantUtils.SHOW_TWO, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String result = jsonObject.getString("result");					
					if ("success".equals(result)) {//成功
						String content = jsonObject.getJSONObject("data").getString("baseinfo_text");
						
						// The text view is made visible only once content has arrived, so a failed
						// load leaves it as the layout set it.
						textView.setVisibility(View.VISIBLE);
						textView.setText(content);
						
						MyUtil.dialogDismiss();						
					} else {
						MyUtil.dialogDismiss();
						MyUtil.toast(getApplicationContext(), "加载失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtil.dialogDismiss();
					MyUtil.toast(getApplicationContext(), "加载失败");
				}
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				MyUtil.dialogDismiss();
				MyUtil.toast(getApplicationContext(), "网络连接失败");
			}
		});
	}
	
	//点击返回
	public void onBack(View v) {		
		// Bound from the layout's back control; it only finishes, with no result set.
		finish();
	}
	
	
}
