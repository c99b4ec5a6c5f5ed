package com.pellavia.android.inject;

import java.lang.reflect.Field;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Fills the @ViewBind fields of a target, those of its superclasses included, with the views found
 * in an activity, a dialog or a view.
 */
public class ViewInjector {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void bind(Object target, Dialog dialog) {
		inject(target, dialog.getWindow().getDecorView());
	}

	public static void inject(Object target, View root) {
		for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewBind bind = field.getAnnotation(ViewBind.class);
				if (bind == null) {
					continue;
				}
				int id = bind.id() != 0 ? bind.id() : bind.value();
				View view = root.findViewById(id);
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot bind " + field, e);
				}
			}
		}
	}
}
