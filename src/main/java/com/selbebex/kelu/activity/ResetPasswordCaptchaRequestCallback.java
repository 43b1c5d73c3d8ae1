/*
 * Handles the reply to a captcha request from ResetPasswordByMobileActivity and shares that
 * activity's countdown timer and captcha button. A failure, or a 200 reply with result false,
 * shows a toast, cancels the countdown and restores the button's label and enabled state. The user
 * can then request again. A 200 with result true, any other success status, or an unparseable body
 * changes nothing.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

/**
 * Handles the captcha request; on any failure the countdown is stopped and the button is
 * re-enabled so the user can ask again.
 */
class ResetPasswordCaptchaRequestCallback extends KeluResponseHandler {

    final ResetPasswordByMobileActivity activity;

    ResetPasswordCaptchaRequestCallback(ResetPasswordByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        // The timer may not have been created yet, so it is null-checked before cancelling.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
        }
        // The request-captcha label is restored before the button is enabled again.
        activity.captchaButton
                .setText(R.string.bind_phone_post_verifycode);
        activity.captchaButton.setEnabled(true);
        // Status 408 gets a timeout message; every other failure code shares one generic message.
        if (statusCode == 408) {
            activity.app.showToast(R.string.err_time_out, false);
        } else {
            activity.app.showToast(R.string.error_get_captcha_fail, false);
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {
        // Only a 200 with result false changes the UI; a successful result leaves the countdown
        // running.
        if (statusCode == 200) {
            String result = new String(responseBody);
            try {
                if (result != null) {
                    JsonParser parser = new JsonParser();
                    JsonObject json = parser.parse(result).getAsJsonObject();
                    if (json != null && !json.isJsonNull()) {
                        boolean isSuccess = CommonJson.parseBooleanBykey(json,
                                "result");
                        if (!isSuccess) {
                            int errorCode = CommonJson.parseIntBykey(json,
                                    "errorCode");
                            // Error code 79 gets its own message; every other code falls back to
                            // the generic captcha failure text.
                            if (errorCode == ErrorCodes.ERR_CANNOT_GET_CAPTCHA) {
                                activity.app.showToast(R.string.error_cannot_get_captcha,
                                        false);
                            } else {
                                activity.app.showToast(R.string.error_get_captcha_fail,
                                        false);
                            }
                            // The same reset as in keluOnFailure. The timer is cancelled before
                            // the label is restored, so no later countdown tick runs.
                            if (activity.countdownTimer != null) {
                                activity.countdownTimer.cancel();
                            }
                            activity.captchaButton
                                    .setText(R.string.bind_phone_post_verifycode);
                            activity.captchaButton.setEnabled(true);

                        }
                    }
                }
            } catch (Exception exp) {

            }
        }
    }

}
