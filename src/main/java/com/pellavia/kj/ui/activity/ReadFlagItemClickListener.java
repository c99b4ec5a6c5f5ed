/*
 * Applies the mark picked from the reading screen's flag popup. It closes the popup, then either
 * hides the flag label or animates a flag icon from the flag button toward that label. It then
 * stores the mark on the key point and starts UpdateKeyPointTask.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pellavia.kj.util.AnimationUtil;
import com.pellavia.kuaiji.jichu.R;

class ReadFlagItemClickListener implements AdapterView.OnItemClickListener {
	final ReadActiviy activity;

	ReadFlagItemClickListener(ReadActiviy readActiviy) {
		activity = readActiviy;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupWindow.dismiss();
		activity.popupWindow = null;
		// The last item clears the mark, so the label is hidden and no animation runs.
		if (position == activity.popupItemCount - 1) {
			activity.flagView.setVisibility(View.GONE);
		} else {
			ImageView flagView = new ImageView(activity.context);
			flagView.setImageResource(R.drawable.ic_read_flag);  

			int[] start_location = new int[2];  
			activity.flagButton.getLocationInWindow(start_location);// 获取点击View坐标  
			Animation.AnimationListener listener = new FlagAnimationListener(this, flagView, position);
			AnimationUtil.animateToTarget(activity.contentRoot, activity.context, flagView, start_location,
					activity.flagView, listener);
		}
		// Flag values count down from 3 by position, so position 0 stores 3 and position 1 stores
		// 2.
		activity.keyPoint.setFlag(3 - position);
		activity.new UpdateKeyPointTask().execute();
	}
}
