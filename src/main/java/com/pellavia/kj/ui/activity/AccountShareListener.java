/*
 * Receives the result of a social share post for AccountActiviy, and only a code of 200 leads to a
 * short success toast and a UI refresh.
 */
package com.pellavia.kj.ui.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AccountShareListener implements SocializeListeners.SnsPostListener {
	final AccountActiviy activity;

	AccountShareListener(AccountActiviy activiy) {
		this.activity = activiy;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		// Any other code, including a failure, is dropped silently, with no toast and no refresh.
		if (eCode == 200) {
			Toast.makeText(activity.context, "分享成功！ arg1:" + eCode,
					Toast.LENGTH_SHORT).show();
			activity.refreshUi();
		}
	}
}
