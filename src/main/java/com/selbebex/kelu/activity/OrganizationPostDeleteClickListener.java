/*
 * When a post's delete control is tapped, opens a centered confirmation popup and gives a
 * DeletePostClickListener both this listener and the tapped view. The popup is stored in the
 * activity's loadingDialog field, replacing any earlier one, and is shown over the
 * my_organization_post_ll view.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class OrganizationPostDeleteClickListener implements View.OnClickListener {

	OrganizationPostDeleteClickListener(final MyOrganizationPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.loadingDialog = new ConfirmPopupWindow(this.activity,
				new DeletePostClickListener(this,v));
		this.activity.loadingDialog.getTitleTextView().setText(
				R.string.my_organization_post_del_tip);
		this.activity.loadingDialog.showAtLocation(this.activity.findViewById(R.id.my_organization_post_ll),
				 Gravity.CENTER, 0, 0);
		
	}

	final MyOrganizationPostActivity activity;
}
