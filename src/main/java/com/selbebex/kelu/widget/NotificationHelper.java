/*
 * Posts the app's new-message notification. showChannelMsgNotification builds the title and a
 * count message from string resources, then setNotification fills in a notification that opens
 * MainActivity with an intent extra naming its source. Sound and vibration are each added only
 * when the caller's flag asks for them. Every post uses notification id 3, so a new post replaces
 * the previous one, and clearNotification with that id removes it.
 */
package com.selbebex.kelu.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.MainActivity;

/**
 * 通知栏通知显示工具类
 * 
 * 
 */
public class NotificationHelper {

	public static final String BROADCAST_CHANNEL_NEW_MSG="com.selbebex.kelu.channel.new_msg";
	public static final String  NOTIFICATION_CHANNEL="Notification_Channel";

	/**
	 * 显示私信通知
	 * 
	 * @param context
	 * @param newMsgCount
	 * @param shouldPlayMsgSound
	 * @param shouldVibrateForNewMsg
	 */
	public static void showChannelMsgNotification(Context context, long newMsgCount,
			boolean shouldPlayMsgSound, boolean shouldVibrateForNewMsg) {

		String ticker = context.getString(R.string.app_name);
		String title = context.getString(R.string.app_name);
		// newMsgCount is the sole argument to the str_unread_msg_tip format string.
		String content = String.format(context.getString(R.string.str_unread_msg_tip), newMsgCount);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		setNotification(context, ticker, title, content, notificationManager, MainActivity.class,
						shouldPlayMsgSound, shouldVibrateForNewMsg, BROADCAST_CHANNEL_NEW_MSG);
	}
	
	

	private static void setNotification(Context context, 
										String ticker, 
										String title, 
										String content,
										NotificationManager notificationManager,
										Class<?> destClass, 
										boolean shouldPlayMsgSound,
										boolean shouldVibrateForNewMsg, 
										String intentSource) {
		long when = System.currentTimeMillis();

		Intent intent = new Intent(context, destClass);
		// The opened activity can read intent_source to tell that it was launched from this
		// notification; here the value is always BROADCAST_CHANNEL_NEW_MSG.
		intent.putExtra("intent_source", intentSource);//标注跳转来源
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

		Notification.Builder notificationBuilder = new Notification.Builder(context);
		
		// Auto-cancel removes the notification once it is tapped; the timestamp shown is the
		// moment of posting.
		notificationBuilder.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.notification_icon)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setTicker(ticker)
				.setWhen(when)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentText(content);
		
		Notification notification = notificationBuilder.getNotification();
		
		// The resource URI is built from the package name and a fixed resource number, and is used
		// only when sound is requested.
		Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034112");
		if (shouldPlayMsgSound) {
			notification.sound = notificationSound;
		}

		// The pattern alternates off and on times in ms: no delay, 500 ms of vibration, then two
		// zero-length steps.
		long[] vibratePattern = { 0, 500, 0, 0 };
		if (shouldVibrateForNewMsg) {
			notification.vibrate = vibratePattern;
		}
		notificationManager.notify(3, notification);
	}

	/**
	 * 取消指定 id 的通知
	 * 
	 * @param context
	 * @param notifyID
	 */
	public static void clearNotification(Context context, int notifyID) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyID);
	}
}
