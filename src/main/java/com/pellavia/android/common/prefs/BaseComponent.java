/*
 * Shared base that gives subclasses the running application, the SettingsProvider singleton, and
 * that provider's config as the preferences store.
 */
package com.pellavia.android.common.prefs;

import com.pellavia.android.common.UniApplication;

public class BaseComponent {
  protected UniApplication getApplication() {
    return UniApplication.getApp();
  }
  protected SettingsProvider getSettingsProvider() {
    return SettingsProvider.getInstance();
  }
  /**
   * Going through getInstance may trigger the application's initCore when no provider exists yet.
   */
  protected PreferencesStore getPreferencesStore() {
    return getSettingsProvider().getConfig();
  }


}
