/*
 * Collects invoice choices and returns them through setResult with code 222 and four string
 * extras: notetype, noteemail, notetitle and notetext. The content rows act as a single-choice
 * group. Each of the five content rows checks its icon, shows the title-type section and sets a
 * paper-invoice type, while the no-invoice row hides that section and resets all four values to
 * the placeholder "空". The personal/company toggle shows the company-name box only for company,
 * and onCommit swaps the "单位" marker for the typed name, refusing to return while that name is
 * empty.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.utils.MyUtil;

/**
 * 发票信息
 */
public class InvoiceInfoActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout lin_type,//发票类型
	lin_bx,//保险
	lin_sp,//食品
	lin_qcpj,//汽车配件
	lin_rhy,//润滑油
	lin_qcsp,//汽车饰品
	lin_bkfp;//不开发票
	/**
	 * One check icon per content row, in the same order as the row fields above.
	 */
	private ImageView img_bx,//图标勾选
	img_sp,
	img_qcpj,
	img_rhy,
	img_qcsp,
	img_bkfp;
	private ImageView gr,dw;//个人 / 单位 勾选
	private TextView gr_tv,dw_tv;//个人 / 单位 文字
	
	private EditText et;//编辑抬头
	
	/**
	 * Every value starts as the placeholder "空", so committing before any choice returns four
	 * placeholders.
	 */
	private String notetype = "空",//发票类型
	noteemail = "空",//邮箱
	notetitle = "空",//抬头
	notetext = "空";//内容 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invoice_info);
		
		initView();		
	}

	//初始化布局
	private void initView() {
		lin_type = (LinearLayout) findViewById(R.id.act_invoice_type);
		
		lin_bx = (LinearLayout) findViewById(R.id.lin_bx);
		lin_sp = (LinearLayout) findViewById(R.id.lin_sp);
		lin_qcpj = (LinearLayout) findViewById(R.id.lin_qcpj);
		lin_rhy = (LinearLayout) findViewById(R.id.lin_rhy);
		lin_qcsp = (LinearLayout) findViewById(R.id.lin_qcsp);
		lin_bkfp = (LinearLayout) findViewById(R.id.lin_bkfp);
		
		lin_bx.setOnClickListener(this);
		lin_sp.setOnClickListener(this);
		lin_qcpj.setOnClickListener(this);
		lin_rhy.setOnClickListener(this);
		lin_qcsp.setOnClickListener(this);
		lin_bkfp.setOnClickListener(this);
	
		img_bx = (ImageView) findViewById(R.id.img_bx);
		img_sp = (ImageView) findViewById(R.id.img_sp);
		img_qcpj = (ImageView) findViewById(R.id.img_qcpj);
		img_rhy = (ImageView) findViewById(R.id.img_rhy);
		img_qcsp = (ImageView) findViewById(R.id.img_qcsp);
		img_bkfp = (ImageView) findViewById(R.id.img_bkfp);
		
		gr = (ImageView) findViewById(R.id.gr_img);
		dw = (ImageView) findViewById(R.id.dw_img);
		
		gr_tv = (TextView) findViewById(R.id.gr_tv);
		dw_tv = (TextView) findViewById(R.id.dw_tv);
		
		gr.setOnClickListener(this);
		dw.setOnClickListener(this);
		gr_tv.setOnClickListener(this);
		dw_tv.setOnClickListener(this);
		
		et = (EditText) findViewById(R.id.tv_content);
	}
	
	//点击发票内容或抬头类型
	@Override
	public void onClick(View v) {
		// Each content case checks exactly one of the six icons and unchecks the other five, which
		// keeps the group single-choice.
		switch (v.getId()) {
		case R.id.lin_bx://保险
			img_bx.setImageResource(R.drawable.checked);
			img_sp.setImageResource(R.drawable.unchecked);
			img_qcpj.setImageResource(R.drawable.unchecked);
			img_rhy.setImageResource(R.drawable.unchecked);
			img_qcsp.setImageResource(R.drawable.unchecked);
			img_bkfp.setImageResource(R.drawable.unchecked);
			
			// Any real content choice reveals the title-type section that the no-invoice choice
			// hides.
			lin_type.setVisibility(View.VISIBLE);
			
			notetype = "纸质发票";
			noteemail = "空";
			// Choosing any content option sets the title to the one shown checked: "单位" while its
			// edit box shows, else "个人".
			notetitle = et.getVisibility() == View.VISIBLE ? "单位" : "个人";
			notetext = "保险";
			break;
		case R.id.lin_sp://食品
			img_bx.setImageResource(R.drawable.unchecked);
			img_sp.setImageResource(R.drawable.checked);
			img_qcpj.setImageResource(R.drawable.unchecked);
			img_rhy.setImageResource(R.drawable.unchecked);
			img_qcsp.setImageResource(R.drawable.unchecked);
			img_bkfp.setImageResource(R.drawable.unchecked);
			
			lin_type.setVisibility(View.VISIBLE);
			
			notetype = "纸质发票";
			noteemail = "空";
			notetitle = et.getVisibility() == View.VISIBLE ? "单位" : "个人";
			notetext = "食品";
			break;
		case R.id.lin_qcpj://汽车配件
			img_bx.setImageResource(R.drawable.unchecked);
			img_sp.setImageResource(R.drawable.unchecked);
			img_qcpj.setImageResource(R.drawable.checked);
			img_rhy.setImageResource(R.drawable.unchecked);
			img_qcsp.setImageResource(R.drawable.unchecked);
			img_bkfp.setImageResource(R.drawable.unchecked);
			
			lin_type.setVisibility(View.VISIBLE);
			
			notetype = "纸质发票";
			noteemail = "空";
			notetitle = et.getVisibility() == View.VISIBLE ? "单位" : "个人";
			notetext = "汽车配件";
			break;
		case R.id.lin_rhy://润滑油
			img_bx.setImageResource(R.drawable.unchecked);
			img_sp.setImageResource(R.drawable.unchecked);
			img_qcpj.setImageResource(R.drawable.unchecked);
			img_rhy.setImageResource(R.drawable.checked);
			img_qcsp.setImageResource(R.drawable.unchecked);
			img_bkfp.setImageResource(R.drawable.unchecked);
			
			lin_type.setVisibility(View.VISIBLE);
			
			notetype = "纸质发票";
			noteemail = "空";
			notetitle = et.getVisibility() == View.VISIBLE ? "单位" : "个人";
			notetext = "润滑油";
			break;
		case R.id.lin_qcsp://汽车饰品
			img_bx.setImageResource(R.drawable.unchecked);
			img_sp.setImageResource(R.drawable.unchecked);
			img_qcpj.setImageResource(R.drawable.unchecked);
			img_rhy.setImageResource(R.drawable.unchecked);
			img_qcsp.setImageResource(R.drawable.checked);
			img_bkfp.setImageResource(R.drawable.unchecked);
			
			lin_type.setVisibility(View.VISIBLE);
			
			notetype = "纸质发票";
			noteemail = "空";
			notetitle = et.getVisibility() == View.VISIBLE ? "单位" : "个人";
			notetext = "汽车饰品";
			break;
		case R.id.lin_bkfp://不开发票
			img_bx.setImageResource(R.drawable.unchecked);
			img_sp.setImageResource(R.drawable.unchecked);
			img_qcpj.setImageResource(R.drawable.unchecked);
			img_rhy.setImageResource(R.drawable.unchecked);
			img_qcsp.setImageResource(R.drawable.unchecked);
			img_bkfp.setImageResource(R.drawable.checked);
			
			// With the section hidden and notetitle reset to "空", onCommit skips the company-name
			// check, even if the edit box was left visible.
			lin_type.setVisibility(View.GONE);
			
			notetype = "空";
			noteemail = "空";
			notetitle = "空";
			notetext = "空";
			break;
			
			
			
		case R.id.gr_img://个人抬头
		case R.id.gr_tv:
			// Only notetitle changes here. notetype and notetext keep their current values, so a
			// title can be set even while no-invoice is chosen.
			et.setVisibility(View.GONE);//隐藏编辑框
			gr.setImageResource(R.drawable.checked);
			dw.setImageResource(R.drawable.unchecked);
			notetitle = "个人";
			break;
		case R.id.dw_img://单位抬头
		case R.id.dw_tv:
			et.setVisibility(View.VISIBLE);//显示编辑框
			gr.setImageResource(R.drawable.unchecked);
			dw.setImageResource(R.drawable.checked);
			notetitle = "单位";
			break;
		}
	}

	//点击确定
	public void onCommit(View v) {
		
		// The check runs only while notetitle is still the "单位" marker. For example, a box holding
		// "  Name  " is trimmed to "Name", which replaces notetitle; a blank box shows a toast and
		// returns, leaving the screen open.
		if("单位".equals(notetitle)){//单位抬头
			
			String dwtt = et.getText().toString().trim();
			if(dwtt.isEmpty()){//input为空 , 提示
				MyUtil.toast(this, "请输入单位全称");
				return;//终止方法
			}else{//单位全称有值 , 赋值
				notetitle = dwtt;
			}
		}		
		Intent intent = new Intent();
		intent.putExtra("notetype", notetype);
		intent.putExtra("noteemail", noteemail);
		intent.putExtra("notetitle", notetitle);
		intent.putExtra("notetext", notetext);	
		// Result code 222 is sent with all four extras, even when each one is still "空".
		setResult(222, intent);//返回数据
		
		finish();
	}
	
	//点击返回
	public void onBack(View v) {
		// Finishing without setResult gives the caller the default canceled result with no extras.
		finish();
	}	
}
