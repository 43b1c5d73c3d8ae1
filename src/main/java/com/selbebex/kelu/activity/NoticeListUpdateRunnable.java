/*
 * Merges a batch of parsed notices into the notice activity's list, marks those newer than the
 * user's stored notice update time, then rebinds the adapter, shows the list and clears the
 * refreshing flag.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.NoticeBO;

import java.util.ArrayList;

class NoticeListUpdateRunnable implements Runnable {

	final OrganizationNoticeParseTask holder;
	/**
	 * Raw list whose elements are cast to NoticeBO below; a null or empty batch changes nothing
	 * apart from the msgId 0 clear.
	 */
	final ArrayList notices;

	NoticeListUpdateRunnable(OrganizationNoticeParseTask holder, ArrayList notices) {
		this.holder = holder;
		this.notices = notices;
	}

	@Override
	public void run() {

		// Posted to the main thread once notices are parsed; msgId 0 means a fresh load that
		// replaces the list.
		if (holder.responseHandler.activity.listView != null) {
			holder.responseHandler.activity.listView.onRefreshComplete();
		}
		if (holder.responseHandler.msgId == 0) {
			holder.responseHandler.activity.notices.clear();
		}
		if (notices != null && notices.size() > 0) {
			// Compared per notice: with a stored time of 1000, a notice whose msgTime is 1500 is
			// flagged new, while one at exactly 1000 is not.
			long updateTime = holder.responseHandler.activity.app.
					getOrganizationNoticeUpdateTime(holder.responseHandler.activity.app.getUid());
			for (NoticeBO bo : (ArrayList<NoticeBO>) notices) {
				if (updateTime < bo.getMsgTime()) {
					bo.setNew(true);
				}
			}
			holder.responseHandler.activity.notices.addAll(notices);
		}
		holder.responseHandler.activity.noticeAdapter.setList(holder.responseHandler.activity.notices);
		holder.responseHandler.activity.showListContent();
		holder.responseHandler.activity.isRefreshing = false;

	}
}
