/*
 * Progress of one user through one unit of a question bank: counts of grasped and not-yet-done
 * items, plus a float progress value.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

public class GraspProgress extends ValidatableJsonModel {
    private int unit_id; //单元id
    /**
     * The user id is a long here, as in CollectionData and KeyPointRead.
     */
    private long user_id;
    private int exercise_id; //题库id
    private int grasp_count;
    private int undo_count;
    /**
     * Stored apart from the two counts. No method here derives it from grasp_count and undo_count,
     * so whoever changes the counts must set it too.
     */
    private float graspProgress;

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getExercise_id() {
        return exercise_id;
    }

    public void setExercise_id(int exercise_id) {
        this.exercise_id = exercise_id;
    }

    public float getGraspProgress() {
        return graspProgress;
    }

    public void setGraspProgress(float graspProgress) {
        this.graspProgress = graspProgress;
    }

    public int getGrasp_count() {
        return grasp_count;
    }

    public void setGrasp_count(int grasp_count) {
        this.grasp_count = grasp_count;
    }

    public int getUndo_count() {
        return undo_count;
    }

    public void setUndo_count(int undo_count) {
        this.undo_count = undo_count;
    }
}
