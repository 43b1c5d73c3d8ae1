/*
 * Switches the detail page's ViewPager to page 1 with a smooth scroll. This makes
 * OrgDetailPageChangeListener select tab 1.
 */
package com.selbebex.kelu.activity;

import android.view.View;

/**
 * 切换到第二页的点击事件
 */
class OrgDetailSecondTabClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OrgDetailSecondTabClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.viewPager.setCurrentItem(1, true);
    }
}
