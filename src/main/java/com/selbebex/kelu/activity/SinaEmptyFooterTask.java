/*
 * Posted to the UI thread when a Weibo friends page has no users: marks the screen as having no
 * more pages and removes the loading footer from the friend list.
 */
package com.selbebex.kelu.activity;

class SinaEmptyFooterTask implements Runnable {

	final SinaFriendsRequestListener listener;

	SinaEmptyFooterTask(SinaFriendsRequestListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.listener.activity.hasMore = false;
		listener.listener.activity.friendListView
				.removeFooterView(listener.listener.activity.footerView);
	}

}
