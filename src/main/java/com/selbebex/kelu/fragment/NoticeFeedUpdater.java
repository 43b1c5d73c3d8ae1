/*
 * Applies a parsed notice page on the UI thread. On a first-page load (maxTime 0) it hides the
 * unread badge, saves the uid's notice state and the post time of the first notice, broadcasts a
 * UI update and empties the adapter, so the page replaces the list. Later pages are appended.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Notice;

import java.util.ArrayList;

class NoticeFeedUpdater implements Runnable {
	NoticeFeedUpdater(final NoticeFeedParser feedParser, final ArrayList<Notice> notices) {
		this.feedParser = feedParser;
		this.notices = notices;
	}

	final NoticeFeedParser feedParser;
	final ArrayList notices;

	@Override
	public void run() {
		if (feedParser.callback.noticeFragment.maxTime == 0) {// 加载最新的;
			feedParser.callback.noticeFragment.noticeMsgCountIv.setVisibility(View.GONE);
			feedParser.callback.noticeFragment.app.saveLastNotice(feedParser.callback.noticeFragment.app.getUid(), false);
			// An empty page has no first notice, so no time is saved.
			if (notices.size() > 0) {
				feedParser.callback.noticeFragment.app.saveLastNoticeTIME(feedParser.callback.noticeFragment.app.getUid(),
						((Notice) notices.get(0)).getPosttime().getTime());
			}
			feedParser.callback.noticeFragment.app.sendBroadcast(new Intent("com.selbebex.kelu.notice.updateui.notices"));
			feedParser.callback.noticeFragment.noticeAdapter.items.clear();
		}
		feedParser.callback.noticeFragment.pullToRefreshListView.onRefreshComplete();
		feedParser.callback.noticeFragment.pullToRefreshListView.removeFooterView(feedParser.callback.noticeFragment.loadMoreFooter);// 加载更多
		feedParser.callback.noticeFragment.noticeAdapter.addAll(notices);
	}
}
