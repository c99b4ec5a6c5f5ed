/*
 * Submits the password reset when the keyboard's Done action fires, hiding the soft keyboard
 * first.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ForgetPasswordEditorActionListener implements TextView.OnEditorActionListener {
    ForgetPasswordEditorActionListener(ForgetPasswordActivity activity) {
       this.activity = activity;
   }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean retVal = false;
		// Only IME_ACTION_DONE triggers the reset; other actions return false and fall to default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// hide input method
		    InputMethodManager imm = (InputMethodManager)(v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    
			activity.submitResetPassword();
			
			// true tells the framework that the Done action was consumed.
			retVal = true;
		}
		return retVal;
   }
 
   // Outer class instance
   private final ForgetPasswordActivity activity;
}
