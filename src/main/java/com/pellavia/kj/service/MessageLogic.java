package com.pellavia.kj.service;

import com.pellavia.kj.data.MessageNotification;

import java.util.List;

/**
 * Extends CoreLogic, not BaseLogic, so it uses CourseManager.getInstance(), and callers pass the
 * user id as a string.
 */
public class MessageLogic extends CoreLogic {
	private static MessageLogic instance;
	
	public static MessageLogic getInstance() {
		if(instance==null){
			instance = new MessageLogic();
		}
		return instance;
	}

	public List<MessageNotification> getMessages(String useId) {
		return getDatabase().getMessageDao().getMessages(useId);
	}
	
	public List<MessageNotification> getMessagesByType(String useId) {
		return getDatabase().getMessageDao().getMessagesByType(useId);
	}

	public void updateMessage(int is_read,String msgId) {
		 getDatabase().getMessageDao().updateMessage(is_read,msgId);
	}
	
	public void saveMessage(MessageNotification message) {
		getDatabase().getMessageDao().saveMessage(message);
	}
	
	public int countMessages(String user_id){
		return getDatabase().getMessageDao().countMessages(user_id);
	}

}
