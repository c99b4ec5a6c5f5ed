/*
 * Chapter with a stored progress value and counts of grasped and undone items; none of these is
 * derived from the chapter's own counts in this class.
 */
package com.pellavia.kj.data;

/**
 * 
 * @Description：章及其进度信息
 */
public class UnitWithProgress extends Unit {
	
	private float progress;
	private int grasp_count;
	private int undo_count;
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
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
