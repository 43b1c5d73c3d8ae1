/*
 * Runs on the fragment's handler after every NoticeFeedParser pass, whether or not parsing worked.
 * It ends the pull-to-refresh spinner, removes both footers, re-adds the end footer only when
 * noMoreData is set, and clears loading last so a new request may start.
 */
package com.selbebex.kelu.fragment;

class NoticeFeedFinisher implements Runnable {
	NoticeFeedFinisher(final NoticeFeedParser feedParser) {
		this.feedParser = feedParser;
	}

	final NoticeFeedParser feedParser;

	@Override
	public void run() {
		if (feedParser.callback.noticeFragment.pullToRefreshListView != null) {
			feedParser.callback.noticeFragment.pullToRefreshListView.onRefreshComplete();
		}
		feedParser.callback.noticeFragment.pullToRefreshListView.removeFooterView(feedParser.callback.noticeFragment.loadMoreFooter);// 加载更多
		feedParser.callback.noticeFragment.pullToRefreshListView.removeFooterView(feedParser.callback.noticeFragment.endLayout);
		if (feedParser.callback.noticeFragment.noMoreData) {
			feedParser.callback.noticeFragment.pullToRefreshListView.addFooterView(feedParser.callback.noticeFragment.endLayout);// 已经是最后一页了
		}
		feedParser.callback.noticeFragment.loading = false;
	}
}
