/*
 * Opens OrganizationSearchResultActivity from OrganizationActivity with a fade;
 * overridePendingTransition comes right after startActivity so the alpha animations apply to that
 * switch.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;

class OrganizationSearchClickListener implements View.OnClickListener {
    final OrganizationActivity activity;

    OrganizationSearchClickListener(OrganizationActivity organizationActivity) {
        activity = organizationActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, OrganizationSearchResultActivity.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
