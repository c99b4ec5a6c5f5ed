package com.pellavia.kj.ui.activity;

class AccountDialogShowRunnable implements Runnable {
    final AccountActiviy activity;

    AccountDialogShowRunnable(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareDialog.show();
    }
}
