package com.pellavia.kj.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellavia.kj.request.AmountRecord;
import com.pellavia.kuaiji.jichu.R;

import java.util.List;

/**
 * Rows of the VIP packages: the package's explanation and its days and prices.
 */
public class PlanAdapter extends BaseAdapter {
    private final List<AmountRecord> plans;
    private final LayoutInflater inflater;

    public PlanAdapter(List<AmountRecord> plans, Context context) {
        this.plans = plans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plan_item, parent, false);
        }
        AmountRecord plan = plans.get(position);
        ((TextView) convertView.findViewById(R.id.tv_plan_title)).setText(plan.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_plan_price)).setText(plan.getKind() + "天VIP (原价￥"
                + plan.getDiscount() + ") 现价￥" + plan.getPrice());
        return convertView;
    }
}
