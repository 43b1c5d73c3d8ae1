/*
 * Turns the server's answer to a reply on an organization post into a broadcast. A parsed reply
 * broadcasts one intent carrying the request's SN and post id. On success the intent also carries
 * the new reply id and post time. The post-missing error code toasts a notice and uses the
 * post-deleted action, and other errors show the server's message if any and use the reply-failed
 * action. Transport failures broadcast reply-failed with no extras and show a toast.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

class ReplyPostCallback extends KeluResponseHandler {

	final OrganizationRequests owner;
	/**
	 * Echoed back unchanged so receivers can tell which pending reply this result belongs to.
	 */
	final long sn;
	final long postId;
	
	ReplyPostCallback(OrganizationRequests owner, long sn, long postId) {
		this.owner = owner;
		this.sn = sn;
		this.postId = postId;
	}

	@Override
	public final void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {

		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.organization.post.reply.failed");
		owner.service.sendBroadcast(intent);
		owner.application.showToast(R.string.organization_post_reply_del_tip2,
				false);
	}

	@Override
	public final void keluOnSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {

		// A non-200 status delivered to the success hook sends nothing.
		if (statusCode == 200) {
			String responseJsonStr = new String(responseBody);
			try {
				if (responseJsonStr != null) {
					JsonElement jelement = new JsonParser()
							.parse(responseJsonStr);
					JsonObject jobject = jelement.getAsJsonObject();
					if (jobject != null && !jobject.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jobject,
								"result");
						// Read up front, but used only on the false-result branch.
						int errCode = CommonJson.parseIntBykey(jobject,
								"errorCode");
						String errMsg = CommonJson.parseStrBykey(jobject, "errorMsg");
						Intent intent = new Intent();
						intent.putExtra("SN", sn);
						intent.putExtra(
								"ORGANIZATION_POST_ID", postId);
						if (result) {
							final long replyId = CommonJson.parseLongBykey(
									jobject, "id");
							final long postTime = CommonJson.parseLongBykey(
									jobject, "postTime");
							intent.putExtra("ORGANIZATION_POST_REPLY_ID",
									replyId);
							intent.putExtra("ORGANIZATION_POST_REPLY_POSTTIME",
									postTime);
							
							intent.setAction("com.selbebex.kelu.organization.post.reply.succeed");

						} else {

							// 854: the post has been deleted
							if (ErrorCodes.ERR_ORG_POST_NOT_EXISTS == errCode) {

								owner.application.showToast(
										R.string.organization_post_reply_del_tip,
										false);
								
								intent.setAction(
										"com.selbebex.kelu.organization.post.has.del");
							} else {
								// An empty or missing errorMsg leaves this failure without a
								// toast.
								if(errMsg != null && !"".equals(errMsg)) {
									owner.application.showToast(errMsg, false);
								}
								intent.setAction("com.selbebex.kelu.organization.post.reply.failed");
							}
							
							
						}

						owner.service.sendBroadcast(intent);
					}
				}
			} catch (Exception e) {
				// A parse failure uses a different action name from the other failure paths and
				// carries no SN or post id.
				Intent intent = new Intent();
				intent.setAction("com.selbebex.kelu.footprint.reply.failed");
				owner.service.sendBroadcast(intent);
			}
		}
	}
}
