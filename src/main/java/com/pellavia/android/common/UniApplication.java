/*
 * Concrete application class. On creation it runs the base registration, then sets up the push
 * agent in debug mode, with a PushMessageReceiver handling incoming messages. It exposes debug and
 * initialized flags, the preferences object, and initCore. initCore starts AppSession, and
 * SettingsProvider calls it when its instance is missing. The lifecycle hooks are empty and
 * getMainActivityClass returns null.
 */
package com.pellavia.android.common;

import android.app.Activity;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.util.AppPreferences;
import com.umeng.message.PushAgent;

public class UniApplication extends LCAppliaction {
	private static final String TAG = UniApplication.class.getName();
	private boolean debugMode;
	private boolean initialized;

	/**
	 * Throws IllegalStateException if called before onCreate.
	 */
	public static UniApplication getApp() {
		return getInstance();
	}
	
	  private PushAgent pushAgent;

	@Override
	public void onCreate() {
		// Runs first so that the static instance is set before the push setup below.
		super.onCreate();
	    pushAgent = PushAgent.getInstance(this);
	    pushAgent.setDebugMode(true);
	    PushMessageReceiver notificationMessagehandler= new PushMessageReceiver(this);
	    pushAgent.setMessageHandler(notificationMessagehandler);
	    
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void setupModules() {

	}

	@Override
	public void initCore() {
		AppSession.init();

	}


	@Override
	public void onBackground() {
		// Not implemented
	}

	@Override
	public void onForeground() {
		// Not implemented
	}

	@Override
	public Class<? extends Activity> getMainActivityClass() {
		return null;
	}


	public AppPreferences getAppConfig() {
		return AppPreferences.getInstance(this);
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}



}
