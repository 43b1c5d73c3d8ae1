/*
 * Stops the recording when run, so posting it with a delay ends a recording after that delay.
 */
package com.selbebex.kelu.activity;

        class VoiceRecordFinishRunnable implements Runnable {

            final FootprintVoiceRecordActivity activity;

            VoiceRecordFinishRunnable(FootprintVoiceRecordActivity activity) {
                this.activity = activity;
            }

            @Override
            public void run() {
                activity.stopRecording();
            }

        }
