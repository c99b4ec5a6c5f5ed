/*
 * Declares the collect table schema, one row per question and user with course, unit and answer
 * text, and passes it with version 1 to Table in the constructor; save and onStep perform no work.
 */
package com.pellavia.kj.dao;

import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.Collect;

/**
 * 收藏
 *
 */
public class CollectDao extends Table implements StatusCallback {

    public static final String TABLE_NAME = "collect";

    public static final int VERSION = 1;

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS collect ( " +
            "question_id INT NOT NULL,"+
            "user_id INT NOT NULL,"+
            "course_id INT NOT NULL," +
            " unit_id INT NOT NULL," +
            " user_answer TEXT)";

    public CollectDao() {
        super(TABLE_NAME, CREATE_SQL, VERSION);
    }

    @Override
    public void onStep(int step) {

    }

    public void save(Collect collect) {

    }
}
