package com.pellavia.kj.ui.activity;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

class AccountShareListener implements SocializeListeners.SnsPostListener {
	final AccountActiviy activity;

	AccountShareListener(AccountActiviy activiy) {
		this.activity = activiy;
	}

	@Override
	public void a() {

	}

	@Override
	public void a(com.umeng.socialize.bean.i platform, int eCode, com.umeng.socialize.bean.o entity) {
		if (eCode == 200) {
			Toast.makeText(activity.context, "分享成功！ arg1:" + eCode,
					Toast.LENGTH_SHORT).show();
			activity.refreshUi();
		}
	}
}
