/*
 * Coordinates offline downloads through one process-wide instance. Tasks wait in a pending queue,
 * one DownloadThread polls them, and each finished task moves to a downloaded queue. Worker events
 * reach ThreadEventHandler and scheduler events reach SchedulerEventHandler as Handler messages,
 * so dispatch and queue changes from those events run on the thread whose Looper created the
 * handlers. When a finish message finds nothing pending, an OfflineTask is started with this
 * manager as its TaskQueue. The paused flag mutes start, progress and success events, and an error
 * message from either handler empties both queues.
 */
package com.pellavia.kj.download;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.pellavia.android.common.UniApplication;
import com.pellavia.android.common.util.CollectionUtils;
import com.pellavia.kj.download.worker.DownloadTaskListener;
import com.pellavia.kj.download.worker.DownloadThread;
import com.pellavia.kj.download.worker.Worker;
import com.pellavia.kj.offline.process.OfflineTask;
import com.pellavia.kj.offline.process.TaskListener;
import com.pellavia.kj.offline.process.TaskWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 下载任务管理器
 *
 */
public class DownloadManager implements TaskQueue {
    /**
     * Size of the workers array, so startWorkers fills a single slot and pending tasks are polled
     * by one thread.
     */
    private static final int MAX_WORKERS = 1;

    private static DownloadManager instance;

    /**
     * Callbacks are notified in registration order, and addCallback keeps out an entry equal to
     * one already present.
     */
    private List<DownloadCallback> callbacks = new ArrayList<DownloadCallback>();

    private BroadcastReceiver networkReceiver;

    /**
     * Set by the scheduler's pause event and cleared only by start(); while set, start, progress
     * and download-success events are dropped.
     */
    private boolean paused;

    /**
     * A ConcurrentLinkedQueue, because the worker thread polls it while enqueue and the clear
     * methods run on other threads.
     */
    private Queue<DownloadTask> pendingQueue = new ConcurrentLinkedQueue<DownloadTask>();

    /* Scheduler */
    private TaskWorker scheduler;

    private SchedulerEventHandler eventHandler = new SchedulerEventHandler();

    /**
     * Filled only when a finish message is handled, and emptied by resetQueues, which either error
     * message calls.
     */
    private Queue<DownloadTask> downloadedQueue = new ConcurrentLinkedQueue<DownloadTask>();

    /**
     * Stays null until the first startWorkers call, and slots are later replaced with new threads,
     * never restarted.
     */
    private Worker[] workers;

    /* Worker */
    private ThreadEventHandler listener = new ThreadEventHandler();

    private DownloadManager() {
        // Runs only from the first getInstance call, so the receiver is registered once per
        // process.
        this.registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        UniApplication.checkCreated().getApplicationContext().registerReceiver(networkReceiver, filter);
    }

    /**
     * The first call builds the manager and its two Handler fields. The no-argument Handler
     * constructor throws on a thread without a Looper, so this first call must come from a Looper
     * thread such as the main thread.
     */
    public static DownloadManager getInstance() {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    /**
     * NetworkChangeReceiver reads this only for logging, and this class never changes it from
     * true.
     */
    boolean networkAvailable = true;

    private boolean noPendingTasks() {
        return CollectionUtils.isEmpty(pendingQueue);
    }

    /**
     * Progress, start and download success are suppressed while paused; error, process start and
     * finish below are always delivered.
     */
    private void dispatchProgress(final DownloadTask task, final long progress) {
        if (paused) return;
        for (DownloadCallback callback : callbacks) {
            callback.onProgress(task, progress);
        }
    }

    private void dispatchStart(final DownloadTask task) {
        if (paused) return;
        for (DownloadCallback callback : callbacks) {
            callback.onStart(task);
        }
    }

    private void dispatchDownloadSuccess(final DownloadTask task) {
        if (paused) return;
        for (DownloadCallback callback : callbacks) {
            callback.onDownloadSuccess(task);
        }
    }

    private void dispatchError(DownloadTask task, Exception e) {
        for (DownloadCallback callback : callbacks) {
            callback.onError(task, e);
        }
    }

    private void dispatchProcessStart(DownloadTask task) {
        for (DownloadCallback callback : callbacks) {
            callback.onProcessStart(task);
        }
    }

    private void dispatchFinish(DownloadTask task) {
        for (DownloadCallback callback : callbacks) {
            callback.onFinish(task);
        }
    }

    @Override
    public void enqueue(DownloadTask task) {
        // There is no duplicate check, so the same task can be queued twice. A repeat whose final
        // file already exists makes DownloadThread.download return at once.
        pendingQueue.offer(task);
    }

    @Override
    public void enqueueAll(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            pendingQueue.offer(task);
        }
    }

    private void stopWorkers() {
        if (workers == null) return;
        for (Worker worker : workers) {
            // DownloadThread.pauseDownload posts an error with a null task even for a thread that
            // has already ended, so callbacks receive onError(null, …).
            worker.pauseDownload();
        }
    }

    private void startWorkers() {
        if (workers == null) {
            workers = new DownloadThread[MAX_WORKERS];
        }
        for (int i = 0; i < workers.length; i++) {
            // A Thread can be started only once, and a second start throws
            // IllegalThreadStateException. A finished or interrupted worker is therefore replaced
            // by a new DownloadThread, while one still downloading is left running.
            if (workers[i] == null || !workers[i].isDownloading()) {
                workers[i] = new DownloadThread(this, this.listener);
                workers[i].startDownload();
            }
        }
    }

    public void addCallback(DownloadCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void clearPending() {
        pendingQueue.clear();
    }

    @Override
    public void clearDownloaded() {
        downloadedQueue.clear();
    }

    @Override
    public DownloadTask pollPending() {
        return pendingQueue.poll();
    }

    @Override
    public DownloadTask pollDownloaded() {
        return downloadedQueue.poll();
    }

    public void resetQueues() {
        clearPending();
        clearDownloaded();
    }

    /**
     * The last clearPending also drops tasks enqueued while the workers were being paused. The
     * error messages the pause posts clear the queues again later, on the handler's thread.
     */
    public void stopAll() {
        resetQueues();
        stopWorkers();
        clearPending();
    }

    /**
     * Downloaded tasks are kept here, but each worker's pause also posts an error event whose handling
     * empties both queues.
     */
    public void pauseAll() {
        stopWorkers();
        clearPending();
    }

    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Needed to resume event delivery after the scheduler's start has set paused. If the worker is
     * still downloading, no second thread is created.
     */
    public void start() {
        this.paused = false;
        this.startWorkers();
    }

    /**
     * 启动所有任务
     */
    private void startScheduler() {
        // A scheduler that is still running is kept, so later finish messages start no second
        // OfflineTask. A stopped one is replaced, not re-executed.
        if (scheduler == null || !scheduler.isRunning()) {
            scheduler = new OfflineTask(this, eventHandler);
            scheduler.execute();
        }
    }

    /**
     * 任务调度器事件，用以监控系统事件
     * <pre>
     * {@link SchedulerEventHandler#MSG_PAUSE} : 的配合使用了{@link DownloadManager#paused} 标志，防止出现的无效的任务分发
     * </pre>
     *
     */
    private class SchedulerEventHandler extends Handler implements TaskListener {
        public static final int MSG_ERROR = 2;

        public static final int MSG_PAUSE = 1;

        public static final int MSG_FINISH = 3;

        /**
         * Events without an error carry a TaskEvent whose error is null.
         */
        private Message buildMessage(int what, DownloadTask task) {
            return buildErrorMessage(what, task, null);
        }

        private Message buildErrorMessage(int what, DownloadTask task, Exception e) {
            Message message = this.obtainMessage();
            message.what = what;
            TaskEvent event = new TaskEvent(task, e);
            message.obj = event;
            return message;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaskEvent event = (TaskEvent) msg.obj;
            DownloadTask task = event.task;

            switch (msg.what) {
                // Sent from onStart when the OfflineTask begins. From here on, worker start,
                // progress and success events stay muted until start() is called.
                case MSG_PAUSE:
                    DownloadManager.this.paused = true;
                    DownloadManager.this.dispatchProcessStart(task);
                    break;
                case MSG_FINISH:
                    DownloadManager.this.dispatchFinish(task);
                    break;
                // The queues are emptied before onError is dispatched, so a callback sees them
                // empty. The worker-side error below uses the opposite order.
                case MSG_ERROR:
                    DownloadManager.this.resetQueues();
                    DownloadManager.this.dispatchError(task, event.error);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(DownloadTask task, Exception e) {
            this.sendMessage(this.buildErrorMessage(MSG_ERROR, task, e));
        }

        @Override
        public void onStart(DownloadTask task) {
            this.sendMessage(this.buildMessage(MSG_PAUSE, task));
        }

        @Override
        public void onSuccess(DownloadTask task) {
            this.sendMessage(this.buildMessage(MSG_FINISH, task));
        }
    }

    /**
     * 任务事件的监控器
     *
     */
    private class ThreadEventHandler extends Handler implements DownloadTaskListener {
        public static final int MSG_ERROR = 2;

        public static final int MSG_FINISH = 3;

        /** 启动 */
        public static final int MSG_START = 1;

        public static final int MSG_PROGRESS = 4;

        private Message buildMessage(int what, DownloadTask task) {
            return buildErrorMessage(what, task, null);
        }

        private Message buildProgressMessage(int what, DownloadTask task, long progress) {
            Message message = this.obtainMessage();
            message.what = what;
            TaskEvent event = new TaskEvent(task, progress);
            message.obj = event;
            return message;
        }

        private Message buildErrorMessage(int what, DownloadTask task, Exception e) {
            Message message = this.obtainMessage();
            message.what = what;
            TaskEvent event = new TaskEvent(task, e);
            message.obj = event;
            return message;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaskEvent event = (TaskEvent) msg.obj;
            DownloadTask task = event.task;

            switch (msg.what) {
                case MSG_START:
                    DownloadManager.this.dispatchStart(task);
                    break;
                case MSG_FINISH:
                    DownloadManager.this.downloadedQueue.offer(task);
                    // The check runs when this message is handled, and the worker polls its next
                    // task right after reporting finish. Only an empty pending queue starts the
                    // scheduler and dispatches success, and only for this task. Example: with A
                    // and B queued, A's finish handled while B is pending does neither; B's finish
                    // with nothing pending does both.
                    if (DownloadManager.this.noPendingTasks()) {
                        DownloadManager.this.startScheduler();
                        DownloadManager.this.dispatchDownloadSuccess(task);
                    }
                    break;
                // Callbacks hear onError while the queues still hold their tasks, and the queues
                // are cleared afterwards. The task may be null for errors sent by pauseDownload or
                // by the network check.
                case MSG_ERROR:
                    DownloadManager.this.dispatchError(task, event.error);
                    DownloadManager.this.resetQueues();
                    break;
                case MSG_PROGRESS:
                    // bytes counts everything written to the temporary file, including bytes kept
                    // from an earlier partial download.
                    DownloadManager.this.dispatchProgress(task, event.bytes);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void notifyError(DownloadTask task, Exception e) {
            // Runs on the download thread, and the message moves the handling to this handler's
            // Looper thread in send order.
            this.sendMessage(this.buildErrorMessage(MSG_ERROR, task, e));
        }

        @Override
        public void notifyProgress(DownloadTask task, long progress) {
            this.sendMessage(buildProgressMessage(MSG_PROGRESS, task, progress));
        }

        @Override
        public void notifyStart(DownloadTask task) {
            this.sendMessage(buildMessage(MSG_START, task));
        }

        @Override
        public void notifyFinish(DownloadTask task) {
            this.sendMessage(buildMessage(MSG_FINISH, task));
        }
    }

    /**
     * 任务事件，主要为{@link com.pellavia.kj.download.DownloadManager.ThreadEventHandler
     * ThreadEventHandler}、 {@link com.pellavia.kj.download.DownloadManager.SchedulerEventHandler
     * SchedulerEventHandler}传递消息用
     */
    private class TaskEvent {
        private Exception error;

        private DownloadTask task;

        long bytes;

        public TaskEvent(DownloadTask task, Exception error) {
            this.task = task;
            this.error = error;
        }

        public TaskEvent(DownloadTask task, long bytes) {
            this.task = task;
            this.bytes = bytes;
        }
    }
}
