/*
 * Shows the current user's orders as a list fetched over HTTP, using the user id read from shared
 * preferences, and lets a row of five text tabs filter that list. initData requests every order,
 * while initDataByState also sends a state string. Both parse the JSON "data" array into ScoreBean
 * objects, store them in the shared data field and rebuild the adapter. The clicked tab turns blue
 * and the other four turn black. Tapping a row reads data at that position and passes its id and
 * three value fields to the details screen.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.ScoreInfoAdapter;
import com.soldenor.gsjy.model.ScoreBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodScoreInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Assigned in onCreate, so this static reference points at the most recently created instance
	 * of this screen.
	 */
	public static OrderGoodScoreInfoActivity orderGoodScoreInfoActivity;
	public TextView tv_qb,tv_ywc,tv_yfh,tv_dfh,tv_dfk;
	/**
	 * Replaced with a new list on each non-empty load. onItemClick indexes into it by list
	 * position, so it has to match the adapter currently shown.
	 */
	private List<ScoreBean> data;
	private ScoreInfoAdapter adapter;
	/**
	 * Holds only the last parsed bean, because each loop iteration overwrites it before adding it
	 * to data.
	 */
	private ScoreBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_info2);
		orderGoodScoreInfoActivity = this;
		listView = (ListView) findViewById(R.id.act_order_info_lv);
		tv_qb= (TextView) findViewById(R.id.tv_qb);
		tv_ywc= (TextView) findViewById(R.id.tv_ywc);
		tv_yfh= (TextView) findViewById(R.id.tv_yfh);
		tv_dfh= (TextView) findViewById(R.id.tv_dfh);
		tv_dfk= (TextView) findViewById(R.id.tv_wfk);
		// The first load requests all orders, which matches the "all" tab that is colored blue on
		// the next line.
		initData();
		tv_qb.setTextColor(getResources().getColor(R.color.text_blue));
		tv_qb.setOnClickListener(this);
		tv_ywc.setOnClickListener(this);
		tv_yfh.setOnClickListener(this);
		tv_dfh.setOnClickListener(this);
		tv_dfk.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 1.显示加载弹出框
	 * 2.加载数据
	 * 3.装ScoreBean对象的集合
	 * 4.装进ScoreInfoAdapter控制器中
	 * 
	 */
	public void initData() {
		MyUtil.dialogShow(OrderGoodScoreInfoActivity.this, false, "数据加载中...", null);
		FinalHttp fh =new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Falls back to an empty user id when none is stored, so the request is still sent.
		params.put("userid", SPUtils.getString(this, "user_id", ""));
		fh.get(ConstantUtils.VORDERLISTALL, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t.toString());
					if ("success".equals(json.getString("result"))) {
						JSONArray jsonArray = json.getJSONArray("data");
						// An empty array leaves data untouched and clears the adapter, so no rows
						// are shown even though the previous list object is kept.
						if(jsonArray.length() > 0){
							data = new ArrayList<ScoreBean>(); 
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each element is turned back into a JSON string and mapped onto a
								// ScoreBean by JsonUtil.
								bean = JsonUtil.fromJson(jsonArray.get(i).toString(), ScoreBean.class);
								data.add(bean);
							}
							adapter = new ScoreInfoAdapter(OrderGoodScoreInfoActivity.this, data);
							listView.setAdapter(adapter);
						}else {
							listView.setAdapter(null);
							Toast.makeText(OrderGoodScoreInfoActivity.this, "还没有相关数据 ", Toast.LENGTH_LONG).show();
						}
						// In this method the dialog is closed on every path shown: success, a
						// non-success result, a JSON parse error and a network failure.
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
			}@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("devlog", "strMsg===="+strMsg);
				MyUtil.dialogDismiss();
			}
		});		
	}

	/**
	 * 传入订单状态，从服务器获得订单列表
	 * @param vorder_state 订单状态 
	 */
	private void initDataByState(String vorder_state) {
		MyUtil.dialogShow(OrderGoodScoreInfoActivity.this, false, "数据加载中...", null);
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userid", SPUtils.getString(this, "user_id", ""));
		params.put("vorder_state", vorder_state);
		fh.get(ConstantUtils.VORDERLISTSTATE, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Here the dialog is closed before parsing starts. A non-success result or a JSON
				// error therefore leaves the current list in place with no message, and only the
				// error's stack trace is printed.
				MyUtil.dialogDismiss();
				try {
					JSONObject json = new JSONObject(t.toString());
					if ("success".equals(json.getString("result"))) {
						JSONArray jsonArray = json.getJSONArray("data");
						// data is reset before the length check, so an empty result also empties
						// the list that onItemClick reads from.
						data =  new ArrayList<ScoreBean>(); 
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								bean = JsonUtil.fromJson(jsonArray.get(i).toString(), ScoreBean.class);
								data.add(bean);
							}
							adapter = new ScoreInfoAdapter(OrderGoodScoreInfoActivity.this, data);
							listView.setAdapter(adapter);
						}else {
							listView.setAdapter(null);
							Toast.makeText(OrderGoodScoreInfoActivity.this, "还没有相关数据 ", Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("devlog", "strMsg===="+strMsg);
				MyUtil.dialogDismiss();
			}
		});
	}

	/**
	 * Closes this screen and returns to the previous one in the back stack.
	 */
	public void onBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each tab case starts its request first and then recolors the tabs. Because the request
		// is asynchronous, the colors change before the list does.
		switch (v.getId()) {
		case R.id.tv_qb:
			initData();
			tv_qb.setTextColor(getResources().getColor(R.color.text_blue));
			tv_ywc.setTextColor(getResources().getColor(R.color.text_black));
			tv_yfh.setTextColor(getResources().getColor(R.color.text_black));
			tv_dfh.setTextColor(getResources().getColor(R.color.text_black));
			tv_dfk.setTextColor(getResources().getColor(R.color.text_black));
			break;
		// The unpaid tab's view id is tv_wfk, which onCreate stored in the field tv_dfk.
		case R.id.tv_wfk:
			initDataByState("未付款");
			tv_dfk.setTextColor(getResources().getColor(R.color.text_blue));
			tv_qb.setTextColor(getResources().getColor(R.color.text_black));
			tv_ywc.setTextColor(getResources().getColor(R.color.text_black));
			tv_yfh.setTextColor(getResources().getColor(R.color.text_black));
			tv_dfh.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case R.id.tv_dfh:
			initDataByState("待发货");
			tv_dfh.setTextColor(getResources().getColor(R.color.text_blue));
			tv_qb.setTextColor(getResources().getColor(R.color.text_black));
			tv_ywc.setTextColor(getResources().getColor(R.color.text_black));
			tv_yfh.setTextColor(getResources().getColor(R.color.text_black));
			tv_dfk.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case R.id.tv_yfh:
			initDataByState("已发货");
			tv_yfh.setTextColor(getResources().getColor(R.color.text_blue));
			tv_qb.setTextColor(getResources().getColor(R.color.text_black));
			tv_ywc.setTextColor(getResources().getColor(R.color.text_black));
			tv_dfh.setTextColor(getResources().getColor(R.color.text_black));
			tv_dfk.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case R.id.tv_ywc:
			initDataByState("已收货");
			tv_ywc.setTextColor(getResources().getColor(R.color.text_blue));
			tv_qb.setTextColor(getResources().getColor(R.color.text_black));
			tv_yfh.setTextColor(getResources().getColor(R.color.text_black));
			tv_dfh.setTextColor(getResources().getColor(R.color.text_black));
			tv_dfk.setTextColor(getResources().getColor(R.color.text_black));
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index into data, so it relies on data still being
		// the list given to the adapter.
		Intent intent = new Intent(OrderGoodScoreInfoActivity.this, OrderGoodScoreInfoDetailsActivity.class);
		intent.putExtra("id", data.get(position).getId());
		intent.putExtra("value_img", data.get(position).getValue_img());
		intent.putExtra("value_name", data.get(position).getValue_name());
		intent.putExtra("value_value", data.get(position).getValue_value());
		startActivity(intent);
	}
	
	
}
