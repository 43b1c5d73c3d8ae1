/*
 * Holds service-side session work. The constructor registers an upload result receiver that
 * accepts only the app's own broadcasts, and onDestroy unregisters it. logout, given any non-null
 * bundle, cancels notification 3 and clears the stored account. It then broadcasts the application
 * quit action followed by the logout succeeded action; a null bundle does nothing.
 */
package com.selbebex.kelu.service.footprint;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;

public class SessionController {

	KeluService service;
	MainApplication app;
	
	private BroadcastReceiver receiver;
	
	public SessionController(KeluService service) {
		this.service = service;
		this.app = (MainApplication) service.getApplication();
		registerUploadReceiver();
		initDefaults();
	}

	private void registerUploadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.upload.file.succeed");
		intentFilter.addAction("com.selbebex.kelu.upload.file.failed");
		
		receiver = new UploadFileReceiver(this);
		// From API 33 the exported flag is required; not exported limits delivery to this app's
		// broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			service.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			service.registerReceiver(receiver, intentFilter);
		}
				
	}

	public void onDestroy() {
		if (receiver != null) {
			service.unregisterReceiver(receiver);
		}
	}
	
	private void initDefaults() {
	}

	public void clearCache() {
	}
	
	public void logout(Bundle data) {
		if(data != null) {
			
			NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE); 
			nm.cancel(3); 
			
			// Cleared before either broadcast is sent, so the account is already gone when
			// receivers of both actions run.
			app.clearUserAccount();
			
			//退出程序
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.application.quit");
			service.sendBroadcast(intent);
			
			//通知用户页面 退出登入
			Intent intent4 = new Intent();
			intent4.setAction("com.selbebex.kelu.logout.succeed");
			service.sendBroadcast(intent4);
			
		}
		
	}

}
