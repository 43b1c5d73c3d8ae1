/*
 * A Handler for the photo list activity whose handleMessage ignores every message. Runnables
 * posted to it still run, because Handler dispatches them without calling handleMessage.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

class SinglePhotoHandler extends Handler {
	final SinglePhotoListActivity activity;
	SinglePhotoHandler(SinglePhotoListActivity activity) {
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {

	}
}
