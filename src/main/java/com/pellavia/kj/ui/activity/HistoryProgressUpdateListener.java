/*
 * Per-frame listener for the report's score animation: it moves the progress ring and the
 * percentage text to the same animated value.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.HoloCircularProgressBar;
import com.pellavia.kj.util.CommonUtils;
import com.nineoldandroids.animation.ValueAnimator;

class HistoryProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    HistoryProgressUpdateListener(HistroyReportActivity activity, HoloCircularProgressBar progressBar) {
       this.activity = activity;
       this.progressBar = progressBar;
   }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
		progressBar.setProgress((Float) animation.getAnimatedValue());
		// The animated value is multiplied by 100 before formatting; e.g. 0.85 is passed as 85.
		activity.scoreText.setText(CommonUtils.formatPercent((Float) animation.getAnimatedValue()*100));
   }
 
   // Outer class instance
   private final HistroyReportActivity activity;
   private final HoloCircularProgressBar progressBar;
}
