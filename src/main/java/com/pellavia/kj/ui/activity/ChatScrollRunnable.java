/*
 * Runnable that selects the chat list's last row, index getCount() minus one from the message
 * adapter.
 */
package com.pellavia.kj.ui.activity;

class ChatScrollRunnable implements Runnable {
	ChatScrollRunnable(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
	    activity.listView.setSelection(activity.messageAdapter.getCount() - 1);
	}

	private final ChatActivity activity;
}
