/*
 * Shows a list of short messages as plain text rows, one EmojiTextView per message. The list is
 * given to the constructor and kept by reference, so later changes to it show up only after the
 * adapter is notified. Rows are recycled through a holder kept in the view tag. A null list counts
 * as empty.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.util.ArrayList;

public class MessageTextAdapter extends BaseAdapter {

	private Activity activity;

	ArrayList<ShortMessage> messages;

	public MessageTextAdapter(Activity activity, ArrayList<ShortMessage> messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageTextViewHolder holder;
		if (convertView == null) {
			holder = new MessageTextViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.im_item_text_listview_item, null);
			holder.messageTextView = (EmojiTextView) convertView
					.findViewById(R.id.im_conversation_text_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (MessageTextViewHolder) convertView.getTag();
		}
		ShortMessage msg = messages.get(position);
		// A null message leaves the recycled row showing its earlier text.
		if (msg != null) {
			String text = msg.getMessage();
			holder.messageTextView.setText(text);
		}
		return convertView;
	}

	static class MessageTextViewHolder {
		EmojiTextView messageTextView;
	}

}
