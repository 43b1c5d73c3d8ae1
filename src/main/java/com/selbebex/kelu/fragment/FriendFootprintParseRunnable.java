/*
 * Parses one friend-footprint page response and reports the outcome to the fragment's handler as
 * one of three runnables. An update carries the parsed list, a fail is posted when the result flag
 * is false, and an error is posted when anything throws. On a refresh with a true result, the raw
 * JSON is also saved through the cache DAO under a per-user key. The root message id of the first
 * parsed footprint is then stored through the application. The posted runnables reach the fragment
 * and the isRefresh flag through this object's parent field.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

import java.util.ArrayList;

class FriendFootprintParseRunnable implements Runnable {

    final FriendFootprintRequestCallback parent;
    final byte[] responseBytes;

    FriendFootprintParseRunnable(
            final FriendFootprintRequestCallback parent,
            final byte[] responseBytes) {
        this.parent = parent;
        this.responseBytes = responseBytes;
    }

    @Override
    public void run() {
        try {
            // Bytes are decoded with the platform default charset; a null body throws here and
            // lands in the catch below, which posts the error runnable.
            String responseStr = new String(responseBytes);
            // An empty body ends the method without posting anything, so neither onRefreshDone nor
            // the footer update runs for this response.
            if (responseStr != null && !"".equals(responseStr)) {
                JsonParser jsonParser = new JsonParser();
                // Malformed JSON, or a top-level value that is not an object, throws here; the
                // exception is caught and reported through the error runnable.
                JsonObject rootObject = jsonParser.parse(responseStr).getAsJsonObject();
                if (rootObject != null && !rootObject.isJsonNull()) {
                    boolean result = CommonJson.parseBooleanBykey(rootObject, "result");
                    if (result) {
                        // hasMore is copied from the response's isEnd key on this thread before
                        // the update runnable is posted; FriendLoadMoreListener asks for another
                        // page only while it is false.
                        parent.friendFragment.hasMore = CommonJson
                                .parseBooleanBykey(rootObject, "isEnd");
                        JsonElement msgArray = rootObject.get("messages");
                        ArrayList<Footprint> footprints = FootprintJsonParser
                                .parseJson2FootprintBOList(msgArray);
                        // a refreshed first page is cached and its newest root id remembered
                        if (parent.isRefresh) {
                            TimedContent timedContent = new TimedContent();
                            timedContent.setContent(responseStr);
                            timedContent.setTime(System.currentTimeMillis());
                            // The key appends the user id, e.g. uid 42 gives
                            // FRIEND_FOOTPRINT_LIST_CACHE_42, so each account keeps its own cached
                            // first page.
                            String url = "FRIEND_FOOTPRINT_LIST_CACHE_"
                                    + parent.friendFragment.app
                                    .getUid();
                            timedContent.setUrl(url);
                            parent.friendFragment.cacheDao.saveCache(timedContent);
                            // A null or empty list skips the save, leaving the previously stored
                            // id untouched.
                            if (footprints != null && footprints.size() > 0) {
                                long maxRootMsgId = footprints.get(0).getRootMsgID();
                                parent.friendFragment.app.saveMaxFriendRootMsgID(maxRootMsgId,
                                        parent.friendFragment.app.getUid());
                            }
                        }
                        // The list may be null or empty here; the update runnable handles both
                        // cases.
                        parent.friendFragment.handler
                                .post(new FriendFootprintUpdateRunnable(this, footprints));
                    } else {
                        parent.friendFragment.handler.post(new FriendFootprintFailRunnable(this));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, from parsing or from the cache write, ends up here and is turned into
            // the error runnable, so the refresh state still ends.
            parent.friendFragment.handler.post(new FriendFootprintErrorRunnable(this));
        }
    }
}
