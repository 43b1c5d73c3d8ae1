/*
 * Turns the server reply to naming a new land into broadcasts sent through the zone manager's
 * service. A 408 failure sends the zone-set timeout action, which renaming also uses. Other
 * failures and false results send the named-failed action with a message, and a false result adds
 * the server's error code. A true result is parsed into a Zone, stored in the application and
 * announced with the named-succeeded action.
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

class ZoneNamedResponseHandler extends KeluResponseHandler {

	ZoneManager zoneManager;
	
	ZoneNamedResponseHandler(final ZoneManager zoneManager){
		this.zoneManager = zoneManager;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,	byte[] body, Throwable error) {
		if(statusCode == 408){
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.zone.set.timeout");
			this.zoneManager.service.sendBroadcast(intent);
		}else{
			Intent intent = new Intent();
			// The message is taken from the thrown error, so this branch needs a non-null error.
			String errorMessage = error.getMessage();
			intent.putExtra("ERROR_MSG", errorMessage);
			intent.setAction("com.selbebex.kelu.zone.named.failed");
			this.zoneManager.service.sendBroadcast(intent);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		// A success callback with any other status sends nothing.
		if(statusCode == 200){
			try {
				String jsonStr = new String(body);
				Log.v("[HttpZoneManager]", "setNewLandName. keluOnSuccess called. jsonStr=" + jsonStr + ", statusCode=" + statusCode);
				if(jsonStr!=null){
					JsonObject rootObj = new JsonParser().parse(jsonStr).getAsJsonObject();
					if(rootObj!=null && !rootObj.isJsonNull()){
						boolean result = CommonJson.parseBooleanBykey(rootObj, "result");
						if(result){
							// The parsed zone is stored before the success broadcast goes out.
							Zone zone = ZoneJsonParser.parseJson2ZoneBO(rootObj);
							this.zoneManager.application.saveZone(zone);
							// 发送成功广播
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.zone.named.succeed");
							this.zoneManager.service.sendBroadcast(intent);
						}else{
							// 解析errorMsg
							String errorMsg = CommonJson.parseStrBykey(rootObj, "errorMsg");
							int errorCode = CommonJson.parseIntBykey(rootObj, "errorCode");
							Intent intent = new Intent();
							intent.putExtra("ERROR_MSG", errorMsg);
							intent.putExtra("ERROR_CODE", errorCode);
							intent.setAction("com.selbebex.kelu.zone.named.failed");
							this.zoneManager.service.sendBroadcast(intent);
						}
					}
				}
			} catch (Exception e) {
				// Parse or save errors send the failed action with neither message nor code.
				Intent intent = new Intent();
				intent.setAction("com.selbebex.kelu.zone.named.failed");
				this.zoneManager.service.sendBroadcast(intent);
			}
		}
	}
}
