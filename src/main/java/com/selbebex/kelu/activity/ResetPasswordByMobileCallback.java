/*
 * Handles the reply to the final reset-password step of ResetPasswordByMobileLastStepActivity.
 * Failure closes the loading dialog and shows either a timeout toast for status 408 or a generic
 * reset failure toast. A 200 response with JSON result true clears both password fields, shows a
 * success toast, returns RESULT_OK and finishes. A false result shows the server's errorMsg or the
 * local failure text.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

/**
 * Handles the final password reset; success clears both fields, returns RESULT_OK and closes the
 * activity.
 */
class ResetPasswordByMobileCallback extends KeluResponseHandler {

    final ResetPasswordByMobileLastStepActivity activity;

    ResetPasswordByMobileCallback(ResetPasswordByMobileLastStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // 408 is HTTP Request Timeout. Every other failure status shares the generic reset-failed
        // message.
        if (statusCode == 408) {
            activity.app.showToast(R.string.err_time_out, false);
        } else {
            activity.app.showToast(R.string.reset_password_fail, false);
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {

        if (statusCode == 200) {
            // The body is decoded with the platform's default charset.
            String result = new String(responseBody);
            if (result != null) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject json = parser.parse(result).getAsJsonObject();
                    if (json != null && !json.isJsonNull()) {
                        boolean isSuccess = CommonJson.parseBooleanBykey(json,
                                "result");
                        // On success the fields are cleared before finish, so no password text
                        // stays in the views.
                        if (isSuccess) {
                            activity.newPasswordEt.setText("");
                            activity.passwordAgainEt.setText("");
                            activity.app.showToast(R.string.reset_password_success,
                                    true);
                            activity.setResult(Activity.RESULT_OK);
                            // setResult comes before finish, so the caller receives RESULT_OK.
                            activity.finish();
                        } else {
                            String errorMsg = CommonJson.parseStrBykey(json,
                                    "errorMsg");
                            int errorCode = CommonJson.parseIntBykey(json,
                                    "errorCode");
                            // The server's errorMsg is preferred; if it is null or empty the local
                            // reset-failed text is shown.
                            if (errorMsg == null || "".equals(errorMsg)) {
                                errorMsg = activity.getString(R.string.reset_password_fail);
                            }
                            activity.app.showToast(errorMsg, false);
                        }
                    }
                } catch (Exception exp) {

                }
            }
        }
        // Runs on every success-path outcome, including non-200 codes and parse errors, so the
        // dialog never stays open.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

}
