/*
 * Base for fragments that build their view in code: onCreateView returns whatever initView builds,
 * and initData runs from onActivityCreated, after that view exists and the host activity's
 * onCreate has finished.
 */
package com.soldenor.gsjy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类: initView 创建界面, initData 在界面创建后加载数据
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set in onCreate, so it is null before then.
	 */
	public Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/** 初始化界面 */
	public abstract View initView();

	/** 初始化数据 */
	public abstract void initData();
}
