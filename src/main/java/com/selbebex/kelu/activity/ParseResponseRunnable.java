/*
 * Runs on the thread pool to decode the search reply as a JSON object and feed it to the
 * activity's result parser, then clears the searching flag and posts adapter setup to the main
 * thread.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class ParseResponseRunnable implements Runnable {

	final OrganizationSearchCallback callback;
	final byte[] body;

	ParseResponseRunnable(OrganizationSearchCallback callback, byte[] body) {
		this.callback = callback;
		this.body = body;
	}

	@Override
	public void run() {
		String response = new String(body);
		if (response != null && response.length() > 0) {
			JsonParser parser = new JsonParser();
			try {
				JsonObject object = parser.parse(response).getAsJsonObject();
				if (object != null && !object.isJsonNull()) {
					callback.activity.parseSearchResult(object);
				}
			} catch (RuntimeException e) {
				// Body was not a JSON object; nothing to parse.
			}
		}
		// Reached after a successful parse, a parse failure or an empty body alike, so the flag is
		// reset and the adapter rebuilt in each of those cases.
		synchronized (callback.activity.searching) {
			callback.activity.searching = false;
		}
		callback.activity.handler.post(new SetAdapterRunnable(this));
	}
}
