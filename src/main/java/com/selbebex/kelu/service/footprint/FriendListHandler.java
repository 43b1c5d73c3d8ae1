/*
 * Receives the reply to the friend-list request from HttpUserManager.getUserFriendList. A failed
 * request becomes a broadcast. A successful body goes to a FriendListParseTask on the application
 * thread pool, together with the uid that made the request.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class FriendListHandler extends KeluResponseHandler {

	final HttpUserManager manager;
	/**
	 * The uid that was current when the request was sent; each Friend row saved from this reply
	 * uses it as the owner.
	 */
	final int uid;

	FriendListHandler(HttpUserManager manager, int uid) {
		this.manager = manager;
		this.uid = uid;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		Intent intent = new Intent();
		// Status 408 gets its own time-out action; every other failure status, including 0 or 500,
		// gets the generic fail action.
		if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			intent.setAction("com.selbebex.kelu.get.user.friend.list.time.out");
		} else {
			intent.setAction("com.selbebex.kelu.get.user.friend.list.fail");
		}
		manager.service.sendBroadcast(intent);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		FriendListParseTask task = new FriendListParseTask(this, statusCode, responseBody);
		// Parsing and the database writes run on the pool, not on the thread that delivered the
		// response.
		MainApplication.getThreadPool().excute(task);
	}

}
