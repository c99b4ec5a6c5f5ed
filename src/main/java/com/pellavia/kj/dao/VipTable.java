/*
 * Keeps subscription rows per phone number and subject, carried in and out as OrderQueryRequest
 * objects whose fields are reused for the vip columns. saveVip and VipMapper use the same pairing,
 * so a saved request reads back with the same fields filled.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.request.OrderQueryRequest;

import java.util.List;

public class VipTable extends Table implements StatusCallback {
	public static final String TABLE_NAME = "vip";

	public final static int VERSION = 1;

	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS vip ("
			+ "vip_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "subjectname VARCHAR(40) NOT NULL," + "enddate VARCHAR(40),"
			+ "phonenumber VARCHAR(12)," + "subject_id int" + ")";

	public VipTable() {
		super(TABLE_NAME, CREATE_TABLE_SQL, VERSION);
	}

	public void saveVip(OrderQueryRequest request) {
		String sql = "REPLACE INTO vip (subjectname, enddate, phonenumber,subject_id)"
				+ " VALUES (?, ?, ?, ?)";
		// Fields pair with columns as orderId to subjectname, keyword to enddate, endTime to
		// phonenumber and total to subject_id. vip_id is left out, so it is generated; with no
		// other unique column in the schema above, REPLACE finds no conflict and adds a row.
		Object[] params = new Object[] { request.getOrderId(),
				request.getKeyword(),
				request.getEndTime(), request.getTotal() };
		execute(sql, params);
	}

	public void updateEndDate(String enddate, String subjectId, String phone) {
		// Changes every row for that subject and phone. subjectId is bound as a string, which
		// SQLite converts to match the int column's affinity before comparing.
		String sql = "update vip set enddate=? where subject_id=? and phonenumber=?";
		Object[] params = new Object[] { enddate, subjectId, phone };
		execute(sql, params);
	}

	public void deleteByPhone(String phone) {
		// Removes all rows for one phone number.
		execute("delete from vip where phonenumber=?", new Object[] { phone });
	}

	public List<OrderQueryRequest> listByPhone(String phone) {
		String sql = "SELECT subjectname, enddate, phonenumber, subject_id from vip where phonenumber=?";
		Object[] params = new Object[] { phone };
		return query(sql, new VipMapper(), params);
	}
	
	public List<OrderQueryRequest> listByPhoneAndSubject(String phone, String subject_id){
		String sql = "SELECT subjectname, enddate, phonenumber, subject_id from vip where phonenumber=? and subject_id=?";
		Object[] params = new Object[] { phone, subject_id };
		return query(sql, new VipMapper(), params);
	}

	@Override
	public void onStep(int step) {
		this.reset();
	}

	public static class VipMapper implements RowMapper<OrderQueryRequest> {
		@Override
		public OrderQueryRequest mapRow(Cursor cursor) {
			return map(cursor);
		}

		public OrderQueryRequest map(Cursor cursor) {
			OrderQueryRequest pr = new OrderQueryRequest();
			// Positions follow the select lists of listByPhone and listByPhoneAndSubject, which
			// gives the same field pairing saveVip uses.
			pr.setOrderId(cursor.getString(0));
			pr.setKeyword(cursor.getString(1));
			pr.setEndTime(cursor.getString(2));
			pr.setTotal(cursor.getInt(3));
			return pr;
		}
	}
}
