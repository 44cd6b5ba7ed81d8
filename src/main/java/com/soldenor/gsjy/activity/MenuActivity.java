/*
 * Full-screen, untitled payment-choice screen for an order whose price, number, type and id arrive
 * as Intent extras. One option pays through PayUtils, one through the WeChat PayActivity, and the
 * third just closes. Every option finishes the screen.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.pay.PayUtils;
import com.soldenor.gsjy.weixinpay.simcpux.PayActivity;

public class MenuActivity extends Activity implements View.OnClickListener {
    private TextView collect,delect,weixincollect;
    private String price;
    private String orderNum;
    private String orderId;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题窗口
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window settings come before setContentView, because requestWindowFeature throws if
        // called after content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu_);
        bindViews();
        setLinstener();
    }
    /**
     * The extras are read once here. A missing "type" defaults to 0, and a missing string extra
     * becomes null.
     */
    private void bindViews() {
        price=getIntent().getStringExtra("price");
        orderNum=getIntent().getStringExtra("orderNum");
        type=getIntent().getIntExtra("type", 0);
        orderId=getIntent().getStringExtra("orderId");
        collect = (TextView) findViewById(R.id.collect);
        delect = (TextView) findViewById(R.id.delect);
        weixincollect= (TextView) findViewById(R.id.weixincollect);
    }
    private void setLinstener() {
        collect.setOnClickListener(this);
        delect.setOnClickListener(this);
        weixincollect.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect:
                // PayUtils gets this activity plus the collect view, the order type, the order id
                // and the price.
                PayUtils payUtils=new PayUtils(this);
                payUtils.pay(collect,type,orderId,price);
                finish();
                break;
            case R.id.weixincollect:
                //调用微信支付
                PayActivity pay = new PayActivity();
                pay.onCreate(this, orderNum, price, type, orderId);
                finish();
                break;
            // Closes the screen without starting any payment.
            case R.id.delect:
                finish();
                break;
            default:
                break;
        }
    }
}
