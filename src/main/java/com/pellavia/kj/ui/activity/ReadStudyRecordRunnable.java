/*
 * Saves grasp state 1 for the key point whose id is the kp_id intent extra, or for -1 when that
 * extra is absent.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.service.KeyPointReadLogic;

class ReadStudyRecordRunnable implements Runnable {
	final ReadActiviy.ReadTimesTask task;

	ReadStudyRecordRunnable(ReadActiviy.ReadTimesTask task) {
		this.task = task;
	}
	public void run() {
        KeyPointReadLogic.getInstance().saveGraspState(task.activity.getIntent().getIntExtra("kp_id", -1), 1);
	}
}
