/*
 * Static screen introducing the app version: onCreate loads the layout, sets the banner title and
 * makes the banner's back area close the activity. onPause and onResume report the page to
 * MobclickAgent.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.umeng.analytics.MobclickAgent;

public class VersionIntroduceActivity extends KeluBaseActivity implements View.OnClickListener{
	
	private View backView;
	private TextView titleView;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back area is registered with this listener, so this is the one id acted on.
		case R.id.activity_banner_back_ll:
			VersionIntroduceActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_version_introduce);
		backView = findViewById(R.id.activity_banner_back_ll);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		
		titleView.setText(R.string.setting_version_introduction);
		
		backView.setOnClickListener(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VersionIntroduceActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VersionIntroduceActivity");
		MobclickAgent.onResume(this);
	}
}
