/*
 * A GridView with the two standard constructors and a static dp-to-pixel helper.
 */
package com.soldenor.gsjy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 横向的GridView
 */
public class HorizontalGridView extends GridView {

	public HorizontalGridView(Context context) {
		super(context);
	}

	public HorizontalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
