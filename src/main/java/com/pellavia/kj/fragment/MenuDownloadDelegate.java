/*
 * Routes download dialog events back to MenuFragment. A started download goes to startDownload
 * with the dialog's subject, URL and row. An accepted dialog either re-checks the session's
 * current subject row or selects the offered subject. Negative, positive and message events do
 * nothing here.
 */
package com.pellavia.kj.fragment;

import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;
import com.pellavia.kj.fragment.dialog.DownloadDialogFragment;
import com.pellavia.kj.core.AppSession;

/**
 * 弹出的对话框确认回调
 */
class MenuDownloadDelegate extends DownloadDialogFragment.DownloadDialogDelegate {
	final MenuFragment menu;


	MenuDownloadDelegate(MenuFragment menu) {
		this.menu = menu;
	}


	@Override
	public void onNegativeClicked(BaseCommonDialogFragment dialogFragment) {

	}

	@Override
	public void onDownloadStarted(BaseCommonDialogFragment dialogFragment, int subjectId,
			String downloadUrl, int position) {
		menu.startDownload(subjectId, downloadUrl, position);
	}

	@Override
	public void onPositiveClicked(BaseCommonDialogFragment dialogFragment) {

	}

	@Override
	public void onMessage(BaseCommonDialogFragment dialogFragment, String message) {
	}

	@Override
	public void onDownloadAccepted(BaseCommonDialogFragment dialogFragment, int subjectId,
			int type, String title) {
		// Type 0 is the not-yet-downloaded prompt, so the list's check returns to the session's
		// subject; the session id must parse as an int.
		if (type == 0) {
			menu.listView.setItemChecked(
					menu.findSubjectPosition(Integer.parseInt(AppSession.getInstance().getState().getSubjectId())),
					true);
		} else {
			menu.listener.onSubjectSelected(subjectId, title);
		}
	}
}
