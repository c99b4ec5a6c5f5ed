/*
 * Ends the answer card with result code 1. A grid cell returns code 0, so the caller can tell a
 * submit from a pick.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class AnswerCardSubmitListener implements View.OnClickListener {
    final AnswerCardActivity activity;

    AnswerCardSubmitListener(AnswerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(1, activity.getIntent());
        activity.finish();
    }
}
