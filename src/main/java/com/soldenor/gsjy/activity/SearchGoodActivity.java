/*
 * Searches goods by name. onSearch sends the trimmed text as "sword", parses each element of the
 * reply's "data" into a GoodBean, shows the results through a StoreInfoAdapter and then hides the
 * keyboard. Tapping a result opens GoodInfoActivity with the bean under "good" and the extra
 * "type" set to 2.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.StoreInfoAdapter;
import com.soldenor.gsjy.model.GoodBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGoodActivity extends Activity {

	private EditText et_content;
	private ListView listView;
	private StoreInfoAdapter adapter;
	/**
	 * Results of the latest search that had at least one hit; a search with no hits leaves both
	 * this list and the shown list unchanged.
	 */
	private ArrayList<GoodBean> arrayList;
	private GoodBean goodBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_good);
		et_content = (EditText) findViewById(R.id.act_search_good_content);
		listView = (ListView) findViewById(R.id.act_search_good_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(SearchGoodActivity.this,GoodInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("good", arrayList.get(position));
				// The value 2 is passed as it stands; its meaning lies with GoodInfoActivity.
				intent.putExtra("type", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 搜索
	 * @param view
	 */
	public void onSearch(View view) {
		String content = et_content.getText().toString().trim();
		// Blank or whitespace-only text only shows a prompt, and no request is sent.
		if (content.isEmpty()) {
			MyUtil.toast(this, "请输入商品名称");
		} else {
			MyUtil.dialogShow(this, false, "搜索中...", null);
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("sword", content);
			http.get(ConstantUtils.MAKETSEARCH, params, new AjaxCallBack<Object>() {
				public void onSuccess(Object o) {
					super.onSuccess(o);
					// Dismissed first, so any reply closes the dialog; a non-success result then
					// shows nothing further.
					MyUtil.dialogDismiss();
					try {
						JSONObject object = new JSONObject(o.toString());
						String result = object.getString("result");
						if ("success".equals(result)) {
							JSONArray array = object.getJSONArray("data");
							// Zero hits gives a toast and keeps the earlier results on screen.
							if (array.length()==0) {
								MyUtil.toast(SearchGoodActivity.this, "未找到满足条件的商品");
							}else{
								arrayList = new ArrayList<GoodBean>();
								for (int i = 0; i < array.length(); i++) {
									goodBean = JsonUtil.fromJson(array.get(i).toString(), GoodBean.class);
									arrayList.add(goodBean);
								}
								adapter = new StoreInfoAdapter(SearchGoodActivity.this, arrayList);
								listView.setAdapter(adapter);
								//隐藏键盘
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
								 if (imm.isActive() && getCurrentFocus() != null) {  
								        if (getCurrentFocus().getWindowToken() != null) {  
								            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
								                                        InputMethodManager.HIDE_NOT_ALWAYS);  
								        }  
								    }  
							}
						}
					} catch (JSONException e) {
						// A malformed reply is only logged, and the user sees no message.
						e.printStackTrace();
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
	}
	
	public void onBack(View view){
		finish();
	}
}
