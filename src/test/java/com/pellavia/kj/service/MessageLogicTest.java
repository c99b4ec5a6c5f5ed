package com.pellavia.kj.service;

import static org.junit.Assert.assertEquals;

import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.MessageNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Messages fetched for a user are stored unread and counted per user; marking one read lowers the
 * count.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLogicTest {
	private static final String USER = "13800000000";
	private final MessageLogic logic = MessageLogic.getInstance();

	@Before
	public void setUp() throws Exception {
		SessionReset.reset();
	}

	private void fetch() {
		for (int id = 1; id <= 2; id++) {
			MessageNotification message = new MessageNotification();
			message.setMessage_id(id);
			message.setMessage_title("通知" + id);
			message.setMessage_link("http://127.0.0.1/notice/" + id);
			message.setMessage_time(1430000000L + id);
			message.setUsername(USER);
			logic.saveMessage(message);
		}
	}

	@Test
	public void readAndUnreadCounts() {
		fetch();
		assertEquals(2, logic.countMessages(USER));
		assertEquals(0, logic.countMessages("13900000000"));
		assertEquals("通知2", logic.getMessagesByType(USER).get(0).getMessage_title());

		logic.updateMessage(1, USER);
		assertEquals(1, logic.countMessages(USER));

		List<MessageNotification> messages = logic.getMessages(USER);
		assertEquals(2, messages.size());
		assertEquals(2, messages.get(0).getMessage_id());
		assertEquals(1, messages.get(1).getMessage_read());
	}
}
