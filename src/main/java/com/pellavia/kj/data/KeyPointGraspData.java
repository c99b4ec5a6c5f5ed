/*
 * Whether one user has grasped one key point, held as an int flag beside the key point and user
 * ids.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

public class KeyPointGraspData extends ValidatableJsonModel {
    private int kp_id;
    private int user_id;
    private int grasp; // 是否掌握 ，1是，0否

    public int getKp_id() {
        return kp_id;
    }

    public void setKp_id(int kp_id) {
        this.kp_id = kp_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGrasp() {
        return grasp;
    }

    /**
     * Any int is accepted; no check limits it to 1 or 0.
     */
    public void setGrasp(int grasp) {
        this.grasp = grasp;
    }
}
