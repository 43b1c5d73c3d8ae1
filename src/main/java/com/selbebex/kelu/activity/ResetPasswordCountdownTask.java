/*
 * Runs on the timer's thread once per tick. It sends the activity's current count to
 * captchaHandler and then lowers the count, so all view changes happen on the handler's thread.
 */
package com.selbebex.kelu.activity;

import android.os.Message;

import java.util.TimerTask;

class ResetPasswordCountdownTask extends TimerTask {

    final ResetPasswordByMobileActivity activity;

    ResetPasswordCountdownTask(ResetPasswordByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        message.obj = activity.countdown;
        activity.countdown--;
        activity.captchaHandler.sendMessage(message);

    }
}
