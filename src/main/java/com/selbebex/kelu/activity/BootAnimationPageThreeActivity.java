/*
 * Shows the third boot page, with the same enlarged slice of the shared tip text as the others. A
 * tap on its click text hands over to page four, and this page closes.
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

public class BootAnimationPageThreeActivity extends KeluBaseActivity implements View.OnClickListener {

	private TextView clickTextView;
	private TextView bottomTipTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

	}

	private void initViews() {
		setContentView(R.layout.boot_animation_page_three);
		clickTextView = (TextView) findViewById(R.id.boot_animation_page_click_tv);
		clickTextView.setOnClickListener(this);

		bottomTipTextView = (TextView) findViewById(R.id.boot_animation_buttom_tip_tv);
		Resources resources = this.getResources();
		String s = resources.getString(R.string.boot_animation_page_tip);
		SpannableString ss = new SpannableString(s);
		// The second argument is true, so the 18 is measured in dp and not raw pixels.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
		// This enlarges only indexes 5 and 6. A tip string shorter than 7 characters makes setSpan
		// throw IndexOutOfBoundsException, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either
		// edge out of the span.
		ss.setSpan(absoluteSizeSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottomTipTextView.setText(ss);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boot_animation_page_click_tv:
			Intent intent = new Intent();
			intent.setClass(this, BootAnimationPageFourActivity.class);
			// CLEAR_TOP reuses the position of a page-four instance already in the task by closing
			// what lies above it. The finish call removes page three, so Back does not lead back
			// to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(BootAnimationPageThreeActivity.class.getSimpleName());
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(BootAnimationPageThreeActivity.class.getSimpleName());
		MobclickAgent.onResume(this);

	}
}
