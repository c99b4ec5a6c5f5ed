/*
 * Mutable bean for one practice record: the ids of the attempt, user and unit, the status flag,
 * the parsed ExerciseContent, cost time and history progress. Each field sits behind a plain
 * getter and setter, with no checks.
 */
package com.pellavia.kj.data;

/**
 * One practice attempt: the paper and answers in content, flag 0 pending and 1 finished.
 */
public class Exercise {
    private int exercise_id;
    /**
     * A long, matching the type UserSession.getUserId returns.
     */
    private long user_id;
    private int unit_id;
    private int flag;
    /**
     * Held as an object here; ExerciseContent is the form kept as JSON in the content column.
     */
    private ExerciseContent content;
    private long cost_time;
    /**
     * A double, so fractional progress is kept.
     */
    private double history_progress;

    public int getExercise_id() {
        return exercise_id;
    }

    public void setExercise_id(int exercise_id) {
        this.exercise_id = exercise_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ExerciseContent getContent() {
        return content;
    }

    public void setContent(ExerciseContent content) {
        this.content = content;
    }

    public long getCost_time() {
        return cost_time;
    }

    public void setCost_time(long cost_time) {
        this.cost_time = cost_time;
    }

    public double getHistory_progress() {
        return history_progress;
    }

    public void setHistory_progress(double history_progress) {
        this.history_progress = history_progress;
    }
}
