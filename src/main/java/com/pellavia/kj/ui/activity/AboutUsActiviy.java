package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.util.UpdateManager;
import com.pellavia.kuaiji.jichu.R;

/**
 * 关于我们，检查更新。
 */
public class AboutUsActiviy extends BaseActivity implements View.OnClickListener {

    @ViewBind(id = R.id.btn_check_update)
    Button checkUpdateButton;

    int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkUpdateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LoadingDialog loadingDialog = new LoadingDialog(context, new AboutUsCancelListener(this));
        loadingDialog.setMessage("正在检查更新...");
        loadingDialog.show();
        UpdateManager.getInstance(this).checkUpdate(application, new AboutUsUpdateCallback(this, loadingDialog));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }
}
