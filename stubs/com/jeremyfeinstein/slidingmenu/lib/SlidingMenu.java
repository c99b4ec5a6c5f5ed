// Stand-in for the SlidingMenu library's SlidingMenu (not served by a registry): a FrameLayout
// holding the menu behind the activity's content; toggling shows the menu and moves the content
// aside by the menu's width (the screen less the behind offset), with the shadow on its edge.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode;
	private int touchModeAbove;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		behind.setVisibility(INVISIBLE);
		above = new FrameLayout(activity);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Mode: the menu on the LEFT or on the RIGHT. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Touch mode above the content (kept; the stand-in opens only through toggle). */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int shadowWidthRes) {
		shadowWidth = getResources().getDimensionPixelSize(shadowWidthRes);
	}

	public void setShadowDrawable(int shadowDrawableRes) {
		shadow = getResources().getDrawable(shadowDrawableRes);
	}

	/** How much of the content stays in sight while the menu is open. */
	public void setBehindOffsetRes(int behindOffsetRes) {
		behindOffset = getResources().getDimensionPixelSize(behindOffsetRes);
	}

	/** Fade degree of the menu while it slides (kept; the stand-in does not animate). */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/**
	 * Attaches to the activity: SLIDING_CONTENT moves its content (SLIDING_WINDOW its whole window)
	 * above the menu.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(child);
		}
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the menu from a layout. */
	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	/** Toggles the menu. */
	public void toggle() {
		boolean show = behind.getVisibility() != VISIBLE;
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		params.leftMargin = mode == RIGHT ? behindOffset : 0;
		params.rightMargin = mode == RIGHT ? 0 : behindOffset;
		behind.setLayoutParams(params);
		behind.setVisibility(show ? VISIBLE : INVISIBLE);
		int menuWidth = getWidth() - behindOffset;
		above.setTranslationX(show ? (mode == RIGHT ? -menuWidth : menuWidth) : 0);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && behind.getVisibility() == VISIBLE) {
			int edge = (int) above.getTranslationX() + (mode == RIGHT ? getWidth() + shadowWidth : 0);
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
	}
}
