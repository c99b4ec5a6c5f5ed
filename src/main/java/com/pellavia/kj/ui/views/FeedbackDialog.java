/*
 * On OK, text that is not blank after trimming is sent with the stored question id through
 * ApiService.saveCheckout, and a FeedbackCallback reports the result. The box is then cleared and
 * the dialog dismissed; cancel calls Dialog.cancel. setQuestionId must be called before OK, or the
 * id sent is 0.
 */
package com.pellavia.kj.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

/**
 * Dialog with a text box for reporting the question set by setQuestionId. context must be
 * an Activity, because onCreate casts it.
 */
public class FeedbackDialog extends Dialog implements View.OnClickListener{

	/**
	 * Package-visible so that FeedbackCallback can show its toasts in the same context.
	 */
	Context context;
	private DialogInterface.OnCancelListener cancelListener;
	private Button cancelButton, okButton;
	private EditText inputText;
	private int questionId;

	/**
	 * Passes R.style.MyDialog to the superclass, the same as the one-argument constructor.
	 */
	public FeedbackDialog(Context context, int feedbackType) {
		super(context,R.style.MyDialog);
		initDialog(context, true, null, R.style.MyDialog);
	}

	/**
	 * Uses the platform constructor that takes cancelable and a listener. That constructor applies
	 * the default dialog theme, not MyDialog.
	 */
	protected FeedbackDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog(context, cancelable, cancelListener, R.style.MyDialog);
	}

	public FeedbackDialog(Context context) {
		super(context,R.style.MyDialog);
		initDialog(context, true, null, R.style.MyDialog);
	}

	/**
	 * Records the context and the cancel listener; the cancelable flag and the style are not read
	 * here.
	 */
	private void initDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int defStyle) {
		this.context = context;
		this.cancelListener = cancelListener;
	}

	public void setQuestionId(int questionId)
	{
		this.questionId = questionId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback_dialog);
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_dialog);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		ll.setMinimumWidth((int) (width * 0.8));
		inputText = (EditText) findViewById(R.id.edit_text);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The box is cleared and the dialog dismissed even when submitFeedback rejects empty
			// input, so the empty-content toast appears with the dialog already closed.
			submitFeedback();
			inputText.setText("");
			dismiss();
			break;
		case R.id.btn_cancel:
			cancel();
			break;
		default:
			break;
		}
	}

	private void submitFeedback() {
		// Input made only of whitespace counts as empty, but the text that gets sent is the
		// untrimmed original.
		if("".equals(inputText.getText().toString().trim()))
		{
			CommonUtils.showToast(context, "内容不能为空！");
		}else{
			ApiService.getInstance().saveCheckout(questionId, inputText.getText().toString(), new FeedbackCallback(this,context));
		}
	}
}
