/*
 * Records a grasp value per key point and user. save uses REPLACE INTO, which overwrites the
 * existing row for the same kp_id and user_id once the unique index built in GraspProgressDao's
 * constructor exists. KeyPointGraspRowMapper turns rows back into KeyPointGraspData by column
 * position.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.KeyPointGraspData;

public class KeyPointGraspDao extends Table implements StatusCallback {

    public static final String TABLE_NAME = "keyPointGrasp";
    public static final int VERSION = 1;

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS keyPointGrasp ("+
            "kp_id  INT NOT NULL, user_id INTEGER NOT NULL,"+
            " grasp INT)";


    public KeyPointGraspDao() {
        super(TABLE_NAME, CREATE_SQL, VERSION);
    }

    public void save(KeyPointGraspData bean) {
        String sql = "REPLACE INTO keyPointGrasp ( kp_id, " +
                "user_id," +
                "grasp ) VALUES ( ?, ?, ?)";

        // Values bind in the order of the column list.
        execute(sql, new Object[] {bean.getKp_id(), bean.getUser_id(), bean.getGrasp()});
    }

    @Override
    public void onStep(int step) {

    }

    public static class KeyPointGraspRowMapper implements RowMapper<KeyPointGraspData> {

        @Override
        public KeyPointGraspData mapRow(Cursor cursor) {
            return toKeyPointGraspData(cursor);
        }

        /**
         * Column indexes follow CREATE_SQL: kp_id, user_id, then grasp.
         */
        public KeyPointGraspData toKeyPointGraspData(Cursor cursor) {
            KeyPointGraspData bean = new KeyPointGraspData();
            bean.setKp_id(cursor.getInt(0));
            bean.setUser_id(cursor.getInt(1));
            bean.setGrasp(cursor.getInt(2));
            return bean;
        }
    }
}
