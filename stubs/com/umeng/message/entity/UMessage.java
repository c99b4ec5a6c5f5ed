// Stand-in for the push service's message (com.umeng.message.entity.UMessage): the custom text.
package com.umeng.message.entity;

public class UMessage {
	/** The custom message text. */
	public String custom;
}
