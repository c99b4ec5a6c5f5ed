/*
 * Shows a modal progress message whose text can be changed later; a back-key cancel is forwarded
 * from the dialog's cancel callback to the optional listener.
 */
package com.pellavia.kj.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.pellavia.kuaiji.jichu.R;

/**
 * A progress dialog with a message; cancelling it (back key) tells the listener, which may be null.
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

	public interface LoadingDialogListener {
		void onCancel();
	}

	private final LoadingDialogListener listener;
	private final TextView messageView;

	public LoadingDialog(Context context, LoadingDialogListener listener) {
		super(context, R.style.MyDialog);
		this.listener = listener;
		setContentView(R.layout.layout_loading_dialog);
		// Looked up after setContentView, which must come first for findViewById to find it.
		messageView = (TextView) findViewById(R.id.tv_loading);
		// Outside taps do nothing, so only the back key cancels.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel();
		}
	}
}
