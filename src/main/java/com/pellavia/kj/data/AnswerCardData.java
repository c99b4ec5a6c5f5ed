package com.pellavia.kj.data;

/**
 * One cell of the answer card; postion is the 1-based question number.
 */
public class AnswerCardData {
    private int postion;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
