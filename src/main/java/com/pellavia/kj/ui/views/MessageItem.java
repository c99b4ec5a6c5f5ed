/*
 * List row for one message notification, shown by MixedItemAdapter as MESSAGE_ITEM. The
 * constructor copies fields from MessageNotification. getView reuses or inflates the row with a
 * ViewHolder, shows an unread or read icon by readFlag, the title and the age in whole days. It
 * also attaches a MessageClickListener, which reads the package-visible fields and marks the item
 * read.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter;
import com.pellavia.kj.data.MessageNotification;
import com.pellavia.kuaiji.jichu.R;

public class MessageItem implements ListItem {
	Context context;
    int messageId;
	String username;
	private String title;
	String link;
	private long time;
	private int readFlag;
	/**
	 * 86,400 seconds in a day. time is compared against the current time in seconds, so it is
	 * treated as epoch seconds.
	 */
	private static int secondsPerDay = 60 * 60 * 24;
    UniApplication application;

	public int getReadFlag() {
		return readFlag;
	}
	
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	public MessageItem(Context context, MessageNotification msg) {
		this.context = context;

		this.username = msg.getUsername();
		this.readFlag = msg.getMessage_read();
		this.messageId = msg.getMessage_id();
		this.title = msg.getMessage_title();
		this.link = msg.getMessage_link();
		this.time = msg.getMessage_time();
	}

	@Override
    public int getViewType() {
        return MixedItemAdapter.ItemType.MESSAGE_ITEM.ordinal();
    }

	@Override
	public View getView(LayoutInflater mInflater, View convertView, int position) {
        MessageItem.ViewHolder messageHolder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// ViewHolder stored as the tag. A recycled row reuses its tag.
		if (convertView == null) {

			messageHolder = new MessageItem.ViewHolder();
			convertView = mInflater.inflate(R.layout.message_section_item,
					null);
			messageHolder.readFlagIcon = (ImageView) convertView.findViewById(R.id.readFlag);
			messageHolder.bodyText = (TextView) convertView.findViewById(R.id.messageBody);
			messageHolder.dateText = (TextView) convertView.findViewById(R.id.messageDate);
			convertView.setTag(messageHolder);
		} else {
			messageHolder = (MessageItem.ViewHolder) convertView.getTag();
		}
		
		// Only 0 counts as unread; any other value shows the read icon.
		if (readFlag == 0) {
			messageHolder.readFlagIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_notification_unread));
		} else {
			messageHolder.readFlagIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_notification_read));
		}
		messageHolder.bodyText.setText(title);

		// Counts whole days, truncated. For example, 129,600 seconds gives a gap of 1 and shows
		// the days-ago text. Under 86,400 seconds, or a time in the future, gives 0 or less and
		// shows the today text.
		int gap = (int) ((System.currentTimeMillis() / 1000 - time) / secondsPerDay);
		if (gap >= 1) {
			messageHolder.dateText.setText(gap + "天前");
		} else {
			messageHolder.dateText.setText("今天");
		}
		
		// A new listener is set on each bind, so a recycled row always acts on the item currently
		// bound to it.
		convertView.setOnClickListener(new MessageClickListener(this,
                messageHolder));
		
		return convertView;
	}
	
	/**
	 * Holds the three child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
        public ImageView readFlagIcon;
        public TextView bodyText;
        public TextView dateText;
    }
}
