/*
 * Pages a fixed list of views for the boot and start animation screens. Views are added to and
 * removed from the pager as it asks. The fourth page, at position 3, gets extra wiring that
 * depends on the hosting activity, found by searching the activity's toString text for its class
 * name.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.NoScrollViewPager;

import java.util.ArrayList;

public class BootAnimationViewPageAdapter extends
        android.support.v4.view.PagerAdapter {

    private ArrayList<View> pages;

    Activity activity;

    private NoScrollViewPager viewPager;

    private Button checkinButton;

    private RelativeLayout pageFourLayout;

    SharedPreferences prefs = null;

    SharedPreferences.Editor prefsEditor = null;

    public BootAnimationViewPageAdapter(ArrayList<View> pages, Activity activity, NoScrollViewPager viewPager) {
        super();
        this.pages = pages;
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        // Under BootAnimationActivity the check-in button gets BootAnimationEnterListener.
        // findViewById searches the whole pager and returns the first match it finds.
        if (position == 3 && activity.toString().contains("BootAnimationActivity")) {
            this.checkinButton = (Button) container.findViewById(R.id.boot_animation_checkin_btn);
            checkinButton.setOnClickListener(new BootAnimationEnterListener(this));
        }

        // Under StartAnimationActivity the button is hidden, and a tap anywhere on the page four
        // layout goes to BootAnimationSkipListener instead.
        if (position == 3 && activity.toString().contains("StartAnimationActivity")) {
            this.checkinButton = (Button) container.findViewById(R.id.boot_animation_checkin_btn);
            checkinButton.setVisibility(View.GONE);
            this.pageFourLayout = (RelativeLayout) container.findViewById(R.id.boot_animation_page_four_rl);
            pageFourLayout.setOnClickListener(new BootAnimationSkipListener(this));
        }

        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page view is its own key object, because instantiateItem returns the view itself.
        return arg0 == arg1;
    }

}
