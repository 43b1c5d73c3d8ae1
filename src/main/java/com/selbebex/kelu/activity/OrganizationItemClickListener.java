/*
 * Handles a tap on an organization row by marking it selected and asking KeluService, under action
 * 47, to act on the chosen organization for the activity's peer user.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.KeluService;

class OrganizationItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseOrganizationInviteActivity activity;
	
	OrganizationItemClickListener(ChooseOrganizationInviteActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose adapter item is null are ignored.
		if (parent.getAdapter().getItem(position) != null) {
			// Offline, only a toast appears; the selection change and service call are skipped.
			if (activity.app.isNetworkAvailable()) {
				if (activity.loadingDialog != null) {
					activity.loadingDialog.show();
				}
				activity.organizationAdapter.setSelected(position);
				activity.organizationAdapter.notifyDataSetChanged();
				
				UserOrganization uo = (UserOrganization)parent.getAdapter().getItem(position);
				
				Intent intent = new Intent();
				intent.setClass(activity, KeluService.class);
				// The extras carry the organization's id, name and small avatar URL, plus peerUid
				// as USER_ID.
				intent.putExtra("ACTION", 47);
				intent.putExtra("ORGANIZATION_ID", uo.getOID());
				intent.putExtra("ORGANIZATION_NAME", uo.getName());
				intent.putExtra("ORGANIZATION_ICON_URL", uo.getAvatarSmall());
				intent.putExtra("USER_ID", activity.peerUid);
				
				activity.startService(intent);
			} else {
				activity.app.showToast(R.string.err_network_not_available, false);
			}
		}
	}

}
