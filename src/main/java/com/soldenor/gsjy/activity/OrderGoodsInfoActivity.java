/*
 * Lists the current user's goods orders and filters them by state through five tabs. initData
 * loads every order and initDataByState loads one state; both send the stored user id in an async
 * GET and parse the reply into the shared bean field. They then either install a fresh adapter or
 * clear the list and show a toast. onClick picks which loader runs and recolors the tabs so only
 * the pressed one is blue. onItemClick reads the order id from bean at the tapped position and
 * opens the detail screen with it.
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
import com.soldenor.gsjy.adapter.OrderInfoAdapter;
import com.soldenor.gsjy.model.OrderDataBean;
import com.soldenor.gsjy.model.OrderGoodsBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description: 商品订单管理
*/
public class OrderGoodsInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView listView;
	public TextView tv_qb ;
	public TextView tv_ywc ;
	public TextView tv_yfh ;
	public TextView tv_dfh ;
	/**
	 * Bound to the view with id tv_wfk, which is the id onClick matches for the last tab.
	 */
	public TextView tv_dfk ;
	
	private List<OrderDataBean> data;
	/**
	 * Assigned in onCreate, so it always points at the most recently created instance, and other
	 * classes can reach its public tab views through it.
	 */
	public static OrderGoodsInfoActivity orderGoodsInfoActivity ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_info1);
		orderGoodsInfoActivity = this ;
		listView = (ListView) findViewById(R.id.act_order_info_lv);
		tv_qb = (TextView) findViewById(R.id.tv_qb);
		tv_ywc = (TextView) findViewById(R.id.tv_ywc);
		tv_yfh = (TextView) findViewById(R.id.tv_yfh);
		tv_dfh = (TextView) findViewById(R.id.tv_dfh);
		tv_dfk = (TextView) findViewById(R.id.tv_wfk);
		// The request is asynchronous, so its callback runs only after onCreate has finished
		// wiring the listeners below.
		initData();
		
		// 用于设置颜色变化
		tv_qb.setTextColor(getResources().getColor(R.color.text_blue));
		// All five tabs share this activity's onClick, which dispatches on the view id.
		tv_qb.setOnClickListener(this);
		tv_ywc.setOnClickListener(this);
		tv_yfh.setOnClickListener(this);
		tv_dfh.setOnClickListener(this);
		tv_dfk.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
	}
	/**
	 * Overwritten by every successful parse from either loader; onItemClick indexes into its data,
	 * so row positions refer to the latest parsed reply.
	 */
	private OrderGoodsBean bean;
	private OrderInfoAdapter adapter;
	

	public void initData(){
		// The success, error and failure branches below each dismiss this dialog.
		MyUtil.dialogShow(OrderGoodsInfoActivity.this, false, "数据加载中...", null);
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Reads the id stored under "user_id", passing "" as the fallback for SPUtils to use when
		// nothing is stored.
		params.put("userid", SPUtils.getString(OrderGoodsInfoActivity.this, "user_id", ""));
		fh.get(ConstantUtils.ORDERLIST, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				
				Log.e("order_log", "o===="+o.toString());
				try {
					// 校验返回内容是否为合法 JSON
					new JSONObject(o.toString());
					// The same text is mapped into OrderGoodsBean and kept in the field, not a
					// local, because onItemClick needs it later.
					bean = JsonUtil.fromJson(o.toString(), OrderGoodsBean.class);
					// Only the exact string "success" passes; any other value, including null,
					// goes to the else branch.
					if("success".equals(bean.getResult())){
						Log.e("order_log", "success ");
						
						/*========================= 适配填充数据  start==============================*/
						List<OrderDataBean> data = bean.getData();
						// Null and empty data are handled alike: the adapter is cleared so rows
						// from the previous tab do not linger, and a toast explains the empty
						// list.
						if(data!=null && data.size()!=0){
							
						// A new adapter is built on each load rather than updating the old one.
						adapter = new OrderInfoAdapter(OrderGoodsInfoActivity.this, data);
						listView.setAdapter(adapter);
						}else{
							
							listView.setAdapter(null);
						Toast.makeText(OrderGoodsInfoActivity.this, "还没有相关数据 ", Toast.LENGTH_LONG).show();
						}
						MyUtil.dialogDismiss();
						/*========================= 适配填充数据  end==============================*/
					} else {
						MyUtil.dialogDismiss();
						MyUtil.toast(getApplicationContext(), "加载失败");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					MyUtil.dialogDismiss();
					MyUtil.toast(getApplicationContext(), "加载失败");
				}
				
			};
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure only logs and closes the dialog; the list keeps whatever it
				// showed before, and no toast appears.
				Log.e("order_log", "strMsg===="+strMsg);
				MyUtil.dialogDismiss();
			}
		});
		
	}
	
	/**
	 * Mirrors initData but calls a different endpoint and adds order_state; onClick supplies the
	 * four state strings.
	 */
	private void initDataByState(String order_state){
		MyUtil.dialogShow(OrderGoodsInfoActivity.this, false, "数据加载中...", null);
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userid", SPUtils.getString(OrderGoodsInfoActivity.this, "user_id", ""));
		params.put("order_state", order_state);
		fh.get(ConstantUtils.ORDERLISTState, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				
				Log.e("order_log", "o===="+o.toString());
				try {
					// 校验返回内容是否为合法 JSON
					new JSONObject(o.toString());
					bean = JsonUtil.fromJson(o.toString(), OrderGoodsBean.class);
					if("success".equals(bean.getResult())){
						Log.e("order_log", "success ");
						
						/*========================= 适配填充数据  start==============================*/
						List<OrderDataBean> data = bean.getData();
						if(data!=null && data.size()!=0){
							
						adapter = new OrderInfoAdapter(OrderGoodsInfoActivity.this, data);
						listView.setAdapter(adapter);
						
						}else{
							listView.setAdapter(null);
						Toast.makeText(OrderGoodsInfoActivity.this, "还没有相关数据 ", Toast.LENGTH_LONG).show();
						}
						MyUtil.dialogDismiss();
						/*========================= 适配填充数据  end==============================*/
					} else {
						MyUtil.dialogDismiss();
						MyUtil.toast(getApplicationContext(), "加载失败");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					MyUtil.dialogDismiss();
					MyUtil.toast(getApplicationContext(), "加载失败");
				}
				
			};
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("order_log", "strMsg===="+strMsg);
				MyUtil.dialogDismiss();
			}
		});
	}
	
	
	public void onBack(View view) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Each case starts the load first, then sets the pressed tab blue and the other four
		// black; the colors change before the reply arrives.
		switch (v.getId()) {
			
			case R.id.tv_qb:
				initData();
				tv_qb.setTextColor(getResources().getColor(R.color.text_blue));
				tv_ywc.setTextColor(getResources().getColor(R.color.text_black));
				tv_yfh.setTextColor(getResources().getColor(R.color.text_black));
				tv_dfh.setTextColor(getResources().getColor(R.color.text_black));
				tv_dfk.setTextColor(getResources().getColor(R.color.text_black));
				break;
			
			case R.id.tv_ywc:
				// For example, tapping tv_ywc sends order_state "已收货" and leaves only tv_ywc blue.
				initDataByState("已收货");
				tv_ywc.setTextColor(getResources().getColor(R.color.text_blue));
				tv_qb.setTextColor(getResources().getColor(R.color.text_black));
				tv_yfh.setTextColor(getResources().getColor(R.color.text_black));
				tv_dfh.setTextColor(getResources().getColor(R.color.text_black));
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
			
			
			case R.id.tv_dfh:
				initDataByState("待发货");
				tv_dfh.setTextColor(getResources().getColor(R.color.text_blue));
				tv_qb.setTextColor(getResources().getColor(R.color.text_black));
				tv_ywc.setTextColor(getResources().getColor(R.color.text_black));
				tv_yfh.setTextColor(getResources().getColor(R.color.text_black));
				tv_dfk.setTextColor(getResources().getColor(R.color.text_black));
				break;

			// The unpaid tab is held in the field tv_dfk even though its view id is tv_wfk.
			case R.id.tv_wfk:
				initDataByState("未付款");
				tv_dfk.setTextColor(getResources().getColor(R.color.text_blue));
				tv_qb.setTextColor(getResources().getColor(R.color.text_black));
				tv_ywc.setTextColor(getResources().getColor(R.color.text_black));
				tv_yfh.setTextColor(getResources().getColor(R.color.text_black));
				tv_dfh.setTextColor(getResources().getColor(R.color.text_black));
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(OrderGoodsInfoActivity.this,OrderGoodsInfoDetailsActivity.class);
		// The position indexes straight into bean's data, which is the list the adapter was built
		// from. For example, tapping the third row (position 2) sends getData().get(2)'s order id
		// as extra "id", which the detail screen reads back.
		intent.putExtra("id", bean.getData().get(position).getOrder().getId());
		startActivity(intent);
	}
	

}
