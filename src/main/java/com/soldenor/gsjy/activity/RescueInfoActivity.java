/*
 * Lists the logged-in user's rescue orders. initData requests them by MyApplication.user's id,
 * parses each element of "data" into a RescueBean and binds the resulting list to a
 * RescueInfoAdapter. Tapping a row opens RescueDetailsActivity with that row's bean in the
 * "rescue" extra.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.RescueInfoAdapter;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.RescueBean;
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

public class RescueInfoActivity extends Activity {

	private ListView listView;
	private RescueInfoAdapter adapter;
	private ArrayList<RescueBean> rescueList;
	/**
	 * Holds the most recently parsed element; it is only a temporary inside the parsing loop.
	 */
	private RescueBean bean;
	/**
	 * Holds the most recently created instance, set in onCreate; initData is public and replaces
	 * the list and adapter on each call.
	 */
	public static RescueInfoActivity rescueInfoActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_rescue_info);
		rescueInfoActivity = this;
		listView = (ListView) findViewById(R.id.act_rescue_info_lv);
		initData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(RescueInfoActivity.this, RescueDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes rescueList directly, which matches the rows because the
				// adapter was built from the same list.
				bundle.putSerializable("rescue", rescueList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}

	public void initData() {
		MyUtil.dialogShow(this, false, "正在加载数据...", null);
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Requires a logged-in user in MyApplication.user; its id is sent as "mid".
		params.put("mid", MyApplication.user.getId());
		http.get(ConstantUtils.LIST_BY_USERID, params, new AjaxCallBack<Object>() {
			public void onSuccess(Object o) {
				super.onSuccess(o);
				try {
					JSONObject jsonObject = new JSONObject(o.toString());
					String result = jsonObject.getString("result");
					if ("success".equals(result)) {
						JSONArray array = jsonObject.getJSONArray("data");

						// A fresh list is built on each load; until a load succeeds rescueList is
						// null and the list has no rows to tap.
						rescueList = new ArrayList<RescueBean>();
						for (int i = 0; i < array.length(); i++) {
							bean = JsonUtil.fromJson(array.get(i).toString(),RescueBean.class);
							rescueList.add(bean);
						}

						adapter = new RescueInfoAdapter(RescueInfoActivity.this, rescueList);
						listView.setAdapter(adapter);
						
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
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				MyUtil.dialogDismiss();
				MyUtil.toast(getApplicationContext(), "网络连接失败");
			}
		});
	}

	public void onBack(View view){
		finish();
	}
}
