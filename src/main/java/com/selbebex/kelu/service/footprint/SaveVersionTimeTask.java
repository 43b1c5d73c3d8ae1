/*
 * Checks the reply to a version upload away from the response callback. Only a 200 status whose
 * JSON body has a true "result" makes the application save the upload version time. Anything else,
 * including an unparsable body, does nothing.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.HttpStatus;

class SaveVersionTimeTask implements Runnable {

	final AsyncResponseHandler parent;
	final int statusCode;
	final byte[] body;

	SaveVersionTimeTask(AsyncResponseHandler handler, int code, byte[] bs) {
		this.parent = handler;
		this.statusCode = code;
		this.body = bs;
	}

	@Override
	public void run() {
		if (statusCode == HttpStatus.SC_OK) {
			String json = new String(body);
			if (null == json) {
				return;
			}

			try {
				JsonParser parser = new JsonParser();
				// getAsJsonObject throws if the body is valid JSON but not an object, such as an
				// array; the catch below swallows that.
				JsonObject jsonObject = parser.parse(json).getAsJsonObject();
				if (null == jsonObject || jsonObject.isJsonNull()) {
					return;
				}

				boolean resultFlag = CommonJson.parseBooleanBykey(jsonObject,
						"result");
				if (resultFlag) {
					parent.manager.application.saveUploadUserVersionTime();
				}

			} catch (Exception e) {
				// a malformed response is ignored
			}
		}
	}
}
