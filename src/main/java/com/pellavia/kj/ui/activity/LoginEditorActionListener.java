/*
 * Keyboard action listener on the login form: the Done key hides the soft keyboard and then starts
 * a login attempt.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_DONE is handled, and returning true consumes it; any other action
		// returns false and keeps its default behaviour.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager manager = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			activity.attemptLogin();
			return true;
		}
		return false;
	}
};
