/*
 * Saves and reads grasp progress per unit for the session user through the grasp progress DAO;
 * each save builds a new GraspProgress from the given unit, exercise, progress and counts.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.GraspProgress;

public class GraspProgressLogic extends BaseLogic {

	private static GraspProgressLogic instance;

	public static GraspProgressLogic getInstance() {
		if (instance == null) {
			instance = new GraspProgressLogic();
		}
		return instance;
	}

	public void saveGraspProgress(int unitId, int exerciseId,
			float graspProgress, int graspCount, int undoCount) {
		GraspProgress progress = new GraspProgress();
		progress.setUnit_id(unitId);
		progress.setUser_id(getDataManager().getUserSession().getUserId());
		progress.setExercise_id(exerciseId);
		progress.setGraspProgress(graspProgress);
		progress.setGrasp_count(graspCount);
		progress.setUndo_count(undoCount);
		getDatabase().getGraspProgressDao().save(progress);
	}

	public GraspProgress getGraspProgress(int unitId) {
		// Looks up by unit and session user, so a different logged-in user gets a different
		// record.
		return getDatabase().getGraspProgressDao().findByUnitAndUser(unitId, getDataManager().getUserSession().getUserId());
	}

}
