/*
 * Parses a user search reply on the app thread pool, away from the UI thread. Returned users are
 * saved through UserManager and their uids collected; the outcome is then posted to the activity's
 * handler as LoadMoreUsersTask or LoadMoreFailedTask. The activity is reached through the
 * callback's loadMoreListener. A non-200 status or a null json posts nothing.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;

import java.util.ArrayList;

class SearchUserParseTask implements Runnable {

    /**
     * The callback that started this task; it is the path to the activity.
     */
    final SearchUserResultCallback resultCallback;
    final int statusCode;
    final byte[] responseBody;

    SearchUserParseTask(SearchUserResultCallback resultCallback,
            int statusCode, byte[] responseBody) {
        this.resultCallback = resultCallback;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        // Only a 200 reply is parsed.
        if (statusCode == 200) {
            String result = new String(responseBody);
            if (result != null) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject json = parser.parse(result).getAsJsonObject();
                    if (json != null && !json.isJsonNull()) {
                        boolean isSuccess = CommonJson.parseBooleanBykey(json,
                                "result");
                        if (isSuccess) {
                            // uids is posted even when empty: a missing or null "users" element
                            // still produces a LoadMoreUsersTask carrying isEnd and no uids.
                            ArrayList<Integer> uids = new ArrayList<Integer>();
                            boolean isEnd = CommonJson.parseBooleanBykey(json,
                                    "isEnd");
                            JsonElement el = json.get("users");
                            // 用户列表
                            if (el != null && !el.isJsonNull()) {
                                ArrayList<UserInfo2> userInfoList = UserJsonParser
                                        .parseJson2UserInfoList(el
                                                .getAsJsonArray());
                                if (userInfoList != null
                                        && userInfoList.size() > 0) {
                                    // Users are stored in one batch, with their uids kept in list
                                    // order for the UI task.
                                    UserManager userManager = UserManager
                                            .getInstance(resultCallback.loadMoreListener.activity.getApplicationContext());
                                    for (UserInfo2 user : userInfoList) {
                                        uids.add(user.getUid());
                                    }
                                    userManager.saveBatchUsers(userInfoList);
                                }
                            }
                            // Posting to the handler makes the list update run on the handler's
                            // thread, not this worker.
                            resultCallback.loadMoreListener.activity.handler.post(new LoadMoreUsersTask(
                                    SearchUserParseTask.this, isEnd, uids));
                        } else {
                            int errorCode = CommonJson.parseIntBykey(json,
                                    "errorCode");
                            String msg = CommonJson.parseStrBykey(json,
                                    "errorMsg");
                            // A false result posts the failure task, then shows the server's
                            // errorMsg as a toast.
                            resultCallback.loadMoreListener.activity.handler.post(new LoadMoreFailedTask(
                                    SearchUserParseTask.this));

                            resultCallback.loadMoreListener.activity.app.showToast(msg, false);
                        }
                    }
                } catch (Exception exp) {
                    // This reset is posted to the handler so the views are touched on the UI thread.
                    resultCallback.loadMoreListener.activity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.loadMoreListener.activity.loading = false;
                            resultCallback.loadMoreListener.activity.listView.removeFooterView(resultCallback.loadMoreListener.activity.footerView);
                        }
                    });
                }
            }
        }
    }
}
