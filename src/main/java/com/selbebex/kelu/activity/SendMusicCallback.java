/*
 * Handles the reply to sending a song to an IM peer. Both callbacks clear hasPendingSearch and
 * post a runnable that closes the loading dialog. A true result with a positive smsID saves a
 * SongShare and a matching outgoing ShortMessage locally, refreshes an existing chat channel, and
 * finishes with the peer id. Error replies show a toast chosen by errorCode, and a lost friendship
 * also removes local friend and blacklist rows and broadcasts the removal.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.IMMusicManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.database.dao.SongShare;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.Date;

import org.apache.http.Header;

class SendMusicCallback extends KeluResponseHandler {

    /**
     * Song details and peer are fixed when the send starts and copied into the stored SongShare
     * and ShortMessage.
     */
    final String singerName;
    final int peerId;
    final long songId;
    final String coverUrl;
    final String songName;
    final SearchMusicActivity activity;

    /**
     * Parameter order is song id, name, singer, cover, peer id, which differs from the field
     * order.
     */
    SendMusicCallback(SearchMusicActivity activity,  long songID, String songName, String singer, String cover, int peerID) {
        this.activity = activity;
        this.songId = songID;
        this.songName= songName;
        this.singerName = singer;
        this.coverUrl = cover;
        this.peerId = peerID;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        // Cleared first so a new tap can send again however the rest of the handling goes.
        activity.hasPendingSearch = false;
        activity.handler.post(new SendMusicDismissRunnable(SendMusicCallback.this));
        activity.app.showToast(R.string.str_send_music_fail, false);
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {
        activity.hasPendingSearch = false;
        // The dialog is closed before parsing, so every path below runs with it already dismissed.
        activity.handler.post(new SendMusicFinishRunnable(SendMusicCallback.this));
        try {
            String result = new String(responseBody);
            // An empty body returns with no toast and the screen left open.
            if (result == null || "".equals(result)) {
                return;
            }
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(result).getAsJsonObject();
            if (json != null && !json.isJsonNull()) {
                boolean isSuccess = CommonJson.parseBooleanBykey(json, "result");
                if (isSuccess) {
                    long smsId = CommonJson.parseLongBykey(json, "smsID");
                    // An smsID of 0 or below counts as failure even when result is true.
                    if (smsId > 0) {
                        ShortMessageManager messageManager = ShortMessageManager
                                .getInstance(activity.app);
                        IMChannelManager channelManager = IMChannelManager
                                .getInstance(activity.app);
                        IMMusicManager imMusicManager = IMMusicManager
                                .getInstance(activity.app);
                        // SongShare and ShortMessage share the same smsId, which ties the stored
                        // song to its message.
                        SongShare im_music = new SongShare();
                        im_music.setSmsID(smsId);
                        im_music.setSongID(songId);
                        im_music.setSongName(songName);
                        im_music.setSingerName(singerName);
                        im_music.setCoverUrl(coverUrl);
                        imMusicManager.saveIMMusic(im_music);

                        // The placeholder text, type 10 and zeroed footprint, size and voice
                        // fields make the local copy of the sent message; postTime is the device
                        // clock.
                        ShortMessage message = new ShortMessage();
                        message.setMessage("[音乐分享]");
                        message.setIsRead(true);
                        message.setPeerID(peerId);
                        message.setSelfID(activity.app.getUid());
                        message.setSmsID(smsId);
                        message.setMsgType(10);
                        message.setMsgDirection(0);// 发送消息
                        message.setStatus(0);
                        message.setFootprintID(0l);
                        message.setHeight(0);
                        message.setWidth(0);
                        message.setVoiceLength(0);
                        message.setPostTime(new Date());
                        boolean isSend = messageManager.addMsg(
                                message, false);
                        if (isSend) {
                            // The channel is updated only when one already exists for this self
                            // and peer pair; none is created here.
                            if (channelManager
                                    .getIMChannelByUID(message
                                            .getSelfID(), message
                                            .getPeerID()) != null) {
                                channelManager
                                        .updateIMChannel(
                                                message,
                                                message.getSelfID(),
                                                message
                                                        .getPeerID(),
                                                message
                                                        .getPostTime());
                            }
                        }
                        // The screen returns RESULT_OK with USER_ID whether or not addMsg stored
                        // the message.
                        Intent intent = new Intent();
                        intent.putExtra("USER_ID", peerId);
                        activity.setResult(Activity.RESULT_OK,
                                intent);
                        activity.finish();
                    } else {
                        activity.app.showToast(R.string.str_send_music_fail, false);
                    }

                } else {
                    int errorCode = CommonJson.parseIntBykey(json, "errorCode");
                    String error = CommonJson.parseStrBykey(json, "errorMsg");
                    // 由于拉黑操作无法发送消息
                    if (errorCode == ErrorCodes.ERR_HAS_BEEN_BLOCKED_OR_BLACKED) {
                        if (error != null && !"".equals(error)) {
                            activity.app.showToast(error, false);
                        } else {
                            activity.app.showToast(R.string.err_becauseof_black, false);
                        }
                    }
                    // 由于删除好友而无法发送消息
                    else if (errorCode == ErrorCodes.ERR_NOT_FRIEND_RELATIONSHIP) {
                        if (error != null && !"".equals(error)) {
                            activity.app.showToast(error, false);
                        } else {
                            activity.app.showToast(R.string.err_becauseof_del, false);
                        }
                        // On a lost friendship, both the local friend row and the blacklist row
                        // for this peer are deleted so local state matches the server.
                        UserFriendManager.getInstance(activity.app)
                                .delUserFriend(activity.app.getUid(), peerId);
                        BlackListDb.getInstance(activity.app)
                                .delBlackList(activity.app.getUid(), peerId);

                        Intent intent2 = new Intent();
                        intent2.setAction("com.selbebex.kelu.delfriend.success");
                        // Listeners of delfriend.success receive the activity's peerUid under
                        // BLACK_DEL_UID.
                        intent2.putExtra("BLACK_DEL_UID",
                                activity.peerUid);
                        activity.sendBroadcast(intent2);
                    } else {
                        activity.app.showToast(R.string.str_send_music_fail, false);
                    }
                }
            }
        } catch (Exception exp) {
            // Any parse error shows the send-failed toast; the dialog was already dismissed above.
            activity.app.showToast(R.string.str_send_music_fail, false);
        }
    }
}
