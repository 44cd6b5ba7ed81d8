/*
 * Shows one point-store item passed in the starting intent under "integralsstore". It fills the
 * text views from that bean and from the balance in MyApplication.integral, then loads the item's
 * images into a rotating gallery. The redeem button checks for a stored user_id and compares the
 * balance with the item's point cost, then hands a one-item CarBean list to OrderDetailsActivity.
 * initView must run before initData, because initData writes into the views that initView looks
 * up.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.CarBean;
import com.soldenor.gsjy.model.IntegralsBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;
import com.soldenor.gsjy.view.MyAdGallery;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 	积分商品详情     
 */
public class IntegralsStoreInfoActivity extends Activity{
	/**
	 * Holds the most recently created instance; onCreate sets it, and nothing in this class clears
	 * it.
	 */
	public static IntegralsStoreInfoActivity integralsStoreInfoActivity;
	
	private MyAdGallery gallery;//广告位
	private LinearLayout ovalLayout;//轮播点	
	private String[] imgs;//轮播图url
	
	private TextView tv_name,//名称
	tv_value,//兑换所需积分
	tv_value_bottom,//兑换所需积分
	tv_price,//价格
	tv_text,//详细介绍
	tv_import,//注意事项
	tv_part,//使用部位
	tv_thing;//使用事项
	/**
	 * Public, unlike the other text views; it shows the point balance as read in initData.
	 */
	public TextView tv_integrals;//积分
	
	private TextView tv_dh;//立即兑换
	
	private IntegralsBean integralsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_integrals_store_info);
		
		integralsStoreInfoActivity = this;
		
		initView();	
		initData();
	}


	//初始化View
	private void initView() {
		gallery = (MyAdGallery) findViewById(R.id.act_integrals_store_info_adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.act_integrals_store_info_ovalLayout);
		tv_name = (TextView) findViewById(R.id.act_integrals_store_info_name);
		tv_value = (TextView) findViewById(R.id.act_integrals_store_info_value);
		tv_value_bottom = (TextView) findViewById(R.id.act_integrals_store_info_value_bottom);
		tv_price = (TextView) findViewById(R.id.act_integrals_store_info_price);
		tv_text = (TextView) findViewById(R.id.act_integrals_store_info_text);
		tv_import = (TextView) findViewById(R.id.act_integrals_store_info_import);
		tv_part = (TextView) findViewById(R.id.act_integrals_store_info_part);
		tv_thing = (TextView) findViewById(R.id.act_integrals_store_info_thing);
		
		tv_integrals = (TextView) findViewById(R.id.act_integrals_store_info_integrals);
		
		tv_dh = (TextView) findViewById(R.id.act_integrals_store_info_dh);
		
		tv_dh.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// An empty user_id, which is also the default when the key is absent, counts as
				// not logged in.
				String userId = SPUtils.getString(IntegralsStoreInfoActivity.this, "user_id", "");//user_id				
				if(userId.length() == 0 ){//未登录
					MyUtil.toast(IntegralsStoreInfoActivity.this, "您还没登录,请先登录!");
				}else {//已登陆
					// value_value is the point cost as a string and must parse as an int. For
					// example, a balance of 500 and a cost of "800" gives 500 < 800, so only the
					// toast appears; a balance of exactly 800 passes.
					if(MyApplication.integral < (Integer.parseInt(integralsBean.getValue_value()))){//积分不够
						MyUtil.toast(IntegralsStoreInfoActivity.this, "积分不足 , 无法兑换");
					}else {//积分足够
						Intent intent = new Intent();
						intent.setClass(IntegralsStoreInfoActivity.this, OrderDetailsActivity.class);
						Bundle bundle = new Bundle();
						
						// The item is repackaged as one CarBean with quantity "1". goods_value
						// gets the cash price, while the point cost travels separately in the
						// "value" extra.
						CarBean carBean = new CarBean();
						carBean.setId(integralsBean.getId());
						carBean.setGoods_name(integralsBean.getValue_name());
						carBean.setGoods_img(integralsBean.getValue_img());
						carBean.setGoods_value(integralsBean.getValue_price());
						carBean.setCart_num("1");
						ArrayList<CarBean> list = new ArrayList<CarBean>();
						list.add(carBean);
						
						bundle.putSerializable("addList", list);		
						intent.putExtras(bundle);
						
						// "all" holds the cash price and "value" the point cost, both passed as
						// the bean's strings.
						intent.putExtra("all",  integralsBean.getValue_price());
						intent.putExtra("value", integralsBean.getValue_value());
						intent.putExtra("type", 3);//积分商城
						
						startActivity(intent);						
					}
				}				
			}
		});
	}


	//初始化数据
	private void initData() {
		
		// The bean placed by IntegralsStoreActivity.onItemClick must be present; every line below
		// reads from it.
		integralsBean = (IntegralsBean) getIntent().getSerializableExtra("integralsstore");
		
		tv_name.setText(integralsBean.getValue_name());
		tv_value.setText(integralsBean.getValue_value() + " 积分");
		tv_value_bottom.setText(integralsBean.getValue_value());
		tv_price.setText("¥ " + integralsBean.getValue_price());
		tv_text.setText(integralsBean.getValue_text());
		tv_import.setText(integralsBean.getValue_import());
		tv_part.setText(integralsBean.getValue_part());
		tv_thing.setText(integralsBean.getValue_thing());		
		
		// The balance is shown as read at creation; this class sets the text only here.
		tv_integrals.setText("积分 : " + MyApplication.integral);//积分
		
		FinalHttp fh = new FinalHttp();	
		AjaxParams params = new AjaxParams();
		// The images are looked up by goods id together with a goods-type value naming the points
		// store.
		params.put("goodsimg_goodsid", integralsBean.getId());
		params.put("goodsimg_goodstype", "积分");
		fh.get(ConstantUtils.IMG_LIST, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					
					String result = jsonObject.getString("result");                  
					if ("success".equals(result)) {//成功
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// With no images the gallery is never started. Each stored image path is
						// prefixed with ConstantUtils.UPLOADS to form its URL, and the two dot
						// drawables mark the focused and unfocused positions in ovalLayout.
						if(jsonArray.length()>0){							
							imgs = new String[jsonArray.length()];					
							for (int i = 0; i < jsonArray.length(); i++) {
								imgs[i] = ConstantUtils.UPLOADS + jsonArray.getJSONObject(i).getString("goodsimg_img");
							}							
							gallery.start(IntegralsStoreInfoActivity.this, imgs, null, 3*1000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_nofocuse);							
						}						
					}	
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}


	//点击返回
	public void onBack(View v) {		
		finish();
	}

}
