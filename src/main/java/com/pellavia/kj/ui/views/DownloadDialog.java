/*
 * Shows a modal dialog naming a subject and its file size, and drives a Pausable download task
 * from two buttons. The cancel button pauses the task and closes the dialog. The download button
 * hides both buttons, shows the progress bar and resumes the task. Callers then push progress
 * through setProgress and status text through setContentText, which only reach the views once
 * onCreate has looked them up.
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

public class DownloadDialog extends Dialog implements android.view.View.OnClickListener {
    Button cancelButton;
    Button downloadButton;
    String subjectName;
    String fileSize;
    Pausable downloadTask;
    private Context context;
    private ProgressBar progressBar;
    private TextView contentText;

    /**
     * Only the context is stored here; the int argument is not used, and the style is always
     * R.style.MyDialog.
     */
    public DownloadDialog(Context context, int i) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public DownloadDialog(Context context, String name, String size, Pausable task) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.subjectName = name;
        this.fileSize = size;
        this.downloadTask = task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_download);

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_dialog);
        TextView subjectNameText = (TextView) layout.findViewById(R.id.tvsubjectname);
        TextView fileSizeText = (TextView) layout.findViewById(R.id.tvfilesize);
        contentText = (TextView) layout.findViewById(R.id.tv_content);
        cancelButton = (Button) layout.findViewById(R.id.btncancel);
        cancelButton.setOnClickListener(this);
        downloadButton = (Button) layout.findViewById(R.id.btndownload);
        downloadButton.setOnClickListener(this);

        subjectNameText.setText(subjectName);
        fileSizeText.setText(fileSize);

        // The minimum width is 80% of the display width, which requires context to be an Activity;
        // a 1080-pixel-wide display gives 864.
        layout.setMinimumWidth((int) (0.8 * ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()));

        progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);

        // Touches outside the dialog do not close it, so among touches only the cancel button
        // dismisses it.
        setCanceledOnTouchOutside(false);

    }

    public void setContentText(String text) {
        // Before onCreate has run the text view is null and the text is dropped.
        if (contentText != null) {
            contentText.setText(text);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btncancel:
            downloadTask.pause();
            this.dismiss();
            break;
        case R.id.btndownload:
            progressBar.setVisibility(ProgressBar.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            downloadTask.resume();
            break;
        default:
            break;
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

}
