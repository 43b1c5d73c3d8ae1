/*
 * Click handler that smooth-scrolls the detail activity's pager to page 1, so that page-change
 * listeners see the new selection and update the tab.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class OrganizationSecondTabClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OrganizationSecondTabClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.viewPager.setCurrentItem(1, true);
    }
}
