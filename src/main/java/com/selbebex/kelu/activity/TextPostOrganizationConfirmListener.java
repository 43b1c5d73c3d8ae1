/*
 * Applies the organization choice when the confirm popup's yes button is pressed in the text post
 * screen, the same way the music post screen does. The popup is dismissed, and a single offered
 * organization becomes the post's label.
 */
package com.selbebex.kelu.activity;

import android.text.Html;
import android.view.View;

import com.selbebex.kelu.R;

class TextPostOrganizationConfirmListener implements View.OnClickListener {

	final FootprintTextPostActivity activity;

	TextPostOrganizationConfirmListener(FootprintTextPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_popupwindow_yes_tv: {
				if (activity.labelPopup != null) {
					activity.labelPopup.dismiss();
				}
				// For a null list, or any size other than one, nothing happens beyond the
				// dismissal.
				if ((activity.organizationList != null) && (activity.organizationList.size() == 1)) {
					activity.organizationId = activity.organizationList.get(0).getOID();
					activity.organizationName = activity.organizationList.get(0).getName();
					if (activity.organizationId > 0) {
						activity.labelLayout.setVisibility(View.VISIBLE);
						activity.labelText.setVisibility(View.VISIBLE);
						activity.labelDeleteButton.setVisibility(View.VISIBLE);
						// For a name Choir, the resource's placeholder receives <b>Choir</b>,
						// which Html.fromHtml renders in bold.
						String founded = String.format(activity.getString(R.string.zone_footprint_organization_label),
								String.format("<b>%s</b>", activity.organizationName));
						activity.labelText.setText(Html.fromHtml(founded));
					} else {
						// A non-positive id hides the whole label row.
						activity.labelLayout.setVisibility(View.GONE);
					}

				}
				break;
			}
		}
	}
}
