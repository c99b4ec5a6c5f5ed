/*
 * Plain title-and-description dialog. newInstance only builds the arguments bundle, which the
 * caller must set on a new fragment before it is shown. bindViews reads the same title and desc
 * keys.
 */
package com.pellavia.kj.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellavia.kuaiji.jichu.R;

public class CommonDialogFragment extends BaseCommonDialogFragment {
	public static Bundle newInstance(String title, String content) {
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("desc", content);
		return b;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_common_dialog;
	}

	@Override
	protected void bindViews(Dialog dialog) {
		TextView titleText = (TextView) dialog.findViewById(R.id.text_title);
		titleText.setText(getArguments().getString("title"));

		// A null or empty description hides the whole description container rather than showing a
		// blank line.
		if (getArguments().getString("desc") == null || getArguments().getString("desc").equals("")) {
			dialog.findViewById(R.id.container_desc).setVisibility(View.GONE);
		} else {
			TextView descText = (TextView) dialog.findViewById(R.id.text_description);
			descText.setText(getArguments().getString("desc"));
		}
	}


}
