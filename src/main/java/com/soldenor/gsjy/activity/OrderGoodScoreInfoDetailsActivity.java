/*
 * Shows one order's details. It reads an order id, plus an image, a name and a value passed in by
 * the list screen, then requests that order over HTTP. The whole response is mapped to
 * OrderGoodsScoreBean. On a "success" result the order fields are shown with label prefixes, and a
 * single GoodBean becomes the goods list's only row; it is built from the response's price and
 * count plus the passed image and name. The loading dialog is shown before the request and closed
 * in both result branches and on network failure.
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
import com.soldenor.gsjy.model.OrderGoodsScoreBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrderGoodScoreInfoDetailsActivity extends Activity {

	private TextView tv_order_cord;
	private TextView act_ordergoodinfo_time;
	private TextView tv_order_state;
	private TextView tv_order_username;
	private TextView tv_order_phone;
	private TextView tv_order_address;
	private TextView express_name;
	private TextView express_num;
	private TextView express_phone; 
	/**
	 * Created once per screen, and each successful response adds one item to it.
	 */
	private List<GoodBean> goods = new ArrayList<GoodBean>();
	private ListView lv_mylisetview;
	private String value_img;
	private String value_name;
	private String value_value;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ordergoodinfo_details);
		lv_mylisetview = (ListView) findViewById(R.id.lv_mylisetview);
		tv_order_cord = (TextView) findViewById(R.id.tv_order_cord);
		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_order_username= (TextView) findViewById(R.id.tv_order_username);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		act_ordergoodinfo_time = (TextView) findViewById(R.id.tv_order_time);
		express_name = (TextView) findViewById(R.id.tv_express_name);
		express_num = (TextView) findViewById(R.id.tv_express_num);
		express_phone = (TextView) findViewById(R.id.tv_express_phone);
		initData();
	}

	private void initData() {
		// These extras use the keys put by OrderGoodScoreInfoActivity.onItemClick. A missing extra
		// yields null.
		String id = getIntent().getStringExtra("id");
		value_img = getIntent().getStringExtra("value_img");
		value_name = getIntent().getStringExtra("value_name");
		value_value = getIntent().getStringExtra("value_value");
		MyUtil.dialogShow(OrderGoodScoreInfoDetailsActivity.this, false, "数据加载中...", null);
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// The order id is sent as the "mid" query parameter.
		params.put("mid", id);
		fh.get(ConstantUtils.VORDERLISTONE,params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("devlog", "o===="+t.toString());
				// The raw response string is mapped as a whole, so getResult and getData come from
				// its top-level fields.
				OrderGoodsScoreBean bean = JsonUtil.fromJson(t.toString(), OrderGoodsScoreBean.class);
				if("success".equals(bean.getResult())){
					Log.e("devlog", "success ");
					tv_order_cord.setText("订单编号 : "+bean.getData().getVorder_cord());
					act_ordergoodinfo_time.setText("订单时间 : "+bean.getData().getVorder_time());
					tv_order_state.setText("订单状态 : "+bean.getData().getVorder_state());
					tv_order_username.setText(bean.getData().getVorder_username());
					tv_order_phone.setText(bean.getData().getVorder_phone());
					tv_order_address.setText(bean.getData().getVorder_address());
					// Each courier line is set only when its value is non-null. For orders without
					// courier data those views keep whatever text the layout gives them.
					if(bean.getData().getVorder_qname()!=null){
						express_name.setText("快递名称 : "+bean.getData().getVorder_qname());
					}
					if(bean.getData().getVorder_qnum()!=null){
						express_num.setText("快递单号 : "+bean.getData().getVorder_qnum());
					}
					if(bean.getData().getVorder_qphone()!=null){
						express_phone.setText("快递电话 : "+bean.getData().getVorder_qphone());
					}
					
					
					GoodBean goodBean = new GoodBean();
					// The price and count come from the server response, while the image and name
					// come from the intent values read at the top of this method.
					goodBean.setGoods_value(bean.getData().getVorder_price());
					goodBean.setGoods_img(value_img);
					goodBean.setGoods_name(value_name);
					goodBean.setOrderinfo_num(bean.getData().getVorder_num());
					goods.add(goodBean);
					OrderInfoGoodAdapter adapter = new OrderInfoGoodAdapter(OrderGoodScoreInfoDetailsActivity.this, goods);
					lv_mylisetview.setAdapter(adapter);
					MyUtil.dialogDismiss();
				} else {
					MyUtil.dialogDismiss();
					MyUtil.toast(getApplicationContext(), "加载失败");
				}
			
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("devlog", "strMsg===="+strMsg);
				MyUtil.dialogDismiss();
			}
		});
	}
	
	public void onBack(View view) {
		finish();
	}

	
	
}
