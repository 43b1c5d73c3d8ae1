package com.selbebex.kelu.adapter;

import android.view.View;

/**
 * Hides the video progress and loading views; it is posted as a Runnable so it can run later on
 * the view's thread.
 */
class HideViewsTask implements Runnable {

	MessageListAdapter owner;

	MessageListAdapter.VideoViewHolder holder;

	HideViewsTask(MessageListAdapter owner, MessageListAdapter.VideoViewHolder holder) {
		this.owner = owner;

		this.holder = holder;
	}

	@Override
	public void run() {
		holder.videoProgressView.setVisibility(View.GONE);

		holder.videoLoadingView.setVisibility(View.GONE);
	}
}
