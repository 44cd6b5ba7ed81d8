/*
 * Loads one order by the id passed in the Intent and fills its header fields and a goods list.
 * initData sends that id as "mid" in an async GET. If the reply is "success", it maps "data" to
 * OrderBean for the text views and maps each element of "goods" to GoodBean for the adapter.
 * Failures either show a toast or only close the dialog.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.OrderInfoGoodAdapter;
import com.soldenor.gsjy.model.GoodBean;
import com.soldenor.gsjy.model.OrderBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description: 订单详情  商品详情
*/
public class OrderGoodsInfoDetailsActivity extends Activity  {
	
	private ListView lv_mylisetview;
	private TextView tv_order_cord ;
	private TextView tv_order_state ;
	private TextView tv_order_username ;
	private TextView tv_order_phone ;
	private TextView tv_order_address ;
	/**
	 * Created once per activity instance; initData appends to it and is called only from onCreate.
	 */
	private List<GoodBean> goods = new ArrayList<GoodBean>();
	private TextView act_ordergoodinfo_time ;
	private TextView express_name ;
	private TextView express_num ;
	private TextView express_phone ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ordergoodinfo_details1);
		lv_mylisetview = (ListView) findViewById(R.id.lv_mylisetview);
		tv_order_cord = (TextView) findViewById(R.id.tv_order_cord);
		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_order_username = (TextView) findViewById(R.id.tv_order_username);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		act_ordergoodinfo_time = (TextView) findViewById(R.id.act_ordergoodinfo_time);
		express_name = (TextView) findViewById(R.id.tv_express_name);
		express_num = (TextView) findViewById(R.id.tv_express_num);
		express_phone = (TextView) findViewById(R.id.tv_express_phone);
		
		initData();
	}
	

	
	private void initData() {
		// The string extra "id", put there by the order list screen.
		String id = getIntent().getStringExtra("id");
		MyUtil.dialogShow(OrderGoodsInfoDetailsActivity.this, false, "数据加载中...", null);
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("mid", id);
		fh.get(ConstantUtils.ORDERLISTONE, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				
				Log.e("order_log", "o===="+o.toString());
				try {
					// The reply is read as a raw JSONObject because "data" and "goods" are pulled
					// out and mapped separately.
					JSONObject ob = new JSONObject(o.toString());
					// getString throws JSONException when "result" is absent, which sends control
					// to the catch block.
					if("success".equals(ob.getString("result"))){
						Log.e("order_log", "success ");
						// 订单信息
						OrderBean order = JsonUtil.fromJson(ob.getString("data"), OrderBean.class);
						tv_order_cord.setText("订单编号 : "+order.getOrder_cord());
						act_ordergoodinfo_time.setText("订单时间 : "+order.getOrder_time());
						tv_order_state.setText("订单状态 : "+order.getOrder_state());
						// Name, phone and address are shown without a label prefix, unlike the
						// three lines above.
						tv_order_username.setText(order.getOrder_username());
						tv_order_phone.setText(order.getOrder_phone());
						tv_order_address.setText(order.getOrder_address());
						// Each shipping field is set only when its value is non-null, so orders
						// without shipping info keep the layout's default text.
						if(order.getOrder_qname() != null){
							express_name.setText("快递名称 : "+order.getOrder_qname());
						}
						if(order.getOrder_qnum() != null){
							express_num.setText("快递单号 : "+order.getOrder_qnum());
						}
						if(order.getOrder_qphone() != null){
							express_phone.setText("快递电话 : "+order.getOrder_qphone());
						}
						
						
						
						
						// 商品信息
						JSONArray goods_arr = ob.getJSONArray("goods");
						for (int i = 0; i < goods_arr.length(); i++) {
							// Each element is turned back into text and mapped on its own, so an
							// array of N objects yields N beans in order.
							GoodBean goodBean = JsonUtil.fromJson(goods_arr.get(i).toString(), GoodBean.class);
							goods.add(goodBean);
						}
						
						/*========================= 适配填充数据  start==============================*/
						
						OrderInfoGoodAdapter adapter = new OrderInfoGoodAdapter(OrderGoodsInfoDetailsActivity.this, goods);
						lv_mylisetview.setAdapter(adapter);
						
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
				// On failure the fields keep their layout defaults and no toast is shown.
				MyUtil.dialogDismiss();
			}
		});
		
	}
	
	public void onBack(View view) {
		finish();
	}

}
