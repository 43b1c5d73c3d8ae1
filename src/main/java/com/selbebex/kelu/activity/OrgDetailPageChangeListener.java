/*
 * Keeps the detail page's tab headers in step with the ViewPager by calling selectTab for pages 0
 * and 1. Scroll events are ignored.
 */
package com.selbebex.kelu.activity;

import android.support.v4.view.ViewPager;

/**
 * 页面切换事件函数
 */
class OrgDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrganizationDetailActivity activity;

    OrgDetailPageChangeListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        // Any other page index selects no tab.
        if (arg0 == 0) {
            activity.selectTab(0);
        } else if (1 == arg0) {
            activity.selectTab(1);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
