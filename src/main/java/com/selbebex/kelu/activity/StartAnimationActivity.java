/*
 * Shows a four-page startup walkthrough: onCreate inflates one layout per page, hands the list and
 * the pager to BootAnimationViewPageAdapter and attaches that adapter to a NoScrollViewPager. The
 * page indicator image starts at the first-page drawable. onPause and onResume report the page to
 * MobclickAgent.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.BootAnimationViewPageAdapter;
import com.selbebex.kelu.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class StartAnimationActivity extends KeluBaseActivity {
	
	/**
	 * Page indexes 0 to 3, in the same order the layouts are added in initPages.
	 */
	private final int pageOne = 0;
	private final int pageTwo = 1;
	private final int pageThree = 2;
	private final int pageFour = 3;
	
	private NoScrollViewPager viewPager;
	private ImageView pageNumberView;
	private BootAnimationViewPageAdapter pagerAdapter;
	private ArrayList<View> pageViews;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_animation_page);
		initPages();
	}
	
	private void initPages() {
		LayoutInflater layoutInflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// A null root means each page view is created unattached and without parent layout
		// parameters.
		pageViews.add(layoutInflater.inflate(R.layout.boot_animation_page_one, null));
		pageViews.add(layoutInflater.inflate(R.layout.boot_animation_page_two, null));
		pageViews.add(layoutInflater.inflate(R.layout.boot_animation_page_three, null));
		pageViews.add(layoutInflater.inflate(R.layout.boot_animation_page_four, null));
		viewPager = (NoScrollViewPager) findViewById(R.id.boot_animation_viewpage);
		// The adapter gets the pager as well as the views; it is built before the indicator is set
		// and attached to the pager last.
		pagerAdapter = new BootAnimationViewPageAdapter(pageViews,this,viewPager);
		pageNumberView = (ImageView) findViewById(R.id.boot_animation_page_number);
		pageNumberView.setImageResource(R.drawable.boot_animation_page_number_one);
		viewPager.setAdapter(pagerAdapter);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StartAnimationActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartAnimationActivity");
		MobclickAgent.onResume(this);
	}
}
