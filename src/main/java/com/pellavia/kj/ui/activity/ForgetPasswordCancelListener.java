package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

/**
 * Listener for the loading dialog of ForgetPasswordActivity; it holds that activity.
 */
class ForgetPasswordCancelListener implements LoadingDialog.LoadingDialogListener {
    ForgetPasswordCancelListener(ForgetPasswordActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onCancel() {
	   
   }
 
   // Outer class instance
   private final ForgetPasswordActivity activity;
}
