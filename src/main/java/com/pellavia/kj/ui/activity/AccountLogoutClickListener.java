/*
 * Forwards a click on the logout control to the account activity's confirmExit, which does the
 * rest.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class AccountLogoutClickListener implements View.OnClickListener {
    final AccountActiviy activity;

    AccountLogoutClickListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
