/*
 * When its dialog is cancelled, closes that dialog and cancels every request the activity's
 * httpClient made with this activity as context, interrupting any still running.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

/**
 * 消息请求的取消请求事件监听器
 */
class RequestCancelOnCancelListener implements DialogInterface.OnCancelListener {

	final OrganizationLocalFootprintActivity activity;

	RequestCancelOnCancelListener(OrganizationLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// 关闭对话框
		if (arg0 != null) {
			arg0.dismiss();
		}

		// 取消请求
		activity.httpClient.cancelRequests(activity, true);
	}

}
