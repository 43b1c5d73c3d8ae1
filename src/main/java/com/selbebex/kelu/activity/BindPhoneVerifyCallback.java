/*
 * Handles the server's reply to a verification code check on the reset-by-mobile screen. A true
 * "result" opens the last reset step with the stored phone number; anything else dismisses the
 * dialog and shows a toast chosen by error code. Both callbacks read the owning
 * ResetPasswordByMobileActivity's loadingDialog, app, mobile and captchaEt directly, so these must
 * be set before the request is sent.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

class BindPhoneVerifyCallback extends KeluResponseHandler {

    /**
     * Owning screen; the callbacks read and drive its fields directly instead of going through
     * methods.
     */
    final ResetPasswordByMobileActivity activity;

    BindPhoneVerifyCallback(ResetPasswordByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        // The dialog may never have been created, so it is null-checked before dismissing.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // 408 is the HTTP Request Timeout status and gets its own toast; every other failure
        // status falls through to the generic server-busy toast.
        if (statusCode == 408) {
            activity.app.showToast(R.string.err_time_out, false);
        } else {
            activity.app.showToast(R.string.err_server_busy, false);
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {
        // Only a 200 reply is parsed; any other status leaves the loading dialog showing.
        if (statusCode == 200) {
            String result = new String(responseBody);
            if (result != null) {
                try {
                    JsonParser parser = new JsonParser();
                    // getAsJsonObject throws when the body is not a JSON object, which lands in
                    // the catch below that only closes the dialog.
                    JsonObject json = parser.parse(result).getAsJsonObject();
                    if (json != null && !json.isJsonNull()) {
                        boolean isSuccess = CommonJson.parseBooleanBykey(json,
                                "result");
                        if (isSuccess) {
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }
                            Intent intent = new Intent();
                            intent.setClass(activity,
                                    ResetPasswordByMobileLastStepActivity.class);
                            intent.putExtra("phone", activity.mobile);
                            // Request code 111 comes back with the last step's result, so the
                            // activity can tell that screen's return apart.
                            activity.startActivityForResult(intent, 111);
                        } else {
                            String errorMsg = CommonJson.parseStrBykey(json,
                                    "errorMsg");
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }
                            int errorCode = CommonJson.parseIntBykey(json,
                                    "errorCode");
                            // A captcha mismatch shakes the code field with a toast so the user
                            // can retype it; any other error code gets the generic server-busy
                            // toast.
                            if (errorCode == ErrorCodes.ERR_CAPTCHA_NOT_MATCH) {
                                AnimationHelper
                                        .shakeWithToast(
                                                activity,
                                                activity.captchaEt,
                                                activity.getString(R.string.bind_phone_verifycode_invalid));
                            } else {
                                activity.app.showToast(R.string.err_server_busy,
                                        false);
                            }

                        }
                    }
                } catch (Exception exp) {
                    // A malformed reply only closes the dialog and shows no toast.
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                    }
                }
            }
        }
    }

}
