/*
 * Builds the row view for one notice in a list: getInstance picks a concrete item class from a
 * numeric view type and returns the view produced by that item's initView. Subclasses read the
 * notice, activity, inflater, recycled row view and application from the protected fields set by
 * the constructor, and fill the row from them inside initView.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.selbebex.kelu.adapter.NoticeListAdapter.OnItemQueryVoteListener;
import com.selbebex.kelu.adapter.NoticeListAdapter.OnItemReplyListener;
import com.selbebex.kelu.adapter.NoticeListAdapter.OnItemVoteListener;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.service.MainApplication;

public abstract class BaseNoticeItem{
	protected Activity activity;
	protected Notice notice;
	protected LayoutInflater inflater;
	/**
	 * The recycled row passed in by the list; it may be null, in which case a subclass's initView
	 * inflates a new layout (FootprintNoticeItem does this).
	 */
	protected View rootView;
	protected MainApplication application;
	protected int viewType;

	public BaseNoticeItem(int viewType,Notice notice,Activity activity,
			LayoutInflater inflater,View view,MainApplication application){

		this.notice=notice;
		this.viewType=viewType;
		this.activity=activity;
		this.inflater=inflater;
		this.rootView=view;
		this.application=application;
	}

	/**
	 * 获取对应viewType的消息模版
	 */
	public static View getInstance(int viewType, int position,Notice notice, Activity activity,
			LayoutInflater inflater, View rootView, MainApplication application,OnItemReplyListener replyListener,
			OnItemVoteListener voteListener,OnItemQueryVoteListener queryVoteListener) {
		BaseNoticeItem instance=null;
		// Cases 1..5 match NoticeListAdapter's view types 0..4 plus one, so msgType 1 reaches case
		// 1 and an unrecognized msgType reaches case 5.
		switch (viewType) {
		case 1:
			// Each subclass gets the list position as its first constructor argument, which the
			// base constructor stores in viewType.
			instance=new FootprintReplyNoticeItem(position,notice, activity, inflater, rootView, application,replyListener);
			break;
		case 2:
			instance=new FootprintNoticeItem(position,notice, activity, inflater, rootView, application);
			break;
		case 3:
			instance = new FootprintLikeNoticeItem(position,notice, activity, inflater, rootView, application); 
			break;
		case 4:
			instance = new DynamicReplyNoticeItem(position,notice, activity, inflater, rootView, application,replyListener);
			break;
		case 5:
			instance=new NoticeFootprintItem(position,notice,activity,inflater, rootView, application,replyListener,voteListener,queryVoteListener);
			break;
		default:
			break;
		}
		return instance.initView();
	}

	public abstract View initView();

}
