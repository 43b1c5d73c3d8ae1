/*
 * Handles the reply to a report-user request. A true result broadcasts the report-success action
 * through the application and shows a success toast. A false result or a transport failure shows a
 * failure toast. A body that is not JSON, or has no result key, is only printed.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;
import org.json.JSONObject;

final class ReportUserResponseHandler extends KeluResponseHandler {
	
	final MainApplication mainApp;
	
	ReportUserResponseHandler(MainApplication mainAppA) {
		mainApp = mainAppA;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) 
	{
		mainApp.showToast("举报失败", false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,byte[] responseBody)
	{
		String response = new String(responseBody);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getBoolean throws when the key is missing or not boolean, so the catch below runs
			// and no toast is shown.
			if (jsonObject.getBoolean("result")) {
				Intent i = new Intent();
				i.setAction("com.selbebex.kelu.report.user.success");
				mainApp.sendBroadcast(i);
				mainApp.showToast("举报成功", true);
			} else {
				mainApp.showToast("举报失败", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
