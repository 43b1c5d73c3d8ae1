/*
 * Lets the current user turn notifications, their sound and their vibration on or off, each stored
 * per user id through MainApplication. initViews reads the three stored flags into toggles and
 * shows the notification layout only while the main flag is on. onCheckedChanged writes each
 * change back and keeps that layout's visibility in step with the main toggle. uid must be set in
 * onCreate before initViews runs, because initViews reads with it.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.umeng.analytics.MobclickAgent;

public class NotificationSettingActivity extends KeluBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private MainApplication mainApplication;
    /**
     * User id cached in onCreate and used only to read the initial toggle states.
     */
    private int uid;

    private View notificationLayout;
    private ToggleButton notificationToggle;
    private ToggleButton soundToggle;
    private ToggleButton vibrateToggle;

    private void initViews() {
	findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
	((TextView) findViewById(R.id.activity_banner_title_tv)).setText(R.string.setting_notification_tip);

	notificationLayout = findViewById(R.id.notification_setting_notification_ll);
	notificationToggle = (ToggleButton) findViewById(R.id.notification_setting_notification_tb);
	soundToggle = (ToggleButton) findViewById(R.id.notification_setting_sound_tb);
	vibrateToggle = (ToggleButton) findViewById(R.id.notification_setting_vibrate_tb);
	
	// The listeners are attached before the initial setChecked calls. Restoring a checked state
	// therefore fires onCheckedChanged, which stores the same value again.
	notificationToggle.setOnCheckedChangeListener(this);
	soundToggle.setOnCheckedChangeListener(this);
	vibrateToggle.setOnCheckedChangeListener(this);
	
	// The layout's visibility follows the stored main flag, so it matches the toggle from the
	// first frame.
	if(mainApplication.isShowNotification(uid)){
	    notificationLayout.setVisibility(View.VISIBLE);
	    notificationToggle.setChecked(true);
	}
	else{
	    notificationLayout.setVisibility(View.GONE);
	    notificationToggle.setChecked(false);
	}
	if(mainApplication.isShowSoundNotification(uid))
	    soundToggle.setChecked(true);
	else
	    soundToggle.setChecked(false);
	if(mainApplication.isShowVibrateNotification(uid))
	    vibrateToggle.setChecked(true);
	else
	    vibrateToggle.setChecked(false);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	switch (buttonView.getId()) {
	    case R.id.notification_setting_notification_tb:
		if(isChecked)
		    notificationLayout.setVisibility(View.VISIBLE);
		else
		    notificationLayout.setVisibility(View.GONE);
		// Writes use the uid current at the moment of the change rather than the cached field.
		// Reads and writes refer to the same user only while the uid stays unchanged during the
		// screen's life.
		mainApplication.setIsShowNotification(mainApplication.getUid(), isChecked);
		break;
	    case R.id.notification_setting_sound_tb:
		mainApplication.setIsShowSoundNotification(mainApplication.getUid(), isChecked);
		break;
	    case R.id.notification_setting_vibrate_tb:
		mainApplication.setIsShowVibrateNotification(mainApplication.getUid(), isChecked);
		break;
	    // Any other compound button is ignored and nothing is stored.
	    default:
		break;
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.activity_banner_back_img_ll:
		finish();
		break;
	    default:
		break;

	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.notification_setting_layout);
	mainApplication = (MainApplication) getApplication();
	uid = mainApplication.getUid();

	initViews();

    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("NotificationSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("NotificationSettingActivity");
        MobclickAgent.onResume(this);
    }
}
