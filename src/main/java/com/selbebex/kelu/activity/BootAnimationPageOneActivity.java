/*
 * Shows the first chained boot page and enlarges part of the shared tip text. Tapping the click
 * text opens page two and finishes this page.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.umeng.analytics.MobclickAgent;

public class BootAnimationPageOneActivity extends KeluBaseActivity implements View.OnClickListener {

	private TextView clickTextView;
	private TextView bottomTipTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

	}

	private void initViews() {

		setContentView(R.layout.boot_animation_page_one);
		clickTextView = (TextView) findViewById(R.id.boot_animation_page_click_tv);
		clickTextView.setOnClickListener(this);

		bottomTipTextView = (TextView) findViewById(R.id.boot_animation_buttom_tip_tv);
		Resources resources = this.getResources();
		String s = resources.getString(R.string.boot_animation_page_tip);
		SpannableString ss = new SpannableString(s);
		// With dip set to true, the size 18 is in density-independent pixels, so the span keeps
		// the same physical size on every screen density.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
		// The span covers the characters at indexes 5 and 6, because the end index 7 is exclusive.
		// The tip string must hold at least 7 characters, or setSpan throws
		// IndexOutOfBoundsException.
		ss.setSpan(absoluteSizeSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottomTipTextView.setText(ss);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boot_animation_page_click_tv:
			Intent intent = new Intent();
			intent.setClass(this, BootAnimationPageTwoActivity.class);
			// If a page-two instance already sits in the task, CLEAR_TOP closes the activities
			// above it. Finishing here then takes this page off the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(BootAnimationPageOneActivity.class.getSimpleName());
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(BootAnimationPageOneActivity.class.getSimpleName());
		MobclickAgent.onResume(this);

	}
}
