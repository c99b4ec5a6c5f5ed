package com.pellavia.kj.core;

import com.pellavia.android.common.prefs.SettingsProvider;

/**
 * The one session of the app. The user-side accessors all hand out the same UserSession, the
 * database and settings accessors the same CourseManager.
 */
public class AppSession extends SettingsProvider {
	private final CourseManager courseManager = CourseManager.getInstance();
	private final UserSession userSession = new UserSession();

	private AppSession() {
	}

	/**
	 * Called by UniApplication.initCore when SettingsProvider has no instance yet.
	 */
	public static void init() {
		instance = new AppSession();
	}

	public static AppSession getInstance() {
		return (AppSession) SettingsProvider.getInstance();
	}

	public static AppSession getSession() {
		return getInstance();
	}

	public static UserSession getUser() {
		return getInstance().userSession;
	}

	@Override
	public UserSession getDataStore() {
		return userSession;
	}

	@Override
	public CourseManager getConfig() {
		return courseManager;
	}

	public CourseManager getCourseManager() {
		return courseManager;
	}

	public CourseManager getDbHelper() {
		return courseManager;
	}

	public CourseManager getSettings() {
		return courseManager;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	public UserSession getCurrentUser() {
		return userSession;
	}

	public UserSession getUserInfo() {
		return userSession;
	}

	public UserSession getState() {
		return userSession;
	}

	public UserSession getStudyState() {
		return userSession;
	}

	public UserSession getDataManager() {
		return userSession;
	}

	public UserSession getStatistics() {
		return userSession;
	}

	public UserSession getDatabase() {
		return userSession;
	}
}
