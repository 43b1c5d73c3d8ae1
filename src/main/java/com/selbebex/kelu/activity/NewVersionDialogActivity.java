/*
 * Shows a dialog that describes a newer app version and lets the user start or abandon the
 * upgrade. The version data comes from the launching intent and must be loaded in onCreate before
 * the text is built; with no data the dialog closes at once. Each user choice starts
 * UpgradeService with an "ACTION" extra: download sends 4, and cancel or the back key sends 5. The
 * activity then finishes. MobclickAgent page timing is opened in onResume and closed in onPause.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.AppUpdateInfo;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.UpgradeService;
import com.umeng.analytics.MobclickAgent;

public class NewVersionDialogActivity extends KeluBaseActivity implements View.OnClickListener {

    private AppUpdateInfo versionInfo;
    private MainApplication mainApplication;
    private TextView infoTextView;
    private Button downloadButton;
    private Button cancelButton;

    /**
     * Extra key for the update data; whatever is stored under it is cast to AppUpdateInfo, so a
     * value of any other type throws ClassCastException.
     */
    public static final String LATEST_VERSION_INFO = "LATEST_VERSION_INFO";

    private void loadVersionInfo() {
	Bundle bundle = getIntent().getExtras();
	if (bundle != null && bundle.containsKey(LATEST_VERSION_INFO)) {
	    versionInfo = (AppUpdateInfo) bundle.get(LATEST_VERSION_INFO);
	}
    }

    private void startDownload() {
	// With no network only a toast appears and the service is not started, but onClick still
	// finishes the dialog afterwards.
	if (!mainApplication.isNetworkAvailable()) {
	    mainApplication.showToast(R.string.str_network_error, false);
	} else {
	    Intent service = new Intent();
	    service.putExtra("ACTION", 4);
	    service.setClass(this, UpgradeService.class);
	    startService(service);
	}
    }

    private void cancelUpgrade() {
	Intent service = new Intent();
	service.putExtra("ACTION", 5);
	service.setClass(this, UpgradeService.class);
	startService(service);
    }

    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.setting_version_download_btn:
		startDownload();
		finish();
		break;
	    case R.id.setting_version_cancel_btn:
		cancelUpgrade();
		finish();
		break;
	}
    }

    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_upgrade_newversion_dialog);
	mainApplication = (MainApplication) getApplication();
	loadVersionInfo();
	if (versionInfo == null) {
	    // Without version info there is nothing to show, so the dialog reports RESULT_OK and
	    // closes at once.
	    setResult(RESULT_OK);
	    finish();
	    return;
	}
	infoTextView = (TextView) findViewById(R.id.setting_version_information_tv);
	downloadButton = (Button) findViewById(R.id.setting_version_download_btn);
	cancelButton = (Button) findViewById(R.id.setting_version_cancel_btn);
	String tmp = getString(R.string.setting_latest_version_introduction);
	// The byte count is cast to float before dividing, so fractions survive: 1,572,864 bytes gives
	// 1.5 and 5,242,880 gives 5.0 megabytes.
	float fileSize = (float)versionInfo.getFileSize() / 1024 / 1024;
	// The arguments go in the order version, description, size, so the string resource's
	// placeholders must take them in that order.
	String tmp2 = String.format(tmp, versionInfo.getVersion(), versionInfo.getDescription(), fileSize); 
	infoTextView.setText(tmp2);
	downloadButton.setOnClickListener(this);
	cancelButton.setOnClickListener(this);
    }

    protected void onDestroy() {
	super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key cancels the upgrade before finishing, and the event is still passed to the
	// superclass.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    cancelUpgrade();
	    finish();
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("NewVersionDialogActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("NewVersionDialogActivity");
        MobclickAgent.onResume(this);
    }

}
