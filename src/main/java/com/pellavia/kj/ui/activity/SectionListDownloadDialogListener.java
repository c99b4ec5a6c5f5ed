/*
 * Receives download dialog callbacks for the section list. Only onMessage acts, passing the result
 * to the activity's showDialog with false. Clicks, download acceptance and download start are all
 * ignored, so this class starts no download.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;
import com.pellavia.kj.fragment.dialog.DownloadDialogFragment;

class SectionListDownloadDialogListener extends DownloadDialogFragment.DownloadDialogDelegate {
	final SectionListActivity activity;

	SectionListDownloadDialogListener(SectionListActivity sectionListActivity) {
		activity = sectionListActivity;
	}

	@Override
	public void onPositiveClicked(BaseCommonDialogFragment fragment) {
	}

	@Override
	public void onDownloadAccepted(BaseCommonDialogFragment fragment,
			int parentId, int secId, String downloadUrl) {
	}

	@Override
	public void onNegativeClicked(BaseCommonDialogFragment fragment) {
	}

	@Override
	public void onMessage(BaseCommonDialogFragment fragment, String result) {
		activity.showDialog(false, result);
	}

	@Override
	public void onDownloadStarted(BaseCommonDialogFragment fragment,
			int parentId, String downloadUrl, int secId) {
		
	}

}
