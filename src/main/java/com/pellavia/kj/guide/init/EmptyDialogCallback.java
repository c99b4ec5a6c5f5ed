/*
 * A LoadingDialog listener whose onCancel does nothing.
 */
package com.pellavia.kj.guide.init;

import com.pellavia.kj.customwidget.LoadingDialog;

class EmptyDialogCallback implements LoadingDialog.LoadingDialogListener {
    @Override
    public void onCancel() {
    }
}
