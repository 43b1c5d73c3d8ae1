/*
 * Applies the organization choice when the confirm popup's yes button is pressed in the music post
 * screen. It dismisses the popup and, if exactly one organization is on offer, records its id and
 * name and shows them as a label.
 */
package com.selbebex.kelu.activity;

import android.text.Html;
import android.view.View;

import com.selbebex.kelu.R;

class MusicOrganizationConfirmListener implements View.OnClickListener {

	final FootprintMusicPostActivity activity;

	MusicOrganizationConfirmListener(FootprintMusicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_popupwindow_yes_tv: {
				if (activity.labelPopup != null) {
					activity.labelPopup.dismiss();
				}
				// With a null list, or with zero or several organizations, only the popup is
				// dismissed.
				if ((activity.organizations != null) && (activity.organizations.size() == 1)) {
					activity.organizationId = activity.organizations.get(0).getOID();
					activity.organizationName = activity.organizations.get(0).getName();
					if (activity.organizationId > 0) {
						activity.labelLayout.setVisibility(View.VISIBLE);
						activity.labelText.setVisibility(View.VISIBLE);
						activity.labelDeleteImage.setVisibility(View.VISIBLE);
						// The name is wrapped in bold tags and put into the label string
						// resource's placeholder. For a name Choir the argument is <b>Choir</b>,
						// which Html.fromHtml then renders in bold.
						String founded = String.format(
								activity.getString(R.string.zone_footprint_organization_label),
								String.format("<b>%s</b>", activity.organizationName));
						activity.labelText.setText(Html.fromHtml(founded));
					} else {
						// An id of 0 or less hides the whole label row.
						activity.labelLayout.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	}
}
