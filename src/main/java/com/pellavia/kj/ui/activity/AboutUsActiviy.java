/*
 * About screen whose two buttons share one click handler. The feedback button opens ChatActivity,
 * and any other click starts an update check. The check first shows a LoadingDialog, then passes
 * the activity and that dialog to AboutUsUpdateCallback, while AboutUsCancelListener is bound to
 * the dialog's cancel.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.util.UpdateManager;
import com.pellavia.kuaiji.jichu.R;

/**
 * 关于我们，检查更新，意见反馈。
 */
public class AboutUsActiviy extends BaseActivity implements View.OnClickListener {

    @ViewBind(id = R.id.btn_check_update)
    Button checkUpdateButton;
    @ViewBind(id = R.id.btn_feedback)
    Button feedbackButton;

    int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkUpdateButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback) {
            startActivity(new Intent(context, ChatActivity.class));
            return;
        }
        // Only the two buttons register this listener, so reaching this line means the update
        // button was pressed.
        LoadingDialog loadingDialog = new LoadingDialog(context, new AboutUsCancelListener(this));
        loadingDialog.setMessage("正在检查更新...");
        loadingDialog.show();
        // The dialog is already showing when checkUpdate is called, so it covers the screen for
        // the duration of the check.
        UpdateManager.getInstance(this).checkUpdate(application, new AboutUsUpdateCallback(this, loadingDialog));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }
}
