/*
 * Binds organization notices of three kinds into one row layout, choosing the content by the
 * notice's runtime type. Reply notices show the thread text plus one inflated line per reply;
 * tapping a line sends the thread and that reply to the ReplyListener. Dynamic notices show the
 * thread text under a title carrying the reply count. Authority notices show the user's degree
 * label. In reply and dynamic notices the thread text opens the thread through OpenThreadListener.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.OrganizationHallPostReplyActivity;
import com.selbebex.kelu.bean.AuthorityNotice;
import com.selbebex.kelu.bean.DynamicNotice;
import com.selbebex.kelu.bean.NoticeBO;
import com.selbebex.kelu.bean.OrganizationMember;
import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.bean.ReplyNotice;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Notices of one organization: new replies under a thread (each reply can be answered), new
 * threads, and changes of the user's degree. A tap on a thread's text opens the thread.
 */
public class PostNoticeAdapter extends BaseListAdapter<NoticeBO> {

	/**
	 * Told which thread and which reply the user wants to answer; a null reply answers the thread.
	 */
	public interface ReplyListener {
		void onItemReply(ReplyNotice thread, OrganizationPostReply reply);
	}

	MainApplication application;
	String organizationName;
	/**
	 * May be null; taps on reply lines are then ignored.
	 */
	ReplyListener replyListener;

	public PostNoticeAdapter(Activity activity, MainApplication application, String organizationName,
			ReplyListener replyListener) {
		super(activity);
		this.application = application;
		this.organizationName = organizationName;
		this.replyListener = replyListener;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the item layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.organization_notice_list_item, null);
		}
		View newMarkView = ViewFinder.get(convertView, R.id.organization_notice_item_new_img);
		TextView titleView = ViewFinder.get(convertView, R.id.organization_notice_item_title_tv);
		TextView timeView = ViewFinder.get(convertView, R.id.organization_notice_item_time_tv);
		TextView textView = ViewFinder.get(convertView, R.id.organization_notice_item_text_tv);
		LinearLayout repliesLayout = ViewFinder.get(convertView, R.id.organization_notice_item_replies_ll);

		NoticeBO notice = items.get(position);
		// Runs before the null check, so even an empty row shows no reply lines or thread link
		// left from an earlier bind.
		repliesLayout.removeAllViews();
		repliesLayout.setVisibility(View.GONE);
		textView.setOnClickListener(null);
		// A null notice keeps the row's previous title, time, text and new mark.
		if (notice == null) {
			return convertView;
		}
		newMarkView.setVisibility(notice.isNew() ? View.VISIBLE : View.GONE);
		// new Date reads msgTime as epoch milliseconds.
		timeView.setText(DateUtils.toString(new Date(notice.getMsgTime()), DateUtils.DATE_FORMAT_YMD_CH));

		if (notice instanceof ReplyNotice) {
			// Declared final so the anonymous reply listener below can capture it.
			final ReplyNotice thread = (ReplyNotice) notice;
			titleView.setText(R.string.organization_notice_reply_title);
			textView.setText(thread.getText());
			textView.setOnClickListener(new OpenThreadListener(thread.getThreadID()));
			ArrayList<OrganizationPostReply> replies = thread.getReplies();
			if (replies != null && replies.size() > 0) {
				repliesLayout.setVisibility(View.VISIBLE);
				for (final OrganizationPostReply reply : replies) {
					TextView replyView = (TextView) inflater.inflate(
							R.layout.organization_notice_reply_item, repliesLayout, false);
					// For a replier with nickname N and reply text "hi", the HTML is "<b>N</b>:
					// hi": the name is bold and the text follows the colon in the same string.
					replyView.setText(Html.fromHtml(String.format("<b>%s</b>: %s",
							replierName(reply.getReplier()), reply.getText())));
					// Each line gets its own listener holding that reply, so a tap answers exactly
					// the reply shown.
					replyView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (replyListener != null) {
								replyListener.onItemReply(thread, reply);
							}
						}
					});
					repliesLayout.addView(replyView);
				}
			}
		} else if (notice instanceof DynamicNotice) {
			DynamicNotice dynamic = (DynamicNotice) notice;
			// The reply count is turned into text for the title's format argument; a count of 3
			// passes "3".
			titleView.setText(activity.getString(R.string.organization_notice_dynamic_title,
					String.valueOf(dynamic.getReplyCount())));
			textView.setText(dynamic.getText());
			textView.setOnClickListener(new OpenThreadListener(dynamic.getThreadID()));
		} else if (notice instanceof AuthorityNotice) {
			AuthorityNotice authority = (AuthorityNotice) notice;
			titleView.setText(activity.getString(R.string.organization_notice_authority_title,
					organizationName));
			// Authority notices get no click on the text; the reset above has already removed any
			// earlier one.
			textView.setText(degreeText(authority.getDegree()));
		} else {
			// Any other notice type blanks the title and text, while the date and new mark set
			// above remain.
			titleView.setText("");
			textView.setText("");
		}
		return convertView;
	}

	/**
	 * Falls back to the anonymous label when the replier is missing, is marked anonymous, or has
	 * no user info.
	 */
	private String replierName(OrganizationMember replier) {
		if (replier == null || replier.isAnonymous() || replier.getUserInfo() == null) {
			return activity.getString(R.string.organization_user_anonymous_text);
		}
		return replier.getUserInfo().getNickname();
	}

	/**
	 * Degrees 1 to 3 map to their own labels. Every other value, including 0 and negatives, gets
	 * the core staff label.
	 */
	private String degreeText(int degree) {
		switch (degree) {
		case 1:
			return activity.getString(R.string.organization_user_1st_text);
		case 2:
			return activity.getString(R.string.organization_user_2nd_text);
		case 3:
			return activity.getString(R.string.organization_user_3rd_text);
		default:
			return activity.getString(R.string.organization_core_staff);
		}
	}

	/**
	 * Opens the thread the notice is about.
	 */
	class OpenThreadListener implements View.OnClickListener {
		/**
		 * Captured when the row binds; each bind creates a fresh listener rather than changing
		 * this one.
		 */
		final long threadId;

		OpenThreadListener(long threadId) {
			this.threadId = threadId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, OrganizationHallPostReplyActivity.class);
			intent.putExtra("ORGANIZATION_POST_ID", threadId);
			activity.startActivity(intent);
		}
	}
}
