/*
 * Stores in-app messages per username in the notification table, keyed by message id and username,
 * and answers list, latest and unread queries. New messages enter through replace as unread and
 * undeleted, and markRead is the shown way to change read state. Usernames placed into
 * concatenated SQL go through quote. NotificationRowMapper reads every SELECT * row by column
 * position.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.MessageNotification;

import java.util.List;

public class NotificationDao extends Table implements StatusCallback {
	
	public static final String TABLE_NAME = "notification";
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS notification (message_id INT,"
			+ "message_title VARCHAR(40) NOT NULL, message_read INT,message_delete INT,message_link VARCHAR(255),"
			+ "message_time TIMESTAMP,message_body VARCHAR(255),username VARCHAR(20), "
			+ " PRIMARY KEY(message_id, username))";
	
	public static final int VERSION = 1;
	
	//1是已读，0未读
	private static int UNREAD_FLAG = 0;
	private static int VISIBLE_FLAG = 1;
	private static int ACTIVE_FLAG = 1;
	
	//1代表删除，0代表没有删除
	private static int UNDELETED_FLAG = 0;

	public NotificationDao() {
		super(TABLE_NAME, CREATE_TABLE_SQL, VERSION);
	}

	@Override
	public void onStep(int oldVersion) {
		
	}
	
	/** 按用户查找未删除的消息*/
	public List<MessageNotification> listByUser(String username){
		// Skips rows with message_delete set and lists the newest message_id first.
		return query("SELECT *FROM notification "
				+ "WHERE message_delete = "+UNDELETED_FLAG+""
								+ " AND username = "+quote(username)+" "
										+ "ORDER BY message_id DESC", new NotificationRowMapper());
	}
	
	/** 按用户名取最新的消息记录*/
	public List<MessageNotification> getLatest(String username){
		// LIMIT 0,1 means offset 0 and one row, so the list holds at most the message with the
		// highest id, deleted ones included.
		return query("SELECT *FROM notification WHERE username = "+quote(username)+" ORDER BY message_id DESC LIMIT 0,1", new NotificationRowMapper());
	}
	
	/**
	 * Id and username are bound as parameters; if no row matches, nothing changes.
	 */
	public void markRead(int id, String username){
		String sql = "UPDATE notification SET message_read = 1 WHERE message_id = ? AND username = ?";
		execute(sql, id, username);
	}
	
	/** 按用户名统计未读消息的数量*/
	public int countUnread(String username){
		// Counts by mapping every unread row and taking the list size. Deleted messages are
		// counted too, since message_delete is not tested.
		return query("SELECT * FROM notification WHERE message_read = "+UNREAD_FLAG+" AND username = "+quote(username), new NotificationRowMapper()).size();
	}
	
	/**
	 * sqlEscapeString wraps the value in single quotes and doubles any quote inside, so a'b
	 * becomes 'a''b'. A null value becomes the bare NULL keyword.
	 */
	private static String quote(String value){
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}
	
	/**
	 * REPLACE drops the old row with the same (message_id, username), so saving a message again
	 * resets it to unread and undeleted. message_body is stored as null.
	 */
	public void replace(MessageNotification mn){
		execute("REPLACE INTO notification (message_id, message_title, message_read, message_delete, message_link, message_time,"
				+ " message_body, username) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				mn.getMessage_id(), mn.getMessage_title(), UNREAD_FLAG, UNDELETED_FLAG, mn.getMessage_link(), 
				mn.getMessage_time(), null, mn.getUsername());
	}
	
	public static class NotificationRowMapper implements RowMapper<MessageNotification> {

		@Override
		public MessageNotification mapRow(Cursor rs) {
			return toMessageNotification(rs);
		}
		
		/**
		 * Columns 0 to 7 follow CREATE TABLE order, and message_time is read as a long.
		 */
		public MessageNotification toMessageNotification(Cursor rs){
			MessageNotification mn = new MessageNotification();
			mn.setMessage_id(rs.getInt(0));
			mn.setMessage_title(rs.getString(1));
			mn.setMessage_read(rs.getInt(2));
			mn.setMessage_delete(rs.getInt(3));
			mn.setMessage_link(rs.getString(4));
			mn.setMessage_time(rs.getLong(5));
			mn.setMessage_body(rs.getString(6));
			mn.setUsername(rs.getString(7));
			
			return mn;
		}
		
	}

}
