/*
 * Receives the cancel event of a LoadingDialog shown by AboutUsActiviy; onCancel takes no action,
 * so cancelling leaves the activity's state unchanged.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class AboutUsCancelListener implements LoadingDialog.LoadingDialogListener {
    AboutUsCancelListener(AboutUsActiviy activity) {
       this.activity = activity;
   }

    @Override
    public void onCancel() {
   }
 
   // Outer class instance
   private final AboutUsActiviy activity;
}
