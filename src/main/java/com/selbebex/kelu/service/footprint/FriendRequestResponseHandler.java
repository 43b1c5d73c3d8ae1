/*
 * Turns the server reply to a friend request into user feedback. Failures and unsuccessful results
 * show an error toast. A successful result either saves the friendship locally and broadcasts a
 * recovery action, or broadcasts that the request was sent. The ImMessageManager supplies the
 * application for toasts and the service for broadcasts.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.dao.Friend;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class FriendRequestResponseHandler extends KeluResponseHandler
{
    /**
     * Own user id, stored as the Friend's uid when the reply marks a recovery.
     */
    final int uid;
    /**
     * Id of the other user, sent as BLACK_DEL_UID or PEER_ID depending on the branch.
     */
    final int peerUid;
    final ImMessageManager state;

    /**
     * The peer id comes before the own id in the parameters, so callers must pass them in that
     * order.
     */
    FriendRequestResponseHandler(final ImMessageManager state, final int peerUid, final int uid)
    {
        this.state = state;
        this.peerUid = peerUid;
        this.uid = uid;
    }

    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
            Throwable arg3)
    {
        // Only HTTP 408 gets the timeout message; every other failure status shows the server-busy
        // toast.
        if (arg0 == HttpStatus.SC_REQUEST_TIMEOUT)
        {
            state.app.showToast(R.string.err_time_out, false);
        }
        else
        {
            state.app.showToast(R.string.err_server_busy, false);
        }
    }

    @Override
    public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2)
    {
        // A success callback with a status other than 200 is dropped with no toast or log.
        if (arg0 == HttpStatus.SC_OK)
        {
            String responseContent = new String(arg2);
            if (responseContent != null)
            {
                try
                {
                    // 解析JSON
                    JsonParser jsonParser = new JsonParser();
                    JsonObject rootObject = jsonParser.parse(responseContent)
                            .getAsJsonObject();
                    if (rootObject != null && !rootObject.isJsonNull())
                    {
                        // 获取结果并解析
                        boolean result = CommonJson.parseBooleanBykey(
                                rootObject, "result");
                        if (result)
                        {
                            // When "isRecovery" is true, the pair is written straight to the local
                            // friend table and the recovery broadcast carries the peer as
                            // BLACK_DEL_UID. Otherwise only a request-sent broadcast with PEER_ID
                            // goes out.
                            boolean isRecoveryFriend = CommonJson.parseBooleanBykey(rootObject, "isRecovery");

                            Intent intent = new Intent();
                            // 添加好友请求发送成功广播
                            if (isRecoveryFriend)
                            {
                                intent.setAction("com.selbebex.kelu.recover.friend.success");
                                intent.putExtra("BLACK_DEL_UID", peerUid);
                                // 保存好友关系到数据库
                                UserFriendManager userFriendManager = UserFriendManager.getInstance(state.app);
                                Friend userFriend = new Friend();
                                userFriend.setUid(uid);
                                userFriend.setFriendUid(peerUid);
                                userFriendManager.saveUserFriend(userFriend);

                                state.app.showToast(R.string.homepage_recover_friend_success, true);
                            }
                            else
                            {
                                intent.putExtra("PEER_ID", peerUid);
                                intent.setAction("com.selbebex.kelu.friend.add.request.send.succeed");

                                state.app.showToast(R.string.homepage_friend_add_request_is_sent, true);
                            }
                            // Both branches set an action before this single broadcast, so the
                            // intent always carries one.
                            state.service.sendBroadcast(intent);
                        }
                        else
                        {
                            int errorcode = CommonJson.parseIntBykey(
                                    rootObject, "errorCode");
                            String errorMsg = CommonJson.parseStrBykey(
                                    rootObject, "errorMsg");
                            // A non-empty server errorMsg is shown as is and takes priority. Only
                            // when it is missing or empty does errorCode choose between the
                            // friend-count-limit message and the generic one.
                            if (errorMsg != null && !"".equals(errorMsg))
                            {
                                state.app.showToast(errorMsg, false);
                            }
                            else
                            {
                                if (errorcode == ErrorCodes.ERR_FRIEND_SELF_COUNT_LIMITED)
                                {
                                    state.app.showToast(R.string.err_friend_self_count_limit, false);
                                }
                                else
                                {
                                    state.app.showToast(R.string.err_server_busy, false);
                                }
                            }

                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception while parsing, saving or broadcasting ends in the server-busy
                    // toast. A friendship saved before the throw stays saved.
                    state.app.showToast(R.string.err_server_busy, false);
                }
            }
        }
    }
}
