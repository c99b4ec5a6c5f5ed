/*
 * Abstract singleton that exposes the user session and the course manager. getInstance does not
 * create the instance itself: when the field is null it calls the application's initCore, then
 * returns whatever the field holds, which stays null unless that init sets it.
 */
package com.pellavia.android.common.prefs;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.core.UserSession;

public abstract class SettingsProvider {
  protected static SettingsProvider instance;

  public static SettingsProvider getInstance() {
    if (instance == null) {
      UniApplication.getApp().initCore();
    }
    return instance;
  }

  public abstract UserSession getDataStore();

  public abstract CourseManager getConfig();
}
