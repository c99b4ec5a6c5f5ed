package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

import java.util.List;

/**
 * Stored as JSON in exercise.content: the question ids of the paper and the user's answers.
 */
public class ExerciseContent extends ValidatableJsonModel {
    private List<Integer> questionIds;
    private List<UserAnswer> userAnswer;

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public List<UserAnswer> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<UserAnswer> userAnswer) {
        this.userAnswer = userAnswer;
    }
}
