/*
 * Drives the flag image that ReadFlagItemClickListener animates. The image shows when the
 * animation starts and is hidden when it ends, and the end also sets the activity's flag label
 * from the popup item at the stored position.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.pellavia.kuaiji.jichu.R;

class FlagAnimationListener implements Animation.AnimationListener {
	final ReadFlagItemClickListener listener;

	private final ImageView flagView;
	private final int position;

	FlagAnimationListener(ReadFlagItemClickListener readFlagItemClickListener,
			ImageView flagview, int itemPosition) {
		this.listener = readFlagItemClickListener;
		flagView = flagview;
		position = itemPosition;
	}

	public void onAnimationStart(Animation animation) {
		flagView.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		flagView.setVisibility(View.GONE);
		// The label reads 已标记为 followed by the item text in quotes, or is empty when that item is
		// 取消标记. The position indexes popupwindow_item_array2, so it must lie within that array.
		listener.activity.flagView.setText(listener.activity.getResources()
				.getStringArray(R.array.popupwindow_item_array2)[position]
				.equals("取消标记") ? "" : "已标记为\""
				+ listener.activity.getResources().getStringArray(
						R.array.popupwindow_item_array2)[position] + "\"");
		listener.activity.flagView.setVisibility(View.VISIBLE);
	}
}
