/*
 * Extends OfflineQuestion with the per-user state used to list a question among favourites or
 * wrong answers: a chapter sort value, the user's answer, the favourite and wrong flags and a key
 * point string.
 */
package com.pellavia.kj.data;

public class CollectionQuestion extends OfflineQuestion {
    /**
     * This is only stored; ordering by chapter is left to callers.
     */
    private int chapterSort;
    private int[] user_answer;
    // 是否收藏，1是，0否
    private int is_collection;
    private int is_wrong;


    /**
     * Held as a String here, unlike the int kp_id of CollectionData.
     */
    private String keypoint;

    public int getChapterSort() {
        return chapterSort;
    }

    public void setChapterSort(int chapterSort) {
        this.chapterSort = chapterSort;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getIs_wrong() {
        return is_wrong;
    }

    public void setIs_wrong(int is_wrong) {
        this.is_wrong = is_wrong;
    }

    public int[] getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(int[] user_answer) {
        this.user_answer = user_answer;
    }

    public String getKeypoint() {
        return keypoint;
    }

    public void setKeypoint(String keypoint) {
        this.keypoint = keypoint;
    }
}
