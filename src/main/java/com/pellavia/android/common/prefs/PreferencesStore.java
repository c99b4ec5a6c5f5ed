/*
 * Preferences component backed by one private SharedPreferences file named preference.user,
 * fetched from the application on each call.
 */
package com.pellavia.android.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore extends BaseComponent {
	private static final String PREFERENCES_NAME = "preference.user";

	protected SharedPreferences getPreferences() {
		return getApplication().getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}
}
