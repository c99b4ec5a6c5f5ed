/*
 * Stores downloadable subject packs in SQLite and returns rows as Subject objects. insert,
 * updatePackInfo and markDownloaded write rows, and three mappers read them back. SubjectMapper
 * finds columns by name, but SubjectSummaryMapper and SubjectStateMapper read by position, so
 * their queries must select columns in a fixed order. needsUpdate compares a stored pack time with
 * a newer one, and listWithVipForPhone joins the vip rows for one phone number. The table
 * registers with TableManager through Table, and onStep empties it.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.request.Subject;
import com.pellavia.kj.util.CursorUtils;

import java.util.List;

/**
 * Each row travels as a request.Subject. insert and SubjectMapper fix which Subject field holds
 * which column, and the two must stay in step.
 */
public class SubjectTable extends Table implements StatusCallback {
	public static final String TABLE_NAME = "subject";

	public final static int VERSION = 1;

	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS subject ("
			+ "subject_id INT NOT NULL PRIMARY KEY," +
			"subject_parent_id INT NOT NULL,"
			+ "subjectname VARCHAR(40) NOT NULL," + "downloadurl VARCHAR(40),"
			+ "filesize INT,isdownload int, pack_create_time TIMESTAMP, "
			+ "need_update INT " + ")";

	public SubjectTable() {
		super(TABLE_NAME, CREATE_TABLE_SQL, VERSION);
	}

	public void insert(Subject subject) {
		String sql = "REPLACE INTO subject (subject_id, subjectname, downloadurl, filesize,"
				+ "isdownload, pack_create_time,subject_parent_id"
				+ ") VALUES (?, ?, ?, ?, ?,?,?)";
		// The order here must match the column list above. subjectId is subject_id, keyword is
		// subjectname, downloadUrl is downloadurl, fileSize is filesize, downloadState is
		// isdownload, lastTime is pack_create_time and mode is subject_parent_id. REPLACE drops any
		// row with the same subject_id, so need_update comes back null.
		Object[] params = new Object[] { subject.getSubjectId(),
				subject.getKeyword(), subject.getDownloadUrl(),
				subject.getFileSize(), subject.getDownloadState(),
				subject.getLastTime(), subject.getItemType() };
		execute(sql, params);
	}
	
	/**
	 * The three placeholders bind create_time, needUpdate and fileSize in that order. subjectId is
	 * written into the SQL text, so only the row with that key changes; if no row has that key,
	 * nothing is updated.
	 */
	public void updatePackInfo(long create_time, int needUpdate, int subjectId, int fileSize){
		String sql = "update subject set pack_create_time = ? , need_update = ? , filesize = ? where subject_id = " + subjectId;
		Object[] params = new Object[] {create_time, needUpdate, fileSize};
		execute(sql, params);
	}

	/**
	 * Answers 1 when the stored pack_create_time is older than last_create_time, and 0 otherwise,
	 * including when queryForObject yields null. For example, a stored 1000 against 1500 gives 1,
	 * while equal times give 0.
	 */
	public int needsUpdate(int subjectId, long last_create_time) {
		String sql = "select pack_create_time,isdownload from subject where subject_id = "
				+ subjectId;
		SubjectState state = queryForObject(sql, new SubjectStateMapper(), new Object[0]);
		if (state == null) {
			return 0;
		}
		long packCreateTime = state.getPackCreateTime();
		if (packCreateTime < last_create_time) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * The LEFT JOIN keeps every subject, with enddate and phonenumber null where that number has
	 * no vip row, and rows come highest subject_id first. SubjectSummaryMapper reads only columns
	 * 0 to 5, so need_update lands in updateCount and the vip columns are not mapped.
	 */
	public List<Subject> listWithVipForPhone(String phonenumber) {
		String sql = "SELECT s.subject_id, s.subjectname, downloadurl, filesize ,isdownload,need_update, enddate,phonenumber "
				+ "from subject s left join (select * from vip where phonenumber=?) v on s.subject_id=v.subject_id order by s.subject_id desc";
		// The number is trimmed before binding, so surrounding spaces still match; a null number
		// fails here.
		phonenumber = phonenumber.trim();
		Object[] params = new Object[] { phonenumber };
		return query(sql, new SubjectSummaryMapper(), params);
	}

	public List<Subject> listAll() {
		// SELECT * is fine here because SubjectMapper looks columns up by name.
		return query("SELECT * FROM subject", new SubjectMapper(), new Object[0]);
	}

	public String getSubjectName(int subjectId) {
		String sql = "SELECT  subject_id, subjectname, downloadurl, filesize ,isdownload from subject where subject_id=?";
		Object[] params = new Object[] { subjectId };
		// Takes the first row's name, so a row must exist for subjectId or get(0) has nothing to
		// return.
		return query(sql, new SubjectSummaryMapper(), params).get(0)
				.getKeyword();
	}

	public void markDownloaded(int subjectId) {
		// Sets isdownload to 1 and need_update to 0 in one statement, so the row reads as both
		// downloaded and current.
		String sql = "update subject set isdownload=? , need_update = 0 where subject_id=?";
		Object[] params = new Object[] { 1, subjectId };
		execute(sql, params);
	}

	@Override
	public void onStep(int step) {
		this.reset();
	}

	/**
	 * Reads each column by name, so it works with SELECT * whatever the column order.
	 * subject_parent_id goes to mode and need_update to updateCount.
	 */
	public static class SubjectMapper implements RowMapper<Subject> {
		@Override
		public Subject mapRow(Cursor cursor) {
			return map(cursor);
		}

		public Subject map(Cursor cursor) {
			Subject pr = new Subject();
			pr.setDownloadState(CursorUtils.getIntByName(cursor, "isdownload"));
			pr.setDownloadUrl(CursorUtils.getStringByName(cursor, "downloadurl"));
			pr.setFileSize(CursorUtils.getIntByName(cursor, "filesize"));
			pr.setUpdateCount(CursorUtils.getIntByName(cursor, "need_update"));

			pr.setSubjectId(CursorUtils.getIntByName(cursor, "subject_id"));
			pr.setKeyword(CursorUtils.getStringByName(cursor, "subjectname"));
			pr.setMode(CursorUtils.getIntByName(cursor, "subject_parent_id"));
			long createTime = cursor.getLong(cursor.getColumnIndex(
					"pack_create_time"));
			pr.setLastTime(createTime);
			return pr;
		}
	}

	/**
	 * Reads by position, so the query must list subject_id, subjectname, downloadurl, filesize and
	 * isdownload first, and may add need_update as the sixth column.
	 */
	public static class SubjectSummaryMapper implements RowMapper<Subject> {
		@Override
		public Subject mapRow(Cursor cursor) {
			return map(cursor);
		}

		public Subject map(Cursor cursor) {
			Subject pr = new Subject();
			pr.setSubjectId(cursor.getInt(0));
			pr.setKeyword(cursor.getString(1));
			pr.setDownloadUrl(cursor.getString(2));
			pr.setFileSize(cursor.getInt(3));
			pr.setDownloadState(cursor.getInt(4));
			// Column 5 is read only when the query selects it. getSubjectName selects five
			// columns, so updateCount stays unset there.
			if (cursor.getColumnCount() > 5) {
				pr.setUpdateCount(cursor.getInt(5));
			}
			return pr;
		}
	}

	public static class SubjectState {
		long packCreateTime;
		int downloadState;

		public long getPackCreateTime() {
			return packCreateTime;
		}

		public void setPackCreateTime(long packCreateTime) {
			this.packCreateTime = packCreateTime;
		}

		public int getDownloadState() {
			return downloadState;
		}

		public void setDownloadState(int downloadState) {
			this.downloadState = downloadState;
		}
	}

	public static class SubjectStateMapper implements RowMapper<SubjectState> {
		@Override
		public SubjectState mapRow(Cursor cursor) {
			return map(cursor);
		}

		/**
		 * Column 0 must be pack_create_time and column 1 isdownload, which is the order
		 * needsUpdate selects them in.
		 */
		public SubjectState map(Cursor cursor) {
			SubjectState state = new SubjectState();
			state.setPackCreateTime(cursor.getLong(0));
			state.setDownloadState(cursor.getInt(1));
			return state;
		}
	}
	
}
