/*
 * Reports the outcome of a footprint video post or replace request by broadcasting intents through
 * the owning FootprintManager's service and showing toasts through its application. It also calls
 * removeObject with the manager's serialNumber on transport failure or exception, and with the
 * reply's sn on a parsed reply. Both callbacks end by calling setFootprintVideoPost(false) on the
 * application's HttpFileManager when one exists. In keluOnSuccess that call sits after the
 * try/catch, so it also runs for an empty body and after exceptions.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

class FootprintVideoPostHandler extends KeluResponseHandler {
	
	final FootprintManager poster;
	
	/**
	 * Positive means the request replaced an existing footprint. Only failure toasts read it: 7
	 * picks str_replace_fail and 0 picks str_post_fail.
	 */
	final long replaceId;
	
	FootprintVideoPostHandler(FootprintManager posterA, long replaceIdA) {
		poster = posterA;
		replaceId = replaceIdA;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) 
	{
		poster.application.removeObject(poster.serialNumber);
		Intent i = new Intent();
		i.putExtra("FOOTPRINT_BO", poster.footprint);
		i.putExtra("FOOTPRINT_POST_ACTIVITY", poster.footprintPostActivity);
		// HTTP 408 gets the timeout action and toast; every other status uses the generic failed
		// action.
		if (statusCode == 408) {
			i.setAction("com.selbebex.kelu.footprint.operation.timeout");
			poster.application.showToast(R.string.operation_time_out, false);
		} else {
			i.setAction("com.selbebex.kelu.footprint.post.failed");
			if (replaceId > 0) {
				poster.application.showToast(R.string.str_replace_fail, false);
			} else {
				poster.application.showToast(R.string.str_post_fail, false);
			}
		}
		poster.service.sendBroadcast(i);
		// The manager may be absent, so the video-post flag is cleared only when it exists.
		if (poster.application.getHttpFileManager() != null) {
			poster.application.getHttpFileManager().setFootprintVideoPost(false);
		}
	}
	
	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,byte[] responseBody) 
	{
		try {
			
			String response = new String(responseBody);
			// An empty body skips all broadcasts and removeObject, but control still reaches the
			// flag reset below.
			if (response != null && !"".equals(response)) {

			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
			
			if (jsonObject != null	                            
					&&
					! jsonObject.isJsonNull())
			{
				boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
				int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
				String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
				
				if (result) 
				{	
					// Listeners receive the footprint parsed from the reply. A null parse result
					// means no broadcast at all.
					Footprint f = FootprintJsonParser.parseJson2FootprintBO(jsonObject);
					if (f != null) {
						Intent i = new Intent();
						i.putExtra("FOOTPRINT_POST_ACTIVITY", poster.footprintPostActivity);
						i.setAction("com.selbebex.kelu.footprint.post.success");
						i.putExtra("FOOTPRINT_BO", f);
						poster.service.sendBroadcast(i);
					}
				} 
				else {
					Intent i = new Intent();
					// A locally known message for the code wins over the server's errorMsg.
					String err = ErrorCodes.errMsg(errorCode, poster.application);
					if (err != null) {
						i.putExtra("ERROR_MSG", err);
					} else {
						i.putExtra("ERROR_MSG", errorMsg);
					}
					
					i.putExtra("ERROR_CODE", errorCode);
					i.putExtra("FOOTPRINT_BO", poster.footprint);
					i.putExtra("FOOTPRINT_POST_ACTIVITY", poster.footprintPostActivity);
					i.setAction("com.selbebex.kelu.footprint.post.failed");
					poster.service.sendBroadcast(i);
					// ERR_MSG_REPLACED shows no toast, ERR_MSG_EXPIRED shows the server's text,
					// and other codes show the generic post or replace failure.
					if (errorCode != ErrorCodes.ERR_MSG_REPLACED) {
						if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
							poster.application.showToast(errorMsg, false);
						} else {
							if (replaceId > 0) {
								poster.application.showToast(R.string.str_replace_fail, false);
							} else {
								poster.application.showToast(R.string.str_post_fail, false);
							}
						}
					}
				}

				// The removed entry is the one whose sn the server echoes back.
				long sn = CommonJson.parseLongBykey(jsonObject, "sn");
				poster.application.removeObject(sn);
			}
			}
		} catch (Exception e) {
			// Any exception, such as a body that is not a JSON object, is reported as a failed
			// post with the locally held footprint.
			Intent i = new Intent();
			i.setAction("com.selbebex.kelu.footprint.post.failed");
			i.putExtra("FOOTPRINT_POST_ACTIVITY", poster.footprintPostActivity);
			i.putExtra("FOOTPRINT_BO", poster.footprint);
			poster.service.sendBroadcast(i);

			poster.application.removeObject(poster.serialNumber);
			
			if (replaceId > 0) {
				poster.application.showToast(R.string.str_replace_fail, false);
			} else {
				poster.application.showToast(R.string.str_post_fail, false);
			}
		}
		// Runs after every outcome of keluOnSuccess, including the early empty-body case and
		// caught exceptions.
		if (poster.application.getHttpFileManager() != null) {
			poster.application.getHttpFileManager().setFootprintVideoPost(false);
		}
	}
}
