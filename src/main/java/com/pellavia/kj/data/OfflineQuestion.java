/*
 * Mutable model for one offline question, built on ValidatableJsonModel. It holds the question's
 * ids, type, key point, chapter and unit, title, option list, explanation, order and past-exam
 * data.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

import java.util.List;

/**
 * One question of an offline pack, as a line of topic.json and as a row of offlineQuestion.
 */
public class OfflineQuestion extends ValidatableJsonModel {
    /**
     * Identifies the question; UserAnswer.id holds the same kind of id.
     */
    private int topic_id; // 题目ID
    /**
     * An int code; nothing here rejects a value outside the three listed.
     */
    private int topic_type_id; // 题型：1单选 2多选 3判断
    private int subject_id; // 科目ID
    private int kp_id; // 考点ID
    private String parse; // 解析
    private String title; // 题目
    /**
     * A list, so a question may have any number of options, or null if none were set.
     */
    private List<Options> options; // 选项
    private int chapter_id; // 章ID
    private int unit_id; // 节ID
    /**
     * Order within the pack; ties are not prevented here.
     */
    private int sort; // 题目顺序
    /**
     * Tested with > 0, so both 0 and negative values mean an ordinary question.
     */
    private int old_exam; // 大于0为历年真题
    /**
     * Meaningful only when old_exam is above 0.
     */
    private int exam_time; // 真题的考试时间

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getTopic_type_id() {
        return topic_type_id;
    }

    public void setTopic_type_id(int topic_type_id) {
        this.topic_type_id = topic_type_id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getKp_id() {
        return kp_id;
    }

    public void setKp_id(int kp_id) {
        this.kp_id = kp_id;
    }

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getOld_exam() {
        return old_exam;
    }

    public int getExam_time() {
        return exam_time;
    }
}
