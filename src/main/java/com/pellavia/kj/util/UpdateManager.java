/*
 * Checks the server for a newer app version, then downloads the APK to external storage and opens
 * the system installer. checkUpdate sends the request with a VersionCheckHandler, which stores
 * versionInfo and reports to the UpdateListener. setUpdateType then opens a DownloadFileDialog
 * whose DialogListener starts a DownloadTask. The task writes the file on a background thread,
 * counting downloadedSize against totalSize and posting MSG_PROGRESS to UpdateHandler for each
 * chunk; when it finishes it dismisses the dialog and calls installApk. The helper classes share
 * one instance and its static context, and they reach its package-private fields directly.
 */
package com.pellavia.kj.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.VersionInfo;
import com.pellavia.kj.ui.views.DownloadFileDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 版本检测接口
 */
public class UpdateManager {
    /**
     * 获得数据完成接口
     */
    public interface UpdateListener {
        /**
         * Called when the server reports success but gives no download URL, or its data parses to
         * null.
         */
        public void onNoUpdate();

        /**
         * Receives the server's msg when code is nonzero, the failure body or exception message,
         * or a fixed text when the reply is not valid JSON.
         */
        public void onError(final String msg);

        /**
         * Receives the update type once a non-empty download URL has come back; setUpdateType then
         * reads the versionInfo stored just before this call.
         */
        public void onProgress(final int updateType);
    }
    /**
     * 更新下载apk的文件名
     */
    public static final String APK_FILE_NAME = "kaozhengbao.apk";
    /**
     * 全局单例
     */
    public static UpdateManager instance = null;
    /**
     * 更新通知标示
     */
    static final int NOTIFICATION_ID = 18;
    /**
     * 消息类型
     */
    static final int MSG_CANCEL = 1;
    /**
     * UpdateHandler switches on these values: progress refreshes the dialog bar, and cancel closes
     * the dialog and installs.
     */
    static final int MSG_PROGRESS = 2;
    /**
     * 定时任务线程池
     */
    public static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * 全局变量
     */
    private static Context appContext;
    /**
     * 消息处理
     */
    private Handler handler = new UpdateHandler(this);
    /**
     * 获取的版本信息
     */
    VersionInfo versionInfo;
    /**
     * 更新类型
     */
    int updateType;

    /**
     * 弹出框
     */
    DownloadFileDialog progressDialog;
    int progressStep, totalCount;
    ProgressBar progressBar;

    TextView progressText;
    /**
     * 进度条显示
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Used with notificationBuilder by the notifier runnables, which post under NOTIFICATION_ID so
     * each post replaces the previous one.
     */
    NotificationManager notificationManager;

    /**
     * These are floats so the percent math divides without integer truncation; with ints, 512 /
     * 2048 would give 0 instead of 0.25. The download thread writes them, and the handler and
     * scheduler threads read them.
     */
    float totalSize = 0;
    float downloadedSize = 0;

    /**
     * ConfirmClickListener schedules this once per second to refresh the notification.
     */
    Runnable notifyRunnable = new NotifyRunnable(this);

    /**
     * 获得单例
     */
    public static UpdateManager getInstance(final Context context) {
        // The first call also creates the field-initialized UpdateHandler, and its no-argument
        // Handler constructor binds it to the calling thread's Looper.
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        // appContext is replaced on every call, so the dialog and install intent use the context
        // from the latest call even though the instance is reused.
        appContext = context;
        return instance;
    }

    /**
     * The context argument is not kept; getInstance stores it in the static appContext instead.
     */
    private UpdateManager(final Context context) {
    }

    public void checkUpdate(final UniApplication uniApplication, final UpdateListener callback) {
        // The request is asynchronous, and VersionCheckHandler fills versionInfo before reporting
        // the outcome to callback.
        ApiService.getInstance().checkUpdate(uniApplication, new VersionCheckHandler(this, callback));
    }

    /**
     * 设置当前版本的下载类型
     */
    public void setUpdateType(final int updateType) {
        this.updateType = updateType;
        // versionInfo must already be set by a successful check; the dialog opens only for a
        // non-empty URL, and otherwise only updateType changes.
        String url = versionInfo.getDownloadUrl();
        if (url != null && !url.equals("")) {
            showUpdateDialog(url);
        }
    }

    private void showUpdateDialog(String url) {
        // DialogListener's resume is what starts a DownloadTask for url.
        progressDialog = new DownloadFileDialog(appContext, new DialogListener(this, url), updateType);
        progressDialog.show();
    }

    /**
     * 监听APK更新的下载线程 并且下载APK
     *
     */
    class DownloadTask extends AsyncTask<String, Void, Void> {
        /**
         * Runs on the AsyncTask worker thread, and only downloadUrl[0] is used.
         */
        protected Void downloadApk(final String... downloadUrl) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(downloadUrl[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Asks for an uncompressed body so the reported content length counts the same
                // bytes the loop adds to downloadedSize.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.connect();
                totalSize = urlConnection.getContentLength();

                InputStream inputStream = urlConnection.getInputStream();
                BufferedInputStream bufferInputStream = new BufferedInputStream(inputStream);

                // Reset so that a repeated download starts its percent from zero.
                downloadedSize = 0;
                File storeFile = new File(Environment.getExternalStorageDirectory(), APK_FILE_NAME);
                if (storeFile.exists()) {
                    storeFile.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(storeFile);
                BufferedOutputStream bufferOutputStream = new BufferedOutputStream(fileOutputStream);

                byte[] data = new byte[1024];
                int read;
                try {
                    // Each read of up to 1024 bytes adds to downloadedSize and posts MSG_PROGRESS,
                    // so the dialog refreshes once per chunk; a 2048-byte file therefore sends at
                    // least two messages.
                    while ((read = bufferInputStream.read(data)) > 0) {
                        downloadedSize += read;
                        bufferOutputStream.write(data, 0, read);
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        Log.i("filesize", "filesize==" + downloadedSize);
                    }
                    bufferOutputStream.flush();
                } finally {
                    // Buffered streams are closed before the raw streams they wrap.
                    bufferOutputStream.close();
                    bufferInputStream.close();
                    fileOutputStream.close();
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed download leaves no file behind, so the installApk call that still
                // follows in onPostExecute finds nothing and starts no installer.
                new File(Environment.getExternalStorageDirectory(), APK_FILE_NAME).delete();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, whether or not the download
         * succeeded.
         */
        protected void finishDownload(final Void result) {
            progressDialog.dismiss();
            installApk();
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(final String... downloadUrl) {
            return downloadApk(downloadUrl);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final Void result) {
            finishDownload(result);
        }
    }

    /**
     * Called from finishDownload and from UpdateHandler's cancel case; it does nothing when the
     * APK file is absent.
     */
    final void installApk() {
        ActivityStack.getInstance().setContext(appContext);
        File storeFile = new File(Environment.getExternalStorageDirectory() + "/" + APK_FILE_NAME);
        if (storeFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A file URI with the package-archive MIME type asks the system to open the downloaded
            // APK in its installer.
            intent.setDataAndType(Uri.parse("file://" + storeFile.toString()),
                    "application/vnd.android.package-archive");
            appContext.startActivity(intent);
        }
    }
}
