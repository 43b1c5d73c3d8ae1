/*
 * Handler that writes the time left into the voice-recording tip and stops the countdown timer
 * when that value reaches zero.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.R;

class VoiceRecordTimeHandler extends Handler {
    final IMConversationActivity activity;

    VoiceRecordTimeHandler(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message what 1 requires msg.obj to be a non-null Integer; any other object here
                // makes the cast or unboxing throw.
                int recordTimeLeft = (Integer) msg.obj;
                String voiceTipString =
                        activity.getString(R.string.voice_record_time_tip,
                                String.valueOf(recordTimeLeft));
                activity.voiceTipText.setText(voiceTipString);
                if (recordTimeLeft == 0) {
                    // At zero the state becomes 4 and the timer is cancelled and cleared, so a
                    // second zero message finds no timer and changes nothing.
                    if (activity.countdownTimer != null) {
                        activity.recordState = 4;
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
