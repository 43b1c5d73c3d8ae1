/*
 * Handles the confirm button of the organization popup on the vote post screen. It closes the
 * popup and, when exactly one organization is listed, copies its id and name into the activity and
 * shows them as a bold label.
 */
package com.selbebex.kelu.activity;

import android.text.Html;
import android.view.View;

import com.selbebex.kelu.R;

class VotePostOrganizationClickListener implements View.OnClickListener {

    final FootprintVotePostActivity activity;

    VotePostOrganizationClickListener(FootprintVotePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_popupwindow_yes_tv:
                if (activity.organizationPopup != null) {
                    activity.organizationPopup.dismiss();
                }

                // With zero or several organizations nothing is copied, so the earlier
                // organizationId and organizationName stay as they were.
                if (activity.organizationList != null && activity.organizationList.size() == 1) {
                    activity.organizationId = activity.organizationList.get(0).getOID();
                    activity.organizationName = activity.organizationList.get(0).getName();

                    if (activity.organizationId > 0) {
                        activity.organizationLabelLayout.setVisibility(View.VISIBLE);
                        activity.organizationLabelText.setVisibility(View.VISIBLE);
                        activity.organizationLabelDeleteImage.setVisibility(View.VISIBLE);

                        // The name is wrapped in bold tags, placed into the string resource used
                        // as a format, and rendered by Html.fromHtml; Hiking Club becomes
                        // <b>Hiking Club</b>.
                        String organization = String.format("<b>%s</b>", activity.organizationName);
                        String organizationLabel = String.format(activity.getString(R.string.zone_footprint_organization_label), organization);

                        activity.organizationLabelText.setText(Html.fromHtml(organizationLabel));
                    } else {
                        // An id of zero or below counts as no organization and hides the whole
                        // label row.
                        activity.organizationLabelLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

}
