// Stand-in for the push service's message (com.umeng.message.a.a, UMessage): the custom text.
package com.umeng.message.a;

public class a {
	/** The custom message text. */
	public String r;
}
