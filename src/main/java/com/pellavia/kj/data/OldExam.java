/*
 * Summary counts for the past exam papers of one subject: how many papers there are, how many
 * questions have already been done, and the total question count.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

public class OldExam extends ValidatableJsonModel {
    private int subjectId; // 科目id
    private int exam_time; // 试题次数
    private int already_do; // 已经做过的数量
    /**
     * No ratio is stored. A completion share, such as 40 of 100 done, is left for callers to work
     * out from already_do and question_count.
     */
    private int question_count; // 试题总数量
    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getExam_time() {
        return exam_time;
    }

    public void setExam_time(int exam_time) {
        this.exam_time = exam_time;
    }

    public int getAlready_do() {
        return already_do;
    }

    public void setAlready_do(int already_do) {
        this.already_do = already_do;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(int question_count) {
        this.question_count = question_count;
    }
}
