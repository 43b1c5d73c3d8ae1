/*
 * Offers the user a choice between opening the system location settings and skipping, and ends
 * with RESULT_OK on each of its exits: the cancel button, the back key, or coming back from
 * settings. The settings launch tries the location-source screen first and the general settings
 * screen second.
 */
package com.selbebex.kelu.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 位置精准提示页 Title:AccuracyTipActivity
 */
public class AccuracyTipActivity extends KeluBaseActivity implements View.OnClickListener {

	private MainApplication mainApplication;
	/**
	 * Tags the settings launch so that onActivityResult can tell its return apart from other
	 * results.
	 */
	private int requestCode = 99;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The settings screen's own result code is ignored, so any return from it closes this tip
		// with RESULT_OK.
		if (requestCode == this.requestCode) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.accuracy_tip_cancel_btn:// 暂不设置
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.accuracy_tip_setting_btn:// 前往设置

			Intent i = new Intent();
			i.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If no activity handles the location-source action, control goes to the fallback
			// below. If that launch fails too, the tip stays on screen.
			try {
				startActivityForResult(i, requestCode);

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				// Fall back to the general settings screen
				i.setAction(Settings.ACTION_SETTINGS);
				try {
					startActivityForResult(i, requestCode);
				} catch (Exception e1) {
					e1.printStackTrace();

				}

			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accuracy_tip);
		mainApplication = (MainApplication) getApplication();
		// The application flag is cleared as soon as the tip opens, before the user picks
		// anything.
		mainApplication.setShowAccuracyTip(false);
		Button cancelBtn = (Button) findViewById(R.id.accuracy_tip_cancel_btn);
		Button settingBtn = (Button) findViewById(R.id.accuracy_tip_setting_btn);
		cancelBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back counts as skipping and gives the caller the same RESULT_OK as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AccuracyTipActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(AccuracyTipActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

}
