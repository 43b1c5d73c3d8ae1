/*
 * Plain stand-in for the Yixia SDK's AssertService, which unpacks the recorder's filter assets for the
 * native encoder. There are no such assets here: it stops itself when started.
 */
package com.yixia.camera.demo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AssertService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
