/*
 * Click handler for the common emoji panel. The static typeEmoji does the work and is shared with
 * EmojiPagerClickListener, with each passing its own layout's input.
 */
package com.selbebex.kelu.view.emoji;

import android.view.KeyEvent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiItem;

/**
 * A tap on an emoji cell types that emoji at the cursor of the layout's input; the delete cell
 * deletes the character before the cursor, as the Backspace key does.
 */
class EmojiClickListener implements View.OnClickListener {

	final CommonEmojiRelativeLayout layout;

	EmojiClickListener(CommonEmojiRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		typeEmoji(layout.inputEdit, v);
	}

	/**
	 * Applies the tapped cell (whose tag is its EmojiItem) to the input.
	 */
	static void typeEmoji(EmojiEditText input, View cell) {
		if (input == null || !(cell.getTag() instanceof EmojiItem)) {
			return;
		}
		EmojiItem item = (EmojiItem) cell.getTag();
		if (item.getEmojiResId() == R.drawable.common_emoji_delete_btn) {
			// A down and an up event run the input's own key handling, the same as a real
			// Backspace press.
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		} else if (item.getEmojiID() != 0) {
			// toChars turns the code point into one or two chars, so an emoji above U+FFFF becomes
			// a surrogate pair.
			String emoji = new String(Character.toChars(item.getEmojiID()));
			// A negative selection, meaning no cursor, is clamped to 0, and replacing from min to
			// max overwrites selected text whichever way it was selected.
			int start = Math.max(input.getSelectionStart(), 0);
			int end = Math.max(input.getSelectionEnd(), 0);
			input.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
		}
	}
}
