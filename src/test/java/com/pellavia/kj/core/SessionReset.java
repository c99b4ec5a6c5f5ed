package com.pellavia.kj.core;

import com.pellavia.android.common.AppEnvironment;
import com.pellavia.android.common.UniApplication;
import com.pellavia.android.common.prefs.SettingsProvider;
import com.pellavia.kj.dao.TableManager;
import com.pellavia.kj.download.DownloadManager;
import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.guide.init.GuideStartup;
import com.pellavia.kj.util.AppPreferences;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and data directory but keeps static fields, so
 * the app's singletons (which hold the database, preferences and storage paths) are dropped
 * before each test.
 */
public final class SessionReset {

	public static void reset() throws Exception {
		TableManager tables = (TableManager) field(TableManager.class).get(null);
		if (tables != null) {
			tables.close();
		}
		for (Class<?> c : new Class<?>[] { TableManager.class, CourseManager.class, SettingsProvider.class,
				AppPreferences.class, OfflineCache.class, DownloadManager.class, AppEnvironment.class }) {
			field(c).set(null, null);
		}
	}

	/** A new session with the shipped pack imported and subject 26 current, as the first-run guide leaves it. */
	public static void importShippedPack() throws Exception {
		reset();
		GuideStartup.initialize();
		UniApplication.checkCreated().getAppConfig().setSubjectId("26");
	}

	private static Field field(Class<?> c) throws Exception {
		Field f = c.getDeclaredField("instance");
		f.setAccessible(true);
		return f;
	}
}
