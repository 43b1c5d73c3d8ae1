/*
 * Turns the server reply to renaming a zone into broadcasts sent through the zone manager's
 * service. A 408 failure sends the zone-set timeout action with no zone id. Other failures send
 * rename-failed with the error's message. On a 200 reply, a true result is parsed into a Zone,
 * saved in the application and broadcast as rename-succeeded. A false result or a parse error
 * sends rename-failed, with the server's message and code when the JSON was readable.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import org.apache.http.Header;

class ZoneRenameResponseHandler extends KeluResponseHandler {
	
	/**
	 * Id taken from renameZone's arguments, not from the reply, and echoed on both 200-reply
	 * outcomes.
	 */
	final long zoneId;
	final ZoneManager zoneManager;

	ZoneRenameResponseHandler(final ZoneManager zoneManager, long zoneId){
		this.zoneManager = zoneManager;
		this.zoneId = zoneId;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,	byte[] body, Throwable error) {
		if(statusCode == 408){
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.zone.set.timeout");
			this.zoneManager.service.sendBroadcast(intent);
		}else{
			Intent intent = new Intent();
			// Transport failures carry the error's message but no ZONE_ID extra.
			intent.putExtra("ERROR_MSG", error.getMessage());
			intent.setAction("com.selbebex.kelu.zone.rename.failed");
			this.zoneManager.service.sendBroadcast(intent);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		if(statusCode == 200){
			try {
				String jsonStr = new String(body);
				Log.v("[HttpZoneManager]", "renameZone. keluOnSuccess called. jsonStr=" + jsonStr + ", statusCode=" + statusCode);
				if(jsonStr!=null){
					JsonObject rootObj = new JsonParser().parse(jsonStr).getAsJsonObject();
					if(rootObj!=null && !rootObj.isJsonNull()){
						boolean result = CommonJson.parseBooleanBykey(rootObj, "result");
						if(result){
							Zone zone = ZoneJsonParser.parseJson2ZoneBO(rootObj);
							// The returned zone is saved before the success broadcast goes out.
							this.zoneManager.application.saveZone(zone);
							// 发送成功广播
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.zone.rename.succeed");
							intent.putExtra("ZONE_ID", this.zoneId);
							this.zoneManager.service.sendBroadcast(intent);
						}else{
							// 解析errorMsg
							String errorMsg = CommonJson.parseStrBykey(rootObj, "errorMsg");
							int errorCode = CommonJson.parseIntBykey(rootObj, "errorCode");
							Intent intent = new Intent();
							intent.putExtra("ZONE_ID", this.zoneId);
							intent.putExtra("ERROR_MSG", errorMsg);
							intent.putExtra("ERROR_CODE", errorCode);
							intent.setAction("com.selbebex.kelu.zone.rename.failed");
							this.zoneManager.service.sendBroadcast(intent);
						}
					}
				}
			} catch (Exception e) {
				// Malformed replies still report the zone id so the receiver can match them to the
				// request.
				Intent intent = new Intent();
				intent.setAction("com.selbebex.kelu.zone.rename.failed");
				intent.putExtra("ZONE_ID", this.zoneId);
				this.zoneManager.service.sendBroadcast(intent);
			}
		}
	}

}
