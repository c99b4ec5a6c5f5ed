/*
 * Finishes the QuestionActivity when its view is clicked, so this back control closes the screen.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class QuestionBackListener implements View.OnClickListener {
	final QuestionActivity activity;

	QuestionBackListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
