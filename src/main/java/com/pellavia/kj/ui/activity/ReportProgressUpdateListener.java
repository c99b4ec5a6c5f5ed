package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.HoloCircularProgressBar;
import com.pellavia.kj.util.CommonUtils;

class ReportProgressUpdateListener implements com.actionbarsherlock.internal.nineoldandroids.a.n.b {
	final ReportActivity activity;
	private final HoloCircularProgressBar progressBar;

	ReportProgressUpdateListener(ReportActivity aActivity,
			HoloCircularProgressBar circularProgressBar) {
		activity = aActivity;
		progressBar = circularProgressBar;
	}

	@Override
	public void a(com.actionbarsherlock.internal.nineoldandroids.a.n animator) {
		progressBar.setProgress((Float) animator.u());
		activity.scoreText.setText(CommonUtils.formatPercent(((Float) animator
				.u()) * 100));
	}
}
