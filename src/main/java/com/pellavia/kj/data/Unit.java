/*
 * Chapter record built on ValidatableJsonModel. It holds ids, name, parent id, subject, image id,
 * importance, sort order, counts of child units and key points, and flag and degree values. Every
 * accessor stores or returns its field unchanged, so any rule on these values lives in the code
 * that fills them.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

/**
 * 
 * @Description：章信息
 */
public class Unit extends ValidatableJsonModel {
	
	private int unit_id;
	private String unit_name;
	/**
	 * Parent chapter id as stored; the class does not resolve or check it.
	 */
	private int unit_parent_id;
	private int subject_id;
	private int img_id;
	private int important_level;
	/**
	 * Stored order value; the class itself never sorts by it.
	 */
	private int sort;
	/**
	 * unit_count and kp_count are stored totals; nothing here recomputes them from child records.
	 */
	private int unit_count;
	private int kp_count;
	private int flag;
	private int degree;
	

	public int getUnit_id() {
		return unit_id;
	}

	public void setUnit_id(int unit_id) {
		this.unit_id = unit_id;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public int getUnit_parent_id() {
		return unit_parent_id;
	}

	public void setUnit_parent_id(int unit_parent_id) {
		this.unit_parent_id = unit_parent_id;
	}

	public int getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}

	public int getImg_id() {
		return img_id;
	}

	public void setImg_id(int img_id) {
		this.img_id = img_id;
	}

	public int getImportant_level() {
		return important_level;
	}

	public void setImportant_level(int important_level) {
		this.important_level = important_level;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getUnit_count() {
		return unit_count;
	}

	public void setUnit_count(int unit_count) {
		this.unit_count = unit_count;
	}

	public int getKp_count() {
		return kp_count;
	}

	public void setKp_count(int kp_count) {
		this.kp_count = kp_count;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}


}
