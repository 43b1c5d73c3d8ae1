/*
 * When the text post's progress dialog is cancelled, the send button is made clickable again and
 * the dialog is dismissed.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class TextPostCancelListener implements DialogInterface.OnCancelListener {

	final FootprintTextPostActivity activity;

	TextPostCancelListener(FootprintTextPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.sendButton.setClickable(true);
		dialog.dismiss();
	}
}
