/*
 * Shows comments as rows with the author's avatar and one HTML-styled line of text, reusing row
 * views through a holder kept in the view tag. The adapter starts with its own empty list, which
 * setCommentList can replace with the caller's list. add puts a comment at the top and addAll
 * appends to the end; both refresh the list.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Comment;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.util.ArrayList;

public class NoticeReplyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Comment> comments = null;
	/**
	 * Two spans, the first argument in black and the second in grey; each reply line fills this
	 * once or twice.
	 */
	String replyFormat = "<font color=#000>%s</font><font color=#a3a3a3>%s</font>";

	
	public NoticeReplyAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		comments = new ArrayList<Comment>();
	}

	public void add(Comment comment) {
		if (comments == null)
			comments = new ArrayList<Comment>();
		// Index 0 makes the newest added comment the first row.
		comments.add(0, comment);
		notifyDataSetChanged();
	}

	public void addAll(ArrayList<Comment> comments) {
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (comments != null && position >= 0 && position < comments.size())
			return comments.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder rvh;
		// Only new rows are inflated and given a holder; recycled rows reuse the holder from their
		// tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_notice_list_item_newreplyview,
					null);
			rvh = new ReplyViewHolder();
			rvh.avatarImage = (SimpleDraweeView) convertView
					.findViewById(R.id.im_notice_footprint_reply_item_id_img);
			rvh.contentText = (EmojiTextView) convertView
					.findViewById(R.id.im_notice_footprint_reply_item_content_tv);
			convertView.setTag(rvh);
		} else {
			rvh = (ReplyViewHolder) convertView.getTag();
		}
		// Out-of-range positions or a null list leave the recycled row's previous content in
		// place.
		if (comments != null && position >= 0 && position < comments.size()) {
			Comment comment = comments.get(position);
			if (null != comment) {
				rvh.avatarImage.setImageURI(StringUtils.safeUri(comment.getReplyAuthor()
						.getAvatarNormal()));
				String reply=null;
				// A positive toUid marks a reply to another user, giving author nickname in black,
				// 回复了 in grey, target name plus ": " in black and the comment in grey; otherwise
				// the line reads author nickname plus ": " in black, then the comment in grey.
				if (comment.getToUid() > 0) {
					reply = String.format(replyFormat, htmlText(comment.getReplyAuthor()
							.getNickname()), "回复了")
							+ String.format(replyFormat,
									htmlText(comment.getToUserName()+": "), htmlText(comment.getComment()));
				} else {
					reply = String.format(replyFormat,
							htmlText(comment.getReplyAuthor().getNickname()+": "), htmlText(comment.getComment()));
				}
				rvh.contentText.setText(Html.fromHtml(reply));
			}
		}
		return convertView;
	}

	/**
	 * Escapes user text so characters such as < or & appear literally instead of being parsed by
	 * Html.fromHtml; null passes through, and String.format then prints it as "null".
	 */
	private static String htmlText(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	class ReplyViewHolder {
		SimpleDraweeView avatarImage;
		EmojiTextView contentText;
	}

	public void setCommentList(ArrayList<Comment> replyfootprintlist) {
		// Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller
		// must refresh the list; a null list makes getCount return 0.
		this.comments = replyfootprintlist;
	}

}
