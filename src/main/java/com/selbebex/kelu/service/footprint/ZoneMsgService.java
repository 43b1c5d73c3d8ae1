package com.selbebex.kelu.service.footprint;

import android.content.Context;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Static state shared by every zone-message request; app and currentSn are replaced by each call.
 */
public class ZoneMsgService {
	
	/**
	 * Serial of the newest response handled; a response is ignored when its request's serial is
	 * lower.
	 */
	static long lastHandledSn = 0;

	static long currentSn;

	static MainApplication app;

	private static AsyncHttpResponseHandler responseHandler;

	public static void getZoneMsgInfo(MainApplication app) {
		ZoneMsgService.app = app;
		ZoneMsgService.currentSn = app
				.getSn();
		// 设置请求参数
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", ZoneMsgService.currentSn);
		params.put("zoneID", app.getZoneID());

		// Each request gets its own handler holding its serial, so an older reply is told apart.
		responseHandler = new ZoneMsgInfoHandler(ZoneMsgService.currentSn);
		app.getHttpClient().post(ServerUrls.getZoneFootPrintMsgInfoUrl, params,
				responseHandler);
	}

	/**
	 * Sends one request immediately; context and intervalSecond are not used.
	 */
	public static void startPollingService(Context context,
			MainApplication app, int intervalSecond) {

		getZoneMsgInfo(app);
	}

	public static void stopPollingService(Context context) {

	}

}
