/*
 * Hosts five tab fragments in a paging view and keeps the pager and a radio group in step in both
 * directions. Paging to a page checks its radio button, and checking a button jumps to its page.
 * The side menu can be dragged only while the home page is shown. initView must run before
 * initData, since initData uses the pager and radio group that initView finds.
 */
package com.soldenor.gsjy.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.adapter.FragmentAdapter;
import com.soldenor.gsjy.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment {

	private ScrollViewPager scrollViewPager;// 滑动ViewPager
	private RadioGroup radioGroup;
	private FragmentAdapter adapter;

	/**
	 * The list order fixes page indices: home 0, rescue 1, shop 2, logistics 3, running 4,
	 * matching radioGroupIDs and the switch below.
	 */
	private List<Fragment> fragments;
	// 每一页的单选按钮
	private int[] radioGroupIDs = { R.id.frag_content_rb_home, R.id.frag_content_rb_rescue,
			R.id.frag_content_rb_shop, R.id.frag_content_rb_logistics, R.id.frag_content_rb_running };

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.frag_content, null);
		scrollViewPager = (ScrollViewPager) view.findViewById(R.id.frag_content_svp);
		radioGroup = (RadioGroup) view.findViewById(R.id.frag_content_group);
		return view;
	}

	@Override
	public void initData() {

		// 创建5个fragment
		fragments = new ArrayList<Fragment>();
		// The home page gets the pager so its tiles can switch pages directly.
		fragments.add(new HomePagerFragment(scrollViewPager));
		fragments.add(new RescueFragment());
		fragments.add(new ShopFragment());
		fragments.add(new LogisticsFragment());
		fragments.add(new RunningFragment());
		adapter = new FragmentAdapter(getFragmentManager(), fragments);

		// 预加载的页面数
		scrollViewPager.setOffscreenPageLimit(5);
		// 填充ViewPager的适配器
		scrollViewPager.setAdapter(adapter);

		// 监听页面切换
		scrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Only page 0 allows the side menu to be dragged open; every other page turns dragging
			// off.
			public void onPageSelected(int position) {
				if (position == 0) {
					setSlidingMenuEnable(true);
				} else {
					setSlidingMenuEnable(false);
				}

				//选中所在页面对应的单选按钮, 写成这样就不需要每个页面都写监听进行切换了
				radioGroup.check(radioGroupIDs[position]);
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		// 监听RadioGroup选中的状态
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Jumps without animation, so tapping from the home tab to running moves straight to
			// page 4. When a page swipe checks a button, this listener sends the pager back to the
			// page already shown.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.frag_content_rb_home:
					scrollViewPager.setCurrentItem(0, false);
					break;

				case R.id.frag_content_rb_rescue:
					scrollViewPager.setCurrentItem(1, false);
					break;

				case R.id.frag_content_rb_shop:
					scrollViewPager.setCurrentItem(2, false);
					break;

				case R.id.frag_content_rb_logistics:
					scrollViewPager.setCurrentItem(3, false);
					break;

				case R.id.frag_content_rb_running:
					scrollViewPager.setCurrentItem(4, false);
					break;
				}
			}
		});

		// 默认显示首页
		this.scrollViewPager.setCurrentItem(0);
		// 设置左侧边栏为可滑动状态
		setSlidingMenuEnable(true);
	}

	/**
	 * 设置SlidingMenu是否可以拉出
	 */
	protected void setSlidingMenuEnable(boolean able) {
		// The cast requires the host activity to be InitActivity; any other host throws
		// ClassCastException.
		InitActivity mainUI = (InitActivity) mActivity;
		// 拿到侧边栏对象
		SlidingMenu slidingMenu = mainUI.getSlidingMenu();
		if (able) {
			// 设置全屏都可以拖拽
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			// 设置所有模式都不可以拖拽
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}
}
