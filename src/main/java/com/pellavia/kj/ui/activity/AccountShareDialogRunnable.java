/*
 * Posted by share() to a Handler, so shareDialog is shown on a later pass of the message loop.
 */
package com.pellavia.kj.ui.activity;

class AccountShareDialogRunnable implements Runnable {
    final AccountActiviy activity;

    AccountShareDialogRunnable(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareDialog.show();
    }
}
