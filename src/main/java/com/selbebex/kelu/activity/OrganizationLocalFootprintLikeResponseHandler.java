/*
 * Handles the server's reply to a like sent from the organization's local footprint list. On a 200
 * response whose JSON result is true, it marks the in-memory Footprint as liked. It then marks the
 * stored IMFootprint row as liked through IMFootprintManager and broadcasts a like-success intent
 * carrying the footprint ID and this activity's class name. A false result is sorted by errorCode:
 * ERR_MSG_LIKED only updates the stored row, and every other code picks a toast. A body that
 * cannot be parsed changes nothing.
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

class OrganizationLocalFootprintLikeResponseHandler extends KeluResponseHandler {

	/**
	 * Its activity supplies both the app, used for the database manager and toasts, and the
	 * context that sends the broadcast.
	 */
	final OrganizationLocalFootprintLikeClickListener clickListener;
	final Footprint footprint;
	/**
	 * Kept apart from footprint because the stored row and the broadcast are keyed by this ID, and
	 * footprint may be null.
	 */
	final long footprintId;

	OrganizationLocalFootprintLikeResponseHandler(OrganizationLocalFootprintLikeClickListener clickListener, Footprint footprint, long footprintId) {
		this.clickListener = clickListener;
		this.footprint = footprint;
		this.footprintId = footprintId;
	}

	/**
	 * Failure does nothing, so the optimistic like shown in the UI stays.
	 */
	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {

	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// Any status other than 200 is ignored, so the UI, the store and other screens are left as
		// they were.
		if (arg0 == HttpStatus.SC_OK) {
			String jsonStr = new String(arg2);
			if (jsonStr != null) {
				try {
					// A body that is not a JSON object throws here and lands in the empty catch
					// below, so nothing is updated, shown or broadcast.
					JsonObject jo = new JsonParser()
							.parse(jsonStr).getAsJsonObject();
					if (jo == null || jo.isJsonNull()) {
						return;
					}

					boolean result = CommonJson
							.parseBooleanBykey(jo, "result");
					// errorCode is read before result is checked, but only the false branch looks
					// at it.
					int errorCode = CommonJson.parseIntBykey(jo,
							"errorCode");
					if (result) {
						// Confirms the like on the item that was clicked. Only the locally stored
						// copy is updated, and only when it is not already liked.
						if (footprint != null) {
							footprint.setLike(true);
						}

						// 更新数据库
						IMFootprintManager imFootprintDaoImpl = IMFootprintManager
								.getInstance(clickListener.activity.app);
						IMFootprint imFootprint = imFootprintDaoImpl
								.getIMFootprint(footprintId);
						// The save is skipped when no row exists for footprintId or the row is
						// already liked, so a repeated reply writes nothing.
						if (imFootprint != null
								&& !imFootprint.getIsLike()) {
							imFootprint.setIsLike(true);
							imFootprintDaoImpl
									.saveIMFootprint(imFootprint);
						}

						// 发出广播
						Intent i = new Intent();
						// The source extra is this activity's canonical class name, so receivers
						// can tell which screen the like came from.
						i.putExtra("FOOT_PRINT_ID",
								footprintId);
						i.putExtra(
								"FOOTPRINT_LIKE_SOURCE",
								OrganizationLocalFootprintActivity.class
										.getCanonicalName());
						i.setAction("com.selbebex.kelu.footprint.like.success");
						clickListener.activity.sendBroadcast(i);
					} else {
						// Code 205 is handled like a success for the stored copy, but without a
						// toast or broadcast. Codes 202 and 203 each show their own message, and
						// any other code shows a server busy message.
						if (errorCode == ErrorCodes.ERR_MSG_LIKED) {
							// 更新数据库
							IMFootprintManager imFootprintDaoImpl = IMFootprintManager
									.getInstance(clickListener.activity.app);
							IMFootprint imFootprint = imFootprintDaoImpl
									.getIMFootprint(footprintId);
							if (imFootprint != null
									&& !imFootprint.getIsLike()) {
								imFootprint.setIsLike(true);
								imFootprintDaoImpl
										.saveIMFootprint(imFootprint);
							}
						} else if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
							clickListener.activity.app.showToast(
									R.string.err_footprint_expired_tip,
									false);
						} else if (errorCode == ErrorCodes.ERR_MSG_REPLACED) {
							clickListener.activity.app.showToast(
									R.string.err_footprint_replaced_tip,
									false);
						} else {
							clickListener.activity.app
									.showToast(R.string.err_server_busy,
											false);
						}
					}
				} catch (Exception e) {

				}
			}
		}
	}
}
