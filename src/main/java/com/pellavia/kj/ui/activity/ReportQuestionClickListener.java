/*
 * Opens one question from the report list in QuestionActivity, passing the activity's parent id,
 * section id and unit name along with the question's topic id.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;


class ReportQuestionClickListener implements View.OnClickListener {
	final ReportActivity.QuestionReportAdapter adapter;
	private final int position;

	ReportQuestionClickListener(
			ReportActivity.QuestionReportAdapter questionReportAdapter, int pos) {
		adapter = questionReportAdapter;
		position = pos;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity.context, QuestionActivity.class);
		intent.putExtra("parentId", adapter.activity.parentId);
		intent.putExtra("sectionId", adapter.activity.sectionId);
		intent.putExtra("unit_name", adapter.activity.unitName);
		
		intent.putExtra("questionId", adapter.questions.get(position)
				.getTopic_id());
		// A positive isRight sends flag true. Otherwise the user's chosen options are sent
		// instead, so exactly one of the two extras is set.
		if (adapter.questions.get(position).getIsRight() > 0) {
			intent.putExtra("flag", true);
		} else {
			intent.putIntegerArrayListExtra("userChoice", adapter.questions
					.get(position).getUserChoice());
		}
		adapter.activity.startActivity(intent);
	}
}
