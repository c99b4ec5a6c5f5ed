/*
 * Turns each ChatMessage of the list into a chat row, reusing a recycled row when the list offers
 * one. Every call resets the alignment, the three texts and the bubble background, so a reused row
 * keeps nothing from the message it showed before.
 */
package com.pellavia.kj.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavia.kj.request.ChatMessage;
import com.pellavia.kuaiji.jichu.R;

import java.util.List;

/**
 * Chat rows: time, sender and text. Enabled messages come from customer service and sit on the
 * left; the user's own (not enabled) sit on the right.
 */
public class MessageAdapter extends ArrayAdapter<ChatMessage> {
    private final LayoutInflater inflater;

    public MessageAdapter(Context context, List<ChatMessage> messages) {
        // Resource 0 is passed because getView always inflates chat_item itself and never uses the
        // superclass's row layout.
        super(context, 0, messages);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is passed in; chat_item's root must be a
        // LinearLayout, or the gravity cast below throws.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_item, parent, false);
        }
        ChatMessage message = getItem(position);
        boolean service = message.isFromService();
        ((LinearLayout) convertView).setGravity(service ? Gravity.LEFT : Gravity.RIGHT);
        ((TextView) convertView.findViewById(R.id.tv_chat_time)).setText(message.getTime());
        ((TextView) convertView.findViewById(R.id.tv_chat_name)).setText(message.getSender());
        TextView content = (TextView) convertView.findViewById(R.id.tv_chat_content);
        content.setText(message.getContent());
        // Both branches set a background, so a recycled row never keeps the bubble of another
        // sender.
        content.setBackgroundResource(service ? R.drawable.chat_bubble_service : R.drawable.chat_bubble_user);
        return convertView;
    }
}
