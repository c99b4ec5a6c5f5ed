/*
 * Download worker thread. Each run polls one task, resumes it over HTTP from its temporary file's
 * length, and renames the checked file into place. Start, progress, finish and error go to the
 * DownloadTaskListener. After a finish, run calls itself for the next task, and the thread ends
 * when the queue is empty or an error occurs.
 */
package com.pellavia.kj.download.worker;

import android.net.http.AndroidHttpClient;

import com.pellavia.android.common.exception.HttpStatusException;
import com.pellavia.android.common.util.DataCleaner;
import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.download.TaskQueue;
import com.pellavia.kj.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 下载工人线程
 */
public class DownloadThread extends Thread implements Worker {
    /**
     * Volatile so the copy loop sees a write from another thread. pauseDownload and fail set it,
     * and only startDownload clears it.
     */
    private volatile boolean paused;

    private TaskQueue taskQueue;

    private DownloadTaskListener listener;

    public DownloadThread(TaskQueue queue, DownloadTaskListener listener) {
        this.taskQueue = queue;
        this.listener = listener;
    }

    /**
     * <p>
     * 如果文件已存在，则认为已下载完成；下载的具体动作在 {@code #download(AndroidHttpClient,DownloadTask)}
     * 中,下载的实现还采用了断点续传的方式，所以将会先通过检查临时文件的长度来计算下载进度。
     * </p>
     *
     * @throws Exception if anything happen
     */
    private void download(AndroidHttpClient client, DownloadTask task)
            throws Exception {
        // An existing final file counts as done, so no request is sent and run reports finish.
        if (task.getFile().exists()) {
            return;
        } else {
            long begin = System.currentTimeMillis();
            long totalReadBytes = 0L;
            File tmpFile = task.getTmpFile();
            // The partial file's size is both the Range start and the first progress value. A size
            // of 0 means a fresh download.
            totalReadBytes = DataCleaner.getFileSize(tmpFile);

            if (totalReadBytes != 0L) {
                this.reportProgress(task, totalReadBytes);
            }

            HttpUriRequest request = this.createRangeRequest(task.getItem().getUrl(), totalReadBytes);

            HttpResponse response = client.execute(request);
            final int statusCode = response.getStatusLine().getStatusCode();

            // Any other status fails the download before its body reaches the partial file.
            if (statusCode != 200 && statusCode != 206) {
                throw new HttpStatusException(statusCode, response);
            }

            // Only a 206 answer continues the partial file; any other answer starts it again.
            FileOutputStream fos = new FileOutputStream(tmpFile, statusCode == 206);
            InputStream ins = response.getEntity().getContent();
            // getContentLength is negative when the length is unknown. Example: 4096 bytes on disk
            // with a 206 and length 6000 gives size 10096, and a 200 with length 10096 also gives
            // 10096. A negative length is stored as is, which skips the later length check.
            long contentLength = response.getEntity().getContentLength();
            LogUtils.debug(this, task.getKey() + " contentLength = " + contentLength);

            // 总长度设置给文件（总覆盖）: a 206 body is what follows the partial file
            task.getItem().setSize(contentLength < 0 ? contentLength : (statusCode == 206 ? totalReadBytes : 0) + contentLength);

            try {
                int readBytes = 0;
                byte[] buf = new byte[1024];
                readBytes = ins.read(buf);

                long progressReportTime = System.currentTimeMillis();
                while (readBytes > 0 && !paused) {
                    fos.write(buf, 0, readBytes);
                    totalReadBytes += readBytes;
                    readBytes = ins.read(buf);
                    // Progress is reported at most once per second of copying and not after the
                    // last chunk, so listeners may never see the final total.
                    if (System.currentTimeMillis() - progressReportTime > 1 * 1000) {
                        progressReportTime = System.currentTimeMillis();
                        this.reportProgress(task, totalReadBytes);
                    }
                }
                fos.flush();
            } finally {
                fos.close();
                // Aborting frees the connection without reading the rest of a paused body.
                request.abort();
            }
            // A pause that ended the loop is reported as an interruption, before the partial
            // file's length is checked.
            if (paused) throw new DownloadException.DownloadInterruptedException();
            if (this.verifyLength(tmpFile, task.getItem().getSize())
                    && tmpFile.renameTo(task.getFile())) {
            } else {
                throw new DownloadException.ContentLengthMismatchException();
            }

            LogUtils.debug(this, "download " + task.getKey() + " used time "
                    + (System.currentTimeMillis() - begin));
        }
    }

    private boolean verifyLength(File file, long length) {
        LogUtils.debug(this, "tmp file length : " + file.length() + " total length : " + length);
        // Without a Content-Length (negative) there is nothing to compare.
        return length < 0 || file.length() == length;
    }

    /**
     * Example: start 4096 sends "Range: bytes=4096-", which asks for everything from that offset,
     * and start 0 asks for the whole file.
     */
    private HttpUriRequest createRangeRequest(String url, long start) {
        HttpGet request = new HttpGet(url);
        request.addHeader("Range", "bytes=" + start + "-");
        return request;
    }

    private void reportError(DownloadTask task, Exception e) {
        // Any failure in download discards the partial file, so the next attempt requests from
        // byte 0.
        DataCleaner.delete(task.getTmpFile());
        listener.notifyError(task, e);
    }


    private void fail(DownloadTask task, Exception e) {
        // Unlike reportError, this keeps the temporary file and marks the thread paused. run uses
        // it before any task has been polled.
        paused = true;
        listener.notifyError(task, e);
    }

    private void reportProgress(DownloadTask task, long progress) {
        listener.notifyProgress(task, progress);
    }

    private void reportStart(DownloadTask task) {
        listener.notifyStart(task);
    }

    private void reportFinish(DownloadTask task) {
        listener.notifyFinish(task);
    }

    @Override
    public void pauseDownload() {
        LogUtils.debug(this, " download pauseDownload " + paused);
        // Sent before the alive check, so listeners get an interruption error with a null task
        // even after this thread has ended.
        listener.notifyError(null, new DownloadException.DownloadInterruptedException());

        if (!isDownloading()) return;
        paused = true;
        // The copy loop stops on the paused flag, and the interrupt makes isDownloading return
        // false at once.
        interrupt();
    }

    @Override
    public void startDownload() {
        paused = false;
        start();
    }

    @Override
    public boolean isDownloading() {
        // Returns false once pauseDownload has interrupted the thread, even while run is still
        // finishing its current read.
        return isAlive() && !isInterrupted();
    }

    @Override
    public void run() {
        super.run();
        if (!NetworkUtils.isNetworkAvailable()) {
            // No task has been polled yet, so the error carries a null task and the pending queue
            // is left untouched.
            this.fail(null, new DownloadException.NetworkException());
            return;
        }

        AndroidHttpClient client = AndroidHttpClient.newInstance("");

        // One task per run; run is then called again for the next pending task, and the thread
        // ends when none is left.
        DownloadTask task = taskQueue.pollPending();
        if (task == null) {
            LogUtils.debug(this, "all download jobs has finished");
            client.close();
            return;
        }
        reportStart(task);

        try {
            download(client, task);
        } catch (Exception e) {
            e.printStackTrace();
            this.reportError(task, e);
            return;
        } finally {
            if (client != null) client.close();
        }
        reportFinish(task);
        run();
    }
}
