/*
 * Shows the second boot page. A tap on its click text starts page three and finishes this page, so
 * only one page stays in the back stack.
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

public class BootAnimationPageTwoActivity extends KeluBaseActivity implements View.OnClickListener {

	private TextView clickTextView;
	private TextView bottomTipTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

	}

	private void initViews() {
		setContentView(R.layout.boot_animation_page_two);
		clickTextView = (TextView) findViewById(R.id.boot_animation_page_click_tv);
		clickTextView.setOnClickListener(this);

		bottomTipTextView = (TextView) findViewById(R.id.boot_animation_buttom_tip_tv);
		Resources resources = this.getResources();
		String s = resources.getString(R.string.boot_animation_page_tip);
		SpannableString ss = new SpannableString(s);
		// The value 18 is in dp because dip is true, so the span looks the same size across screen
		// densities.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
		// The span runs from index 5 up to index 7, which enlarges two characters. The tip string
		// therefore needs at least 7 characters, or setSpan throws IndexOutOfBoundsException.
		ss.setSpan(absoluteSizeSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottomTipTextView.setText(ss);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boot_animation_page_click_tv:
		
			Intent intent = new Intent();
			intent.setClass(this, BootAnimationPageThreeActivity.class);
			// CLEAR_TOP brings an existing page-three instance forward by closing the activities
			// above it. The finish call below keeps page two out of the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(BootAnimationPageTwoActivity.class.getSimpleName());
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(BootAnimationPageTwoActivity.class.getSimpleName());
		MobclickAgent.onResume(this);

	}
}
