/*
 * Turns a server reply into a toast when the reply reports failure: the body is parsed as a JSON
 * object and, if its result flag is false, its errorMsg text is shown through the application.
 * Replies with a true result and transport failures have no visible effect.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

final class ErrorToastHandler extends KeluResponseHandler {
	
	final MainApplication mainApp;
	
	ErrorToastHandler(MainApplication mainAppA) {
		mainApp = mainAppA;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) 
	{
	
	}
	
	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,byte[] responseBody) 
	{
		String response = new String(responseBody);
		try {
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
			
			if (jsonObject != null	&& ! jsonObject.isJsonNull())
			{
				if (! CommonJson.parseBooleanBykey(jsonObject, "result")) {
					
					String errorMSg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
					mainApp.showToast(errorMSg, false);
					
				} 
			} 
		} catch (Exception e) {
			// Malformed or non-object bodies land here and are only printed, so no toast appears.
			e.printStackTrace();
		}
		
	}

}
