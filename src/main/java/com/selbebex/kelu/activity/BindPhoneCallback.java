/*
 * Handles the server's answer to a phone-binding request made from BindPhoneActivity, using that
 * activity's loading dialog, app and password fields. On failure it closes the dialog and shows a
 * timeout or generic failure toast. On an HTTP 200 answer it parses the JSON body. A true "result"
 * writes the new phone into the locally stored user, returns the phone (and the entered password,
 * if any) to the caller as the activity result, and finishes the activity. A false "result" shows
 * a toast chosen by error code.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.footprint.JsonHelper;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

class BindPhoneCallback extends KeluResponseHandler {
    final BindPhoneActivity activity;
    BindPhoneCallback(BindPhoneActivity act){
        activity = act;
    }
    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
            Throwable error) {
        // The dialog is an activity field that can be null, so it is dismissed only when it
        // exists.
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        // 408 is HTTP Request Timeout and gets its own message; every other status, including
        // server errors, gets the generic bind failure toast.
        if (statusCode == 408)
            activity.app.showToast(R.string.err_time_out,false );
        else {
            activity.app.showToast(R.string.bind_phone_fail,false );
        }

    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
        // Only a 200 response is parsed; for any other status code this method does nothing.
        if (statusCode == 200) {
            String json = new String(body);
            if (json != null) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject;
                    jsonObject = parser.parse(json).getAsJsonObject();
                    if (jsonObject != null && !jsonObject.isJsonNull()) {
                        boolean result = JsonHelper.CommonJson.parseBooleanBykey(jsonObject, "result");
                        if (result) {
                            //绑定手机成功，更新本地数据库用户信息，更新MainApplication
                            int uid = JsonHelper.CommonJson.parseIntBykey(jsonObject, "uid");
                            String phone = JsonHelper.CommonJson.parseStrBykey(jsonObject, "phone");
                            //更新本地数据库用户信息
                            UserManager userDatabase = UserManager.getInstance(activity.getApplicationContext());
                            // The local record changes only if a user with the returned uid is
                            // already stored; the success path, toast and result still run when it
                            // is not.
                            UserInfo2 user = userDatabase.getUserById(uid);
                            if (user != null) {
                                user.setPhone(phone);
                                userDatabase.updateUser(user);
                            }
                            if (activity.loadingDialog != null)
                                activity.loadingDialog.dismiss();

                            activity.app.showToast(R.string.bind_phone_success, false);
                            Intent intent = new Intent();
                            // The caller reads the bound number back from the "bindphone" extra of
                            // the result Intent.
                            intent.putExtra("bindphone", phone);
                            // The password is forwarded and the app flagged as having a password
                            // only when it is non-null and non-empty; otherwise hasPassword is
                            // left as it was and no "bindpassword" extra is sent.
                            if (activity.password != null && !activity.password.equals("")) {
                                activity.app.setHasPassword(true);
                                intent.putExtra("bindpassword", activity.password);
                            }
                            // setResult has to come before finish so the caller receives RESULT_OK
                            // together with these extras.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            int errorCode = JsonHelper.CommonJson.parseIntBykey(jsonObject, "errorCode");
                            String errorMsg = JsonHelper.CommonJson.parseStrBykey(jsonObject, "errorMsg");
                            if (activity.loadingDialog != null)
                                activity.loadingDialog.dismiss();
                            // Only ERR_BIND_PHONE_EXIST is mapped to its specific text through
                            // ErrorCodes.errMsg; every other error code shows the generic bind
                            // failure string.
                            if (errorCode == ErrorCodes.ERR_BIND_PHONE_EXIST) {
                                String errorMsgDef = ErrorCodes.errMsg(errorCode,
                                        activity.app);
                                activity.app.showToast(errorMsgDef, false);
                            } else {
                                activity.app.showToast(R.string.bind_phone_fail,
                                        false);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }

}
