/*
 * Reads and writes message notifications through the message DAO. It extends CoreLogic rather than
 * BaseLogic, so its database is the CourseManager singleton. Each call takes the user as a string
 * from the caller rather than from the session.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.MessageNotification;

import java.util.List;

public class MessageLogic extends CoreLogic {
	private static MessageLogic instance;
	
	public static MessageLogic getInstance() {
		if(instance==null){
			instance = new MessageLogic();
		}
		return instance;
	}

	public List<MessageNotification> getMessages(String useId) {
		return getDatabase().getMessageDao().listByUser(useId);
	}
	
	public List<MessageNotification> getLatestMessages(String useId) {
		return getDatabase().getMessageDao().getLatest(useId);
	}

	public void updateMessage(int messageId,String username) {
		 getDatabase().getMessageDao().markRead(messageId,username);
	}
	
	public void saveMessage(MessageNotification message) {
		getDatabase().getMessageDao().replace(message);
	}
	
	public int countMessages(String user_id){
		return getDatabase().getMessageDao().countUnread(user_id);
	}

}
