/*
 * Stores key points in the keyPoint table and reads them back in several ways: one by id, a unit's
 * key points, key points joined with a user's reading record, or a count per subject. Queries are
 * plain SQL strings. Results pass through nested RowMapper classes that read cursor columns by
 * position, so they depend on the column order of CREATE_TABLE_SQL and of keyPointRead. The key
 * point text is stored encrypted, and each mapper decrypts it through the DesCipher singleton and
 * decodes the bytes as UTF-8. Queries scoped to a subject read the subject id from the AppSession
 * current user at call time.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.KeyPointWithUserData;
import com.pellavia.kj.util.DesCipher;

import java.util.List;

public class KeyPointDao extends Table implements StatusCallback {

	public static final String TABLE_NAME = "keyPoint";

	/**
	 * kp_id is the primary key, so replace() can overwrite a key point with the same id. The
	 * important column has no declared type, which SQLite accepts.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (kp_id INT NOT NULL PRIMARY KEY, kp_content VARCHAR(40) , unit_id INT , explain TEXT , important , detail TEXT , degree INT , sort INT )";

	public static final int VERSION = 1;

	public KeyPointDao() {
		super(TABLE_NAME, CREATE_TABLE_SQL, VERSION);
	}

	/**
	 * REPLACE deletes any row with the same kp_id and inserts this one, so saving a key point
	 * again still leaves a single row. Values are bound in the order of the column list.
	 */
	public void replace(KeyPoint keyPoint) {
		String sql = "REPLACE INTO keyPoint (kp_id, kp_content, unit_id, explain, important, detail, degree, sort) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		execute(sql, keyPoint.getKp_id(), keyPoint.getKp_content(), keyPoint.getUnit_id(), keyPoint.getExplain(), keyPoint.getImportant(),
				keyPoint.getDetail(), keyPoint.getDegree(), keyPoint.getSort());
	}

	public List<KeyPoint> listByUnit(int uId, boolean allChildren){
		String sql;
		// With allChildren, the key points come from every unit whose unit_parent_id equals uId,
		// ordered by that unit's sort, and the WHERE on u drops key points with no matching unit.
		// Otherwise only key points whose own unit_id is uId are returned.
		if(allChildren){
			sql = "SELECT kp.kp_id, kp.kp_content, kp.unit_id, kp.explain, kp.important, kp.detail, kp.degree, kp.sort FROM keyPoint kp"
					+ " left join unit u on kp.unit_id = u.unit_id"
					+ " where u.unit_parent_id = "+uId+" order by u.sort asc";
		}else{
			sql = "SELECT kp_id, kp_content, unit_id, explain, important, detail, degree, sort FROM keyPoint where unit_id = "+uId;
		}
		return query(sql, new KeyPointRowMapper());
	}
	
	/**
	 * SELECT * is mapped by position, which works because KeyPointRowMapper reads keyPoint's
	 * columns in CREATE TABLE order.
	 */
	public KeyPoint getById(int id){
		String sql = "SELECT * FROM " + TABLE_NAME +" WHERE kp_id = "+id;
		return queryForObject(sql, new KeyPointRowMapper());
	}
	
	/**
	 * The joined row has keyPoint's eight columns at 0 to 7 and keyPointRead's columns from 8
	 * onward, the layout KeyPointWithUserDataRowMapper expects. The user_id test in WHERE keeps
	 * only key points this user has a read record for.
	 */
	public List<KeyPointWithUserData> listWithUserData(int unitId, long userId){
		String sql = " select * from "+TABLE_NAME+" k left join "+KeyPointReadDao.TABLE_NAME+" r" 
					+ " on k.kp_id = r.kp_id where unit_id = "+unitId + " and user_id = "+userId;
		return query(sql, new KeyPointWithUserDataRowMapper());
	}
	
	/**
	 * Returns the user's key points with flag above zero, limited to units of the current user's
	 * subject.
	 */
	public List<KeyPointWithUserData> listFlaggedByUser(long userId){
		String sql = " select * from "+TABLE_NAME+" k left join "+KeyPointReadDao.TABLE_NAME+" r" 
					+ " on k.kp_id = r.kp_id where r.user_id = "+userId
					+" and r.flag > 0 and k.unit_id in (select unit_id from unit where subject_id = "+AppSession.getInstance().getCurrentUser().getSubjectId()+" )";
		return query(sql, new KeyPointWithUserDataRowMapper());
	}
	
	/** 统计当前科目下的所有知识点数量*/
	public int countBySubject(){
		String sql = "SELECT count(*) FROM "+TABLE_NAME+" WHERE unit_id IN (SELECT unit_id FROM unit WHERE subject_id = "+AppSession.getInstance().getCurrentUser().getSubjectId()+" )";
		return queryForObject(sql, new KeyPointCountMapper());
	}
	
	/**
	 * Maps the keyPoint plus keyPointRead join. keyPointRead starts at index 8 with kp_id and
	 * user_id, so indexes 10, 11 and 12 are read_times, flag and is_grasp. sort at index 7 is not
	 * copied.
	 */
	public static class KeyPointWithUserDataRowMapper implements RowMapper<KeyPointWithUserData> {

		@Override
		public KeyPointWithUserData mapRow(Cursor rs) {
			return toKeyPointWithUserData(rs);
		}
		
		public KeyPointWithUserData toKeyPointWithUserData(Cursor rs){
			KeyPointWithUserData kp = new KeyPointWithUserData();
			kp.setKp_id(rs.getInt(0));
			// If decryption or decoding throws, the stack trace is printed and kp_content stays
			// unset, while the rest of the row is still mapped.
			try {
				kp.setKp_content(new String(DesCipher.getInstance().decrypt(rs.getString(1)), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			kp.setUnit_id(rs.getInt(2));
			kp.setExplain(rs.getString(3));
			kp.setImportant(rs.getString(4));
			kp.setDetail(rs.getString(5));
			kp.setDegree(rs.getInt(6));
			kp.setRead_times(rs.getInt(10));
			kp.setFlag(rs.getInt(11));
			kp.setIs_grasp(rs.getInt(12));
			return kp;
		}
		
	}

	@Override
	public void onStep(int oldVersion) {
		
	}
	
	public static class KeyPointRowMapper implements RowMapper<KeyPoint> {

		@Override
		public KeyPoint mapRow(Cursor rs) {
			return toKeyPoint(rs);
		}
		
		public KeyPoint toKeyPoint(Cursor rs){
			KeyPoint kp = new KeyPoint();
			kp.setKp_id(rs.getInt(0));
			try {
				kp.setKp_content(new String(DesCipher.getInstance().decrypt(rs.getString(1)), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			kp.setUnit_id(rs.getInt(2));
			kp.setExplain(rs.getString(3));
			kp.setImportant(rs.getString(4));
			kp.setDetail(rs.getString(5));
			kp.setDegree(rs.getInt(6));
			kp.setSort(rs.getInt(7));
			return kp;
		}
		
	}
	
	/**
	 * Reads the single count(*) column as an Integer for countBySubject.
	 */
	public static class KeyPointCountMapper implements RowMapper<Integer> {

		@Override
		public Integer mapRow(Cursor rs) {
			return toCount(rs);
		}
		
		public Integer toCount(Cursor rs){
			return rs.getInt(0);
		}
		
	}
}
