/*
 * Opens the answer card for the current section and unit under request code 0. The card replies
 * with result 0 and a selection, or with result 1 on submit.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;

class TestAnswerCardClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestAnswerCardClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("sectionId", activity.sectionId);
        intent.putExtra("unit_name", activity.unitName);
        intent.setClass(activity.context, AnswerCardActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
