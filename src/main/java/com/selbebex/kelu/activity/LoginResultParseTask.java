/*
 * Runs on the application thread pool with the raw login reply, so parsing and storage happen off
 * the callback's thread, and then posts at most one follow-up task to the startup activity's
 * handler. On a true result it builds and saves the user record, sets session values on the
 * application object, and stores the Weibo token and any linked accounts. Only after that does it
 * post LoginSuccessNotifier, so the main screen starts once the data is written. A false result
 * goes to LoginErrorCodeHandlerTask, an exception to LoginParseFailDismissTask, and a non-200
 * status to LoginErrorDismissTask.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.AccountJson;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.WeiboSessionStore;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

class LoginResultParseTask implements Runnable {
    final StartupLoginResponseHandler parent;
    final int statusCode;
    /**
     * Raw body bytes from the HTTP handler, decoded below with the platform default charset.
     */
    final byte[] response;
    LoginResultParseTask(StartupLoginResponseHandler parent, int statusCode, byte[] response) {
        this.parent = parent;
        this.statusCode = statusCode;
        this.response = response;
    }

    @Override
    public void run() {
        if (statusCode == HttpStatus.SC_OK) {
            String responseStr = new String(response);
            if (responseStr != null) {
                try {
                    JsonParser parser = new JsonParser();
                    // parse throws on malformed text, and getAsJsonObject throws when the body is
                    // valid JSON but not an object; both cases land in the catch below.
                    JsonObject obj = parser.parse(responseStr).getAsJsonObject();
                    if (obj != null && !obj.isJsonNull()) {
                        // This local name shadows the response field; from here on it means the
                        // reply's result flag.
                        boolean response = CommonJson.parseBooleanBykey(obj, "result");
                        if (response) {
                            this.parent.listener.startupActivity.app.refreshSessionID();
                            int uid = CommonJson.parseIntBykey(obj, "uid");
                            String userKey = CommonJson.parseStrBykey(obj, "userKey");
                            String email = CommonJson.parseStrBykey(obj, "email");
                            String phone = CommonJson.parseStrBykey(obj, "phone");
                            boolean hasPwd = CommonJson.parseBooleanBykey(obj, "hasPassword");
                            String nickName = CommonJson.parseStrBykey(obj, "nickname");
                            String signature = CommonJson.parseStrBykey(obj, "signature");
                            String gender = CommonJson.parseStrBykey(obj, "gender");
                            String avatarUrl = CommonJson.parseStrBykey(obj, "avatar");
                            long regTimeL = CommonJson.parseLongBykey(obj, "regTime");
                            UserInfo2 userBO = new UserInfo2();
                            userBO.setUid(uid);
                            userBO.setEmail(email);
                            userBO.setPhone(phone);
                            userBO.setNickname(nickName);
                            // Gender is mapped to an int. "male" in any case, for example "Male",
                            // gives 1; anything else, including "female", an empty string or null,
                            // gives 2.
                            if ("male".equalsIgnoreCase(gender)) {
                                userBO.setGender(1);
                            } else {
                                userBO.setGender(2);
                            }
                            userBO.setSignature(signature);
                            // The normal avatar is the original URL with a resize-style suffix
                            // from ImageResizeStyles appended; the unmodified URL is kept
                            // alongside it as the original.
                            userBO.setAvatarNormal(avatarUrl
                                    + ImageResizeStyles.getSmallUserAvatarResizeStyle());
                            userBO.setAvatarOriginal(avatarUrl);
                            // regTime is treated as epoch milliseconds, because Date(long) expects
                            // milliseconds.
                            Date registTime = new Date(regTimeL);
                            userBO.setRegisterTime(registTime);
                            UserManager um = UserManager.getInstance(this.parent.listener.startupActivity
                                    .getApplicationContext());
                            um.saveUser(userBO);
                            this.parent.listener.startupActivity.app.setHasPassword(hasPwd);
                            this.parent.listener.startupActivity.app.setDynamicKey(userKey);
                            this.parent.listener.startupActivity.app.saveCommonAccount(uid, 2,
                                    this.parent.listener.startupActivity.openId);
                            // The Weibo token is written only when the activity holds one. The map
                            // uses the same three keys that WeiboUserInfoListener builds for its
                            // own intent.
                            if (this.parent.listener.startupActivity.weiboAccessToken != null) {
                                HashMap<String, Object> accessToken = new HashMap<String, Object>();
                                accessToken.put("uid", this.parent.listener.startupActivity.weiboAccessToken.getUid());
                                accessToken.put("access_token", this.parent.listener.startupActivity.weiboAccessToken.getToken());
                                accessToken.put("expires_in", this.parent.listener.startupActivity.weiboAccessToken.getExpiresTime());
                                WeiboSessionStore.writeAccessToken(this.parent.listener.startupActivity, accessToken);
                            }

                            // commonAccount is optional: a missing or JSON-null entry skips this
                            // block. A present value that is not an array makes getAsJsonArray
                            // throw and routes to the parse-failure task, while the user record
                            // saved above stays saved.
                            JsonElement commonAccountJsonArray = obj.get("commonAccount");
                            if (commonAccountJsonArray != null
                                    && !commonAccountJsonArray.isJsonNull()) {
                                ArrayList<ThirdPartyAccount> commonAccountList =
                                        AccountJson.parseJson2CommonAccountBOList(commonAccountJsonArray
                                                .getAsJsonArray());
                                CommonAccountDb commonAccountDb = CommonAccountDb
                                        .getInstance(this.parent.listener.startupActivity.getApplicationContext());
                                // Each parsed account is saved individually through the shared
                                // CommonAccountDb instance.
                                for (ThirdPartyAccount item : commonAccountList) {
                                    commonAccountDb.saveCommonAccount(item);
                                }
                            }
                            // Posted last so the success screen runs only after every store above
                            // has finished.
                            this.parent.listener.startupActivity.handler.post(new LoginSuccessNotifier(this));
                        } else {
                            // The whole reply object is passed on so the error task can read
                            // errorCode and errorMsg itself.
                            this.parent.listener.startupActivity.handler
                                    .post(new LoginErrorCodeHandlerTask(this, obj));
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or storing ends here. The failure task only
                    // closes the dialog, so the user sees no message.
                    this.parent.listener.startupActivity.handler.post(new LoginParseFailDismissTask(this));
                }
            }
        } else {
            // A non-200 status that still reached keluOnSuccess only closes the dialog.
            this.parent.listener.startupActivity.handler.post(new LoginErrorDismissTask(this));
        }
    }
}
