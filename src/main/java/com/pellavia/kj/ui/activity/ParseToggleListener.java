/*
 * Shows or hides a question's explanation layout on each click, keeping the title view's check
 * state and label in step with that visibility.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.pellavia.kuaiji.jichu.R;

class ParseToggleListener implements View.OnClickListener {
	final QuestionActivity activity;
	private final LinearLayout parseView;
	private final CheckedTextView parseTitleView;

	ParseToggleListener(QuestionActivity questionActivity,
			LinearLayout linearLayout, CheckedTextView checkedTextView) {
		activity = questionActivity;
		parseView = linearLayout;
		parseTitleView = checkedTextView;
	}

	public void onClick(View v) {
		// Only GONE counts as hidden, so INVISIBLE is treated as shown and leads to hiding.
		if (parseView.getVisibility() == View.GONE) {
			parseView.setVisibility(View.VISIBLE);
			parseTitleView.setText(activity.getResources().getString(
					R.string.shouqiparse));
			parseTitleView.setChecked(true);
			// This literal replaces the resource string set just before, so the resource text
			// never stays on screen.
			parseTitleView.setText("收起解析");
		} else {
			parseView.setVisibility(View.GONE);
			parseTitleView.setText(activity.getResources().getString(
					R.string.parse));
			parseTitleView.setChecked(false);
			parseTitleView.setText("解析");
		}
	}
}
