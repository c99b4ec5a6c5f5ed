/*
 * Updates the report on every animation frame. The bar gets the animated fraction, and the score
 * text shows that fraction as a percent.
 */
package com.pellavia.kj.ui.activity;

import com.nineoldandroids.animation.ValueAnimator;
import com.pellavia.kj.ui.views.HoloCircularProgressBar;
import com.pellavia.kj.util.CommonUtils;

class ReportProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ReportActivity activity;
	private final HoloCircularProgressBar progressBar;

	ReportProgressUpdateListener(ReportActivity aActivity,
			HoloCircularProgressBar circularProgressBar) {
		activity = aActivity;
		progressBar = circularProgressBar;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		progressBar.setProgress((Float) animator.getAnimatedValue());
		// The animated value must be a Float. It is scaled by 100 before formatting, so a frame
		// value of 0.75 is formatted from 75.
		activity.scoreText.setText(CommonUtils.formatPercent(((Float) animator
				.getAnimatedValue()) * 100));
	}
}
