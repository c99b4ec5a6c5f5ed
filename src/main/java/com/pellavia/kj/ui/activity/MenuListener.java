/*
 * Reacts to the side menu. Choosing a subject retitles the main screen, stores the subject id on
 * both the activity and the session user, then reloads the units. The account entry calls
 * openWebUpdate for user id 0 and opens the account screen otherwise.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.fragment.MenuFragment;

class MenuListener extends MenuFragment.SubjectSelectionListener {

	final MainActivity activity;
	
	MenuListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubjectSelected(int subjectId, String subjectName) {
		activity.titleText.setText(subjectName);
		activity.subjectId = subjectId + "";
		// 保存用户重新选择的科目
		AppSession.getInstance().getUser()
				.setSubjectId(String.valueOf(subjectId));
		// reload data content
		activity.reloadUnits(!activity.firstLoad);

	}

	@Override
	public void onSelectionReset() {
	}

	@Override
	public void onAccountClick() {
		if (AppSession.getInstance().getUser().getUserId() == 0) {
			activity.openWebUpdate();
		} else {
			activity.openAccount();
		}
	}

};
