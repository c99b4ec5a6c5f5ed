/*
 * Starts a test from the section list, except when the user has zero points. In that case it shows
 * a toast and the update dialog instead.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.util.CommonUtils;

class SectionStartClickListener implements View.OnClickListener {
	final SectionListActivity activity;

	SectionStartClickListener(SectionListActivity sectionListActivity) {
		activity = sectionListActivity;
	}

	@Override
	public void onClick(View v) {
		if (AppSession.getInstance().getUserInfo().getPoints() == 0) { 
			CommonUtils.showToast(activity.context, "请下载最新版本考证宝");
			activity.showUpdateDialog();
		} else {
			activity.openTest();
		}
	}
}
