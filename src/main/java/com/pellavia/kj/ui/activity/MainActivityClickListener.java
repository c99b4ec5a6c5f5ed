/*
 * Routes taps on the home header to their screens. The wrong-question, key-point and brush entries
 * first check the session user: a user id of 0 calls openWebUpdate instead, and any other id opens
 * the collection, opens the section list or starts brushing. The exam tips and message entries
 * open without that check.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.ui.home.HomeHeaderView;
import com.pellavia.kj.util.ApiUrls;

class MainActivityClickListener extends HomeHeaderView.HeaderClickListener {

	final MainActivity activity;
	
	MainActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWrongClicked(View view) {
		LogUtils.debug("MainActivity", "onWrongQuestionItemClicked");
		if (AppSession.getInstance().getUser().getUserId() == 0) {
			activity.openWebUpdate();
		} else {
			Intent intent = new Intent();

			intent.putExtra("unit_name", "全书  ");
			intent.setClass(activity, CollectionActivity.class);

			// Request code 101 is also used below when the section list is launched.
			activity.startActivityForResult(intent, 101);
		}
	}

	@Override
	public void onTestTipsClicked(View view) {
		LogUtils.debug("MainActivity", "onTestTipsItemClicked");
		Intent intent = new Intent();
		intent.putExtra("title", "考试贴士");
		intent.putExtra("url", ApiUrls.getExamTipsBackupUrl());
		intent.setClass(activity, WebViewWithProgress.class);
		activity.startActivity(intent);
	}

	@Override
	public void onMessageClicked(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, MessageDetail.class);
		activity.startActivity(intent);
		LogUtils.debug("MainActivity", "onMessageButtonClicked");
	}

	@Override
	public void onKpClicked(View view) {
		LogUtils.debug("MainActivity", "onKeypointItemClicked");
		if (AppSession.getInstance().getUser().getUserId() == 0) {
			activity.openWebUpdate();
		} else {
			Intent intent = new Intent();
			// MenuListener stores subjectId as a numeric string. For example, subject 3 is stored
			// as "3" and parsed back to 3 here, while a non-numeric value would throw
			// NumberFormatException.
			intent.putExtra("subjectid", Integer.parseInt(activity.subjectId));
			intent.setClass(activity, SectionListActivity.class);

			activity.startActivityForResult(intent, 101);
		}
	}

	@Override
	public void onBrushClicked(View view) {
		if (AppSession.getInstance().getUser().getUserId() == 0) {
			activity.openWebUpdate();
		} else {
			activity.startBrushQuestion();
		}
	}

};
