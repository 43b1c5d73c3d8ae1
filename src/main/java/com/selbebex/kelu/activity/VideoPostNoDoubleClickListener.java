/*
 * Handles the video post's send button. If the file manager exists and reports no video post in
 * progress, it hides the keyboard, shows the loading dialog and starts a new CoverThumbnailTask.
 * Otherwise it shows a toast asking the user to wait until the previous video post finishes.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selbebex.kelu.click.DebounceClickListener;

class VideoPostNoDoubleClickListener extends DebounceClickListener {

	final FootprintVideoPostActivity activity;

	VideoPostNoDoubleClickListener(FootprintVideoPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoDoubleClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// A null file manager also takes the else branch, so the user sees the wait toast.
		if (activity.app.getHttpFileManager() != null
				&& !activity.app.getHttpFileManager().isFootprintVideoPost()) {
			imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			activity.loadingDialog.show();
			// A new CoverThumbnailTask is created on every click because an AsyncTask can only be
			// executed once.
			activity.new CoverThumbnailTask().execute();
		} else {
			activity.app.showToast("正在发布视频印迹,请等待上一个视频印迹发布完成", false);
		}

	}
}
