/*
 * An auto-advancing image banner built on Gallery. start stores the URLs, placeholders, interval
 * and dot images, rebuilds one dot per image in the given LinearLayout, installs the inner adapter
 * and both listeners, and starts a Handler loop. The loop, guarded by the running flag, moves the
 * selection one step every mSwitchTime milliseconds and wraps to the first image; each selection
 * change recolours the dots. Attaching to a window restarts the loop and detaching stops it.
 */
package com.soldenor.gsjy.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

/**
 * 广告轮播图: 网络图片(Picasso), 下方小圆点指示当前位置, 每隔 switchTime 毫秒自动切换
 */
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	private Context mContext;
	private String[] mUris;			// 图片地址
	private int[] mAdsId;			// 本地图片(加载时的占位图), 可为null
	private int mSwitchTime;		// 切换间隔(毫秒)
	private LinearLayout mOvalLayout;	// 圆点容器
	private int mFocusedId;			// 选中的圆点
	private int mNormalId;			// 未选中的圆点
	private MyOnItemClickListener mMyOnItemClickListener;
	private Handler handler = new Handler();
	/**
	 * True while task is posted; keeps a second copy from being posted when start and
	 * onAttachedToWindow both call startTimer.
	 */
	private boolean running;

	private Runnable task = new Runnable() {
		@Override
		public void run() {
			// With one image or none the selection stays put, but the task still reposts itself
			// until stopTimer removes it.
			int count = getCount();
			if (count > 1) {
				// Example: with 3 images at position 2, (2 + 1) % 3 = 0 wraps back to the first.
				setSelection((getSelectedItemPosition() + 1) % count);
			}
			handler.postDelayed(this, mSwitchTime);
		}
	};

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始轮播
	 * @param context 上下文
	 * @param uris 图片地址
	 * @param adsId 本地图片(占位图), 可为null
	 * @param switchTime 切换间隔(毫秒)
	 * @param ovalLayout 圆点容器
	 * @param focusedId 选中的圆点图片
	 * @param normalId 未选中的圆点图片
	 */
	public void start(Context context, String[] uris, int[] adsId, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId) {
		// Removes any task left from an earlier start, so calling start again leaves only one
		// loop.
		stopTimer();
		mContext = context;
		mUris = uris;
		mAdsId = adsId;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;

		// 每张图片一个圆点
		int size = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
		mOvalLayout.removeAllViews();
		for (int i = 0; i < mUris.length; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(i == 0 ? mFocusedId : mNormalId);
			mOvalLayout.addView(dot);
		}

		setAdapter(new AdAdapter());
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
		startTimer();
	}

	private void startTimer() {
		// Starts only after start has set more than one image, so a single banner never schedules
		// itself.
		if (mUris != null && mUris.length > 1 && !running) {
			running = true;
			handler.postDelayed(task, mSwitchTime);
		}
	}

	private void stopTimer() {
		running = false;
		handler.removeCallbacks(task);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Forwards just the position, an index into the uris array; with no listener set the click
		// does nothing.
		if (mMyOnItemClickListener != null) {
			mMyOnItemClickListener.onItemClick(position);
		}
	}

	// 选中的圆点跟随当前图片
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position is the adapter index, which matches the dot index because both the adapter
		// and the dots are built from mUris.
		for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
			mOvalLayout.getChildAt(i).setBackgroundResource(i == position ? mFocusedId : mNormalId);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	/** 图片点击, curIndex 为图片地址数组的下标 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUris.length;
		}

		@Override
		public Object getItem(int position) {
			return mUris[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is; a new one fills the gallery cell and stretches the
			// image to it with FIT_XY.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// A placeholder is used only when adsId has an entry for this position; a null or
			// shorter adsId leaves the remaining images without one.
			if (mAdsId != null && position < mAdsId.length) {
				Picasso.with(mContext).load(mUris[position]).placeholder(mAdsId[position]).into(imageView);
			} else {
				Picasso.with(mContext).load(mUris[position]).into(imageView);
			}
			return imageView;
		}
	}
}
