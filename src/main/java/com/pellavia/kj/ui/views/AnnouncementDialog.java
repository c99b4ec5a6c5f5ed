/*
 * Shows a modal dialog built from layout_announcement_dialog, at least 80% of the screen width,
 * and closes it when btn_ok is tapped. Every constructor stores the context through initDialog,
 * and onCreate later casts that context to Activity to read the display, so the dialog must be
 * created from an Activity.
 */
package com.pellavia.kj.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pellavia.kuaiji.jichu.R;

public class AnnouncementDialog extends Dialog implements View.OnClickListener {

	private Context context = null;
	private DialogInterface.OnCancelListener cancelListener = null;
	private Button okButton;

	public AnnouncementDialog(Context context, int theme) {
		super(context, R.style.MyDialog);
		initDialog(context, true, null, R.style.MyDialog);
	}

	protected AnnouncementDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog(context, cancelable, cancelListener, R.style.MyDialog);
	}

	public AnnouncementDialog(Context context) {
		super(context, R.style.MyDialog);
		initDialog(context, true, null, R.style.MyDialog);
	}

	private void initDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int style) {

		this.context = context;
		this.cancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_announcement_dialog);

		RelativeLayout dialogLayout = (RelativeLayout) findViewById(R.id.layout_dialog);
		Display dp = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		// On a 1080-pixel-wide display this gives a minimum width of 864; the int cast drops any
		// fraction.
		dialogLayout.setMinimumWidth((int) (dp.getWidth() * 0.8));

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_ok gets this listener, in onCreate; any other id falls through and leaves the
		// dialog open.
		switch (v.getId()) {
		case R.id.btn_ok:
			this.dismiss();
			break;

		default:
			break;
		}
	}

}
