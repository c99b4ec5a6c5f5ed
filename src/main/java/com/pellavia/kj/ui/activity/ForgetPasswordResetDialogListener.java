package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

/**
 * Listener for a loading dialog of ForgetPasswordActivity; it holds that activity.
 */
class ForgetPasswordResetDialogListener implements LoadingDialog.LoadingDialogListener {
    ForgetPasswordResetDialogListener(ForgetPasswordActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onCancel() {
	
   }
 
   // Outer class instance
   private final ForgetPasswordActivity activity;
}
