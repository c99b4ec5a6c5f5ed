/*
 * Checks MessageLogic starting from a reset store. receive saves a message for a username with a
 * given id, a title built from that id, and a time offset by the id, so a higher id is always the
 * newer message.
 */
package com.pellavia.kj.service;

import static org.junit.Assert.assertEquals;

import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.MessageNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each user keeps his own copy of a message: reading it, counting the unread and the latest one
 * are per user.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLogicTest {
	private final MessageLogic logic = MessageLogic.getInstance();

	@Before
	public void setUp() throws Exception {
		SessionReset.reset();
	}

	private void receive(int id, String username) {
		MessageNotification message = new MessageNotification();
		message.setMessage_id(id);
		message.setMessage_title("通知" + id);
		// The offset makes message 2 newer than message 1, which is why it comes first in the
		// latest list below.
		message.setMessage_time(1430000000L + id);
		message.setUsername(username);
		logic.saveMessage(message);
	}

	@Test
	public void readStateIsKeptPerUser() {
		receive(1, "13800000000");
		receive(2, "13800000000");
		receive(1, "13900000000");

		// Marking message 1 read for the first user leaves only message 2 unread for him. The
		// second user's copy of message 1 stays unread, so his count is also 1.
		logic.updateMessage(1, "13800000000");
		assertEquals(1, logic.countMessages("13800000000"));
		assertEquals(1, logic.countMessages("13900000000"));
		assertEquals("通知2", logic.getLatestMessages("13800000000").get(0).getMessage_title());
		assertEquals("通知1", logic.getLatestMessages("13900000000").get(0).getMessage_title());
	}
}
