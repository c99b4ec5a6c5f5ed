/*
 * Reacts to download events for one menu row, which is chosen by its list position, on behalf of
 * MenuFragment. Process start and download success drive the fragment's loading and download
 * dialogs, and progress is shown as a percentage. Finish updates the session, the subject table,
 * the subject list and the adapter's row so that they agree. Errors dismiss both dialogs and
 * choose a toast by exception type.
 */
package com.pellavia.kj.fragment;

import android.widget.Toast;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.download.DownloadCallback;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.download.worker.DownloadException;
import com.pellavia.kj.request.Subject;
import com.pellavia.kj.ui.views.SubjectItem;

class MenuDownloadCallback implements DownloadCallback {
	final MenuFragment menu;
	/**
	 * Index into both menu.subjects and menu.items: showSubjects adds one row per subject in the
	 * same order, so one index names the same entry in each.
	 */
	private final int position;

	MenuDownloadCallback(MenuFragment menu, int position) {
		this.menu = menu;
		this.position = position;
	}

	@Override
	public void onFinish(DownloadTask task) {
		// onProcessStart showed the loading dialog; finish and error both dismiss it.
		menu.loadingDialog.dismiss();
		// The downloaded course becomes current in the session and is marked downloaded in the
		// subject table before the listener hears of it.
		AppSession.getInstance().getState().setSubjectId(String.valueOf(task.getItem().getCourseId()));
		CourseManager.getInstance().getSubjectTable().markDownloaded(task.getItem().getCourseId());
		Subject sub = menu.subjects.get(position);
		// The subject's download state resets to 1 and its update count to 0.
		sub.setDownloadState(1);
		sub.setUpdateCount(0);
		menu.subjects.set(position, sub);
		// Reports the task's course id, not the subject's own id, together with the subject's
		// keyword.
		menu.listener.onSubjectSelected(task.getItem().getCourseId(), sub.getKeyword());

		// change item status
		SubjectItem old = (SubjectItem) menu.items.get(position);
		old.setDownloadState(1);
		old.setUpdateCount(0);
		menu.items.set(position, old);
		menu.adapter.notifyDataSetChanged();

	}

	@Override
	public void onProcessStart(DownloadTask task) {
		// Any exception from showing or labelling the loading dialog is only printed and never
		// rethrown.
		try {
			menu.loadingDialog.show();
			menu.loadingDialog.setMessage("正在初始化数据，请稍后...");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDownloadSuccess(DownloadTask task) {
		menu.downloadDialog.showProgress(100);
		menu.downloadDialog.dismiss();
		Toast.makeText(menu.getMainActivity(), "下载完成", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(DownloadTask task) {

	}

	@Override
	public void onProgress(DownloadTask task, long downloadedBytes) {
		// Progress is downloadedBytes over item size, so 512 of 2048 bytes gives 25. A size of 0
		// shows 0.
		long size = task.getItem().getSize();
		float progress = 0;
		if (size != 0) {
			progress = (float) downloadedBytes / size;
		}

		// The cast truncates, so 0.999 shows as 99 until onDownloadSuccess sets 100.
		menu.downloadDialog.showProgress((int) (progress * 100));
	}

	@Override
	public void onError(DownloadTask task, Exception e) {
		menu.loadingDialog.dismiss();
		menu.downloadDialog.dismiss();

		// Only a network failure gets its own toast; every other exception gets the generic one.
		if (e instanceof DownloadException.NetworkException) {
			Toast.makeText(menu.getMainActivity(), "当前网络不可用，无法下载", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(menu.getMainActivity(), "下载失败", Toast.LENGTH_SHORT).show();
		}
		e.printStackTrace();

	}

}
