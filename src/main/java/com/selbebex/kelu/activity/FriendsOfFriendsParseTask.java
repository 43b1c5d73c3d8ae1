/*
 * Parses a friends-of-friends page off the main thread and hands the outcome back to the
 * activity's handler. FriendsOfFriendsResponseHandler submits this task to the thread pool. When
 * result is true, it reads the list and the isEnd flag and posts FriendsOfFriendsUpdateTask;
 * otherwise it posts FriendsOfFriendsFailureTask. Status codes other than 200 end the task without
 * posting anything.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.FriendOfFriend;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.RecommendJsonParser;

import java.util.ArrayList;

class FriendsOfFriendsParseTask implements Runnable {
    final FriendsOfFriendsResponseHandler handler;
    final int statusCode;
    final byte[] responseBody;

    FriendsOfFriendsParseTask(FriendsOfFriendsResponseHandler handler,
                              int statusCode,
                              byte[] responseBody) {
        this.handler = handler;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        if (statusCode == 200) {
            // Decodes the bytes with the platform default charset.
            final String responseJsonStr = new String(responseBody);
            try {
                if (responseJsonStr != null) {
                    // A body that is not a JSON object makes getAsJsonObject throw. That lands in
                    // the catch, which posts the failure task without a toast.
                    JsonElement element = new JsonParser().parse(responseJsonStr);
                    JsonObject respObj = element.getAsJsonObject();
                    if (respObj != null && !respObj.isJsonNull()) {
                        final boolean flag = CommonJson.parseBooleanBykey(respObj,
                                "result");
                        if (flag) {
                            // 成功
                            JsonElement listEl = respObj
                                    .get("recommendFriendsOfFriendList");
                            final ArrayList<FriendOfFriend> list = RecommendJsonParser
                                    .parseJson2RecommendFriendsOfFriendsList(listEl);
                            // endReached is written here, on the worker thread, before the update
                            // is posted. The scroll listener reads it and stops paging once isEnd
                            // comes back true.
                            handler.activity.endReached = CommonJson.parseBooleanBykey(respObj,
                                    "isEnd");
                            handler.activity.handler.post(new FriendsOfFriendsUpdateTask(this, list));
                        } else {
                            // 失败
                            handler.activity.handler.post(new FriendsOfFriendsFailureTask(this));
                            // The toast is requested from this worker thread right after posting.
                            // Only this branch shows err_server_busy; the exception path does not.
                            handler.activity.application.showToast(R.string.err_server_busy, false);
                        }
                    }
                }
            } catch (Exception e) {
                handler.activity.handler.post(new FriendsOfFriendsFailureTask(this));
            }
        }
    }
}
