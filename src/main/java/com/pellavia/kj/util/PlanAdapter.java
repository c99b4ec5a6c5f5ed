/*
 * Lists AmountRecord plans, reusing recycled rows and filling each with the plan's title and one
 * price line built from its kind, discount and price.
 */
package com.pellavia.kj.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellavia.kj.request.AmountRecord;
import com.pellavia.kuaiji.jichu.R;

import java.util.List;

/**
 * Rows of the VIP packages: the package's explanation and its days and prices.
 */
public class PlanAdapter extends ArrayAdapter<AmountRecord> {
    private final LayoutInflater inflater;

    public PlanAdapter(List<AmountRecord> plans, Context context) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, plans);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled convertView already has the plan_item layout and
        // just gets new texts.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plan_item, parent, false);
        }
        // The price line reads kind, then discount inside the parentheses, then price, joined with
        // fixed labels.
        AmountRecord plan = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_plan_title)).setText(plan.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_plan_price)).setText(plan.getKind() + "天VIP (原价￥"
                + plan.getDiscount() + ") 现价￥" + plan.getPrice());
        return convertView;
    }
}
