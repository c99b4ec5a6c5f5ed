package com.pellavia.kj.ui.views;

import com.pellavia.kj.customwidget.LoadingDialog;

class DismissListener implements LoadingDialog.LoadingDialogListener {

    final VipOpenDialog dialog;

    DismissListener(VipOpenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        // Cancelling the loading dialog needs no extra handling
    }

}
