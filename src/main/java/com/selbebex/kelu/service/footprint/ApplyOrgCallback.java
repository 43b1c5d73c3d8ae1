/*
 * Turns the server's answer to an organization application into one of two broadcasts, sent
 * through the owning OrganizationRequests' service. A 200 reply that parses to a JSON object whose
 * "result" is true sends the succeed action, and other replies send the fail action. Receivers
 * learn the outcome only from the action name, because no extras are attached.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class ApplyOrgCallback extends KeluResponseHandler {

	/**
	 * Supplies the service used to send each broadcast.
	 */
	final OrganizationRequests owner;
	
	ApplyOrgCallback(OrganizationRequests owner) {
		this.owner = owner;
	}

	@Override
	public final void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {

		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.apply.organization.fail");
		owner.service.sendBroadcast(intent);
	}

	@Override
	public final void keluOnSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {

		// Non-200 success codes, a false "result", a transport failure or a parse exception
		// all send the fail action.
		if (statusCode == 200) {
			try {
				// Decodes with the platform default charset; a body that is not a JSON object
				// makes getAsJsonObject throw, which lands in the catch below.
				String responseJsonStr = new String(responseBody);
				if (responseJsonStr != null) {
					JsonElement jelement = new JsonParser().parse(responseJsonStr);
					JsonObject jobject = jelement.getAsJsonObject();
					if (jobject != null && !jobject.isJsonNull()) {
						boolean isApply = CommonJson.parseBooleanBykey(jobject, "result");
						if(isApply) {
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.apply.organization.succeed");
							owner.service.sendBroadcast(intent);
						} else {
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.apply.organization.fail");
							owner.service.sendBroadcast(intent);
						}
					}
				}
			} catch (Exception e) {
				Intent intent = new Intent();
				intent.setAction("com.selbebex.kelu.apply.organization.fail");
				owner.service.sendBroadcast(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.apply.organization.fail");
			owner.service.sendBroadcast(intent);
		}
	}
}
