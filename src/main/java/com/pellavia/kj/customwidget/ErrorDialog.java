package com.pellavia.kj.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavia.kuaiji.jichu.R;

/**
 * A message dialog, shown at once, with a success or an error icon and an OK button that closes it.
 */
public class ErrorDialog extends Dialog implements View.OnClickListener {

	public ErrorDialog(Context context, boolean success, String message) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.layout_error_dialog);
		((ImageView) findViewById(R.id.img_icon)).setImageResource(success ? R.drawable.ic_dialog_success
				: R.drawable.ic_dialog_error);
		((TextView) findViewById(R.id.tv_message)).setText(message);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
