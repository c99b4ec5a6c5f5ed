/*
 * Click handler for one row of the history report list that opens QuestionActivity for that row's
 * question, passing on the report's parent id, section id and unit name along with the topic id.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;

class HistoryQuestionClickListener implements View.OnClickListener {

	final HistroyReportActivity.ReportQuestionAdapter adapter;

	private final int position;

	HistoryQuestionClickListener(HistroyReportActivity.ReportQuestionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity.context, QuestionActivity.class);
		intent.putExtra("parentId", adapter.activity.parentId);
		intent.putExtra("sectionId", adapter.activity.sectionId);
		intent.putExtra("unit_name", adapter.activity.unitName);
		intent.putExtra("questionId",
				adapter.questions.get(position).getTopic_id());
		// A positive isRight sends only flag true, while zero or below sends the user's chosen
		// options instead, so exactly one of the two extras is set.
		if (adapter.questions.get(position).getIsRight() > 0) {
			intent.putExtra("flag", true);
		} else {
			intent.putIntegerArrayListExtra("userChoice", adapter.questions
					.get(position).getUserChoice());
		}

		adapter.activity.startActivity(intent);
	}

}
