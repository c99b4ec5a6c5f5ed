/*
 * Base dialog fragment that builds its dialog through the subclass's buildDialog. It then clears
 * the window background, binds annotated views with ViewInjector and calls onDialogCreated.
 * onCreate applies isCancelableByDefault. Once the activity exists, a cancel listener routes
 * system cancels, such as back presses, to onCancelled.
 */
package com.pellavia.kj.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.pellavia.android.inject.ViewInjector;

public abstract class FCDialogFragment extends SherlockDialogFragment {

	class DialogCancelListener implements DialogInterface.OnCancelListener {
		private FCDialogFragment owner;


		public DialogCancelListener(FCDialogFragment owner) {
			this.owner = owner;
		}


		@Override
		public void onCancel(DialogInterface dialog) {
			owner.onCancelled();
		}

	}


	protected void onDialogCreated(Dialog dialog) {
		// default noop for subclass to override
	}


	/**
	 * Whether the dialog can be cancelled
	 */
	protected boolean isCancelableByDefault() {
		return true;
	}


	public int getComponentHash() {
		// The arguments bundle must be set; a missing key reads as 0.
		return getArguments().getInt("component_hash");
	}


	public Activity getHostActivity() {
		return getSherlockActivity();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog is available here because the dialog fragment runs onCreateDialog before
		// onActivityCreated.
		getDialog().setOnCancelListener(new DialogCancelListener(this));
	}


	public void onCancelled() {
		// noop, can be overridden by subclass
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(isCancelableByDefault());
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = buildDialog(savedInstanceState);
		// Replaces the window background with a transparent one so only the inflated layout is
		// drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ViewInjector.bind(this, dialog);
		onDialogCreated(dialog);
		return dialog;
	}


	protected abstract Dialog buildDialog(Bundle savedInstanceState);

}
