/*
 * Shows a deposit's name, number and amount taken from Intent extras and lets the user choose
 * Alipay or WeChat by tapping a row. The choice is kept in select, and onPay passes the deposit
 * number, amount and id to the matching payment helper.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.pay.PayUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.weixinpay.simcpux.PayActivity;

/**
* @Description: 押金支付页面，可选支付宝或微信支付
*/
public class PaymentActivity extends Activity {
	
	private ImageView ali_img ;
	private ImageView weixin_img ;
	private LinearLayout lin_ali ;
	private LinearLayout lin_weixin ;
	/**
	 * Holds one of the two literal labels set by the row taps, or null until a row is tapped;
	 * onPay branches on it.
	 */
	private String select ; // 记录支付方式
	private TextView tv_name ;
	private TextView tv_num ;
	private TextView tv_money ;
	// 押金名称
	private String order ;
	// 押金编号
	private String save_num ;
	// 押金金额
	private String money ;
	// 支付押金的id
	private String saveId ;
	// 是否是第一次支付押金
	private String save_state ;
	/**
	 * Assigned in onCreate to the newest instance, so other classes can reach it and its public
	 * btn_order.
	 */
	public static PaymentActivity paymentActivity ;
	public TextView btn_order ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_payment);
		paymentActivity = this ;
		order = getIntent().getStringExtra("order");
		save_state = getIntent().getStringExtra("save_state");
		save_num = getIntent().getStringExtra("save_num");
		money = getIntent().getStringExtra("money");
		saveId = getIntent().getStringExtra("saveId");
		
		tv_name = (TextView) findViewById(R.id.act_payment_name);
		tv_num = (TextView) findViewById(R.id.act_payment_num);
		tv_money = (TextView) findViewById(R.id.act_payment_money);
		btn_order = (TextView) findViewById(R.id.btn_order);
		tv_name.setText(order);
		tv_num.setText(save_num);
		// The amount is shown exactly as received, with only the yen sign prepended.
		tv_money.setText("¥ "+money);
		
		lin_ali = (LinearLayout) findViewById(R.id.act_payment_lin_ali);
		lin_weixin = (LinearLayout) findViewById(R.id.act_payment_lin_weixin);
		ali_img = (ImageView) findViewById(R.id.act_payment_ali);
		weixin_img = (ImageView) findViewById(R.id.act_payment_weixin);
		
		// After a tap on either row, only that row's check icon is visible and select holds its
		// label.
		lin_ali.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ali_img.setVisibility(View.VISIBLE);
				weixin_img.setVisibility(View.GONE);
				select = "支付宝";
				
			}
		});
		
		lin_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ali_img.setVisibility(View.GONE);
				weixin_img.setVisibility(View.VISIBLE);
				select = "微信";
			}
		});
	}
	
	/**
	* @Title: onPay
	* @Description: 支付方法
	* @param view
	*/
	public void onPay(View view){
		// With no row tapped, onPay only shows a toast and starts no payment.
		if(select == null){
			MyUtil.toast(PaymentActivity.this, "请选择支付方式");
		}else if(select.equals("微信")){
			PayActivity pay = new PayActivity();
			// PayActivity is used as a plain object: its onCreate overload gets this activity as
			// context, the deposit number, the amount, the constant 10 and the deposit id.
			pay.onCreate(PaymentActivity.this,save_num,money,10,saveId);
		}else{
			// 支付宝的支付方式
			PayUtils pay = new PayUtils(PaymentActivity.this);
			pay.pay(view,10,saveId,money);
		}
		
	}
	
	/**
	* @Title: onBack
	* @Description: 返回按钮方法
	* @param view
	*/
	public void onBack(View view){
		finish();
	}

}
