/*
 * Keeps each user's progress on a key point in the keyPointRead table: how often it was read,
 * whether it is flagged, and whether and when it was marked grasped. The update methods share one
 * pattern: findReadRecord looks up the (kp_id, user_id) row, a missing row is created with
 * replace, and an existing row gets an UPDATE of just the changed columns. getGraspStats combines
 * these rows with the collection table to count progress for the AppSession current user and
 * subject.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.KeyPointRead;

import java.util.List;

/**
 * kp_id and user_id together are the primary key, so the table holds one row per key point and
 * user and a REPLACE overwrites only that user's row.
 */
public class KeyPointReadDao extends Table implements StatusCallback {

	public static final String TABLE_NAME = "keyPointRead";
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS keyPointRead ( kp_id INT NOT NULL, user_id INTEGER NOT NULL, read_times INT, flag INT, is_grasp INT,last_grasp_time INT, PRIMARY KEY (kp_id, user_id))";
	public static final int VERSION = 1;

	public KeyPointReadDao() {
		super(TABLE_NAME, CREATE_TABLE_SQL, VERSION);
	}

	public void replace(KeyPointRead kpRead){
		// REPLACE rewrites the whole row, so last_grasp_time, which is not in the column list,
		// ends up NULL in the row written here.
		execute("REPLACE INTO keyPointRead (kp_id, user_id, read_times, flag, is_grasp) VALUES (?, ?, ?, ?, ?)", kpRead.getKp_id(), kpRead.getUser_id(), kpRead.getRead_times(), kpRead.getFlag(), kpRead.getIs_grasp());
		
	}
	
	/**
	 * Writes kpRead only when no row exists for its key point and user, and leaves an existing
	 * record untouched.
	 */
	public void insertIfAbsent(KeyPointRead kpRead){
		KeyPointRead local = findReadRecord(kpRead.getKp_id(), kpRead.getUser_id());
		if(local == null){
			replace(kpRead);
		}
	}
	
	/**
	 * A first read stores kpRead as given. Later reads ignore kpRead's read_times and add one to
	 * the stored count (a stored 4 becomes 5), while flag is overwritten.
	 */
	public void recordRead(KeyPointRead kpRead){
		KeyPointRead local = findReadRecord(kpRead.getKp_id(), kpRead.getUser_id());
		if(local == null){
			replace(kpRead);
		}else{
			execute(
					" UPDATE keyPointRead SET read_times = "+(local.getRead_times()+1)+" ,flag = "+kpRead.getFlag()+" where kp_id = "+kpRead.getKp_id()+" AND user_id = "+kpRead.getUser_id()
					);
		}
	}
	
	/**
	 * Like recordRead, except that only the flag changes on an existing row; read_times and grasp
	 * state are kept.
	 */
	public void updateFlag(KeyPointRead kpRead){
		KeyPointRead local = findReadRecord(kpRead.getKp_id(), kpRead.getUser_id());
		if(local == null){
			replace(kpRead);
		}else{
			execute(
					" UPDATE keyPointRead SET flag = "+kpRead.getFlag()+" where kp_id = "+kpRead.getKp_id()+" AND user_id = "+kpRead.getUser_id()
					);
		}
	}
	/** 标记知识点为掌握，kpRead的last_grasp_time时间也修改为当前时间 */
	public void updateGrasp(KeyPointRead kpRead) {
		KeyPointRead local = findReadRecord(kpRead.getKp_id(),
				kpRead.getUser_id());
		// The UPDATE below runs whether or not the row was just inserted, so last_grasp_time is
		// stamped with the current time in milliseconds. listPendingKeyPointIds compares this
		// value against a three-day window.
		if (local == null) {
			replace(kpRead);
		}
			String sql = " UPDATE keyPointRead SET is_grasp = "
					+ kpRead.getIs_grasp()+" , last_grasp_time = "+System.currentTimeMillis()+" where kp_id = "
					+ kpRead.getKp_id() + " AND user_id = "
					+ kpRead.getUser_id();
			LogUtils.debug("KeyPointReadTable", sql);
			execute(sql);
	}
	
	/**
	 * Maps the row through KeyPointReadRowMapper, which does not read last_grasp_time.
	 */
	public KeyPointRead findReadRecord(int kpId, long uId){
		String sql = "SELECT * FROM keyPointRead where kp_id = "+kpId +" AND user_id = "+uId; 
		return queryForObject(sql, new KeyPointReadRowMapper());
	}
	
	/**按用户和科目统计掌握的知识点、收藏错误题目和收藏的知识点的数量, 查询结果依次为 count(掌握的知识点),count(收藏错误题),count(收藏知识点)*/
	public List<Integer> getGraspStats(){
		long uid = AppSession.getInstance().getCurrentUser().getUserId();
		String subjectId = AppSession.getInstance().getCurrentUser().getSubjectId();
		// UNION ALL keeps all three count rows even when counts are equal, where plain UNION would
		// collapse, for example, 2, 2, 5 into two rows. Each branch limits kp_id to key points in
		// units of the subject.
		String graspSql = "SELECT count(*) FROM keyPointRead "
				+ "WHERE user_id = "+uid+" AND is_grasp > 0 "
				+ "AND kp_id IN (SELECT kp_id FROM keyPoint WHERE unit_id IN (SELECT unit_id FROM unit WHERE subject_id = "+subjectId+") ) "
				+ " "
				+ " UNION ALL "
				+ "SELECT count(*) FROM collection WHERE user_id = "+uid+" AND is_wrong > 0 "
				+ "AND kp_id IN (SELECT kp_id FROM keyPoint WHERE unit_id IN (SELECT unit_id FROM unit WHERE subject_id = "+subjectId+") ) "
				+ " UNION ALL "
				+ "SELECT count(*) FROM keyPointRead WHERE user_id = "+uid+" AND flag >0 "
				+ "AND kp_id IN (SELECT kp_id FROM keyPoint WHERE unit_id IN (SELECT unit_id FROM unit WHERE subject_id = "+subjectId+") ) ";
		return query(graspSql, new KeyPointReadCountMapper());
	}
	
	@Override
	public void onStep(int oldVersion) {
	}
	/**
	 * Reads keyPointRead's columns at CREATE TABLE positions 0 to 4; last_grasp_time at 5 is left
	 * out.
	 */
	public static class KeyPointReadRowMapper implements RowMapper<KeyPointRead> {
		@Override
		public KeyPointRead mapRow(Cursor rs) {
			return toKeyPointRead(rs);
		}
		
		public KeyPointRead toKeyPointRead(Cursor cs){
			KeyPointRead kr = new KeyPointRead();
			kr.setKp_id(cs.getInt(0));
			kr.setUser_id(cs.getLong(1));
			kr.setRead_times(cs.getInt(2));
			kr.setFlag(cs.getInt(3));
			kr.setIs_grasp(cs.getInt(4));
			return kr;
		}
	}
	
	/**
	 * Reads column 0 of each row, so getGraspStats yields one Integer per UNION ALL branch.
	 */
	public static class KeyPointReadCountMapper implements RowMapper<Integer> {

		@Override
		public Integer mapRow(Cursor rs) {
			return toCount(rs);
		}
		
		public Integer toCount(Cursor cs){
			return cs.getInt(0);
		}
		
	}

}
