/*
 * Dialog that asks the user to start a download and then shows its progress. Clicking the download
 * button hides both buttons, shows the progress bar, calls resume on the Pausable task and changes
 * the message. After that the caller pushes values through setProgress. Mode 1 hides the cancel
 * button and makes the dialog impossible to cancel.
 */
package com.pellavia.kj.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavia.kj.download.worker.Pausable;
import com.pellavia.kuaiji.jichu.R;

public class DownloadFileDialog extends Dialog implements View.OnClickListener {

	private Context context;
	Pausable downloadTask;
	private ProgressBar progressBar;

	TextView contentText;
	Button cancelButton, downloadButton;
	int mode;//1：隐藏取消按钮且不可取消

	/**
	 * Sets only the context; mode stays 0, so the cancel button is shown, and downloadTask stays
	 * null.
	 */
	public DownloadFileDialog(Context context,int mode) {
		super(context,R.style.MyDialog);
		this.context = context;
	}

	public DownloadFileDialog(Context context, Pausable worker,int mode) {
		super(context,R.style.MyDialog);
		this.context = context;
		downloadTask = worker;
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_downloadfile);
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_dialog);
		cancelButton = (Button) ll.findViewById(R.id.btncancel);
		cancelButton.setOnClickListener(this);
		downloadButton = (Button) ll.findViewById(R.id.btndownload);
		downloadButton.setOnClickListener(this);
		contentText = (TextView) ll.findViewById(R.id.tvcontent);
		// The minimum width is 80% of the screen width; context must be an Activity for this cast.
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		ll.setMinimumWidth((int) (width * 0.8));
		progressBar = (ProgressBar) ll.findViewById(R.id.progressbar);
		setCanceledOnTouchOutside(false);
		if(mode ==1)
		{
			cancelButton.setVisibility(View.GONE);
			setCancelable(false);
		}
		else
		{
			// Any mode other than 1 lets the back key cancel the dialog.
			setCancelable(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btncancel:
			// Cancel only dismisses the dialog; the task is neither paused nor resumed here.
			dismiss();
			break;
		case R.id.btndownload:
			// 点击让进度条出来
			progressBar.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			// The task is resumed only from this click, so the download starts when the user taps
			// the button.
			downloadTask.resume();
			contentText.setText("正在下载,请稍后...");
			break;
		default:
			break;
		}
	}

	/**
	 * Calls ProgressBar.setProgress directly. It needs onCreate to have run, and, like any view
	 * call, it must run on the UI thread.
	 */
	public void setProgress(int value){
		progressBar.setProgress(value);
	}
}
