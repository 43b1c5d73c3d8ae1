/*
 * Handles the server reply to blocking a peer's short messages. A true "result" broadcasts success
 * with the peer id and then stores the block for the user and the server's targetUid. A false
 * result or a parse error broadcasts the timeout action, not the fail action. Transport failures
 * send timeout for a 408 and fail for any other code.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class BlockReportHandler extends KeluResponseHandler {

	final HttpUserManager manager;
	/**
	 * Echoed back in the success broadcast as PEER_ID; the stored block uses targetUid from the
	 * reply instead.
	 */
	final int peerId;
	final int userId;

	BlockReportHandler(HttpUserManager manager, int id, int uid) {
		this.manager = manager;
		this.peerId = id;
		this.userId = uid;
	}

	@Override
	public void keluOnFailure(int code, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		Intent callIntent = new Intent();
		if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
			callIntent.setAction("com.selbebex.kelu.block.report.timeout");
		} else {
			callIntent.setAction("com.selbebex.kelu.block.report.fail");
		}
		manager.service.sendBroadcast(callIntent);
	}

	@Override
	public void keluOnSuccess(int code, Header[] arg1, byte[] arg2) {
		// Other codes reaching this callback broadcast nothing.
		if (code == HttpStatus.SC_OK) {
			try {
				String json = new String(arg2);
				if (null == json) {
					return;
				}
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(json).getAsJsonObject();
				if (null == jsonObject || jsonObject.isJsonNull()) {
					return;
				}

				boolean resultFlag = CommonJson.parseBooleanBykey(jsonObject,
						"result");
				if (resultFlag) {
					Intent callIntent = new Intent();
					callIntent.putExtra("PEER_ID",
							peerId);
					// The success broadcast is sent before blockUser runs. If reading targetUid or
					// storing the block then throws, the catch also sends a timeout broadcast
					// after this success.
					callIntent.setAction("com.selbebex.kelu.block.report.success");
					manager.service.sendBroadcast(callIntent);

					int targetUid = CommonJson.parseIntBykey(jsonObject,
							"targetUid");
					ShortMessageBlockManager dao = ShortMessageBlockManager.getInstance(manager.application);
					dao.blockUser(userId, targetUid);
				} else {
					Intent callIntent = new Intent();
					callIntent.setAction("com.selbebex.kelu.block.report.timeout");
					manager.service.sendBroadcast(callIntent);
				}

			} catch (Exception e) {
				Intent callIntent = new Intent();
				callIntent.setAction("com.selbebex.kelu.block.report.timeout");
				manager.service.sendBroadcast(callIntent);
			}
		}

	}
}
