/*
 * Lets the keyboard's Done action submit the registration form. It hides the soft keyboard for the
 * field, then calls submitRegistration.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class RegisterSubmitEditorListener implements TextView.OnEditorActionListener {
	final RegisterActivity activity;

	RegisterSubmitEditorListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			activity.submitRegistration();
			return true;
		}
		// Other actions return false, so the text view keeps its default handling for them.
		return false;
	}
}
