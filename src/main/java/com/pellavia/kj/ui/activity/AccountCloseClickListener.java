/*
 * Closes the account screen by finishing its AccountActiviy when the bound view is clicked.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class AccountCloseClickListener implements View.OnClickListener {
    final AccountActiviy activity;

    AccountCloseClickListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
