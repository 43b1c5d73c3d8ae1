/*
 * Parses the registration response on a worker thread. When result is true, it builds a UserInfo2
 * from the returned fields and saves it through UserManager. It then stores the password flag, the
 * key and the email account on the application, and posts RegisterSuccessTask to the activity's
 * message handler. Otherwise it posts ErrorToastTask with the server's errorCode and errorMsg. All
 * storage happens here before the UI task is posted, so the success screen runs after the user is
 * saved.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;

import java.util.Date;

class RegisterParseTask implements Runnable {

    final RegisterResponseHandler handler;
    final int keluCode;
    /**
     * Holds the raw response body bytes, which are decoded to a String in run.
     */
    final byte[] responseJsonStr;

    RegisterParseTask(RegisterResponseHandler handler, int keluCode, byte[] responseBody) {
        this.handler = handler;
        this.keluCode = keluCode;
        this.responseJsonStr = responseBody;
    }

    @Override
    public void run() {
        // Only 200 is parsed. Other codes end the task without posting, so the loading dialog
        // stays open; an exception is posted as an error.
        if (keluCode == 200) {
            // Decodes the bytes with the platform default charset.
            String responseStr = new String(responseJsonStr);
            try {
                if (responseStr != null) {
                    JsonElement element = new JsonParser().parse(responseStr);
                    // A body that is not a JSON object throws here and is reported through the
                    // catch as ErrorToastTask with code 0 and an empty message.
                    JsonObject respObj = element.getAsJsonObject();
                    if (respObj != null && !respObj.isJsonNull()) {
                        final boolean flag = CommonJson.parseBooleanBykey(respObj,
                                "result");
                        if (flag) {
                            // 注册成功
                            final int uid = CommonJson.parseIntBykey(respObj, "uid");
                            final String userKey = CommonJson.parseStrBykey(respObj,
                                    "userKey");
                            final String email = CommonJson.parseStrBykey(respObj,
                                    "email");
                            final String phone = CommonJson.parseStrBykey(respObj,
                                    "phone");
                            final String nickname = CommonJson.parseStrBykey(respObj,
                                    "nickname");
                            final String gender = CommonJson.parseStrBykey(respObj,
                                    "gender");
                            final String signature = CommonJson.parseStrBykey(respObj,
                                    "signature");
                            final String avatarOrgImage = CommonJson.parseStrBykey(respObj,
                                    "avatar");
                            final long registerTime = CommonJson.parseLongBykey(respObj,
                                    "regTime");
                            handler.activity.mainApplication.setNewRegisterUser(uid);

                            UserInfo2 user = new UserInfo2();
                            user.setUid(uid);
                            user.setEmail(email);
                            user.setPhone(phone);
                            user.setNickname(nickname);
                            // Any gender other than male, compared case-insensitively, is stored
                            // as 2. "Male" gives 1, while "female", an empty value or a null one
                            // gives 2.
                            if ("male".equalsIgnoreCase(gender)) {
                                user.setGender(1);
                            } else {
                                // female
                                user.setGender(2);
                            }
                            user.setSignature(signature);
                            // The normal avatar is the original avatar URL with the small resize
                            // style appended, and both forms are kept on the user.
                            String normalAvatar = avatarOrgImage
                                    + ImageResizeStyles.getSmallUserAvatarResizeStyle();
                            user.setAvatarNormal(normalAvatar);
                            user.setAvatarOriginal(avatarOrgImage);
                            // regTime is treated as milliseconds since the epoch, which is what
                            // java.util.Date expects.
                            Date regDate = new Date(registerTime);
                            user.setRegisterTime(regDate);
                            UserManager.getInstance(handler.activity.getApplicationContext())
                                    .saveUser(user);
                            // The password flag and the dynamic key are stored before the success
                            // task is posted, so they are in place when RegisterSuccessTask runs.
                            handler.activity.mainApplication.setHasPassword(true);
                            handler.activity.mainApplication.setDynamicKey(userKey);

                            // handler.account is the account string the response handler was built
                            // with. It is saved together with the returned uid and email.
                            handler.activity.mainApplication.saveEmailAccount(uid, email, handler.account);

                            // 通知主线程更新注册成功后的显示
                            handler.activity.messageHandler.post(new RegisterSuccessTask(this));

                        } else {
                            // 注册失败
                            final int errorCode = CommonJson.parseIntBykey(respObj,
                                    "errorCode");
                            final String errorMsg = CommonJson.parseStrBykey(respObj,
                                    "errorMsg");
                            // A failed result forwards the server's errorCode and errorMsg to
                            // ErrorToastTask on the UI thread.
                            handler.activity.messageHandler.post(new ErrorToastTask(this,
                                    errorCode, errorMsg));
                        }
                    }
                }
            } catch (Exception e) {
                handler.activity.messageHandler.post(new ErrorToastTask(this, 0, ""));
            }
        }
    }
}
