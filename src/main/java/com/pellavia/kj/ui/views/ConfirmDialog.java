/*
 * Two-button confirmation dialog themed with R.style.MyDialog. The five-argument constructor
 * stores the title, body and both callbacks. onCreate inflates my_dialog_alert, shows the stored
 * text, routes both buttons to onClick and sets the minimum width to 80% of the screen. onClick
 * forwards the OK and cancel buttons to their callbacks. The setters and the show*Progress methods
 * use views found in onCreate, so call them only after the dialog has been created, for example
 * after show().
 */
package com.pellavia.kj.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavia.kuaiji.jichu.R;

public class ConfirmDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Run when the cancel button is clicked. onClick does not dismiss the dialog itself, so the
     * handler decides whether it closes.
     */
    public interface CancelAction {
        public void onCancel();
    }

    /**
     * Run when the OK button is clicked; as with cancel, the dialog stays open unless the handler
     * closes it.
     */
    public interface OkAction {
        public void onOk();
    }

    private TextView titleText, contentText;

    private String title;
    private String message;
    private Context context;
    private Button cancelButton, okButton;
    private OkAction okAction;
    private CancelAction cancelAction;

    private LinearLayout extraContentLayout;
    private TextView singleProgressText;
    private TextView multiProgressText;
    private TextView judgeProgressText;

    /**
     * Sets only the context; title, message and both actions stay null.
     */
    public ConfirmDialog(Context context, int mode) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * context must be an Activity, because onCreate casts it to read the screen width.
     */
    public ConfirmDialog(Context context, String body, String title,
                         CancelAction cancelHandler, OkAction okHandler) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = body;
        this.title = title;
        this.cancelAction = cancelHandler;
        this.okAction = okHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog_alert);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);

        titleText.setText(title);
        contentText.setText(message);

        singleProgressText = (TextView) findViewById(R.id.sigle_progress);
        multiProgressText = (TextView) findViewById(R.id.mutil_progress);
        judgeProgressText = (TextView) findViewById(R.id.judge_progress);

        LinearLayout ll = (LinearLayout) findViewById(R.id.layout_dialog);

        extraContentLayout = (LinearLayout) findViewById(R.id.layout_extra_content);

        // Both buttons are looked up inside layout_dialog, not the whole window.
        cancelButton = (Button) ll.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) ll.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // A touch outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);
        // getWidth gives pixels; for example, a 1080-pixel-wide screen gives a minimum width of
        // 864.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        ll.setMinimumWidth((int) (width * 0.8));
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two buttons falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_ok:
                okAction.onOk();
                break;
            case R.id.btn_cancel:
                cancelAction.onCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Overrides Dialog.setTitle so it writes into the layout's own title view. It therefore needs
     * onCreate to have run first.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        contentText.setText(message);
    }


    public void setCancelText(String text)
    {
        cancelButton.setText(text);
    }

    public void setOkText(String text)
    {
        okButton.setText(text);
    }

    /**
     * Each show*Progress method reveals the extra-content area and one of its three lines. The
     * other two lines are left as they were.
     */
    public void showSingleProgress(String progress) {
        extraContentLayout.setVisibility(View.VISIBLE);
        singleProgressText.setVisibility(View.VISIBLE);
        singleProgressText.setText(progress);
    }

    public void showMultiProgress(String progress) {
        extraContentLayout.setVisibility(View.VISIBLE);
        multiProgressText.setVisibility(View.VISIBLE);
        multiProgressText.setText(progress);
    }

    public void showJudgeProgress(String progress) {
        extraContentLayout.setVisibility(View.VISIBLE);
        judgeProgressText.setVisibility(View.VISIBLE);
        judgeProgressText.setText(progress);
    }
}
