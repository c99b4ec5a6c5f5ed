/*
 * Closes the payment web screen by finishing its AlipayWapActivity when the bound view is clicked.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class AlipayWapCloseListener implements View.OnClickListener {
    final AlipayWapActivity activity;

    AlipayWapCloseListener(AlipayWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
