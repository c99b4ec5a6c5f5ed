/*
 * Base for the app's two-button dialogs. buildDialog inflates the subclass layout into a
 * translucent dialog with no title bar. onDialogCreated then lets the subclass bind its views and
 * wires both buttons. Taps report to the optional delegate, which setDelegate or attachTo stores,
 * and dismiss the dialog.
 */
package com.pellavia.kj.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pellavia.kuaiji.jichu.R;

public abstract class BaseCommonDialogFragment extends FCDialogFragment {
	CommonDialogDelegate delegate;


	@Override
	protected void onDialogCreated(Dialog dialog) {
		super.onDialogCreated(dialog);
		bindViews(dialog);
		bindButtons(dialog);
	}


	protected Dialog createDialog() {
		return new Dialog(getHostActivity(), android.R.style.Theme_Translucent_NoTitleBar);
	}


	protected String getCancelText() {
		return getString(R.string.cancel);
	}


	protected String getOkText() {
		return getString(R.string.ok);
	}


	/**
	 * The btn_positive view shows the OK text, but its listener runs onNegativeClicked. The
	 * btn_negative view shows the cancel text and runs onPositiveClicked, so subclass overrides
	 * receive OK taps as onNegativeClicked.
	 */
	protected void bindButtons(Dialog dialog) {
		TextView btn1 = (TextView) dialog.findViewById(R.id.btn_positive);
		btn1.setText(getOkText());

		TextView btn2 = (TextView) dialog.findViewById(R.id.btn_negative);
		btn2.setText(getCancelText());

		btn1.setOnClickListener(new PositiveClickListener(this));
		btn2.setOnClickListener(new NegativeClickListener(this));
	}


	@Override
	protected Dialog buildDialog(Bundle savedInstanceState) {
		Dialog dialog = createDialog();
		dialog.setContentView(LayoutInflater.from(getHostActivity()).inflate(getLayoutId(), null));
		return dialog;
	}


	protected abstract int getLayoutId();


	protected abstract void bindViews(Dialog dialog);


	/**
	 * Runs after a tap on the cancel-text button. The delegate is notified first, then the dialog
	 * is dismissed and onCancelled runs, so subclasses that call super act after dismissal.
	 */
	protected void onPositiveClicked() {
		if (delegate != null) {
			delegate.onPositiveClicked(BaseCommonDialogFragment.this);
		}
		dismiss();
		onCancelled();
	}


	protected void onNegativeClicked() {
		if (delegate != null) {
			delegate.onNegativeClicked(BaseCommonDialogFragment.this);
		}
		dismiss();
	}


	public void setDelegate(CommonDialogDelegate delegate) {
		this.delegate = delegate;
	}

	public static abstract class CommonDialogDelegate {


		public abstract void onPositiveClicked(BaseCommonDialogFragment dialogFragment);


		public abstract void onNegativeClicked(BaseCommonDialogFragment dialogFragment);


		public abstract void onMessage(BaseCommonDialogFragment dialogFragment, String msg);


		/**
		 * store this delegate on the given dialog
		 */
		public void attachTo(BaseCommonDialogFragment dialogFragment) {
			dialogFragment.setDelegate(this);
		}
	}
}
