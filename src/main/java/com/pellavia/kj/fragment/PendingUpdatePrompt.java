package com.pellavia.kj.fragment;

/**
 * 若当前科目有更新，弹出下载对话框
 */
class PendingUpdatePrompt implements Runnable {
	final MenuFragment menu;
    private final int position;


	PendingUpdatePrompt(MenuFragment menu, int position) {
		this.menu = menu;
        this.position = position;
	}

	public void run() {
		// Runs 500 ms after the list loads, and offers the update dialog only when the row exists
		// and has pending updates.
		if (position < menu.subjects.size() && menu.subjects.get(position).getUpdateCount() > 0) {
			menu.showDownloadDialog(menu.subjects.get(position), position, "当前科目内容有更新,请下载更新:",
					1);
		}

	}

}
