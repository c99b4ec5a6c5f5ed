/*
 * Dialog on the download-version layout whose buttons only dismiss it, while showProgress drives
 * its progress bar. The OK-text button runs onNegativeClicked, which logs and dismisses without
 * telling any delegate. The cancel-text button goes through the base onPositiveClicked, which
 * notifies the delegate and dismisses, and then logs and calls dismiss once more.
 */
package com.pellavia.kj.fragment.dialog;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kuaiji.jichu.R;

public class UpdateDownloadDialogFragment extends BaseCommonDialogFragment{
    @ViewBind(id = R.id.progressbar)
    private ProgressBar progressBar;
    @ViewBind(id = R.id.layout_button)
    private LinearLayout buttonLayout;
    private TextView positiveButton;

    @Override
    protected int getLayoutId() {
        return R.layout.view_download_version_dialog;
    }

    @Override
    protected void bindViews(Dialog dialog) {
        positiveButton = (TextView) dialog.findViewById(R.id.btn_positive);
    }

    @Override
    protected void onNegativeClicked() {
        Log.i("dev_tag", "tag_tag ok button ......");
        dismiss();
    }

    @Override
    protected void onPositiveClicked() {
        super.onPositiveClicked();
        Log.i("dev_tag", "tag_tag cancle button ......");
        dismiss();
    }

    /**
     * The progress bar must already be bound, which happens when onCreateDialog runs
     * ViewInjector.bind.
     */
    public void showProgress(int progress){
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }
    public static abstract class UpdateDelegate extends CommonDialogDelegate{
        public abstract void onDownloadStarted(BaseCommonDialogFragment dialogFragment, int subjectId,
                                               String downloadUrl, int position);
        public abstract void onDownloadAccepted(BaseCommonDialogFragment dialogFragment, int subjectId,
                                             int type, String title);
    }
}
