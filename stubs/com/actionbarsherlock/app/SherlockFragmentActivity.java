// Stand-in for ActionBarSherlock's SherlockFragmentActivity (not served by a registry): the
// support library's FragmentActivity, with the action bar accessor the app calls.
package com.actionbarsherlock.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {

	/** The action bar wrapper; it is a no-op when the theme has no bar. */
	public SupportActionBar getSupportActionBar() {
		return new SupportActionBar(getActionBar());
	}

	public static class SupportActionBar {
		private final ActionBar bar;

		SupportActionBar(ActionBar bar) {
			this.bar = bar;
		}

		/** Hides the bar. */
		public void hide() {
			if (bar != null) {
				bar.hide();
			}
		}
	}
}
