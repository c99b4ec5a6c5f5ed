/*
 * Forwards a tap on a question's feedback button to the QuestionItem's callback, together with
 * that question's id.
 */
package com.pellavia.kj.ui.views;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final QuestionItem owner;

    FeedbackClickListener(QuestionItem item) {
        owner = item;
    }

    public void onClick(View view) {
        owner.callback.onQuestionAction(view, (Integer) owner.data.get("questionId"));

    }

}
