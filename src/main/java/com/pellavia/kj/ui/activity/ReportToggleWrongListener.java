/*
 * Switches the report between all questions and wrong questions only. It flips showAll and the
 * check mark, then reloads the list with ExerciseLoadTask.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

class ReportToggleWrongListener implements View.OnClickListener {
	final ReportActivity activity;
	private final CheckedTextView checkView;

	ReportToggleWrongListener(ReportActivity aActivity,
			CheckedTextView checkedTextView) {
		activity = aActivity;
		checkView = checkedTextView;
	}

	public void onClick(View v) {
		// The label is chosen from the old showAll value, before it flips.
		if (!activity.showAll) {
			checkView.setText("只看错题");
		} else {
			checkView.setText("查看全部");
		}
		activity.showAll = !activity.showAll;
		checkView.setChecked(!checkView.isChecked());
		activity.new ExerciseLoadTask().execute();
	}
}
