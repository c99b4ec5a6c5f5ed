/*
 * A key point record belonging to a unit, holding its content, explanation, emphasis and detail
 * strings, an int degree and a sort value. It is the base class of KeyPointWithUserData, which
 * adds one user's reading state.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

public class KeyPoint extends ValidatableJsonModel {
    private int kp_id;

    private String kp_content;

    /**
     * Links the key point to its unit by id; nothing here checks that the unit exists.
     */
    private int unit_id;

    private String explain;

    private String important;

    private String detail;

    private int degree;

    /**
     * Only stored; ordering key points by it is left to callers.
     */
    private int sort;

    public int getKp_id() {
        return kp_id;
    }

    public void setKp_id(int kp_id) {
        this.kp_id = kp_id;
    }

    public String getKp_content() {
        return kp_content;
    }

    public void setKp_content(String kp_content) {
        this.kp_content = kp_content;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getImportant() {
        return important;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
