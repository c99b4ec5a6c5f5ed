/*
 * Base for each table DAO: it carries the table's name, create SQL and version. Its constructor
 * registers the instance with the TableManager singleton, so the manager can build every table and
 * broadcast to it.
 */
package com.pellavia.kj.dao;

import com.pellavia.android.common.database.BaseDao;
import com.pellavia.kj.dao.base.Record;

/**
 * Record view of a table: its create SQL, its table name and its version.
 */
public class Table extends BaseDao implements Record {
	private String createSql;
	private String tableName;
	private int version;

	public Table(String tableName, String createSql, int version) {
		super(TableManager.getInstance());
		// register only adds the object to a set, so the fields not yet being assigned at this
		// point does not matter to it.
		TableManager.getInstance().register(this);
		this.tableName = tableName;
		this.createSql = createSql;
		this.version = version;
	}

	@Override
	public void reset() {
		// Empties this table through deleteAll with its own name; the onStep handlers rely on
		// this.
		this.deleteAll(tableName);
	}

	@Override
	public String getCreateSql() {
		return createSql;
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}

	@Override
	public int getVersion() {
		return version;
	}

	/**
	 * These helpers build the DELETE from getTableName and need the table to have courseId and
	 * userId columns.
	 */
	protected void deleteByCourseAndUser(int courseId, int userId) {
		execute("DELETE FROM " + getTableName() + " WHERE courseId=? AND userId=?", new Object[] { courseId, userId });
	}

	protected void deleteByCourse(int courseId) {
		execute("DELETE FROM " + getTableName() + " WHERE courseId=?", new Object[] { courseId });
	}

	protected void deleteByUser(int userId) {
		execute("DELETE FROM " + getTableName() + " WHERE userId=?", new Object[] { userId });
	}
}
