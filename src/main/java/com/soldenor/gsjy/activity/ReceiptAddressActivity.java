/*
 * Lists the logged-in user's saved delivery addresses. The Intent's "type" decides what a tap
 * does: "address" returns the chosen address to the caller with RESULT_OK, and anything else opens
 * the edit screen for it. Every tap and the add button finish this screen, so the list is fetched
 * again whenever the screen is opened.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.ReceiptAddressAdapter;
import com.soldenor.gsjy.model.UserAddBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表
 * type "address"(确认订单页): 点击返回所选地址; 其他: 点击编辑地址
 */
public class ReceiptAddressActivity extends Activity {
	private ListView listView;
	/**
	 * Filled once from the server in response order, the same order the adapter shows, so a tapped
	 * position indexes the right address.
	 */
	private ArrayList<UserAddBean> datas = new ArrayList<UserAddBean>();
	private ReceiptAddressAdapter adapter;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_receipt_address);
		listView = (ListView) findViewById(R.id.act_receipt_address_lv);
		type = getIntent().getStringExtra("type");

		MyUtil.dialogShow(this, false, "正在加载...", null);
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// An empty string is sent when no id is stored.
		params.put("useradd_userid", SPUtils.getString(this, "user_id", ""));
		http.get(ConstantUtils.ADDRESS_LIST, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				MyUtil.dialogDismiss();
				try {
					JSONObject object = new JSONObject(o.toString());
					if ("success".equals(object.getString("result"))) {
						JSONArray array = object.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							datas.add(JsonUtil.fromJson(array.getString(i), UserAddBean.class));
						}
						// An empty list still gets an adapter; a toast is the only sign that
						// nothing is saved.
						if (array.length() == 0) {
							MyUtil.toast(ReceiptAddressActivity.this, "您还没添加过收货地址");
						}
						adapter = new ReceiptAddressAdapter(ReceiptAddressActivity.this, datas);
						listView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the dialog is closed; the list stays empty.
				MyUtil.dialogDismiss();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserAddBean addBean = datas.get(position);
				// add_id, name, phone and address go into the bundle for both uses.
				Bundle bundle = new Bundle();
				bundle.putString("add_id", addBean.getId());
				bundle.putString("name", addBean.getUseradd_name());
				bundle.putString("phone", addBean.getUseradd_phone());
				bundle.putString("address", addBean.getUseradd_address());
				if ("address".equals(type)) {
					// 返回所选地址
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				} else {
					// 编辑地址
					Intent intent = new Intent(ReceiptAddressActivity.this, EditAddressActivity.class);
					// Edit mode also carries "init_type" "edit" and the address's state.
					bundle.putString("init_type", "edit");
					bundle.putString("state", addBean.getUseradd_state());
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// Runs in both branches, so the list closes after any tap.
				finish();
			}
		});
	}

	// 添加地址
	public void onAdd(View view) {
		Intent intent = new Intent(this, EditAddressActivity.class);
		Bundle bundle = new Bundle();
		// Opens the same edit screen in add mode, with no address fields.
		bundle.putString("init_type", "add");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	public void onBack(View view) {
		finish();
	}
}
