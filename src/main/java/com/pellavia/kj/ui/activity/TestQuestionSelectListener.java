/*
 * When the test view reports an action on a question, shows the feedback dialog and sets the
 * dialog's question id to the reported one. It also logs that id.
 */
package com.pellavia.kj.ui.activity;

import android.util.Log;
import android.view.View;

import com.pellavia.kj.ui.views.QuestionActionListener;

class TestQuestionSelectListener implements QuestionActionListener {
    final TestActivity activity;

    TestQuestionSelectListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuestionAction(View questionView, int questionId) {
        activity.feedbackDialog.show();
        activity.feedbackDialog.setQuestionId(questionId);
        Log.d(TestActivity.class.getName(), "questionId:" + questionId);
    }
}
