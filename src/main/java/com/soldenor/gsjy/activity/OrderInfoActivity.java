/*
 * Acts as a two-entry menu: one image opens the goods order list, the other opens the score order
 * list, and onBack closes the screen.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soldenor.gsjy.R;

/**
 * @Description: 订单分类页面（商品订单 / 积分订单）
 * 
 */

public class OrderInfoActivity extends Activity implements View.OnClickListener {
	private ImageView img_good;
	private ImageView img_integral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_info);
		img_good = (ImageView) findViewById(R.id.act_order_info_goods);
		img_integral = (ImageView) findViewById(R.id.act_order_info_integral);
		img_good.setOnClickListener(this);
		img_integral.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; neither Intent carries extras, so each target screen
		// loads its own data.
		switch (v.getId()) {
		case R.id.act_order_info_goods:
			Intent intent = new Intent(OrderInfoActivity.this,OrderGoodsInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.act_order_info_integral:
			Intent intent1 = new Intent(OrderInfoActivity.this,OrderGoodScoreInfoActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	public void onBack(View v){
		finish();
	}
	
	
}
