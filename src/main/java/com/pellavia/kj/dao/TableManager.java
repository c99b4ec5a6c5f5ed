/*
 * Owns the single database helper that every Table registers with. The create SQL and table names
 * it reports come from that registered set, so a table must be constructed before they are asked
 * for. The clear and invalidate methods walk the set and notify each table that implements the
 * matching callback interface.
 */
package com.pellavia.kj.dao;

import com.pellavia.android.common.database.DatabaseHelper;
import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.dao.base.ItemCallback;
import com.pellavia.kj.dao.base.ProgressCallback;
import com.pellavia.kj.dao.base.Record;
import com.pellavia.kj.dao.base.StatusCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableManager extends DatabaseHelper {
	private static TableManager instance;

	private static final int DB_VERSION = 1;
	/**
	 * HashSet iteration order is not defined, so create statements and callbacks come in no fixed
	 * order.
	 */
	private Set<Record> tables = new HashSet<Record>();

	private TableManager() {
		super(DB_VERSION);
	}

	public static TableManager getInstance() {
		if (instance == null) {
			try {
				// If construction throws, the error is dropped and null is returned; the next call
				// tries again.
				instance = new TableManager();
			} catch (Exception e) {

			}
		}
		return instance;
	}

	@Override
	protected String[] getCreateTableSql() {
		List<String> list = new ArrayList<String>();
		for (Record r : tables) {
			list.add(r.getCreateSql());
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	protected String[] getTableNames() {
		List<String> list = new ArrayList<String>();
		for (Record r : tables) {
			list.add(r.getTableName());
		}
		return list.toArray(new String[list.size()]);
	}

	public void clearCache(int courseId, int userId) {
		// The start time is taken only so the log can show how long the ProgressCallback tables
		// took.
		long time = System.currentTimeMillis();
		for (Record r : tables) {
			if (r instanceof ProgressCallback) {
				((ProgressCallback) r).onUpdate(courseId, userId);
			}
		}
		LogUtils.debug(this, "clear c cache time used "
				+ (System.currentTimeMillis() - time));
	}

	public void clearAlternateCache(int courseId, int userId) {
		long time = System.currentTimeMillis();
		for (Record r : tables) {
			if (r instanceof ItemCallback) {
				((ItemCallback) r).onItemUpdate(courseId, userId);
			}
		}
		LogUtils.debug(this, "clear e cache time used "
				+ (System.currentTimeMillis() - time));
	}

	/**
	 * Passes version to each StatusCallback; SubjectTable, UnitTable and VipTable all ignore it
	 * and empty themselves.
	 */
	public void invalidate(int version) {
		for (Record r : tables) {
			if (r instanceof StatusCallback) {
				((StatusCallback) r).onStep(version);
			}
		}
	}

	public void register(Record record) {
		this.tables.add(record);
	}
}
