/*
 * Stores practice sessions per user and unit, with flag 0 for the single pending session read by
 * findPendingByUnit and flag 1 for the finished ones listed by findFinishedByUnit. Session content
 * is kept as JSON text, written through JsonUtils in save and updateContent and parsed back into
 * ExerciseContent by ExerciseRowMapper. The update and delete methods address a row by
 * exercise_id, so the Exercise passed in must come from a read that filled that id.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.android.common.exception.JsonException;
import com.pellavia.android.json.JsonUtils;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.Exercise;
import com.pellavia.kj.data.ExerciseContent;

import java.util.List;

public class ExerciseDao extends Table implements StatusCallback {
	public static final String TABLE_NAME = "exercise";

    /**
     * Version 2 is handed to Table along with the schema; onStep only prints the step it is given.
     */
    public static final int VERSION = 2;

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS exercise ( " +
            "exercise_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " user_id INTEGER NOT NULL," +
            " unit_id INT NOT NULL," +
            " flag INT," +
            " content TEXT," +
            " cost_time INT," +
			"history_progress FLOAT)";

	public ExerciseDao() {
        super(TABLE_NAME, CREATE_SQL, VERSION);
    }

	/**
	 * exercise_id is omitted, so each call inserts a new row with an assigned id. Params follow
	 * the column order of the INSERT, and if JSON conversion fails index 3 stays null and content
	 * is stored as NULL.
	 */
	public void save(Exercise exercise) {
		String sql = "REPLACE INTO exercise ( user_id, unit_id, flag, content, cost_time, history_progress) VALUES ( ?, ?, ?, ?, ?, ?)";
        Object[] params = new Object[6];
		params[0] = exercise.getUser_id();
		params[1] = exercise.getUnit_id();
		params[2] = exercise.getFlag();
        try {
            params[3] = JsonUtils.toJsonObject(exercise.getContent()).toString();
        } catch (JsonException e) {
            e.printStackTrace();
        }
        params[4] = exercise.getCost_time();
		params[5] = exercise.getHistory_progress();
		execute(sql, params);
	}

	/**
	 * Sets flag and history_progress together; writing flag 1 moves a row from the pending lookup
	 * to the finished list.
	 */
	public void updateFlagAndProgress(Exercise exercise) {
		String sql = "UPDATE exercise SET flag = " + exercise.getFlag() + " , history_progress = " + exercise.getHistory_progress() + " WHERE exercise_id = " + exercise.getExercise_id();
		execute(sql);
	}
    
    public void delete(Exercise exercise) {
        String sql = "DELETE FROM exercise  WHERE exercise_id = " + exercise.getExercise_id();
        execute(sql);
    }


	public void updateContent(Exercise exercise) {
        int id = exercise.getExercise_id();
        String content = null;
        try {
            content = JsonUtils.toJsonObject(exercise.getContent()).toString();
        } catch (JsonException e) {
            e.printStackTrace();
        }
        // content is bound as a parameter so quotes in the JSON cannot break the statement
        String sql = "UPDATE exercise SET content = ? , cost_time = " + exercise.getCost_time() + " WHERE exercise_id = " + id;
		execute(sql, new Object[] {content});
	}

    /**
     * Touches only cost_time, leaving content as it was last saved.
     */
    public void updateCostTime(Exercise exercise) {
        int id = exercise.getExercise_id();
        String sql = "UPDATE exercise SET cost_time = " + exercise.getCost_time() + " WHERE exercise_id = " + id;
        execute(sql);
    }


    /**
     * Returns one Exercise for flag 0, unlike findFinishedByUnit, which lists every flag-1 row.
     */
    public Exercise findPendingByUnit(int unit_id, long user_id) {
        String sql = "SELECT * FROM exercise WHERE unit_id = " + unit_id +" AND flag = 0 AND user_id = " + user_id;
        return queryForObject(sql, new ExerciseRowMapper());
    }

    public List<Exercise> findFinishedByUnit(int unit_id, long user_id) {
        String sql = "SELECT * FROM exercise WHERE unit_id = " + unit_id +" AND flag = 1 AND user_id = " + user_id;
        return query(sql, new ExerciseRowMapper());
    }

	@Override
	public void onStep(int step) {
        System.out.println("version：" + step);
	}

    public static class ExerciseRowMapper implements RowMapper<Exercise> {

        @Override
        public Exercise mapRow(Cursor cursor) {
            return toExercise(cursor);
        }

        /**
         * Reads SELECT * by position, so the indexes must follow the CREATE_SQL column order;
         * content is parsed from JSON into ExerciseContent.
         */
        public Exercise toExercise(Cursor cursor) {
            Exercise exercise = new Exercise();
            exercise.setExercise_id(cursor.getInt(0));
            exercise.setUser_id(cursor.getLong(1));
            exercise.setUnit_id(cursor.getInt(2));
            exercise.setFlag(cursor.getInt(3));
            exercise.setContent(JsonUtils.fromJson(cursor.getString(4), ExerciseContent.class));
            exercise.setCost_time(cursor.getLong(5));
            exercise.setHistory_progress(cursor.getDouble(6));
            return exercise;
        }
    }

}
