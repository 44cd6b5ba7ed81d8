/*
 * Application-wide setup and shared state: static fields hold the current user, a location object
 * and the user's points, and onCreate initialises JPush push messaging and creates and registers a
 * WeChat API object kept on the instance.
 */
package com.soldenor.gsjy.application;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.soldenor.gsjy.model.UserBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MyApplication extends Application {
	
	/**
	 * Static, so any code in the process shares and can replace this single user object.
	 */
	public static UserBean user = new UserBean();
	public static BDLocation location = new BDLocation();	//百度地图的location对象
	public static int integral = 0;							//用户的积分
	public IWXAPI api;

	public void onCreate() {
		Log.d("gsjy", "[ExampleApplication] onCreate");
		super.onCreate();
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
		
		// Created here so the instance exists before any activity reads the api field.
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WX_APP_ID");
		
	}
	
	

}
