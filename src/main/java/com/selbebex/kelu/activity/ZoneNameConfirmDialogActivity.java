/*
 * Asks the user to confirm a zone's name. On "yes" it asks KeluService to upload the zone's cover
 * image; on "no" it closes. onCreate reads the zone, serial and rename flags from the launching
 * intent, then registers ZoneNameResultReceiver for naming, renaming, timeout and upload
 * broadcasts. The receiver is given this activity and is unregistered in onDestroy. A submission
 * disables both buttons and shows a loading dialog while the service works.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 确认地点命名的对话框。
 *
 * 点击“确定”时上传地点封面，点击“取消”时关闭此对话框。
 */
public class ZoneNameConfirmDialogActivity extends KeluBaseActivity implements View.OnClickListener {
	MainApplication app;
	private BroadcastReceiver resultReceiver;
	Zone zone;
	long zoneSn;

	LinearLayout yesButtonLayout,noButtonLayout;
	CommonNoMsgLoadingDialog progressDialog;
	
	boolean renameFlag=false;
	public static final String IS_RENAME="IS_RENAME";
	long renameZoneId=0;
	public static final String RENAME_ZONE_ID="RENAME_ZONE_ID";
	long currentSn=-1; 
	
	/**
	 * Registered in onCreate before the buttons are bound, so a broadcast cannot arrive before the
	 * receiver exists. ZoneNameResultReceiver gets this activity to act on the results.
	 */
	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.zone.named.succeed");
		filter.addAction("com.selbebex.kelu.zone.rename.succeed");
		filter.addAction("com.selbebex.kelu.zone.named.failed");
		filter.addAction("com.selbebex.kelu.zone.rename.failed");
		filter.addAction("com.selbebex.kelu.zone.set.timeout");
		filter.addAction("com.selbebex.kelu.upload.file.failed");
		filter.addAction("com.selbebex.kelu.upload.file.succeed");
		
		filter.addAction("com.selbebex.kelu.expore.newland.succeed");
		resultReceiver = new ZoneNameResultReceiver(this);
		registerReceiver(resultReceiver, filter);
	}

	private void bindViews() {
		yesButtonLayout = (LinearLayout) findViewById(R.id.yes_ll);// 确定按键;
		noButtonLayout = (LinearLayout) findViewById(R.id.no_ll);// 取消按键;
		yesButtonLayout.setOnClickListener(this);
		noButtonLayout.setOnClickListener(this);
	}

	/**
	 * The rename extras are read only if present, so renameFlag stays false and renameZoneId stays
	 * 0 when absent. submitZoneCover reads the cover path from zone, so the intent must carry
	 * "zoneBO".
	 */
	private void readIntentExtras() {
		Intent intentData = getIntent();
		if (intentData != null) {
			zone = (Zone) intentData.getSerializableExtra("zoneBO");
			zoneSn = intentData.getLongExtra("SN", 0);
			
			
			if(intentData.hasExtra(IS_RENAME)){
				renameFlag=intentData.getBooleanExtra(IS_RENAME, false);
			}
			if(intentData.hasExtra(RENAME_ZONE_ID)){
				renameZoneId=intentData.getLongExtra(RENAME_ZONE_ID,0);
			}
		}
	}

	private void submitZoneCover(){
		if(!app.isNetworkAvailable()){
			app.showToast(R.string.str_network_error ,false);
		}else{
			// Both buttons are disabled so repeated taps cannot start a second upload while the
			// request is in flight. The dialog can be dismissed with the back key but not by
			// touching outside it.
			yesButtonLayout.setEnabled(false);
			noButtonLayout.setEnabled(false);
			progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			
			//上传封面
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(this, KeluService.class);
			// A fresh serial from the application is stored in currentSn, which is -1 until the
			// first submission, and is sent with the service request.
			currentSn = app.getSn();
			serviceIntent.putExtra("SN", currentSn);
			serviceIntent.putExtra(
					"ACTION",
					49);
			serviceIntent.putExtra(
					"UPLOAD_FILE_PATH", zone
							.getZoneCover());
			serviceIntent.putExtra(
					"UPLOAD_FILE_TYPE",
					3);
			startService(serviceIntent);
		}
	}
	
	@Override public void onClick(View view) {
		switch(view.getId()) {
		case R.id.yes_ll:
			submitZoneCover();
			break;
		case R.id.no_ll:
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_check_confirm_dialog);
		app = (MainApplication) getApplication();
		readIntentExtras();
		registerResultReceiver();
		bindViews();


	}

	@Override protected void onDestroy() {
		if(resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		super.onDestroy();
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZoneNameConfirmDialogActivity");
		MobclickAgent.onPause(this);
	}

	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZoneNameConfirmDialogActivity");
		MobclickAgent.onResume(this);
	}
}
