/*
 * Requests a verification code for BindPhoneActivity's phone number and starts the resend
 * countdown. The send button is disabled first so it cannot be pressed again while the code is
 * pending.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

import java.util.Timer;

/**
 * 发送验证码
 */
class SendCaptchaRunnable implements Runnable {
    final BindPhoneActivity activity;

    SendCaptchaRunnable(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postCodeButton.setEnabled(false);
        //请求服务器验证码
        RequestParams requestParams = new RequestParams();
        // The request carries the uid, dynamic key, sn and version 1 alongside the phone.
        // BindPhoneCaptchaCallback handles the reply.
        requestParams.put("uid", activity.app.getUid());
        requestParams.put("userKey", activity.app.getDynamicKey());
        requestParams.put("version", 1);
        requestParams.put("sn", activity.app.getSn());
        requestParams.put("phone", activity.phone);
        activity.httpClient.post(
                activity,
                ServerUrls.getCapthaUrl,
                requestParams,
                new BindPhoneCaptchaCallback(this));
        // Timer(true) runs on a daemon thread. The timer and a fresh countdown task are assigned
        // before startCountdown is called.
        activity.timer = new Timer(true);
        activity.timerTask = new BindPhoneCountdownTask(this);
        activity.startCountdown();
    }
}
