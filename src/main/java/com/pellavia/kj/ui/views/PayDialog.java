/*
 * Offers two payment choices in a modal dialog. Either button closes the dialog and reports 1 for
 * the first and 2 for the second to the SelectionListener.
 */
package com.pellavia.kj.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pellavia.kj.util.SelectionListener;
import com.pellavia.kuaiji.jichu.R;

public class PayDialog extends Dialog implements View.OnClickListener {
    SelectionListener payListener;
    private Context context;

    /**
     * Stores only the context; the int argument is not used.
     */
    public PayDialog(Context context, int i) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public PayDialog(Context context, SelectionListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.payListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_zhifu);

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_dialog);

        Button openfast = (Button) layout.findViewById(R.id.btnopenfast);
        openfast.setOnClickListener(this);
        Button openwap = (Button) layout.findViewById(R.id.btnopenwap);
        openwap.setOnClickListener(this);

        // The minimum width is 80% of the display width, which requires an Activity context.
        layout.setMinimumWidth((int) (0.8 * ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()));

    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the switch, so any tap routed here closes the dialog, even one
        // whose id matches neither button.
        this.dismiss();
        switch (v.getId()) {
        case R.id.btnopenfast:
            payListener.onSelected(1);
            break;
        case R.id.btnopenwap:
            payListener.onSelected(2);
            break;

        default:
            break;
        }

    }

}
