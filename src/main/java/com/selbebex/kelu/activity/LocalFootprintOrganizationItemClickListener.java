/*
 * Opens OrganizationLocalFootprintActivity for the organization in the tapped row of the local
 * footprint organization list. The organization is the adapter item at that position, and its
 * fields go along as intent extras. A null item is skipped. Any exception during lookup or launch
 * is caught and dropped, so a failing tap does nothing.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.OrganizationInfo;

/**
 * Opens the local footprint screen for the organization that was tapped.
 */
class LocalFootprintOrganizationItemClickListener implements AdapterView.OnItemClickListener {
	
	final LocalFootprintOrganizationActivity activity;
	
	LocalFootprintOrganizationItemClickListener(LocalFootprintOrganizationActivity mActivty) {
		this.activity = mActivty;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The cast assumes the adapter holds OrganizationInfo items; any exception, including a
			// bad cast, is swallowed.
			OrganizationInfo organizationBO = (OrganizationInfo) parent.getItemAtPosition(position);
			if (null != organizationBO) {
				Intent intent = new Intent();
				intent.setClass(activity, OrganizationLocalFootprintActivity.class);
				// The next screen receives the id, small avatar, name and description as extras
				// under these keys.
				intent.putExtra("ORGANIZATION_ID", organizationBO.getId());
				intent.putExtra("ORGANIZATION_ICON_URL", organizationBO.getAvatarSmall());
				intent.putExtra("ORGANIZATION_NAME", organizationBO.getName());
				intent.putExtra("ORGANIZATION_DESC", organizationBO.getDescription());
				// startActivity sits inside the try as well, so a launch failure is also silenced.
				activity.startActivity(intent);
			}
		} catch(Exception e) {
		}
	}

}
