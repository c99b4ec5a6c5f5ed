/*
 * Plain mutable holder of one chat message, with no checks on its fields; fromService defaults to
 * false until set.
 */
package com.pellavia.kj.request;

/**
 * A chat message: its time, text and sender; fromService marks the service's messages.
 */
public class ChatMessage {
	private String sender;
	private String time;
	private String content;
	private boolean fromService;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isFromService() {
		return fromService;
	}

	public void setFromService(boolean fromService) {
		this.fromService = fromService;
	}
}
