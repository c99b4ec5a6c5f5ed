package com.pellavia.kj.offline.process;

import com.pellavia.android.common.util.DataCleaner;
import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.download.TaskQueue;
import com.pellavia.kj.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Worker thread that takes the tasks of the queue's downloaded list one by one, imports each file
 * by item type, then removes the unpacked folder and reports success.
 */
public class OfflineTask extends Thread implements TaskWorker{
	private TaskQueue queue;
	private TaskListener listener;
	
	public OfflineTask(TaskQueue queue, TaskListener listener){
		this.queue = queue;
		this.listener = listener;
	}
	
	/**
	 * A missing file fails the task; a task already marked done skips import and goes straight to
	 * completion.
	 */
	private void prepare(DownloadTask task) throws Exception{
		File f = task.getFile();
		if(!f.exists()) throw new FileNotFoundException();
		if(!task.isDone()){
			process(task);
		}
	}
	
	
	private void process(DownloadTask task) throws Exception{
		File f = task.getFile();
		OfflineItem item = task.getItem();
		long t = System.currentTimeMillis();
		if(item.getType().equals("zip")){
			ZipUnpacker.unzip(f);
			// The archive is unpacked beside it, into the store's fileName folder; key
			// points, units, then questions are imported in that order.
			KeyPointProcessor.process(new File(OfflineCache.getInstance().getFile()+"/"+item.getFileName()+"/kp.json"));
			UnitProcessor.process(new File(OfflineCache.getInstance().getFile()+"/"+item.getFileName()+"/unit.json"));
			OfflineQuestionProcessor.process(new File(OfflineCache.getInstance().getFile()+"/"+item.getFileName()+"/topic.json"));
		}else if(item.getType().equals("keyPoint")){
			KeyPointProcessor.process(f);
		}else if(item.getType().equals("apk")){
			LogUtils.debug(this, "tag_tag process  install");
		}
		t = (System.currentTimeMillis()-t);
		LogUtils.debug(this, "tag_tag process "+FileUtils.getFileName(item.getUrl())+" used time "+t+" size "+item.getSize());
	}
	
	/**
	 * Deletes the downloaded file, then reports the error.
	 */
	private void fail(DownloadTask task, Exception e){
		DataCleaner.delete(task.getFile());
		this.listener.onError(task, e);
	}
	
	private void complete(DownloadTask task)throws IOException{
		OfflineItem item = task.getItem();
		File folder = new File(OfflineCache.getInstance().getFile()+"/"+item.getFileName());
		// contents are imported, remove the unpacked folder
		DataCleaner.delete(folder);
		this.listener.onSuccess(task);
	}

	@Override
	public boolean isRunning() {
		return this.isAlive();
	}

	@Override
	public void execute() {
		// A Thread can be started only once, so each run needs a new instance.
		start();
	}

	@Override
	public void run() {
		super.run();
		// Handles one task per run, then runs again for the next downloaded task until none is left.
		DownloadTask task = this.queue.pollDownloaded();
		if (task == null) return;
		this.listener.onStart(task);
		try {
			prepare(task);
			complete(task);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(this, e);
			fail(task, e);
		}
		run();
	}

}
