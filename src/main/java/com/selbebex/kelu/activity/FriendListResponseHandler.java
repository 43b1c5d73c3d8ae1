/*
 * On success, hands the status and body to an InviteUsersResultParser and runs it on
 * MainApplication's thread pool instead of in this callback; the failure callback does nothing.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FriendListResponseHandler extends KeluResponseHandler {
	final InviteFriendDoLikeActivity activity;

	FriendListResponseHandler(InviteFriendDoLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {

	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
		InviteUsersResultParser queryTask = new InviteUsersResultParser(
				this, arg0, arg2);
		MainApplication.getThreadPool().excute(queryTask);
	}
}
