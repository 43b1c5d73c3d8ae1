/*
 * Samples the recorder's amplitude, logs it, and updates the volume icons from it, then queues
 * activity.recordProgressRunnable on delayHandler 300 ms later.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.util.LogUtils;

        class VoiceRecordAmplitudeRunnable implements Runnable {

            final FootprintVoiceRecordActivity activity;

            VoiceRecordAmplitudeRunnable(FootprintVoiceRecordActivity activity) {
                this.activity = activity;
            }

            @Override
            public void run() {
                double amp = activity.voiceRecorder.getAmplitude();
                LogUtils.debugWithTag("amp", amp + "");
                activity.updateVolumeIcons(amp);
                // The next sample depends on this post, so removing recordProgressRunnable from
                // delayHandler is what stops the polling.
                activity.delayHandler.postDelayed(activity.recordProgressRunnable, 300);
            }

        }
