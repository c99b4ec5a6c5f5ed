/*
 * Moves the form to its second step when the keyboard's Next action fires. Other actions return
 * false, so the text view handles them by default.
 */
package com.pellavia.kj.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterTYMEditorListener implements TextView.OnEditorActionListener {
	final Register_TYMActivity activity;

	RegisterTYMEditorListener(Register_TYMActivity registerTYMActivity) {
		activity = registerTYMActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			activity.goToStepTwo();
			return true;
		}
		return false;
	}
}
