package com.selbebex.kelu.fragment;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class NoticeFeedCallback extends KeluResponseHandler {
	NoticeFeedCallback(final NoticeFragment fragment) {
		noticeFragment = fragment;
	}

	final NoticeFragment noticeFragment;

	/**
	 * Clears the loading flag so that another request can start, and ends the pull-to-refresh
	 * spinner and removes the load-more footer if the list exists.
	 */
	@Override
	public void keluOnFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
		noticeFragment.loading = false;
		if (noticeFragment.pullToRefreshListView != null) {
			noticeFragment.pullToRefreshListView.onRefreshComplete();// 刷新完成
			noticeFragment.pullToRefreshListView.removeFooterView(noticeFragment.loadMoreFooter);
		}
	}

	@Override
	public void keluOnSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		// Parsing and the cache database work run on the app thread pool; UI updates are posted
		// back through the fragment handler.
		final NoticeFeedParser parser = new NoticeFeedParser(this, responseBody);
		MainApplication.getThreadPool().excute(parser);
	}
}
