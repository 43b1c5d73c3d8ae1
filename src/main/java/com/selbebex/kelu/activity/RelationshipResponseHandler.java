/*
 * Syncs the local relationship tables with the server's relationship value for two uids fixed at
 * construction. A 200 reply with a true "result" carries a "relationship" string. Three of its
 * values trigger local writes. The activity's relation state and buttons are refreshed whatever
 * the value, even when it is absent.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class RelationshipResponseHandler extends KeluResponseHandler {
    final HomePageActivity activity;
    /**
     * Both uids are captured at construction, and every table write below uses them instead of the
     * activity's current fields.
     */
    final int uid;
    final int peerUid;

    @Override
    public void keluOnSuccess(int statu, Header[] heards, byte[] body) {
        try {
            if (statu == 200) {
                String responseJson = new String(body);
                if (responseJson != null) {
                    final JsonParser parser = new JsonParser();

                    final JsonObject jsonObject = parser.parse(responseJson).getAsJsonObject();
                    if (jsonObject != null && !jsonObject.isJsonNull()) {
                        if (CommonJson.parseBooleanBykey(jsonObject, "result")) {
                            final String status = CommonJson.parseStrBykey(jsonObject,
                                "relationship");
                            if (status != null) {
                                // "3" only records a message block and leaves the friend and
                                // blacklist tables as they are.
                                if (status.equals("3")) {
                                    final ShortMessageBlockManager blockManager = ShortMessageBlockManager
                                        .getInstance(activity.getApplicationContext());
                                    blockManager.blockUser(uid, peerUid);
                                } else if (status.equals("4")) {
                                    BlackListDb.getInstance(activity.getApplicationContext())
                                        .saveBlackList(uid, peerUid);
                                    UserFriendManager
                                        .getInstance(activity.getApplicationContext())
                                        .delUserFriend(uid, peerUid);
                                } else if (status.equals("2")) {
                                    BlackListDb.getInstance(activity.getApplicationContext())
                                        .delBlackList(uid, peerUid);
                                    UserFriendManager
                                        .getInstance(activity.getApplicationContext())
                                        .saveUserFriend(uid, peerUid);
                                }
                            }

                            // Runs for every true result, including an unrecognised or null
                            // relationship.
                            activity.resolveRelationState();
                            activity.updateRelationButtons();
                        } else {

                            int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * A failed query changes nothing and shows no toast, and non-200 statuses and parse errors in
     * keluOnSuccess are likewise silent, so the local tables keep their previous state.
     */
    @Override
    public void keluOnFailure(int stat, Header[] heards, byte[] body, Throwable error) {

    }

    RelationshipResponseHandler(HomePageActivity homePageActivity, int self, int peer) {
        super();

        activity = homePageActivity;
        uid = self;
        peerUid = peer;
    }
}
