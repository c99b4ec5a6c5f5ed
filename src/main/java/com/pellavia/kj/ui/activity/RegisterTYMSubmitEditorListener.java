/*
 * Submits the password when the keyboard's Done action fires, hiding the soft keyboard for the
 * field first.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class RegisterTYMSubmitEditorListener implements TextView.OnEditorActionListener {
	final Register_TYMActivity activity;

	RegisterTYMSubmitEditorListener(Register_TYMActivity registerTYMActivity) {
		activity = registerTYMActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Done is consumed here. Any other action returns false and keeps the default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 requests no extra hide options.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			activity.submitPassword();
			return true;
		}
		return false;
	}
}
