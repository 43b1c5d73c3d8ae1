/*
 * Turns the body of a mobile-login HTTP response into stored local state. On status 200 the body
 * is parsed as a JSON object. When its "result" flag is true, the session ID is refreshed, the
 * profile is saved through UserManager, the password flag, dynamic key and phone account go to the
 * application, and any "commonAccount" entries go to CommonAccountDb; then
 * LoginByMobileSuccessRunnable is posted to the activity's uiHandler. When "result" is false,
 * LoginFailureRunnable is posted and the server's errorMsg is shown as a toast.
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

import java.util.ArrayList;
import java.util.Date;

class LoginResponseTask implements Runnable {

    /**
     * Its activity supplies the application, uiHandler, password field and context that run uses.
     */
    final LoginByMobileResponseHandler owner;
    final int statusCode;
    /**
     * Decoded by new String(byte[]), which uses the platform default charset.
     */
    final byte[] responseBody;

    LoginResponseTask(LoginByMobileResponseHandler owner, int statusCode, byte[] responseBody) {
        this.owner = owner;
        this.statusCode = statusCode;
        this.responseBody = responseBody;

    }

    @Override
    public void run() {
        // Any status other than 200 does nothing at all: no runnable is posted and the loading
        // dialog is left as is.
        if (statusCode == 200) {
            String jsonString = new String(responseBody);
            if (jsonString != null) {
                try {
                    JsonParser jsonParser = new JsonParser();
                    // getAsJsonObject throws when the body is not a JSON object; the catch below
                    // then ends the method without posting anything.
                    JsonObject jsonObject = jsonParser.parse(jsonString).getAsJsonObject();
                    if (jsonObject != null && !jsonObject.isJsonNull()) {
                        boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
                        if (result) {

                            /* 更新sessionID */
                            owner.activity.app.refreshSessionID();

                            int uid = CommonJson.parseIntBykey(jsonObject, "uid");
                            String userKey = CommonJson.parseStrBykey(jsonObject, "userKey");
                            String email = CommonJson.parseStrBykey(jsonObject, "email");
                            String phone = CommonJson.parseStrBykey(jsonObject, "phone");
                            boolean hasPassword = CommonJson.parseBooleanBykey(jsonObject, "hasPassword");
                            String nickname = CommonJson.parseStrBykey(jsonObject, "nickname");
                            String gender = CommonJson.parseStrBykey(jsonObject, "gender");
                            String signature = CommonJson.parseStrBykey(jsonObject, "signature");
                            String avatar = CommonJson.parseStrBykey(jsonObject, "avatar");
                            long regTime = CommonJson.parseLongBykey(jsonObject, "regTime");

                            /* 保存用户信息 */
                            UserInfo2 user = new UserInfo2();
                            user.setUid(uid);
                            user.setEmail(email);
                            user.setPhone(phone);
                            user.setNickname(nickname);
                            // Only "male", in any letter case, maps to 1. Every other value maps
                            // to 2, including null, "" and "female"; for example "MALE" gives 1.
                            if ("male".equalsIgnoreCase(gender)) {
                                user.setGender(1);
                            } else {
                                user.setGender(2);
                            }
                            user.setSignature(signature);
                            // The normal avatar is the original URL with the small-avatar resize
                            // style appended as a suffix, while the bare URL is kept as the
                            // original.
                            user.setAvatarNormal(avatar + ImageResizeStyles.getSmallUserAvatarResizeStyle());
                            user.setAvatarOriginal(avatar);
                            // regTime is taken as epoch milliseconds by the Date constructor.
                            user.setRegisterTime(new Date(regTime));
                            UserManager um = UserManager.getInstance(owner.activity.getApplicationContext());
                            um.saveUser(user);

                            /* 保存用户标记 */
                            owner.activity.app.setHasPassword(hasPassword);
                            // After the dynamic key is stored, the phone account is saved with the
                            // password read from the activity's input field at this moment, not
                            // from the response.
                            owner.activity.app.setDynamicKey(userKey);

                            /* 保存用户账号 */
                            owner.activity.app.savePhoneAccount(uid, phone, owner.activity.passwordEdit.getText()
                                    .toString());

                            JsonElement commonAccountArray = jsonObject.get("commonAccount");
                            // The commonAccount array is optional; when it is missing or JSON
                            // null, no third-party accounts are saved and the login still
                            // succeeds.
                            if (commonAccountArray != null && !commonAccountArray.isJsonNull()) {
                                ArrayList<ThirdPartyAccount> commonAccountList = AccountJson
                                        .parseJson2CommonAccountBOList(commonAccountArray.getAsJsonArray());
                                CommonAccountDb cAccountDb = CommonAccountDb.getInstance(owner.activity
                                        .getApplicationContext());
                                // Accounts are saved one at a time in array order.
                                for (ThirdPartyAccount commonAccount : commonAccountList) {
                                    cAccountDb.saveCommonAccount(commonAccount);
                                }
                            }

                            // Success is posted only after every store above has run.
                            owner.activity.uiHandler.post(new LoginByMobileSuccessRunnable(this));
                        } else {
                            String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
                            // The dismissal is posted to the UI handler, while the toast is
                            // requested directly from this method.
                            owner.activity.uiHandler.post(new LoginFailureRunnable(this));
                            owner.activity.app.showToast(errorMsg, false);
                        }
                    }
                } catch (Exception exception) {
                }
            }
        }
    }
}
