/*
 * Hosts the main screen, made of a content fragment and a sliding left menu, and owns the location
 * client that child fragments listen to. onCreate starts location and the map SDK before any
 * layout is inflated, attaches the menu, and adds the content fragment only on first creation. It
 * adds the menu fragment after the first layout pass. The instance is published in a static field,
 * which LoginActivity uses to finish it.
 */
package com.soldenor.gsjy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.fragment.ContentFragment;
import com.soldenor.gsjy.fragment.LeftMenuFragment;

/**
 * 主界面: 内容(ContentFragment) + 左侧菜单(LeftMenuFragment)
 */
public class InitActivity extends FragmentActivity {

	public static InitActivity initActivity;
	// 定位客户端, 救援和步里的fragment在创建时注册监听
	public LocationClient mLocationClient;
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity = this;
		// 定位要在fragment创建之前启动
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.start();

		// 百度地图要在MapView创建之前初始化
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.act_content);
		// 侧边栏
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// The offset is the part of the content left visible while the menu is open, here a
		// quarter of the display width; on a 1080-pixel-wide screen that is 270.
		slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 4);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.act_left_menu);

		// 系统重建时, 内容页和它的各页由FragmentManager恢复
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.act_content_layout, new ContentFragment())
					.commit();
		}
		// 菜单加载的用户信息也写入步里页面, 而ViewPager在第一次布局时才创建它: 菜单等布局之后再加
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.act_left_menu_layout, new LeftMenuFragment())
						.commit();
				// Runs the commit now, inside this same posted task, instead of leaving it for a
				// later pass of the main loop.
				getSupportFragmentManager().executePendingTransactions();
			}
		});
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
