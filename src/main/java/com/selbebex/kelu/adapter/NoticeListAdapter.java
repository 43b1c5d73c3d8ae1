/*
 * Adapts a list of notices into rows whose layout depends on each notice's message type, and hands
 * row construction to BaseNoticeItem.getInstance. The reply listener comes from the constructor.
 * The vote and query-vote listeners are set later through setters and are passed to each row as it
 * is bound, so rows bound before a setter runs receive null for that listener.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.MainApplication;

public class NoticeListAdapter extends BaseListAdapter<Notice> {

	MainApplication application;
	OnItemReplyListener replyListener;
	OnItemVoteListener voteListener;
	OnItemQueryVoteListener queryVoteListener;

	/**
	 * Row view types 0..4, the contiguous range Android list recycling expects, matching the count
	 * of 5 from getViewTypeCount.
	 */
	public final int viewTypeMsg1 = 0;
	public final int viewTypeMsg2 = 1;
	public final int viewTypeMsg3 = 2;
	public final int viewTypeMsg4 = 3;
	public final int viewTypeOther = 4;

	public NoticeListAdapter(Activity activity,MainApplication application, OnItemReplyListener replyListener) {
		super(activity);
		this.application = application;
		this.replyListener = replyListener;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Adds one because the factory numbers its cases 1..5: msgType 3 gives view type 2 and
		// factory case 3, and an unknown msgType gives 4 and case 5.
		return BaseNoticeItem.getInstance(getItemViewType(position)+1, position, getItem(position),
				activity, inflater, convertView, application,replyListener,voteListener,queryVoteListener);
	}

	@Override
	public Notice getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// 消息类型 1~4 对应视图类型 0~3，其余为 4
		int type = items.get(position).getMsgType();
		if (type == 2) {
			return viewTypeMsg2;
		} else if (type == 3) {
			return viewTypeMsg3;
		} else if (type == 4) {
			return viewTypeMsg4;
		} else if (type == 1) {
			return viewTypeMsg1;
		}
		return viewTypeOther;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns (0..4) so that a recycled convertView
		// only comes from a row of the same type.
		return 5;
	}

	public interface OnItemReplyListener {
		public void onItemReply(Notice notice, UserInfo2 to);
	}
	
	public interface OnItemVoteListener {
		public void onItemVote(long msgId, int voteType);
	}
	
	public interface OnItemQueryVoteListener {
		public void onItemQueryVote(long msgId, Vote newVote);
	}

	public void setOnItemVote(OnItemVoteListener listener) {
		this.voteListener = listener;
	}
	
	public void setOnItemQueryVote(OnItemQueryVoteListener listener) {
		this.queryVoteListener = listener;
	}

}
