/*
 * Turns the reply to a home-page permission change into broadcasts sent through the user manager's
 * service. A 408 failure gives a timeout action. Any other failure, a false result, or a body that
 * cannot be parsed gives the failed action with an error message, and a true result gives the
 * succeeded action. Replies that parse carry the server's sn value back so receivers can match the
 * answer.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class HomePagePermissionResponseHandler extends KeluResponseHandler {

	final HttpUserManager userManager;
	
	HomePagePermissionResponseHandler(HttpUserManager userManager) {
		super();
		this.userManager = userManager;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,	byte[] body, Throwable error) {
		Intent intent = new Intent();
		// 408 is the HTTP request-timeout status; it is reported with its own action and no
		// message.
		if(statusCode == 408){
			intent.setAction("com.selbebex.kelu.modify.home.page.permission.detail.timeout");
		}else{
			intent.putExtra("ERROR_MSG", this.userManager.service.getString(R.string.err_modify_home_page_permission_fail));
			intent.setAction("com.selbebex.kelu.modify.home.page.permission.detail.failed");
		}
		this.userManager.service.sendBroadcast(intent);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,	byte[] body) {
		// A success callback with any other status sends no broadcast at all.
		if(statusCode==200){
			String jsonStr = new String(body);
			Log.v("[HttpUserManager]", "modifyHomePagePermissionDetail keluOnSuccess. json=" + jsonStr);
			if(jsonStr!=null){
				try{
					JsonObject rootObj = new JsonParser().parse(jsonStr).getAsJsonObject();
					if(rootObj!=null && !rootObj.isJsonNull()){
						// Result and sn are read through CommonJson helpers, and sn goes back on
						// both the succeeded and the failed broadcast.
						boolean result = CommonJson.parseBooleanBykey(rootObj, "result");
						long sn = CommonJson.parseLongBykey(rootObj, "sn");
						if(result){
							// 发送成功广播
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.modify.home.page.permission.detail.succeed");
							intent.putExtra("SN", sn);
							this.userManager.service.sendBroadcast(intent);
						}else{
							// 解析errorMsg
							String errorMsg = CommonJson.parseStrBykey(rootObj, "errorMsg");
							Intent intent = new Intent();
							intent.putExtra("ERROR_MSG", errorMsg);
							intent.putExtra("SN", sn);
							intent.setAction("com.selbebex.kelu.modify.home.page.permission.detail.failed");
							this.userManager.service.sendBroadcast(intent);
						}
					}					
				}catch(Exception e){
					Intent intent = new Intent();
					intent.putExtra("ERROR_MSG", this.userManager.service.getString(R.string.err_modify_home_page_permission_fail));
					intent.setAction("com.selbebex.kelu.modify.home.page.permission.detail.failed");
					this.userManager.service.sendBroadcast(intent);
				}
			}
		}

	}

}
