/*
 * A ViewGroup that sizes itself to its largest child and, on each layout pass, keeps every child
 * at the bounds it already has, so positions set from outside with layout() survive later passes.
 */
package com.soldenor.gsjy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子控件由代码用 layout() 摆放的布局: onLayout 保持子控件当前的位置
 */
public class ImageMoveLayout extends ViewGroup {

	public ImageMoveLayout(Context context) {
		super(context);
	}

	public ImageMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			width = Math.max(width, child.getMeasuredWidth());
			height = Math.max(height, child.getMeasuredHeight());
		}
		// resolveSize fits the largest child size to the spec: with AT_MOST 500 a 700-pixel child
		// gives 500, while an EXACTLY spec always gives the spec's own size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// This pass only repeats each child's current edges, so a child that was never
			// positioned keeps zero-size bounds.
			child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		}
	}
}
