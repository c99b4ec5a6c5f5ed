/*
 * Pausable handed to the download dialog: resume starts a new DownloadTask for the stored url, and
 * pause does nothing.
 */
package com.pellavia.kj.util;

import com.pellavia.kj.download.worker.Pausable;

class DialogListener implements Pausable {
    final UpdateManager manager;
    private final String url;

    DialogListener(UpdateManager manager, final String url) {
        super();
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        this.manager.new DownloadTask().execute(url);
    }
}
