/*
 * Finishes the report's progress animation. At its end it sets the circular bar to the final
 * percent and starts ExerciseLoadTask, so the exercise list loads only after the animation has
 * ended.
 */
package com.pellavia.kj.ui.activity;

import com.nineoldandroids.animation.Animator;
import com.pellavia.kj.ui.views.HoloCircularProgressBar;

class ReportProgressAnimatorListener implements Animator.AnimatorListener {
	
	final ReportActivity activity;
	private final HoloCircularProgressBar progressBar;
	private final float progress;

	ReportProgressAnimatorListener(ReportActivity aActivity,
			HoloCircularProgressBar circularProgressBar, float percent) {
		activity = aActivity;
		progressBar = circularProgressBar;
		progress = percent;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Setting the stored value makes the bar end exactly on the target, whatever the last
		// animated frame showed.
		progressBar.setProgress(progress);
		activity.new ExerciseLoadTask().execute();
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
