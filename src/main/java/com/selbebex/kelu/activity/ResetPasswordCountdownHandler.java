/*
 * Turns countdown ticks sent from another thread into button updates on this handler's thread.
 * Each tick shows the seconds left on the captcha button. When the count runs out, the activity's
 * timer is cancelled and the button label is restored. The handler reads the button and the timer
 * directly from ResetPasswordByMobileActivity, so both must be set before the first tick arrives.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.R;

/**
 * Drives the captcha countdown on the main thread; only messages with what == 1 are handled,
 * others fall through to the base handler.
 */
class ResetPasswordCountdownHandler extends Handler {

    final ResetPasswordByMobileActivity activity;

    ResetPasswordCountdownHandler(ResetPasswordByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // msg.obj must be an Integer, or the cast throws. ResetPasswordCountdownTask sends the
            // count taken before it decrements, so a count of 3 shows 3s, 2s, 1s, and then the 0
            // tick ends the countdown.
            int countdown = (Integer) msg.obj;
            // A value of 0 or below ends the countdown: the timer is stopped and the button is
            // restored and re-enabled.
            if (countdown > 0) {
                String text = countdown + "s";
                activity.captchaButton.setText(text);
            } else {
                // Assumes countdownTimer is non-null here, since a tick can only arrive after the
                // timer was started.
                activity.countdownTimer.cancel();
                activity.captchaButton
                        .setText(activity
                                .getString(R.string.bind_phone_post_verifycode));
                activity.captchaButton.setEnabled(true);
            }
            break;
        }
        super.handleMessage(msg);
    }
}
