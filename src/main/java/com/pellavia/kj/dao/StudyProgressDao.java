/*
 * Declares the studyProgress table, one row per unit_id holding a user's study and test progress,
 * and passes the class's own name, schema and version to Table. It defines no queries and no
 * upgrade step.
 */
package com.pellavia.kj.dao;

import com.pellavia.kj.dao.base.StatusCallback;

public class StudyProgressDao extends Table implements StatusCallback {

	public static final String TABLE_NAME = "studyProgress";
	public static final String CREATE_TABLE_SQL = "CREATE TABLE studyProgress ( unit_id INT PRIMARY KEY, user_id INT NOT NULL, progress FLOAT, question_num INT, test_progress FLOAT, type INT, flag INT)";
	public static final int VERSION = 1;
	
	public StudyProgressDao(String tableName, String createTableSql, int version) {
		super(TABLE_NAME, CREATE_TABLE_SQL, VERSION);
	}

	@Override
	public void onStep(int oldVersion) {
		
	}

}
