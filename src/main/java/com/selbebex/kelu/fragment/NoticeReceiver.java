/*
 * Shows the fragment's noticeMsgCountIv badge when the received-notices broadcast arrives and
 * ignores any other action. NoticeFeedUpdater hides the badge again on a first-page load.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class NoticeReceiver extends BroadcastReceiver {
	NoticeReceiver(final NoticeFragment fragment) {
		noticeFragment = fragment;
	}

	final NoticeFragment noticeFragment;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if ("com.selbebex.kelu.im.received.notices".equals(action)) {// 收到新的通知;
			noticeFragment.noticeMsgCountIv.setVisibility(View.VISIBLE);
		}
	}
}
