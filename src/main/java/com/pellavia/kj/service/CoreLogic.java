/*
 * Default service accessors: the application comes from UniApplication.checkCreated and the
 * database from the CourseManager singleton, and subclasses may override both.
 */
package com.pellavia.kj.service;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.CourseManager;

public class CoreLogic {
	
	UniApplication getApplication() {
		return UniApplication.checkCreated();
	}
	
	CourseManager getDatabase() {
		return CourseManager.getInstance();
	}

}
