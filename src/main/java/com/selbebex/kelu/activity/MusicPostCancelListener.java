/*
 * When the music post's progress dialog is cancelled, the post button is made clickable again and
 * the dialog is dismissed.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class MusicPostCancelListener implements DialogInterface.OnCancelListener {

	final FootprintMusicPostActivity activity;

	MusicPostCancelListener(FootprintMusicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.rightButton.setClickable(true);
		dialog.dismiss();
	}
}
