/*
 * Prompt that shows a title and content text and keeps a download URL in its arguments. The
 * OK-text button hands that URL to the delegate's onMessage and replaces the buttons with the
 * progress bar, which showProgress then updates. The cancel-text button takes the base positive
 * path and, for an UpdateVersionDelegate, also calls onDownloadAccepted.
 */
package com.pellavia.kj.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kuaiji.jichu.R;

public class UpdateVersionDialogFragment extends BaseCommonDialogFragment {
    @ViewBind(id = R.id.progressbar)
    private ProgressBar progressBar;
    @ViewBind(id = R.id.layout_button)
    private LinearLayout buttonLayout;
    private TextView positiveButton;


    /**
     * Only title, downloadUrl and content are stored, so the subjectId and type that
     * onPositiveClicked reads come back as 0.
     */
    public static Bundle newInstance(String title, String content, String downloadUrl) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("downloadUrl", downloadUrl);
        b.putString("content", content);
        return b;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_download_version_dialog;
    }


    @Override
    protected void bindViews(Dialog dialog) {
        TextView titleText = (TextView) dialog.findViewById(R.id.text_title);
        titleText.setText(getArguments().getString("title"));

        TextView descText = (TextView) dialog.findViewById(R.id.tv_content);
        descText.setText(getArguments().getString("content"));
        positiveButton = (TextView) dialog.findViewById(R.id.btn_positive);

    }


    @Override
    protected void onNegativeClicked() {
        Log.i("dev_tag", "tag_tag ok button ......");
        // Any non-null delegate passes this check, since every delegate is a CommonDialogDelegate;
        // the dialog stays open while progress shows.
        if (delegate != null && delegate instanceof CommonDialogDelegate) {
            ((CommonDialogDelegate) delegate).onMessage(this, getArguments().getString(
                    "downloadUrl"));
            buttonLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Log.i("dev_tag", "tag_tag ok DownloadDialogDelegate  button   ......");

        }
    }


    @Override
    protected void onPositiveClicked() {
        // The super call notifies the delegate and dismisses before onDownloadAccepted runs.
        super.onPositiveClicked();
        if (delegate != null && delegate instanceof UpdateVersionDelegate) {
            ((UpdateVersionDelegate) delegate).onDownloadAccepted(this,
                    getArguments().getInt("subjectId"), getArguments()
                            .getInt("type"), getArguments().getString("title"));
        }
    }


    /**
     * Takes a percentage for the bar and works only after the dialog's views are bound.
     */
    public void showProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);

    }


    public static abstract class UpdateVersionDelegate extends
            CommonDialogDelegate {

        public abstract void onDownloadStarted(
                BaseCommonDialogFragment dialogFragment, int subjectId,
                String downloadUrl, int position);


        public abstract void onDownloadAccepted(
                BaseCommonDialogFragment dialogFragment, int subjectId,
                int type, String title);
    }
}
