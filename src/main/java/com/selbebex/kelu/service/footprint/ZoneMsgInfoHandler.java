/*
 * Handles a zone message-info reply only if its request serial is not older than the last one
 * handled. It then broadcasts the parsed bundle through ZoneMsgService.app, with the raw body
 * added under "json".
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;
import android.os.Bundle;

import com.selbebex.kelu.service.json.ZoneMsgInfoParser;

import org.apache.http.Header;

final class ZoneMsgInfoHandler extends KeluResponseHandler {
	
	/** The serial of the request this handler answers, kept at send time. */
	final long sn;

	ZoneMsgInfoHandler(long sn) {
		this.sn = sn;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Equal serials pass too: with lastHandledSn at 5, a reply for 4 is dropped, while 5 or 6
		// is handled. The serial is recorded before parsing, so a reply that parses to null still
		// blocks older ones.
		if (sn >= ZoneMsgService.lastHandledSn) {
			ZoneMsgService.lastHandledSn = sn;
			String jsonStr = new String(responseBody);
			Bundle bundle = ZoneMsgInfoParser.parsZoneMsgInfo(jsonStr);
			if (bundle != null) {
				bundle.putString("json", new String(responseBody));
				Intent intent = new Intent("com.selbebex.kelu.recover.zoneuserinfo.succeed");
				intent.putExtras(bundle);
				ZoneMsgService.app.sendBroadcast(intent);
			}
		}
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		
	}
}
