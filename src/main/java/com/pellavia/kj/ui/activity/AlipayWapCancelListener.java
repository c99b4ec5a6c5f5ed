/*
 * Cancel action of the confirm dialog shown after paying. It only dismisses that dialog and leaves
 * the payment screen open.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AlipayWapCancelListener implements ConfirmDialog.CancelAction {
    final AlipayWapPayClickListener owner;

    AlipayWapCancelListener(AlipayWapPayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.activity.dialog.dismiss();
    }
}
