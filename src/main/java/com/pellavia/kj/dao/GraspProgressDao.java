/*
 * Keeps one grasp-progress row per unit and user, holding progress, counts and the related
 * exercise id. The constructor builds the table through Table, then adds unique indexes on
 * graspProgress (unit_id, user_id) and on keyPointGrasp (kp_id, user_id). With those indexes,
 * REPLACE INTO in save here and in KeyPointGraspDao overwrites the row for the same pair instead
 * of adding another.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.GraspProgress;

/**
 * 掌握列表
 *
 */
public class GraspProgressDao extends Table implements StatusCallback  {

    public static final String TABLE_NAME = "graspProgress";

    public static final int VERSION = 1;

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS graspProgress (" +
            "unit_id  INT NOT NULL, " +
            "user_id INTEGER NOT NULL, " +
            "exercise_id  INT, " +
            "progress  FLOAT NOT NULL, " +
            "grasp_count INT , " +
            "undo_count INT)";

    public void save(GraspProgress bean) {
        String sql = "REPLACE INTO graspProgress ( unit_id, " +
                                                    "user_id," +
                                                    "exercise_id, " +
                                                    "progress, " +
                                                    "grasp_count, " +
                                                    "undo_count) VALUES ( ?, ?, ?, ?, ?, ?)";

        // Values bind in the INSERT's column order; getGraspProgress fills the progress column.
        execute(sql, new Object[] {bean.getUnit_id(), bean.getUser_id(), bean.getExercise_id(), bean.getGraspProgress(), bean.getGrasp_count(), bean.getUndo_count()});
    }

    /**
     * The unique index on unit_id and user_id lets this match at most one row.
     */
    public GraspProgress findByUnitAndUser(int unit_id, long user_id) {
        String sql = "SELECT * FROM graspProgress WHERE unit_id = " + unit_id + " AND user_id = " + user_id;
        return queryForObject(sql, new GraspProgressRowMapper());
    }

    /**
     * super runs first, so the graspProgress table exists before its index is built.
     */
    public GraspProgressDao() {
        super(TABLE_NAME, CREATE_SQL, VERSION);
        String sql = "CREATE UNIQUE INDEX IF NOT EXISTS i ON graspProgress ( unit_id, user_id)";
        execute(sql);
        sql = "CREATE UNIQUE INDEX IF NOT EXISTS ki ON keyPointGrasp ( kp_id, user_id)";
        execute(sql);
    }

    @Override
    public void onStep(int step) {
    }

    public static class GraspProgressRowMapper implements RowMapper<GraspProgress> {

        @Override
        public GraspProgress mapRow(Cursor cursor) {
            return toGraspProgress(cursor);
        }

        /**
         * Reads SELECT * by position following CREATE_SQL; progress is read back as a float.
         */
        public GraspProgress toGraspProgress(Cursor cursor) {
            GraspProgress bean = new GraspProgress();
            bean.setUnit_id(cursor.getInt(0));
            bean.setUser_id(cursor.getLong(1));
            bean.setExercise_id(cursor.getInt(2));
            bean.setGraspProgress(cursor.getFloat(3));
            bean.setGrasp_count(cursor.getInt(4));
            bean.setUndo_count(cursor.getInt(5));
            return bean;
        }
    }
}
