/*
 * Shows the organization rules screen. initViews sets the title to the rule string and hides the
 * check-in, check-out and rule banner views, and only the back button is active, which finishes
 * the activity.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.umeng.analytics.MobclickAgent;

public class OrganizationRuleActivity extends KeluBaseActivity implements View.OnClickListener {

	private View backButton;
	private TextView titleText;

	private TextView checkInText;
	
	private TextView checkOutText;
	
	private TextView ruleText;
	
	/**
	 * The shared banner layout includes organization actions; all three are hidden here so only
	 * the title and back button show.
	 */
	private void initViews() {
		backButton = findViewById(R.id.activity_banner_back_img_ll);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		
		checkInText = (TextView) findViewById(R.id.organization_banner_check_in_tv);
		checkOutText = (TextView) findViewById(R.id.organization_banner_check_out_tv);
		ruleText = (TextView) findViewById(R.id.organization_banner_rule_tv);
		
		titleText.setText(getString(R.string.organization_rule));
		checkInText.setVisibility(View.GONE);
		checkOutText.setVisibility(View.GONE);
		ruleText.setVisibility(View.GONE);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_rule_activity);
		initViews();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Page-end and pause statistics are reported after super.onPause; onResume reports page-start
	 * after super.onResume.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrganizationRuleActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrganizationRuleActivity");
		MobclickAgent.onResume(this);
	}

}
