/*
 * Forwards a click on the renew control to the account activity's openRenew method.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class AccountRenewClickListener implements View.OnClickListener {
    final AccountActiviy activity;

    AccountRenewClickListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRenew();
    }
}
