/*
 * When the invite loading dialog is cancelled, it dismisses the dialog and cancels the activity's
 * HTTP requests, passing true to cancelRequests.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class InviteDialogCancelListener implements DialogInterface.OnCancelListener {

	final InviteFriendIntoOrganizationActivity activity;

	InviteDialogCancelListener(InviteFriendIntoOrganizationActivity inviteFriendIntoOrganizationActivity) {
		activity = inviteFriendIntoOrganizationActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.httpClient.cancelRequests(activity, true);
	}

}
