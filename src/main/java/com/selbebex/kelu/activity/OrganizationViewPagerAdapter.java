/*
 * Pager adapter over a fixed list of prebuilt views for the detail activity. Each view is added to
 * the container when its page is needed and removed when the pager drops it.
 */
package com.selbebex.kelu.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class OrganizationViewPagerAdapter extends PagerAdapter {
    final OrganizationDetailActivity activity;
    final ArrayList views;

    OrganizationViewPagerAdapter(OrganizationDetailActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.views = arrayList;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        if ((this.views != null) && (this.views.size() > 0)) {
            // The index is reduced modulo the list size; getCount returns that same size, so with
            // 2 views the positions are 0 and 1 and map to themselves.
            viewGroup.removeView((View) this.views.get(i % this.views.size()));
        }
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default answer is POSITION_UNCHANGED, so a data-set change does not rebuild existing
        // pages.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if ((this.views != null) && (this.views.size() > 0)) {
            container.addView((View) this.views.get(position % this.views.size()));
            return this.views.get(position % this.views.size());
        }
        // An empty list yields no page: nothing is added and null is returned.
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view it added, so a page matches its key only by identity.
        return view == object;
    }
}
