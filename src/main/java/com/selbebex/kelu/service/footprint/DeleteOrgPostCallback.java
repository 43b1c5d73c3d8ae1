/*
 * Handles the reply to a thread deletion: when the server reports a false "result", its "errorMsg"
 * text is shown as a toast through the application.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

final class DeleteOrgPostCallback extends KeluResponseHandler {

	final MainApplication application;
	
	DeleteOrgPostCallback(MainApplication application) {
		this.application = application;
	}

	@Override
	public final void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {

	}

	@Override
	public final void keluOnSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {

		try {
			
			// An empty body skips parsing, so nothing is shown.
			String responseBodyJson = new String(responseBody);
			
			if (responseBodyJson != null && responseBodyJson.length() > 0) {
				
				JsonElement jelement = new JsonParser().parse(responseBodyJson);
				JsonObject jobject = jelement.getAsJsonObject();
				
				if (jobject != null && !jobject.isJsonNull()) {
					
					boolean result = CommonJson.parseBooleanBykey(jobject,"result");
					
					// A successful delete shows nothing, and no broadcast or listener call is made
					// on any path.
					if(!result) {
						
						String errMsg = CommonJson.parseStrBykey(jobject, "errorMsg");
						
						application.showToast(errMsg, false);
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
}
