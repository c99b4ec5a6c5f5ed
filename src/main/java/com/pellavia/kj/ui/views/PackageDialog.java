/*
 * Shows a modal list of purchase plans built from AmountRecord entries, then reports the picked
 * row index to a CountChangeListener before closing. The rows come from PlanAdapter over the same
 * records. The index passed on is the ListView position, so it matches the record at that position
 * in the list given to the constructor.
 */
package com.pellavia.kj.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellavia.kj.request.AmountRecord;
import com.pellavia.kj.util.CountChangeListener;
import com.pellavia.kj.util.PlanAdapter;
import com.pellavia.kuaiji.jichu.R;

import java.util.ArrayList;
import java.util.List;

public class PackageDialog extends Dialog implements android.widget.AdapterView.OnItemClickListener {
    List<AmountRecord> packages;
    CountChangeListener listener;
    private Context context;

    /**
     * Stores only the context; the theme argument is not applied, and the style is always
     * R.style.MyDialog.
     */
    public PackageDialog(Context c, int theme) {
        super(c, R.style.MyDialog);
        this.context = c;
    }

    public PackageDialog(Context c, CountChangeListener countListener, List<AmountRecord> records) {
        super(c, R.style.MyDialog);
        this.context = c;
        this.listener = countListener;
        this.packages = records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_taocan);

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_dialog);
        ListView planListView = (ListView) this.findViewById(R.id.listview_taocan);

        planListView.setOnItemClickListener(this);
        planListView.setAdapter(new PlanAdapter(packages, context));

        // The minimum width is 80% of the display width, which needs context to be an Activity.
        layout.setMinimumWidth((int) (0.8 * ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()));

    }

    /**
     * Builds one label per record by joining getKind, getDiscount and getPrice in that order, with
     * fixed text between them. For example, kind 12, discount 240 and price 199 give a label
     * containing 12, 240 and 199.
     */
    private List<String> buildPackageLabels() {
        List<String> planString = new ArrayList<String>();
        int recordSize = packages.size();
        for (int index = 0; index < recordSize; index++) {
            AmountRecord record = packages.get(index);
            planString.add(new StringBuilder(String.valueOf(record.getKind())).append("个月VIP (原价￥").append(record.getDiscount()).append(") 现价￥")
                    .append(record.getPrice()).toString());
        }
        return planString;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        listener.onCountChanged(i);
        this.dismiss();
    }
}
