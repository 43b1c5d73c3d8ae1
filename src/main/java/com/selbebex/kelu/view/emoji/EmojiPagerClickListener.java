/*
 * Chat-screen counterpart of EmojiClickListener, sharing its typeEmoji logic but writing into the
 * chat layout's emojiInput.
 */
package com.selbebex.kelu.view.emoji;

import android.view.View;

/**
 * A tap on a cell of the chat emoji pager types that emoji into the chat input, or deletes the
 * character before the cursor for the delete cell.
 */
class EmojiPagerClickListener implements View.OnClickListener {

	final ChatEmojiRelativeLayout layout;

	EmojiPagerClickListener(ChatEmojiRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		EmojiClickListener.typeEmoji(layout.emojiInput, v);
	}
}
