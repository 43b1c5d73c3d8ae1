/*
 * Handles the text post's send button through the debounce base class. It hides the soft keyboard
 * from the content field's window and then calls onPostClicked.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selbebex.kelu.click.DebounceClickListener;

class TextPostNoDoubleClickListener extends DebounceClickListener {

	final FootprintTextPostActivity activity;

	TextPostNoDoubleClickListener(FootprintTextPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoDoubleClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		activity.onPostClicked();
	}

}
