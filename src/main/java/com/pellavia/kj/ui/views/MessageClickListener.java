/*
 * Handles a click on one message row. It marks the message read in storage and in the item,
 * switches the row to the read icon, and opens WebViewWithProgress with a fixed title and the
 * message's link.
 */
package com.pellavia.kj.ui.views;

import android.content.Intent;
import android.database.SQLException;
import android.view.View;

import com.pellavia.kj.service.MessageLogic;
import com.pellavia.kj.ui.activity.WebViewWithProgress;
import com.pellavia.kuaiji.jichu.R;

class MessageClickListener implements View.OnClickListener {
    final MessageItem item;
    private final MessageItem.ViewHolder holder;

    MessageClickListener(MessageItem item, MessageItem.ViewHolder viewHolder) {
        this.item = item;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // If updateMessage throws SQLException, the item's readFlag is not set, but the icon still
        // changes and the page still opens.
        try {
            MessageLogic.getInstance().updateMessage(item.messageId, item.username);
            item.setReadFlag(1);
        } catch (SQLException e) {

        }
        // The holder passed in is the one for the row this listener was attached to, so only that
        // row's icon changes.
        holder.readFlagIcon.setImageDrawable(item.context.getResources().getDrawable(R.drawable.ic_notification_read));

        Intent intent = new Intent();
        intent.setClass(item.context, WebViewWithProgress.class);
        intent.putExtra("title", "消息详情");
        intent.putExtra("url", item.link);
        item.context.startActivity(intent);
    }
}
