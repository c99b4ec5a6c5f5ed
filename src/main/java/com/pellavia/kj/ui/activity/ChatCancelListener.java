/*
 * Receives the cancel event of a LoadingDialog in ChatActivity; onCancel takes no action, so the
 * activity's state is left as it was.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class ChatCancelListener implements LoadingDialog.LoadingDialogListener {
    ChatCancelListener(ChatActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onCancel() {
	
   }
 
   // Outer class instance
   private final ChatActivity activity;
}
