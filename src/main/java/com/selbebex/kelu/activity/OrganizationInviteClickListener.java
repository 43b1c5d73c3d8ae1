/*
 * Sends one organization invite through KeluService when an invite button is tapped, taking the
 * user ID from the clicked view's tag. The loading dialog opened here is closed by the invite
 * succeed or failed broadcasts that InviteFriendsReceiver handles.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;

class OrganizationInviteClickListener implements View.OnClickListener{
	
	final InviteFriendIntoOrganizationActivity activity;
	
	OrganizationInviteClickListener(InviteFriendIntoOrganizationActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// An organizationId of 0 shows the same network toast and sends nothing.
		if (!activity.app.isNetworkAvailable() || 0l == activity.organizationId) {
			activity.app.showToast(R.string.err_network_not_available, false);
			return;
		} 
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		int userId = (Integer) v.getTag();
		Intent intent = new Intent();
		intent.setClass(activity, KeluService.class);
		intent.putExtra("ACTION", 47);
		intent.putExtra("ORGANIZATION_ID", activity.organizationId);
		intent.putExtra("ORGANIZATION_NAME", activity.organizationName);
		intent.putExtra("ORGANIZATION_ICON_URL", activity.organizationIconUrl);
		intent.putExtra("USER_ID", userId);
		activity.startService(intent);
	}

}
