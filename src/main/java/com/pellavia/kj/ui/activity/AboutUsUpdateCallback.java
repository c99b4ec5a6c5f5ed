/*
 * Turns the outcome of an update check started from AboutUsActiviy into UI. Each of the three
 * callbacks first dismisses the loading dialog, then either records the reported state or shows a
 * message dialog.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.util.UpdateManager;

class AboutUsUpdateCallback implements UpdateManager.UpdateListener {
    AboutUsUpdateCallback(AboutUsActiviy activity, LoadingDialog dialog) {
       this.activity = activity;
       this.loadingDialog = dialog;
   }

    @Override
    public void onProgress(int state) {
		loadingDialog.dismiss();
		
		// save state
		activity.state = state;
		// The same state goes to the UpdateManager singleton, so it matches the activity's saved
		// value.
		UpdateManager.getInstance(activity).setUpdateType(state);
   }
 
   @Override
   public void onNoUpdate() {
		loadingDialog.dismiss();
		// Success-style dialog with the text "already the latest version".
		activity.showDialog(true, "当前已是最新版本");
   }
   
    @Override
   public void onError(String error) {
	   loadingDialog.dismiss();
	   activity.showDialog(false, error);	
   }
 
   // Outer class instance
   private final AboutUsActiviy activity;
   private final LoadingDialog loadingDialog;
}
