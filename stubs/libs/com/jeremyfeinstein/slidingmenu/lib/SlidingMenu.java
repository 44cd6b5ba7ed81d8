package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for jfeinstein's SlidingMenu (left menu only): the menu (behind view) lies under the content
 * (above view). When open, the content is moved right by (width - behindOffset) and the menu is visible; when closed the menu is invisible and the content at 0.
 * toggle()/showMenu()/showContent() always work; a swipe to the right opens the menu only as the touch
 * mode allows (FULLSCREEN: anywhere, MARGIN: from the left edge, NONE: never). While open, a tap on the
 * content or a swipe to the left closes it. No animation.
 */
public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int LEFT = 0;

	/** width of the left edge that opens the menu in TOUCHMODE_MARGIN, in dp */
	private static final int MARGIN_DP = 48;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final int mTouchSlop;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private boolean mMenuShowing;

	private float mDownX;
	private float mDownY;
	private boolean mTracking;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		mBehind.setVisibility(INVISIBLE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The menu is always on the left (LEFT). */
	public void setMode(int mode) {
	}

	/** Puts the activity's content into the above view and this menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content is always slid as with SLIDING_CONTENT; the real
		// class also takes SLIDING_WINDOW, which moves the whole window.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content); // SLIDING_CONTENT
		View content = parent.getChildAt(0);
		if (content != null) {
			parent.removeView(content);
			mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		mBehind.removeAllViews();
		mBehind.addView(LayoutInflater.from(getContext()).inflate(layoutRes, mBehind, false),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** How much of the content stays in view when the menu is open, in pixels. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
		update();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		update();
	}

	public void showContent() {
		mMenuShowing = false;
		update();
	}

	private int menuWidth(int width) {
		return Math.max(0, width - mBehindOffset);
	}

	private void update() {
		mBehind.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		mAbove.setTranslationX(mMenuShowing ? menuWidth(getWidth()) : 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// the menu is as wide as the part the content uncovers
		mBehind.getLayoutParams().width = menuWidth(MeasureSpec.getSize(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	/** May a gesture starting at x open (menu closed) or close (menu open) the menu? */
	private boolean canTrack(float x) {
		if (mMenuShowing) {
			return x >= menuWidth(getWidth());
		}
		switch (mTouchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return x <= MARGIN_DP * getResources().getDisplayMetrics().density;
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = canTrack(mDownX);
			// while open, the content takes no touches: they close the menu
			return mTracking && mMenuShowing;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			return mTracking && !mMenuShowing && dx > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = canTrack(mDownX);
			return mTracking;
		case MotionEvent.ACTION_UP:
			if (mTracking) {
				float dx = ev.getX() - mDownX;
				if (mMenuShowing && dx <= mTouchSlop) {
					showContent(); // a tap or a swipe to the left
				} else if (!mMenuShowing && dx > mTouchSlop) {
					showMenu();
				}
			}
			mTracking = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			return true;
		default:
			return mTracking;
		}
	}
}
