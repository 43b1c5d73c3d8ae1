/*
 * Processes the server's reply to a like request for one footprint. On success it marks the
 * Footprint liked, updates the stored IMFootprint if it is not already liked, and broadcasts a
 * like-success intent. On a false result, errorCode picks the reaction. "Already liked" syncs the
 * stored record, "expired" and "replaced" show their own toasts, and any other code shows a
 * server-busy toast. Network failures and parse exceptions are ignored, so the liked flags
 * LikeClickListener set before the request remain.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.IMFootprintManager;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class LikeResponseHandler extends KeluResponseHandler{
	final LikeClickListener clickListener;
	final Footprint footprintBO;
	/**
	 * Kept apart from footprintBO so the stored record can be looked up even when footprintBO is
	 * null.
	 */
	final long footprintID;
	
	LikeResponseHandler(LikeClickListener lcl, Footprint footprintBO, long footprintID){
		this.clickListener = lcl;
		this.footprintBO = footprintBO;
		this.footprintID = footprintID;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (HttpStatus.SC_OK == statusCode) {
			String jsonString = new String(responseBody);
			if (null != jsonString) {
				try {
					JsonObject jObj = new JsonParser().parse(jsonString).getAsJsonObject();
					if (null != jObj && !jObj.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jObj, "result");
						// errorCode is read up front but only consulted when result is false.
						int errCode = CommonJson.parseIntBykey(jObj, "errorCode");
						if (result) {
							if (null != footprintBO) {
								footprintBO.setLike(true);
							}
							IMFootprintManager manager = IMFootprintManager.getInstance(clickListener.activity.application);
							IMFootprint imFootprint = manager.getIMFootprint(footprintID);
							// The record is saved only if it exists and is not yet liked, so
							// repeated successes do not rewrite it.
							if (null != imFootprint && !imFootprint.getIsLike()) {
								imFootprint.setIsLike(true);
								manager.saveIMFootprint(imFootprint);
							}
							// The extras carry the footprint ID and this activity's class name as
							// the like source, so receivers can tell which screen sent it.
							Intent intent = new Intent();
							intent.putExtra("FOOT_PRINT_ID", footprintID);
							intent.putExtra("FOOTPRINT_LIKE_SOURCE", LocalFriendFootprintActivity.class.getCanonicalName());
							intent.setAction("com.selbebex.kelu.footprint.like.success");
							clickListener.activity.sendBroadcast(intent);
						}else {
							// "Already liked" is treated as success for the local store, but no
							// broadcast is sent.
							if (ErrorCodes.ERR_MSG_LIKED == errCode) {
								IMFootprintManager manager = IMFootprintManager.getInstance(clickListener.activity.application);
								IMFootprint imFootprint = manager.getIMFootprint(footprintID);
								if (null != imFootprint && !imFootprint.getIsLike()) {
									imFootprint.setIsLike(true);
									manager.saveIMFootprint(imFootprint);
								}
							}else if (ErrorCodes.ERR_MSG_EXPIRED == errCode) {
								clickListener.activity.application.showToast(R.string.err_footprint_expired_tip, false);
							}else if (ErrorCodes.ERR_MSG_REPLACED == errCode){
								clickListener.activity.application.showToast(R.string.err_footprint_replaced_tip, false);
							}else {
								clickListener.activity.application.showToast(R.string.err_server_busy, false);
							}
						}
					}
				} catch (Exception e) {}
			}
		}
	}
}
