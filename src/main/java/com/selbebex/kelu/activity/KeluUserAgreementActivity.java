/*
 * Shows the static user agreement screen. onCreate loads the layout, wires the banner back button
 * to this activity's onClick and sets the title; onClick finishes the screen for that button.
 * onResume and onPause report page start and end to Umeng analytics under the class name.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 可路用户协议
 */
public class KeluUserAgreementActivity extends KeluBaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kelu_user_agreement);
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.kelu_user_agreement_title);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so every other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one in onResume so analytics can pair the start with the
		// end.
		MobclickAgent.onPageEnd("KeluUserAgreementActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KeluUserAgreementActivity");
		MobclickAgent.onResume(this);
	}
}
