/*
 * Receives the cancel event of the verification-code LoadingDialog in ForgetPasswordActivity;
 * onCancel takes no action.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class ForgetPasswordCodeDialogListener implements LoadingDialog.LoadingDialogListener {
    ForgetPasswordCodeDialogListener(ForgetPasswordActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onCancel() {
	   
   }
 
   // Outer class instance
   private final ForgetPasswordActivity activity;
}
