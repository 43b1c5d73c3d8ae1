/*
 * Switches the detail page's ViewPager to page 0 with a smooth scroll. The page change then makes
 * OrgDetailPageChangeListener select tab 0.
 */
package com.selbebex.kelu.activity;

import android.view.View;

/**
 * 页面标签选中函数
 */
class OrgDetailFirstTabClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OrgDetailFirstTabClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.viewPager.setCurrentItem(0, true);
    }
}
