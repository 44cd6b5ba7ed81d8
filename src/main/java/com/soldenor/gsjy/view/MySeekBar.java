/*
 * A SeekBar that only displays progress: onTouchEvent always returns false, so touches neither
 * move the thumb nor are consumed by it.
 */
package com.soldenor.gsjy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 只用于显示进度的SeekBar, 不响应触摸
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
