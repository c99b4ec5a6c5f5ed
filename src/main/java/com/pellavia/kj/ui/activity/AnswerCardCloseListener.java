/*
 * Closes the answer card screen by finishing AnswerCardActivity when the bound view is clicked.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class AnswerCardCloseListener implements View.OnClickListener {
    final AnswerCardActivity activity;

    AnswerCardCloseListener(AnswerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
