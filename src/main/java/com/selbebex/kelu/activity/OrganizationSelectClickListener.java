/*
 * Handles the confirm button of the organization popup. It closes the popup and, when exactly one
 * organization is available, takes that organization's id and name as the post's organization. It
 * then either shows the label row with the name or hides it.
 */
package com.selbebex.kelu.activity;

import android.text.Html;
import android.view.View;

import com.selbebex.kelu.R;

class OrganizationSelectClickListener implements View.OnClickListener {
    final FootprintImagePostActivity activity;

    OrganizationSelectClickListener(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_popupwindow_yes_tv:

                if (activity.organizationPopup != null) {
                    activity.organizationPopup.dismiss();
                }
                // With a null list, an empty one or several entries, nothing is picked and the
                // label views keep their current state.
                if (activity.organizations != null
                        && activity.organizations.size() == 1) {
                    activity.organizationId = activity.organizations.get(0)
                            .getOID();
                    activity.organizationName = activity.organizations.get(0)
                            .getName();
                    // The label is shown only for a positive id and a non-empty name. Otherwise
                    // the whole label layout is hidden, but the id and name assigned above stay
                    // set on the activity.
                    if (activity.organizationId > 0
                            && activity.organizationName != null
                            && !"".equals(activity.organizationName)) {
                        activity.labelLayout.setVisibility(View.VISIBLE);
                        activity.labelText.setVisibility(View.VISIBLE);
                        activity.labelDeleteImage
                                .setVisibility(View.VISIBLE);
                        String labelFrmt = activity
                                .getString(R.string.zone_footprint_organization_label);
                        // The name is wrapped in bold tags, inserted into the localized format
                        // string and rendered through Html.fromHtml; for example, a name X appears
                        // as <b>X</b> inside the label text.
                        String orgNameBolded = String.format(
                                "<b>%s</b>",
                                activity.organizationName);
                        String label = String.format(labelFrmt,
                                orgNameBolded);
                        activity.labelText.setText(Html
                                .fromHtml(label));
                    } else {
                        activity.labelLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
