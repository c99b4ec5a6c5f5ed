/*
 * Exam clock loop: each run advances the activity's clock and then schedules itself again on the
 * activity's handler one second later.
 */
package com.pellavia.kj.ui.activity;

class ExamTimerRunnable implements Runnable {
	
	final OldExamTestActivity activity;
	
	ExamTimerRunnable(OldExamTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tickClock();

		activity.handler.postDelayed(this, 1000);
	}
}
