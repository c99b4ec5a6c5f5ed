/*
 * Stores the unit tree of a subject: each row points at its parent through unit_parent_id and is
 * ordered among its siblings by sort. saveUnit writes a Unit, and listChildren and listAll map
 * rows back through UnitMapper by column position, which relies on the column order of the create
 * SQL. listWithProgress joins the units of one subject with per-unit grasp totals for one user,
 * which UnitProgressMapper reads. onStep empties the table.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.kj.data.Unit;
import com.pellavia.kj.data.UnitWithProgress;
import com.pellavia.kj.dao.base.StatusCallback;

import java.util.List;

public class UnitTable extends Table implements StatusCallback {
	public static final String TABLE_NAME = "unit";
	public final static int VERSION = 1;
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS unit ("
			+ "unit_id INT NOT NULL PRIMARY KEY, "
			+ "unit_name VARCHAR(40) NOT NULL, "
			+ "unit_parent_id INT NOT NULL, "
			+ "subject_id INT NOT NULL, "
			+ "img_id INT NOT NULL, "
			+ "important_level INT NOT NULL, "
			+ "sort INT NOT NULL, "
			+ "unit_count INT, "
			+ "kp_count INT,"
			+ "flag INT, "
			+ "degree INT"
			+ ")";

	public UnitTable() {
		super(TABLE_NAME, CREATE_TABLE_SQL, VERSION);
	}

	/**
	 * REPLACE swaps out any existing row with the same unit_id, so saving a unit again overwrites
	 * it and resets flag and degree to null.
	 */
	public void saveUnit(final Unit unit) {
		String sql = "REPLACE INTO unit ("
				+ "unit_id, "
				+ "unit_name, "
				+ "unit_parent_id, "
				+ "subject_id, "
				+ "img_id, "
				+ "important_level, "
				+ "sort, "
				+ "unit_count, "
				+ "kp_count, "
				+ "flag, "
				+ "degree"
			+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		Object[] params = new Object[] {
				unit.getUnit_id(),
				unit.getUnit_name(),
				unit.getUnit_parent_id(),
				unit.getSubject_id(),
				unit.getImg_id(),
				unit.getImportant_level(),
				unit.getSort(),
				unit.getUnit_count(),
				unit.getKp_count(),
				// flag and degree are left null
				null, null
		};
		execute(sql, params);
	}

	public Unit[] listChildren(int unitParentId) {
		// SELECT * works with the positional UnitMapper only because the create SQL lists the
		// eleven columns in the order the mapper reads them.
		String sql = "SELECT * FROM unit where unit_parent_id = " + unitParentId + " ORDER BY sort";
		return query(sql, new UnitMapper(), new Object[0]).toArray(new Unit[0]);
	}

	public List<Unit> listAll() {
		// unit_id is the primary key, so the sort term after it never decides the order.
		String sql = "SELECT unit_id, unit_name, unit_parent_id, subject_id, img_id, important_level, sort, unit_count, kp_count, flag, degree FROM unit ORDER BY unit_id,sort asc";
		return query(sql, new UnitMapper(), new Object[0]);
	}

	public List<UnitWithProgress> listWithProgress(long userId, int subjectId) {
		// The inner query joins this user's keyPointRead rows to keyPoint, groups them by unit and
		// sums is_grasp, so a unit whose reads carry is_grasp 1, 0 and 1 gets 2. The LEFT JOIN
		// keeps units with no reads, and their joined columns are null.
		String sql = "SELECT * FROM ("
				+ "(SELECT * FROM unit " + "WHERE subject_id = " + subjectId
				+ ") u LEFT JOIN "
				+ "(SELECT * FROM (SELECT *,sum(is_grasp) FROM keyPointRead kpr "
				+ "LEFT JOIN (SELECT * FROM keyPoint) k ON kpr.kp_id = k.kp_id WHERE user_id = " + userId + " GROUP BY k.unit_id) "
				+ ")" + " t1" + " ON u.unit_id = t1.unit_id)";
		return query(sql, new UnitProgressMapper(), new Object[0]);
	}

	@Override
	public void onStep(int version) {
		reset();
	}

	public static class UnitMapper implements RowMapper<Unit> {
		@Override
		public Unit mapRow(Cursor cursor) {
			return map(cursor);
		}

		public Unit map(Cursor cursor) {
			Unit u = new Unit();
			u.setUnit_id(cursor.getInt(0));
			u.setUnit_name(cursor.getString(1));
			u.setUnit_parent_id(cursor.getInt(2));
			u.setSubject_id(cursor.getInt(3));
			u.setImg_id(cursor.getInt(4));
			u.setImportant_level(cursor.getInt(5));
			u.setSort(cursor.getInt(6));
			u.setUnit_count(cursor.getInt(7));
			u.setKp_count(cursor.getInt(8));
			u.setFlag(cursor.getInt(9));
			u.setDegree(cursor.getInt(10));
			return u;
		}
	}

	public static class UnitProgressMapper implements RowMapper<UnitWithProgress> {
		@Override
		public UnitWithProgress mapRow(Cursor cursor) {
			return map(cursor);
		}

		public UnitWithProgress map(Cursor cursor) {
			UnitWithProgress u = new UnitWithProgress();
			// Indices 0 to 10 are the unit columns. Index 25 must be sum(is_grasp), which holds
			// only while keyPointRead and keyPoint together put fourteen columns ahead of it in
			// t1.
			u.setUnit_id(cursor.getInt(0));
			u.setUnit_name(cursor.getString(1));
			u.setUnit_parent_id(cursor.getInt(2));
			u.setSubject_id(cursor.getInt(3));
			u.setImg_id(cursor.getInt(4));
			u.setImportant_level(cursor.getInt(5));
			u.setSort(cursor.getInt(6));
			u.setUnit_count(cursor.getInt(7));
			u.setKp_count(cursor.getInt(8));
			u.setFlag(cursor.getInt(9));
			u.setDegree(cursor.getInt(10));
			u.setGrasp_count(cursor.getInt(25));
			return u;
		}
	}
}
