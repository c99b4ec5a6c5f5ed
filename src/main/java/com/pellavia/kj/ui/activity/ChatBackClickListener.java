/*
 * Back-button handler for ChatActivity that finishes the activity, returning to whatever screen
 * lies below it.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class ChatBackClickListener implements View.OnClickListener {
    ChatBackClickListener(ChatActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
		activity.finish();
   }
 
   // Outer class instance
   private final ChatActivity activity;
}
