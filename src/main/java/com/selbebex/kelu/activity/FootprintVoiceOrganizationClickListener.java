/*
 * Handles the confirm button of the organization popup on the voice post screen. It closes the
 * popup, and when exactly one organization is listed, copies its id and name into the activity. It
 * shows a bold label only if that id and name are usable.
 */
package com.selbebex.kelu.activity;

import android.text.Html;
import android.view.View;

import com.selbebex.kelu.R;

class FootprintVoiceOrganizationClickListener implements View.OnClickListener {

    final FootprintVoicePostActivity activity;

    FootprintVoiceOrganizationClickListener(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_popupwindow_yes_tv:
                if (activity.labelPopup != null) {
                    activity.labelPopup.dismiss();
                }

                // Only a list of exactly one organization is applied; otherwise the activity's
                // organization fields keep their earlier values.
                if (activity.userOrganizations != null && activity.userOrganizations.size() == 1) {
                    activity.organizationId = activity.userOrganizations.get(0).getOID();
                    activity.organizationName = activity.userOrganizations.get(0).getName();

                    // The label needs both a positive id and a non-empty name, the same test
                    // FootprintVoicePostTask applies before attaching the organization to the
                    // post.
                    if (activity.organizationId > 0 && activity.organizationName != null && !"".equals(activity.organizationName)) {
                        activity.labelLayout.setVisibility(View.VISIBLE);
                        activity.labelText.setVisibility(View.VISIBLE);
                        activity.labelDeleteButton.setVisibility(View.VISIBLE);

                        // The name is wrapped in bold tags, placed into the string resource used
                        // as a format, and rendered by Html.fromHtml; Hiking Club becomes
                        // <b>Hiking Club</b>.
                        String organization = String.format("<b>%s</b>", activity.organizationName);
                        String organizationLabel = String.format(activity.getString(R.string.zone_footprint_organization_label), organization);

                        activity.labelText.setText(Html.fromHtml(organizationLabel));
                    } else {
                        activity.labelLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

}
