/*
 * Share button listener; each click calls share(), which builds a new shareDialog and posts the
 * share.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class AccountShareClickListener implements View.OnClickListener {
    final AccountActiviy activity;

    AccountShareClickListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
