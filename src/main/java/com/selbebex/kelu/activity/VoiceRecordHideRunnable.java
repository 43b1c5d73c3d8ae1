/*
 * Hides the too-short notice and the recording window, then clears tooShort so
 * VoiceRecordHintShowRunnable is free to show the recording hint again.
 */
package com.selbebex.kelu.activity;

import android.view.View;

        class VoiceRecordHideRunnable implements Runnable {

            final FootprintVoiceRecordActivity activity;

            VoiceRecordHideRunnable(FootprintVoiceRecordActivity activity) {
                this.activity = activity;
            }

            @Override
            public void run() {
                activity.tooShortLayout.setVisibility(View.GONE);
                activity.recordWindowLayout.setVisibility(View.GONE);
                activity.tooShort = false;
            }

        }
