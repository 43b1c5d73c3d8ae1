/*
 * Drives the verify-code countdown on BindPhoneActivity's button: each message with what 1 carries
 * the seconds left in obj.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.R;

class BindPhoneHandler extends Handler {
    final BindPhoneActivity activity;

    BindPhoneHandler(BindPhoneActivity bindPhoneActivity) {
        activity = bindPhoneActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int count = ((Integer) msg.obj).intValue();
                // A positive count shows, for example, 42 as "42s"; zero or less cancels the
                // timer, restores the button label and enables the button again.
                if (count > 0) {
                    this.activity.postCodeButton.setText(count + "s");
                    break;
                } else {
                    this.activity.timer.cancel();
                    this.activity.postCodeButton.setText(R.string.bind_phone_post_verifycode);
                    this.activity.postCodeButton.setEnabled(true);
                    break;
                }
        }
        super.handleMessage(msg);
    }
}
