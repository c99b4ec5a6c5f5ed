/*
 * Click handler that opens RegisterActivity, using the account activity's context field as the
 * intent's source and launching through that activity.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;

class AccountRegisterClickListener implements View.OnClickListener {
	
	final AccountActiviy activity;

	AccountRegisterClickListener(AccountActiviy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.context, RegisterActivity.class);
		activity.startActivity(intent);
	}

};
