/*
 * One user's reading record for one key point: how often it was read, whether it was read at all,
 * whether it is grasped, and when it was last grasped.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

public class KeyPointRead extends ValidatableJsonModel {
    private int kp_id; // 考点id
    private long user_id; //用户id
    private int read_times; //阅读次数
    /**
     * flag and read_times are set independently. Nothing here raises flag to 1 when read_times
     * goes above 0.
     */
    private int flag; //是否阅读过，0否 1是
    private int is_grasp; //是否掌握，1是，0否
    /**
     * A long with no unit fixed by this class; it is set only through its setter.
     */
    private long last_grasp_time; // 最后的掌握时间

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

    public int getRead_times() {
        return read_times;
    }

    public void setRead_times(int read_times) {
        this.read_times = read_times;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIs_grasp() {
        return is_grasp;
    }

    public void setIs_grasp(int is_grasp) {
        this.is_grasp = is_grasp;
    }

    public long getLast_grasp_time() {
        return last_grasp_time;
    }

    public void setLast_grasp_time(long last_grasp_time) {
        this.last_grasp_time = last_grasp_time;
    }
}
