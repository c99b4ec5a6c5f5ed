/*
 * On click, shows a confirm dialog with the zhifuend message and the titletip title.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kuaiji.jichu.R;

class AlipayWapPayClickListener implements View.OnClickListener {
    final AlipayWapActivity activity;

    AlipayWapPayClickListener(AlipayWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is kept on the activity because the cancel and confirm actions reach it
        // through this listener in order to dismiss it.
        activity.dialog = new ConfirmDialog(activity.context, activity.getString(R.string.zhifuend), activity.getString(R.string.titletip), new AlipayWapCancelListener(AlipayWapPayClickListener.this), new AlipayWapConfirmListener(AlipayWapPayClickListener.this));
        activity.dialog.show();
    }
}
