/*
 * Base for the service singletons: it replaces CoreLogic's database lookup with the CourseManager
 * held by AppSession, and it exposes that session's UserSession, which subclasses use for the
 * current user id.
 */
package com.pellavia.kj.service;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.core.UserSession;

public class BaseLogic extends CoreLogic {
	
	@Override
	protected UniApplication getApplication() {
		return UniApplication.checkCreated();
	}

	protected AppSession getDataManager() {
		return AppSession.getInstance();
	}
	
	@Override
	protected CourseManager getDatabase() {
		return getDataManager().getCourseManager();
	}
	
	protected UserSession getSession() {
		return getDataManager().getUserSession();
	}

}
