/*
 * Shows a grid of point-store items loaded from ConstantUtils.VALUE_LIST, with pull-to-refresh and
 * a keyword search sent to ConstantUtils.valuelistsearch. Both requests turn each element of the
 * reply's data array into an IntegralsBean, build a new IntegralsStoreAdapter and store the list
 * in integralsList. onItemClick reads integralsList by position to open
 * IntegralsStoreInfoActivity, so a click refers to whichever list was loaded last. Refresh goes
 * through mHandler: REFRESH_COMPLETE reloads via initData, and initData posts REFRESH_END on its
 * success, parse-error and failure paths to stop the spinner.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.IntegralsStoreAdapter;
import com.soldenor.gsjy.model.IntegralsBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 	积分商店 
 */
public class IntegralsStoreActivity extends Activity implements AdapterView.OnItemClickListener{
	private GridView grid_integrals;
	/**
	 * Scratch field reused during parsing; each parsed element overwrites it before being added to
	 * a list.
	 */
	private IntegralsBean integralsBean;
	private IntegralsStoreAdapter adapter;
	/**
	 * The list behind the grid now shown, either the full list or the last non-empty search
	 * result; grid positions index into it.
	 */
	private ArrayList<IntegralsBean> integralsList;
	
	private SwipeRefreshLayout mSwipeLayout;//下拉刷新布局
	private EditText et;//搜索框
	
	/**
	 * Message codes for mHandler; they only need to differ from each other.
	 */
	private final static int REFRESH_COMPLETE = 0x110;
	private final static int REFRESH_END = 0x111;
	
	/**
	 * Built in a field initializer while the activity is constructed, so the handler binds to that
	 * thread's looper and handleMessage runs there, where the view work it triggers belongs.
	 */
	private Handler mHandler = new Handler(){	
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
                case REFRESH_COMPLETE:  
                	initData();  
                    break;  
                case REFRESH_END:                	               	
                	mSwipeLayout.setRefreshing(false);  
                	break;
            }  
        };  
    };  
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_integrals_store);
		grid_integrals = (GridView) findViewById(R.id.act_integrals_store_gridview);
		
		//下拉刷新
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);  
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The reload is posted through the handler rather than called directly. The search
				// box is cleared so it doesn't show a keyword while the full list comes back.
				mHandler.sendEmptyMessage(REFRESH_COMPLETE);	
				MyUtil.toast(IntegralsStoreActivity.this, "数据刷新中...");
								
				if (et.getText().toString().length()>0) {
					et.setText("");//搜索框清空
				}
			}
		});//下拉刷新监听事件        
        // 设置下拉进度的颜色
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,  
                android.R.color.holo_orange_light, android.R.color.holo_green_light); 
		
        et = (EditText) findViewById(R.id.act_integrals_et);
        // Only the IME search action is handled. Returning true consumes it, and any other action
        // returns false so the default handling still runs.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {				
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 点击输入法的搜索键时触发
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	                // 处理事件
	            	((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
	            	
	            	// Trimmed, so a query of only spaces is rejected with a toast instead of being
	            	// sent.
	            	String content = et.getText().toString().trim();
	            	if(!content.isEmpty()){//不为空
	            		MyUtil.dialogShow(IntegralsStoreActivity.this, false, "数据加载中...", null);
	            		FinalHttp fh = new FinalHttp();
		            	AjaxParams params = new AjaxParams();
		            	// The keyword is sent as the sword query parameter.
		            	params.put("sword", content);
		            	fh.get(ConstantUtils.valuelistsearch, params, new AjaxCallBack<Object>() {
		        			@Override
		        			public void onSuccess(Object t) {
		        				super.onSuccess(t);
		        				try {
		        					JSONObject jsonObject = new JSONObject(t.toString());		        					
		        					 // The dialog is dismissed before the result is checked, so it
		        					 // closes even on a non-success result.
		        					 MyUtil.dialogDismiss();
		        					String result = jsonObject.getString("result");                  
		        					// A result other than success leaves the grid and list
		        					// untouched and shows no message; only the dialog has been
		        					// closed.
		        					if ("success".equals(result)) {//成功
		        						JSONArray jsonArray = jsonObject.getJSONArray("data");			        				
		        						// An empty result also keeps the previous grid and list;
		        						// only the toast appears.
		        						if(jsonArray.length() == 0){//无数据
		        							MyUtil.toast(IntegralsStoreActivity.this, "未找到符合条件的数据");
		        						}else{//不为空
		        							ArrayList<IntegralsBean> list = new ArrayList<IntegralsBean>();
		        							for (int i = 0; i < jsonArray.length(); i++) {
		        								integralsBean = JsonUtil.fromJson(jsonArray.get(i).toString(), IntegralsBean.class);
		        								list.add(integralsBean);
		        							}	        							
		        							adapter = new IntegralsStoreAdapter(IntegralsStoreActivity.this, list);
		        							grid_integrals.setAdapter(adapter);	
		        							integralsList = list;//点击条目时使用搜索结果
		        						}		        								        							
		        					}	        						
		        				} catch (JSONException e) {
		        					e.printStackTrace();
		        					MyUtil.dialogDismiss();
		        				}
		        			};

		        			@Override
		        			public void onFailure(Throwable t, int errorNo, String strMsg) {
		        				super.onFailure(t, errorNo, strMsg);
		        				MyUtil.dialogDismiss();
		        				MyUtil.toast(getApplicationContext(), "网络连接失败");
		        			}
		        		});
	            	} else {
	            		MyUtil.toast(IntegralsStoreActivity.this, "请输入搜索内容");
					}
	            	
	                return true;  
	            }
				return false;
			}
		});
        
        // The dialog is opened only for this first load; a pull-to-refresh shows the swipe spinner
        // instead.
        MyUtil.dialogShow(IntegralsStoreActivity.this, false, "数据加载中...", null);
        initData();   
		
        grid_integrals.setOnItemClickListener(this);
	}
	
	
	//网络请求获取数据
	private void initData() {
		FinalHttp fh = new FinalHttp();	
		fh.get(ConstantUtils.VALUE_LIST, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());		
					MyUtil.dialogDismiss();
					
					String result = jsonObject.getString("result");				
					if ("success".equals(result)) {//成功
						JSONArray jsonArray = jsonObject.getJSONArray("data");						
						integralsList = new ArrayList<IntegralsBean>();
						
						for (int i = 0; i < jsonArray.length(); i++) {//将list中的每个json转换为bean
							integralsBean = JsonUtil.fromJson(jsonArray.get(i).toString(), IntegralsBean.class);
							integralsList.add(integralsBean);
						}	
						
						adapter = new IntegralsStoreAdapter(IntegralsStoreActivity.this, integralsList);
						grid_integrals.setAdapter(adapter);						
					}
					// Sent on any parsed response, success or not, so the refresh spinner stops.
					mHandler.sendEmptyMessage(REFRESH_END);
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtil.dialogDismiss();
					mHandler.sendEmptyMessage(REFRESH_END);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				MyUtil.dialogDismiss();
				MyUtil.toast(getApplicationContext(), "网络连接失败");
				mHandler.sendEmptyMessage(REFRESH_END);
			}
		});
	}

	
	//点击Item
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(IntegralsStoreActivity.this, IntegralsStoreInfoActivity.class);
		Bundle bundle = new Bundle();
		// The bean travels as a Serializable extra under "integralsstore", the key
		// IntegralsStoreInfoActivity reads back.
		bundle.putSerializable("integralsstore", integralsList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	//点击返回
	public void onBack(View v) {		
		finish();
	}

}
