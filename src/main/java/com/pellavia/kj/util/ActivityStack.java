package com.pellavia.kj.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The live activities, in the order they were created: BaseActivity adds each one in onCreate and
 * removes it in onDestroy.
 */
public class ActivityStack {
	private static ActivityStack instance;

	private final Stack<Activity> activities = new Stack<Activity>();
	private Context context;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.push(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}

	/**
	 * Finishes every live activity of the class.
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
