/*
 * Click handler that forwards the clicked view and the question's id, cast from its data map, to
 * the question's QuestionActionListener.
 */
package com.pellavia.kj.ui.views;

import android.view.View;

class TucaoClickListener implements View.OnClickListener {
    final MultiChoiceQuestionItem question;

    TucaoClickListener(MultiChoiceQuestionItem questionItem) {
        this.question = questionItem;
    }

    @Override
    public void onClick(View view) {

        question.listener.onQuestionAction(view,
                (Integer)question.data.get("questionId"));
    }
}
