// Stand-in for the share service's listener types (com.umeng.socialize.controller.listener.SocializeListeners).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.i;
import com.umeng.socialize.bean.o;

public class SocializeListeners {

	/** Told when a share starts and when it ends, with the platform, the status code and the entity. */
	public interface SnsPostListener {
		void a();

		void a(i platform, int eCode, o entity);
	}
}
