/*
 * Keeps the IM list fragment's tabs in step with its ViewPager. Each newly selected page position
 * is passed to selectTab, while the scroll and scroll-state callbacks are ignored.
 */
package com.selbebex.kelu.fragment;

import android.support.v4.view.ViewPager;

/**
 * Marks the tab of the page swiped to: 0 the conversations, 1 the notices.
 */
class IMPageChangeListener implements ViewPager.OnPageChangeListener {
    final IMListFragment fragment;

    IMPageChangeListener(IMListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }
}
