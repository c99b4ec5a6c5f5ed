/*
 * Mutable record of how the user answered one question: the question id, its key point, a flag, a
 * collection marker, the question type and the chosen options.
 */
package com.pellavia.kj.data;

import java.util.List;

/**
 * The user's answer to one question of an exercise.
 */
public class UserAnswer {
    private int id; // 题目ID
    private int kp_id;
    /**
     * An int flag; its values are not checked here.
     */
    private int flag;
    private int collection;
    private int questionType;
    /**
     * A list, so one answer can hold several choices, or be empty or null.
     */
    private List<Integer> userChoice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKp_id() {
        return kp_id;
    }

    public void setKp_id(int kp_id) {
        this.kp_id = kp_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<Integer> getUserChoice() {
        return userChoice;
    }

    public void setUserChoice(List<Integer> userChoice) {
        this.userChoice = userChoice;
    }
}
