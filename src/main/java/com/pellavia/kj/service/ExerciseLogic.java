/*
 * Stores a user's exercise records through the exercise DAO. Before each save, content update,
 * flag-and-progress update or cost-time update, it stamps the current session user id on the
 * record.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.Exercise;

import java.util.List;

public class ExerciseLogic extends BaseLogic {
	
	private static ExerciseLogic instance;
	
	public static ExerciseLogic getInstance() {
		if(instance == null) {
			instance = new ExerciseLogic();
		}
		return instance;
	}
		
	public void saveExercise(Exercise exercise) {
		// Overwrites whatever user id the caller set on the passed exercise.
		exercise.setUser_id(getDataManager().getUserSession().getUserId());
		getDatabase().getExerciseDao().save(exercise);
	}
	
	public void updateExercise(Exercise exercise) {
		exercise.setUser_id(getDataManager().getUserSession().getUserId());
		getDatabase().getExerciseDao().updateContent(exercise);
	}
	
	public void saveCostTime(long costTime) {
		// A fresh record that carries only the user id and the cost time, so this call gives the
		// DAO no exercise id.
		Exercise exercise = new Exercise();
		exercise.setUser_id(getDataManager().getUserSession().getUserId());
		exercise.setCost_time(costTime);
		getDatabase().getExerciseDao().updateCostTime(exercise);
	}
		
	public void recordExercise(Exercise exercise) {
		exercise.setUser_id(getDataManager().getUserSession().getUserId());
		getDatabase().getExerciseDao().updateFlagAndProgress(exercise);
	}
	
	public void deleteExercise(Exercise exercise) {
		// Deletes the exercise as passed, without setting the user id.
		getDatabase().getExerciseDao().delete(exercise);
	}
	
	public Exercise getExercise(int id) {
		// The id is used as a unit id to find that unit's pending exercise for the session user.
		return getDatabase().getExerciseDao().findPendingByUnit(id,getDataManager().getUserSession().getUserId());
	}
	
	public List<Exercise> getExercisesByUnit(int unitId) {
		return getDatabase().getExerciseDao().findFinishedByUnit(unitId,getDataManager().getUserSession().getUserId());
	}

}
