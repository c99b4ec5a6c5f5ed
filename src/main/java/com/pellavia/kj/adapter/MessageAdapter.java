package com.pellavia.kj.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavia.kj.request.ConfigItem;
import com.pellavia.kuaiji.jichu.R;

import java.util.List;

/**
 * Chat rows: time, sender and text. Enabled messages come from customer service and sit on the
 * left; the user's own (not enabled) sit on the right.
 */
public class MessageAdapter extends BaseAdapter {
    private final List<ConfigItem> messages;
    private final LayoutInflater inflater;

    public MessageAdapter(Context context, List<ConfigItem> messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_item, parent, false);
        }
        ConfigItem message = messages.get(position);
        boolean service = message.isEnabled();
        ((LinearLayout) convertView).setGravity(service ? Gravity.LEFT : Gravity.RIGHT);
        ((TextView) convertView.findViewById(R.id.tv_chat_time)).setText(message.getValue());
        ((TextView) convertView.findViewById(R.id.tv_chat_name)).setText(message.getName());
        TextView content = (TextView) convertView.findViewById(R.id.tv_chat_content);
        content.setText(message.getTag());
        content.setBackgroundResource(service ? R.drawable.chat_bubble_service : R.drawable.chat_bubble_user);
        return convertView;
    }
}
