/*
 * initPages inflates the page layouts once and hands them, with the pager, to the adapter. The
 * indicator image starts on page one, and onPageSelected swaps it as the pager moves. The finish
 * receiver lives from onCreate to onDestroy, so its register and unregister calls must stay paired
 * in those two callbacks.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.BootAnimationViewPageAdapter;
import com.selbebex.kelu.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Hosts the four boot pages in a pager and closes itself when the
 * "com.selbebex.kelu.finish.start.up" broadcast arrives.
 */
public class BootAnimationActivity extends KeluBaseActivity {

    private NoScrollViewPager viewPager;
    private ArrayList<View> pageViews;
    private BootAnimationViewPageAdapter pageAdapter;

    ImageView pageNumberImage;

    /**
     * These are compile-time constants, so they can serve as case labels in onPageSelected. They
     * must match the order in which initPages adds the pages.
     */
    private final int pageOneIndex = 0;
    private final int pageTwoIndex = 1;
    private final int pageThreeIndex = 2;
    private final int pageFourIndex = 3;

    private void initPages() {
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        // The order of these four adds fixes each page's index: page one is 0 and page four is 3.
        pageViews.add(inflater.inflate(R.layout.boot_animation_page_one, null));
        pageViews.add(inflater.inflate(R.layout.boot_animation_page_two, null));
        pageViews.add(inflater.inflate(R.layout.boot_animation_page_three, null));
        pageViews.add(inflater.inflate(R.layout.boot_animation_page_four, null));
        viewPager = (NoScrollViewPager) findViewById(R.id.boot_animation_viewpage);
        viewPager.setScanScroll(true);
        pageAdapter = new BootAnimationViewPageAdapter(pageViews, this, viewPager);
        pageNumberImage = (ImageView) findViewById(R.id.boot_animation_page_number);
        // Set by hand because the page-change listener is attached only later, so no callback
        // reports the first page.
        pageNumberImage.setImageResource(R.drawable.boot_animation_page_number_one);
        viewPager.setAdapter(pageAdapter);

    }

    private void setupViewPager() {
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Only indexes 1 to 3 change the image; any other index leaves it as it is.
                switch (arg0) {
                    case pageTwoIndex:
                        pageNumberImage.setImageResource(R.drawable.boot_animation_page_number_two);
                        break;

                    case pageThreeIndex:
                        pageNumberImage.setImageResource(R.drawable.boot_animation_page_number_three);
                        break;
                    case pageFourIndex:
                        pageNumberImage.setImageResource(R.drawable.boot_animation_page_number_four);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot_animation_page);
        initPages();
        setupViewPager();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selbebex.kelu.finish.start.up");
        // The receiver field is initialised before onCreate runs, so the object registered here is
        // never null.
        registerReceiver(finishReceiver, filter);

    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Finishing through the outer instance leads to onDestroy, which unregisters this same
            // receiver.
            BootAnimationActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this relies on the registration in onCreate having run.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart and onResume below so that the analytics agent measures the time
        // this page is shown.
        MobclickAgent.onPageEnd(BootAnimationActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BootAnimationActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

    }

}
