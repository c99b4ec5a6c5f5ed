/*
 * Consumes every touch on the view it is attached to by returning true, so touches never reach the
 * view's own touch handling.
 */
package com.pellavia.kj.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class QuestionTouchListener implements View.OnTouchListener {
	final QuestionActivity activity;

	QuestionTouchListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
