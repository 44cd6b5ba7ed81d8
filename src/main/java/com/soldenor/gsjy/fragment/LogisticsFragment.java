/*
 * Shows the logistics panel, made of four image tiles and a send text. initView only finds the
 * views, and initData attaches every click handler, so it must run after initView. Two tiles open
 * other screens, the two insurance tiles only show an under-construction toast, and send checks
 * login before opening the send screen.
 */
package com.soldenor.gsjy.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.LogisticsOptionalActivity;
import com.soldenor.gsjy.activity.RecommendActivity;
import com.soldenor.gsjy.activity.SendActivity;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

/**
 * Describe:物流详情页面
 */
public class LogisticsFragment extends BaseFragment {
	
	/**
	 * The four tiles, each handled separately in initData.
	 */
	private ImageView img_gstj,img_wlzx,img_bxbl,img_bxcx;
	private TextView tv_send;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.frag_content_logistics, null);	
		img_gstj = (ImageView) view.findViewById(R.id.frag_content_logistics_gstj);
		img_wlzx = (ImageView) view.findViewById(R.id.frag_content_logistics_wlzx);
		img_bxbl = (ImageView) view.findViewById(R.id.frag_content_logistics_bxbl);
		img_bxcx = (ImageView) view.findViewById(R.id.frag_content_logistics_bxcx);
		tv_send = (TextView) view.findViewById(R.id.frag_content_send);
		return view;		

	}

	@Override
	public void initData() {

		//跳转至推荐界面
		img_gstj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,RecommendActivity.class));
			}
		});

		//跳转至物流咨询界面
		img_wlzx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
              mActivity.startActivity(new Intent(mActivity,LogisticsOptionalActivity.class));
			}
		});

		//保险报理，功能建设中
		img_bxbl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyUtil.toast(mActivity, "该功能建设中...");				
			}
		});
		
		//保险查询，功能建设中
		img_bxcx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtil.toast(mActivity, "该功能建设中...");		
			}
		});
		
		//跳转至发快递界面
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// The id is read at click time, so a login that happened after this view was built
		    	// is seen here.
		    	String user_id = SPUtils.getString(mActivity, "user_id","");
				// An empty id means logged out; only a toast is shown and no screen opens.
				if(user_id.length()==0){
	              MyUtil.toast(mActivity, "您还没登录,请先登录!");
	            }
				else{
					// Launched through the fragment's own startActivity, while the other tiles go
					// through mActivity.
					startActivity(new Intent(mActivity,SendActivity.class));
				}

			}
		});
	}
}
