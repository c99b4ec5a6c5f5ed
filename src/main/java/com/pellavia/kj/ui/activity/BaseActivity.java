package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.pellavia.android.common.UniApplication;
import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.inject.ViewInjector;
import com.pellavia.kj.customwidget.ErrorDialog;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.ActivityStack;
import com.pellavia.kj.util.AppPreferences;
import com.pellavia.kuaiji.jichu.R;

/**
 * Base of the app's screens: sets the layout of getLayoutResId (none for 0), fills the @ViewBind
 * fields after each setContentView, and gives the context, the application, the stored account
 * (userManager), the top title bar and the message dialogs.
 */
public abstract class BaseActivity extends SherlockFragmentActivity {

	/** Set at construction, so that subclass field initializers may use it. */
	protected Context context = this;
	protected UniApplication application;
	protected AppPreferences userManager;

	@ViewBind(id = R.id.title_bar)
	protected TitleBar titleBar;

	protected abstract int getLayoutResId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		application = (UniApplication) getApplication();
		userManager = AppPreferences.getInstance(application);
		if (getLayoutResId() != 0) {
			setContentView(getLayoutResId());
		}
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ViewInjector.inject(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ViewInjector.inject(this);
	}

	public void showDialog(boolean success, int messageResId) {
		showDialog(success, getString(messageResId));
	}

	public void showDialog(boolean success, String message) {
		new ErrorDialog(this, success, message);
	}
}
