/*
 * Download prompt for one subject. newInstance packs the title, content text, file size in bytes,
 * subject id, URL, list row and prompt type, and bindViews shows them with the size in megabytes.
 * The OK-text button starts the download through a DownloadDialogDelegate and swaps the buttons
 * for the progress bar, which showProgress then drives. The cancel-text button dismisses the
 * dialog and reports onDownloadAccepted.
 */
package com.pellavia.kj.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

public class DownloadDialogFragment extends BaseCommonDialogFragment {
	/**
	 * Annotated for ViewInjector.bind, which onCreateDialog calls before bindViews runs.
	 */
	@ViewBind(id = R.id.progressbar)
	private ProgressBar progressBar;
	@ViewBind(id = R.id.layout_button)
	private LinearLayout buttonLayout;
	private TextView positiveButton;


	public static Bundle newInstance(String title, String content, float fileSize, int subjectId,
			String downloadUrl, int position, int type) {
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putFloat("fileSize", fileSize);
		b.putInt("subjectId", subjectId);
		b.putString("downloadUrl", downloadUrl);
		b.putInt("position", position);
		b.putString("content", content);
		b.putInt("type", type);
		return b;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.view_download_dialog;
	}


	@Override
	protected void bindViews(Dialog dialog) {
		// Divides the byte size by 1048576 before CommonUtils.roundFloat with 2 places; 3145728
		// bytes divide to 3.0.
		float newfileSize = CommonUtils
				.roundFloat(getArguments().getFloat("fileSize") / (1024 * 1024), 2);

		TextView titleText = (TextView) dialog.findViewById(R.id.text_title);
		titleText.setText(getArguments().getString("title"));

		TextView descText = (TextView) dialog.findViewById(R.id.tv_content);
		descText.setText(getArguments().getString("content"));

		TextView fileSizeText = (TextView) dialog.findViewById(R.id.tvfilesize);
		fileSizeText.setText(newfileSize + "M");// 单位M

		positiveButton = (TextView) dialog.findViewById(R.id.btn_positive);

	}


	@Override
	protected void onNegativeClicked() {
		// Without a DownloadDialogDelegate the tap does nothing, not even a dismiss. With one, the
		// dialog stays open and shows progress in place of the buttons.
		if (delegate != null && delegate instanceof DownloadDialogDelegate) {
			((DownloadDialogDelegate) delegate).onDownloadStarted(this,
					getArguments().getInt("subjectId"),
					getArguments().getString("downloadUrl"), getArguments()
							.getInt("position"));
			buttonLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onPositiveClicked() {
		// The super call notifies the delegate and dismisses first, so onDownloadAccepted runs
		// after the dialog is gone.
		super.onPositiveClicked();
		if (delegate != null && delegate instanceof DownloadDialogDelegate) {
			((DownloadDialogDelegate) delegate).onDownloadAccepted(this,
					getArguments().getInt("subjectId"), getArguments()
							.getInt("type"), getArguments().getString("title"));
		}
	}


	/**
	 * Takes a percentage; MenuDownloadCallback passes 0 to 100 from onProgress and 100 on success.
	 */
	public void showProgress(int progress) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);

	}


	public static abstract class DownloadDialogDelegate extends
			CommonDialogDelegate {

		public abstract void onDownloadStarted(
				BaseCommonDialogFragment dialogFragment, int subjectId,
				String downloadUrl, int position);


		public abstract void onDownloadAccepted(
				BaseCommonDialogFragment dialogFragment, int subjectId,
				int type, String title);


		@Override
		public abstract void onMessage(BaseCommonDialogFragment dialogFragment, String msg);
	}

}
