/*
 * Drives the app update flow from start intents, where the ACTION extra selects a version check,
 * an install, a download start or a cancel. Version checks, downloads and error reports run as
 * tasks on the application thread pool. Download listeners post progress bundles to
 * progressHandler, which calls updateProgress to redraw notification 2. Notification 1 announces a
 * new version. latestVersion is shared state that startDownload, installApk, the notification
 * methods and notifyFatalUpdate all need: each of them returns or does nothing while it is null,
 * so a check must have filled it first.
 */
package com.selbebex.kelu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.NewVersionDialogActivity;
import com.selbebex.kelu.bean.AppUpdateInfo;
import com.selbebex.kelu.util.HttpBreakpointDownloader;
import com.selbebex.kelu.util.LogUtils;
import com.selbebex.kelu.util.MD5Utils;

import java.io.File;
import java.util.Date;

/**
 * This is the app upgrade service class. 
 */
public class UpgradeService extends Service {
	public final static String BROADCAST_CHECK_VERSION_SUCCEED = "com.selbebex.kelu.check.version.success";
	
	public final static int ACT_MANUAL_CHECK_NEW_VERSION = 1;
	public final static int ACT_AUTO_CHECK_NEW_VERSION = 2;
	public final static int ACT_INSTALL_NEW_VERSION = 3;
	public final static int ACT_CLICK_DOWNLOAD = 4;
	public final static int ACT_CLICK_CANCEL = 5;
	
	public final static String ACTION = "ACTION";
	public final static String APK_FILE_PATH = "APK_FILE_PATH";
	
	MainApplication application;
	VersionManager versionManager;
	AppUpdateInfo latestVersion;
	
	/**
	 * Set by each check action before checkVersion reads it, so it always reflects the most recent
	 * check request.
	 */
	boolean manualCheck = false;
	private boolean versionChecked = false;
	
	Handler handler;
	/**
	 * Built when the service object is created, so its messages are handled on that thread's
	 * looper rather than on the download threads.
	 */
	Handler progressHandler = new ProgressHandler(this);
	HttpBreakpointDownloader downloader;
	
	private NotificationManager notificationManager;
	private Notification notification;
	
	// Path of the downloaded APK file.
	String apkFilePath = "";
	/**
	 * Reset to 0 by startDownload and set to the clamped finished size by every updateProgress
	 * call.
	 */
	long downloadedSize = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.i("onBind", "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.application = (MainApplication) getApplication();
		this.versionManager = new VersionManager(application);
		this.latestVersion = null;
		handler = new Handler();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		if (notificationManager != null) {
			// Cancels only the new-version notification (id 1); the download notification (id 2)
			// is left as it is.
			notificationManager.cancel(1);
		}
		// Clears pending work on the plain handler only; progressHandler is not cleared here.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStart(intent, startId);
		
		Log.v("UpgradeService", "onStartCommand");
		// START_STICKY restarts can deliver a null intent, so a restart with no extras does
		// nothing.
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey(ACTION)) {
				switch(extras.getInt(ACTION)) {
				case ACT_MANUAL_CHECK_NEW_VERSION:
					Log.v("UpgradeService", "action=ACT_MANUAL_CHECK_NEW_VERSION");
					manualCheck = true;
					checkVersion();
					break;
				case ACT_AUTO_CHECK_NEW_VERSION:
					Log.v("UpgradeService", "action=ACT_AUTO_CHECK_NEW_VERSION");
					manualCheck = false;
					checkVersion();
					break;
				case ACT_INSTALL_NEW_VERSION:
					Log.v("UpgradeService", "action=ACT_INSTALL_NEW_VERSION");
					if (extras.containsKey(APK_FILE_PATH)) {
						String apkPath = extras.getString(APK_FILE_PATH);
						// An install request without a non-empty path is ignored.
						if (apkPath != null && apkPath.length() > 0) {
							installApk(apkPath);
						}
					}
					break;
				case ACT_CLICK_DOWNLOAD:
					Log.v("UpgradeService", "action=ACT_CLICK_DOWNLOAD");
					onDownloadClicked();
					break;
				case ACT_CLICK_CANCEL:
					Log.v("UpgradeService", "action=ACT_CLICK_CANCEL");
					notifyFatalUpdate();
					break;
				}
			}
		}
		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}
	
	/**
	 * 手动检查将一定检查版本，自动检查则需要判断是否到达检查日期且间隔超过了一周。
	 */
	
	private void checkVersion() {
		// A manual check always shows the dialog; an auto check shows it only once a week has
		// passed since the saved check date. The task runs in either case.
		boolean showDialog = false;
		if (manualCheck) {
			showDialog = true;
		} else {
			showDialog = shouldAutoCheck();
		}
		if (manualCheck) {
			// Clearing the stored importance also sends BROADCAST_VERSION_CHANGED through
			// saveVersionImportance.
			versionManager.saveVersionImportance(null);
		}
		VersionCheckTask task = new VersionCheckTask(this, showDialog);
		MainApplication.getThreadPool().excute(task);
	}
	
	/**
	 * Update the downloading notification according to the downloading progress.
	 * @param finishedSize the downloaded bytes
	 * @param totalSize the total size
	 * @param isSucceed whether the downloading is succeeding
	 */
	
	final void updateProgress(long finishedSize, long totalSize, boolean isSucceed) {
		// Does nothing until showDownloadNotification has created the notification; a zero total
		// is skipped so the percentage never divides by zero.
		if (notification != null && totalSize > 0) {
			// Clamps overshoot so the text and bar never pass 100%.
			if (finishedSize > totalSize) {
				finishedSize = totalSize;
			}
			downloadedSize = finishedSize;
			// Converts bytes to MB for the formatted text; for example, 3145728 of 10485760 bytes
			// shows as 3.0 of 10.0.
			float finished = finishedSize / 1024f / 1024f;
			float total = totalSize / 1024f / 1024f;
			
			boolean isFinished = (finishedSize >= totalSize);
			if (!isFinished) {
				if (!isSucceed) {
					notification.contentView.setTextViewText(R.id.setting_version_download_progress_tv, 
							getString(R.string.setting_download_failed));
					// Replaces the ongoing and no-clear flags so the user can dismiss the failed
					// notification.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
				} else {
					String info = String.format(getString(R.string.setting_download_progress), finished, total);
					notification.contentView.setTextViewText(R.id.setting_version_download_progress_tv, info);
				}
			} else {
				notification.contentView.setTextViewText(R.id.setting_version_download_progress_tv, 
						getString(R.string.setting_download_finished));
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Tapping the finished notification asks this service to install the APK.
		        Intent resultIntent = new Intent(this, UpgradeService.class);
		        resultIntent.putExtra(ACTION, ACT_INSTALL_NEW_VERSION);
		        resultIntent.putExtra(APK_FILE_PATH, apkFilePath);
		        Context context = getApplicationContext();
				PendingIntent contentIntent = PendingIntent.getService(context, 0, resultIntent, 0);
				notification.contentIntent = contentIntent;
			}
			// Stays 100 once finished; otherwise, for 3145728 of 10485760 bytes, 0.3 * 100 gives
			// 30.
			int progress = 100;
			if (finishedSize < totalSize && totalSize > 0) {
				progress = (int) ((float) finishedSize / totalSize * 100);
			}
			notification.contentView.setProgressBar(R.id.setting_version_download_progress_pb, 
					100, progress, false);
			// Re-posting under id 2 replaces the existing download notification rather than adding
			// a new one.
			notificationManager.notify(2, notification);
		}
	}
	
	/**
	 * Download the apk package in the background.
	 */
	
	final boolean startDownload(final String destFilePath) {
		// Without a checked version there is no URL, so no download starts and false is returned.
		if (latestVersion == null) {
			return false;
		}
		downloadedSize = 0;
		downloader = new HttpBreakpointDownloader();
		
		/* Set the progress listener. */
		downloader.setOnDownloadingListener(new ApkDownloadProgressListener(this));
		
		/* Set the success listener. */
		downloader.setOnDownloadSucceedListener(new ApkDownloadSucceedListener(this, destFilePath));
		
		/* Set the failure listener. */
		downloader.setOnDownloadFailedListener(new ApkDownloadFailedListener(this));
		
		// The listeners are attached before download is called so that no progress, success or
		// failure callback is missed; the method returns whatever download reports.
		return downloader.download(destFilePath, latestVersion.getFileUrl());
	}
	
	/**
	 * Show new version dialog activity.
	 */
	
	final void showNewVersionDialog() {
		// Cancels the new-version notification even when there is no version to show.
		notificationManager.cancel(1);
		if (latestVersion != null) {
			Intent intent = new Intent(this, NewVersionDialogActivity.class);
			// NEW_TASK is needed because the activity is started from a service context rather
			// than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("LATEST_VERSION_INFO", latestVersion);
			startActivity(intent);
		}
	}
	
	/**
	 * Install the new apk package according to the path.
	 * @param apkFilePath apk package path.
	 */
	
	final void installApk(String apkFilePath) {
		// Both notifications are cleared before the checks, so they are gone even if the install
		// is then refused.
		notificationManager.cancel(1);
		notificationManager.cancel(2);
    	if (apkFilePath != null && apkFilePath.length() > 0 && latestVersion != null) {
    		File apkFile = new File(apkFilePath);
			// A missing file ends the call silently, with no toast and no report.
			if (!apkFile.exists()) {
				return;
			}
			String md5 = MD5Utils.getFileMD5(apkFile);
			// A null checksum counts as a mismatch; the comparison ignores case, so an upper-case
			// or lower-case server fingerprint both match.
			if (md5 == null || !md5.equalsIgnoreCase(latestVersion.getFileFingerprint())) {
				application.showToast(R.string.err_md5_check_failed, false);
				// The toast is shown on the calling thread, while the network report runs on the
				// pool.
				InstallErrorReporter task = new InstallErrorReporter(this); 
				MainApplication.getThreadPool().excute(task);
				return;
			}
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The MIME type is looked up from the file's extension, so the system's package
			// installer handles an .apk path.
			intent.setDataAndType(Uri.fromFile(apkFile), MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(apkFile.getPath())));
			startActivity(intent);
    	}
	}
	
	/**
	 * 点击下载回调方法，在后台线程中处理apk文件的下载。
	 */
	
	private void onDownloadClicked() {
		ApkDownloadTask task = new ApkDownloadTask(this);
		MainApplication.getThreadPool().excute(task);
	}
	
	/**
	 * Notifies KeluService that a fatal update has been canceled.
	 * 当一个强制更新取消时，应通知其它服务。
	 */
	
	private void notifyFatalUpdate() {
		if (latestVersion != null) {
			// Only a version whose importance is "fatal" (in any case) starts KeluService; any
			// other cancel does nothing.
			if ("fatal".equalsIgnoreCase(latestVersion.getImportance())) {
				Intent intent = new Intent(this, KeluService.class);
	        	intent.putExtra(ACTION, 2);
				startService(intent);
			}
		}
	}
	
	/**
	 * Show the new version notification.
	 */
	
	final void showUpdateNotification() {
		if (latestVersion != null) {
			String tickerText = getString(R.string.setting_has_new_version);
			long when = System.currentTimeMillis();
			Notification newVersionNotification = new Notification(R.drawable.ic_launcher, tickerText, when);
			Context context = getApplicationContext();
			String title = getString(R.string.setting_has_new_version);
			String message = getString(R.string.setting_version) + latestVersion.getVersion();
			Intent intent = new Intent(this, UpgradeService.class);
			// Tapping it restarts this service with a manual check, which always shows the new
			// version dialog.
			intent.putExtra(ACTION, ACT_MANUAL_CHECK_NEW_VERSION);
			PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, 0);
			newVersionNotification.setLatestEventInfo(context, title, message, contentIntent);
			// Notification 1 clears itself when tapped.
			newVersionNotification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(1, newVersionNotification);
		}
	}
	
	/**
	 * Show the new version downloading notification.
	 */
	
	final void showDownloadNotification() {
		if (latestVersion != null) {
			notification = new Notification();
			notification.icon = R.drawable.notification_icon;
			notification.tickerText = getString(R.string.app_name);
			notification.contentView = new RemoteViews(getPackageName(), R.layout.setting_upgrade_downloading_notification);
			// Ongoing and no-clear keep the user from swiping the notification away mid-download;
			// updateProgress switches it to auto-cancel when the download fails or finishes.
			notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			String version = String.format(getString(R.string.setting_version_number), latestVersion.getVersion());
			notification.contentView.setTextViewText(R.id.setting_version_information_tv, version);
			// Renders a 0% state first; when the file size is 0, updateProgress posts nothing, and
			// the notify below still shows the notification.
			updateProgress(0, latestVersion.getFileSize(), true);
			notificationManager.notify(2, notification);
		}
	}
	
	/**
	 * Decide if an auto check(check new version in the background) should occur.
	 * 非手动检查是否需要检查最新版本是否达到条件
	 * @return if the check should occur.
	 */
	
	private boolean shouldAutoCheck() {
		boolean shouldCheck = true;
		Date lastCheckDate = versionManager.getCheckDate();
		
		// With no saved date the check always runs.
		if (lastCheckDate != null) {
			long lastCheckDateMillis = lastCheckDate.getTime();
			long currentTimeMillis = System.currentTimeMillis();
			// A week is 604800 seconds. A check saved 6 days ago gives 518400, which is below it,
			// so the check is skipped; a clock set back gives a negative difference, which is also
			// skipped.
			long diffSeconds = (currentTimeMillis - lastCheckDateMillis) / 1000;
			
			// Check the new version every week.
			if (diffSeconds >= 7 * 24 * 60 * 60) {
				Log.v("UpgradeService", "It is time to auto check new version.");
			} else {
				Log.v("UpgradeService", "Auto check new version later.");
				shouldCheck = false;
			}
		}
		return shouldCheck;
	}
	
}
