/*
 * OK action of the confirm dialog shown after paying. It dismisses the dialog and opens the
 * account screen with extra "type" set to 2.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AlipayWapConfirmListener implements ConfirmDialog.OkAction {
    final AlipayWapPayClickListener owner;

    AlipayWapConfirmListener(AlipayWapPayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOk() {
        owner.activity.dialog.dismiss();
        Intent intent = new Intent(owner.activity.context, AccountActiviy.class);
        intent.putExtra("type", 2);
        owner.activity.startActivity(intent);
        // Finishing after startActivity takes the payment screen off the back stack, so back from
        // the account screen skips it.
        owner.activity.finish();
    }
}
