/*
 * Joins a KeyPoint with one user's read_times, flag and is_grasp, the same fields KeyPointRead
 * holds, but without that record's user_id or last_grasp_time.
 */
package com.pellavia.kj.data;

/**
 * 与用户相关的考点的阅读数据
 */
public class KeyPointWithUserData extends KeyPoint {
    private int read_times; // 阅读次数
    private int flag; // 是否阅读过，0否 1是
    private int is_grasp; // 是否掌握，1是，0否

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
}
