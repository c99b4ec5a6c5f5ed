/*
 * Animator listener for the report's progress ring that acts only when the animation ends. It sets
 * the ring to its final progress value, then starts a LoadExerciseTask to load the exercise list.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.HoloCircularProgressBar;
import com.nineoldandroids.animation.Animator;

class HistoryProgressAnimatorListener implements Animator.AnimatorListener {
    HistoryProgressAnimatorListener(HistroyReportActivity activity, HoloCircularProgressBar progressBar, float progress) {
       this.activity = activity;
       this.progressBar = progressBar;
       this.progress = progress;
   }

    @Override
    public void onAnimationStart(Animator animation) {
		
   }

    @Override
    public void onAnimationEnd(Animator animation) {
		// set the final progress value
		progressBar.setProgress(progress);
		
		// The exercise list loads only after the ring animation finishes; a new task is built each
		// time.
		HistroyReportActivity.LoadExerciseTask task = activity.new LoadExerciseTask();
		task.execute();
		
   }

    @Override
    public void onAnimationCancel(Animator animation) {
		
   }

    @Override
    public void onAnimationRepeat(Animator animation) {
		
   }
 
   // Outer class instance
   private final HistroyReportActivity activity;
   private final HoloCircularProgressBar progressBar;
   private final float progress;
}
