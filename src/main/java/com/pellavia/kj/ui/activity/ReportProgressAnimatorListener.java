package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.HoloCircularProgressBar;

class ReportProgressAnimatorListener implements com.actionbarsherlock.internal.nineoldandroids.a.a_2.a_3 {
	
	final ReportActivity activity;
	private final HoloCircularProgressBar progressBar;
	/**
	 * The target value is fixed at construction.
	 */
	private final float progress;

	ReportProgressAnimatorListener(ReportActivity aActivity,
			HoloCircularProgressBar circularProgressBar, float percent) {
		activity = aActivity;
		progressBar = circularProgressBar;
		progress = percent;
	}

	@Override
	public void c(com.actionbarsherlock.internal.nineoldandroids.a.a_2 animator) {
	}

	/**
	 * Sets the bar to the stored value, then loads the report; the other three callbacks do
	 * nothing.
	 */
	@Override
	public void a(com.actionbarsherlock.internal.nineoldandroids.a.a_2 animator) {
		progressBar.setProgress(progress);
		activity.new LoadReportTask().execute();
	}

	@Override
	public void d(com.actionbarsherlock.internal.nineoldandroids.a.a_2 animator) {
	}

	@Override
	public void b(com.actionbarsherlock.internal.nineoldandroids.a.a_2 animator) {
	}
}
