/*
 * Keyboard action listener on the password change form: the Done key hides the soft keyboard and
 * then calls the activity's submit.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ModifyPasswordEditorActionListener implements TextView.OnEditorActionListener {

	final ModifyPasswordActivity activity;
	
	ModifyPasswordEditorActionListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed by returning true; any other action returns false, so
        // the field keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager manager = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            activity.submit();
            return true;
        }
        return false;
    }
};
