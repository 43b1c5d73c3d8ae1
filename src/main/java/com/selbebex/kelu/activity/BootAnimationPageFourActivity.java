/*
 * Shows the last page of the boot animation and acts as its own click listener. It also reports
 * page start and end to Umeng analytics as the screen resumes and pauses.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.view.View;

import com.selbebex.kelu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Last boot page; as in the start animation's page four, a tap anywhere on it closes it.
 */
public class BootAnimationPageFourActivity extends KeluBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_animation_page_four);
		// The root layout is the click target, so no child view has to handle the tap.
		findViewById(R.id.boot_animation_page_four_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume, and both use the same class name, so
		// the recorded page time covers only the span when the page is visible.
		MobclickAgent.onPageEnd(BootAnimationPageFourActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(BootAnimationPageFourActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}
}
