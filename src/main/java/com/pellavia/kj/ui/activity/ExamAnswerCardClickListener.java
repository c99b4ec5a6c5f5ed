/*
 * Click handler that opens AnswerCardActivity and passes the exam activity's current section id
 * and unit name as extras.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;

class ExamAnswerCardClickListener implements View.OnClickListener {
	
	final OldExamTestActivity activity;
	
	ExamAnswerCardClickListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("sectionId", activity.sectionId);
		intent.putExtra("unit_name", activity.unitName);
		intent.setClass(activity.context, AnswerCardActivity.class);
		// Request code 0 sends the answer card's result back to the exam activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 0);
	}
};
