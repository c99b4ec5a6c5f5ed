/*
 * Abstract Application base that stores itself in a static field during onCreate so that static
 * callers can reach it, and declares the lifecycle hooks that subclasses must supply.
 */
package com.pellavia.android.common;

import android.app.Activity;
import android.app.Application;

public abstract class LCAppliaction extends Application {


	private static LCAppliaction instance;

	public static UniApplication getInstance() {
		return checkCreated();
	}

	public abstract void setupModules();

	public abstract void initCore();

	public abstract Class<? extends Activity> getMainActivityClass();

	public abstract void onBackground();

	public abstract void onForeground();


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Throws IllegalStateException before onCreate has run; otherwise returns the stored instance
	 * cast to UniApplication.
	 */
	public static UniApplication checkCreated() {
		if (instance == null) {
			throw new IllegalStateException("Application not created yet!");
		}
		return (UniApplication) instance;
	}

}
