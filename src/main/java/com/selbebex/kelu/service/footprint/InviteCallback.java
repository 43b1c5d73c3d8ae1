/*
 * Reacts to the server's answer to inviting one friend into an organization. On a true "result"
 * with a positive "smsID" it records the invitation and stores an outgoing short message for the
 * conversation with that friend. It then updates the conversation channel if one exists, toasts
 * success and broadcasts a succeed action. The other paths that send anything toast a failure and
 * broadcast the failed action, and each of these broadcasts carries the invited user's id under
 * "USER_ID". A not-friend error code also removes the local friend and blacklist entries and
 * broadcasts a friend-deleted action.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.InviteIntoOrganizationManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.Date;

import org.apache.http.Header;

class InviteCallback extends KeluResponseHandler {

	/**
	 * Gives access to the service for broadcasts and to the application for toasts and database
	 * managers.
	 */
	final OrganizationRequests owner;
	/**
	 * The invited friend's uid; used as the peer of the stored message and as the "USER_ID" extra
	 * in the invite broadcasts.
	 */
	final int userId;
	final long orgId;
	final String orgName;
	final String orgIconUrl;
	/**
	 * Uid of the signed-in user captured when the request was built, used as the message's self id
	 * and in the invitation record.
	 */
	final int selfId;
	
	InviteCallback(OrganizationRequests owner,
			int userId, long orgId,
			String orgName, String orgIconUrl, int selfId) {
		this.owner = owner;
		this.userId = userId;
		this.orgId = orgId;
		this.orgName =orgName;
		this.orgIconUrl = orgIconUrl;
		this.selfId = selfId;
	}

	@Override
	public final void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {
		
		Intent intent = new Intent();
		intent.putExtra("USER_ID", userId);
		intent.setAction("com.selbebex.kelu.invite.friend.into.organization.failed");
		owner.service.sendBroadcast(intent);
		owner.application.showToast(R.string.str_invite_fail, false);
	}

	@Override
	public final void keluOnSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {
		
		try {
			String responseJsonStr = new String(responseBody);
			if (responseJsonStr != null && !"".equals(responseJsonStr)) {
				JsonElement jelement = new JsonParser().parse(responseJsonStr);
				JsonObject jobject = jelement.getAsJsonObject();
				if (jobject != null && !jobject.isJsonNull()) {
				boolean result = CommonJson.parseBooleanBykey(jobject,
						"result");
				if(result) {
					
					final long smsId = CommonJson.parseLongBykey(jobject, "smsID");
					
					// A true result with a zero or negative smsID is handled as a failure, since
					// both the invitation record and the message are stored under that id.
					if(smsId > 0) {

						ShortMessageManager msgManager = ShortMessageManager.getInstance(owner.application);
						IMChannelManager channelManager = IMChannelManager.getInstance(owner.application);
						InviteIntoOrganizationManager manager = InviteIntoOrganizationManager.getInstance(owner.application);
						
						// Records which organization, name and icon the invitation with this smsId
						// refers to.
						manager.saveInviteIntoOrganization(smsId, orgId, orgName, orgIconUrl, selfId, userId);
						
						ShortMessage msg = new ShortMessage();
						// A fixed text is stored as the message body; the organization details
						// live in the invitation record saved above, not in the message.
						msg.setMessage("[\u9080\u8bf7\u52a0\u5165\u7ec4\u7ec7]");
						msg.setIsRead(true);
						msg.setPeerID(userId);
						msg.setSelfID(selfId);
						msg.setSmsID(smsId);
						msg.setMsgType(9);
						msg.setMsgDirection(0);
						msg.setStatus(0);
						msg.setFootprintID(0l);
						msg.setHeight(0);
						msg.setWidth(0);
						msg.setVoiceLength(0);
						msg.setPostTime(new Date());

						// The channel is updated only when addMsg reports success and a channel
						// already exists for this self and peer pair; no channel is created here.
						if(msgManager.addMsg(msg, false)
								&& channelManager.getIMChannelByUID(msg.getSelfID(), msg.getPeerID()) != null) {
							channelManager.updateIMChannel(msg, msg.getSelfID(), msg.getPeerID(), msg.getPostTime());
						}
						
						owner.application.showToast(R.string.str_invite_success, true);
						
						Intent intent = new Intent();
						intent.putExtra("USER_ID", userId);
						intent.setAction("com.selbebex.kelu.invite.friend.into.organization.succeed");
						owner.service.sendBroadcast(intent);
					} else {
						
						Intent intent = new Intent();
						intent.putExtra("USER_ID", userId);
						intent.setAction("com.selbebex.kelu.invite.friend.into.organization.failed");
						owner.service.sendBroadcast(intent);
						
						owner.application.showToast(R.string.str_invite_fail, false);
					}
				} else {
					
					// The blocked code and the not-friend code both prefer the server's errorMsg
					// over a local string, and any other code shows the generic failure toast.
					int errCode = CommonJson.parseIntBykey(jobject, "errorCode");
					String errMsg = CommonJson.parseStrBykey(jobject, "errorMsg");
					
					if(ErrorCodes.ERR_HAS_BEEN_BLOCKED_OR_BLACKED == errCode) {
						if(errMsg != null && !"".equals(errMsg)) {
							owner.application.showToast(errMsg, false);
						} else {
							owner.application.showToast(R.string.err_becauseof_black, false);
						}
					} else if(ErrorCodes.ERR_NOT_FRIEND_RELATIONSHIP == errCode) {
						if(errMsg != null && !"".equals(errMsg)) {
							owner.application.showToast(errMsg, false);
						} else {
							owner.application.showToast(R.string.err_becauseof_del, false);
						}
						// The server says the two users are no longer friends, so the local friend
						// row and blacklist row for the current application uid and this user are
						// deleted, and the delete-friend action carries the uid under
						// "BLACK_DEL_UID".
						UserFriendManager uFdbm = UserFriendManager.getInstance(owner.application);
						uFdbm.delUserFriend(owner.application.getUid(), userId);
						BlackListDb blackListDb = BlackListDb.getInstance(owner.application);
						blackListDb.delBlackList(owner.application.getUid(), userId);
						Intent intent = new Intent();
						intent.setAction("com.selbebex.kelu.delfriend.success");
						intent.putExtra("BLACK_DEL_UID", userId);
						owner.service.sendBroadcast(intent);
					} else {
						owner.application.showToast(R.string.str_invite_fail, false);
					}
					
					// Sent for every false result, after the code-specific handling above.
					Intent intent = new Intent();
					intent.putExtra("USER_ID", userId);
					intent.setAction("com.selbebex.kelu.invite.friend.into.organization.failed");
					owner.service.sendBroadcast(intent);
				}

				}
			}
		} catch (Exception e) {
			
			// Any exception in parsing or in the database work ends here, including one thrown
			// after some records were already saved.
			Intent intent = new Intent();
			intent.putExtra("USER_ID", userId);
			intent.setAction("com.selbebex.kelu.invite.friend.into.organization.failed");
			owner.service.sendBroadcast(intent);
			
			owner.application.showToast(R.string.str_invite_fail, false);
		}
	}
}
