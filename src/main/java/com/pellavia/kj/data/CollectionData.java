/*
 * A per-user record of one question's favourite and wrong-answer state. It ties the question to
 * its course, unit and key point by id, and keeps the user's answer, the times of the last collect
 * and wrong events, and a collect count. It extends ValidatableJsonModel and carries no logic of
 * its own: each of its twelve fields has a plain getter and setter, so callers read and write
 * every value directly.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

public class CollectionData extends ValidatableJsonModel {
    private long last_collect_time; // 最后收藏时间
    private long last_wrong_time; // 最后错题时间
    private int collection_id; // 收藏ID
    private int question_id; // 题目ID
    private int course_id; // 课程ID
    private int unit_id; // 章ID
    private int kp_id; // 考点ID
    private long user_id; // 用户ID
    /**
     * Both flags are held as int rather than boolean, so a value other than 1 or 0 passes through
     * the setters unchanged.
     */
    private int is_collection; // 是否收藏1是 0否
    private int is_wrong; // 是否是错题，1是 0否
    private int collection_times; // 收藏次数
    private int[] user_answer; // 用户答案

    public long getLast_collect_time() {
        return last_collect_time;
    }

    public void setLast_collect_time(long last_collect_time) {
        this.last_collect_time = last_collect_time;
    }

    public long getLast_wrong_time() {
        return last_wrong_time;
    }

    public void setLast_wrong_time(long last_wrong_time) {
        this.last_wrong_time = last_wrong_time;
    }

    /**
     * The int field is widened to long on return, so callers receive the same number as a long.
     */
    public long getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(int collection_id) {
        this.collection_id = collection_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public int getKp_id() {
        return kp_id;
    }

    public void setKp_id(int kp_id) {
        this.kp_id = kp_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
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

    public int getCollection_times() {
        return collection_times;
    }

    public void setCollection_times(int collection_times) {
        this.collection_times = collection_times;
    }

    public int[] getUser_answer() {
        return user_answer;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through
     * getUser_answer.
     */
    public void setUser_answer(int[] user_answer) {
        this.user_answer = user_answer;
    }
}
