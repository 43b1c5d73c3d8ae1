/*
 * Keeps the detail activity's tab highlight in step with the pager by calling selectTab with the
 * newly selected page index; scroll progress and scroll state changes are ignored.
 */
package com.selbebex.kelu.activity;

import android.support.v4.view.ViewPager;

class OrganizationPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrganizationDetailActivity activity;

    OrganizationPageChangeListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 map to tabs; any other index leaves the tabs as they are.
        if (0 == position) {
            this.activity.selectTab(0);
        } else if (1 == position) {
            this.activity.selectTab(1);
        }
    }
}
