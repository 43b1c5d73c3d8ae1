package com.selbebex.kelu.adapter;

import android.view.View;

/**
 * Hides the upload progress ring and its percent text; it is posted as a Runnable so it can run later on
 * the view's thread.
 */
class HideViewsTask implements Runnable {

	ConversationAdapter owner;

	ConversationAdapter.ImageHolder holder;

	HideViewsTask(ConversationAdapter owner, ConversationAdapter.ImageHolder holder) {
		this.owner = owner;

		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);

		holder.progressText.setVisibility(View.GONE);
	}
}
