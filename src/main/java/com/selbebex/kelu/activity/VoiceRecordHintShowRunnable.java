/*
 * Replaces the loading layout with the recording hint, but only while tooShort is false; if the
 * too-short state is set, nothing changes.
 */
package com.selbebex.kelu.activity;

import android.view.View;

        class VoiceRecordHintShowRunnable implements Runnable {

            final FootprintVoiceRecordActivity activity;

            VoiceRecordHintShowRunnable(FootprintVoiceRecordActivity activity) {
                this.activity = activity;
            }

            @Override
            public void run() {
                if (!activity.tooShort) {
                    activity.recordLoadingLayout.setVisibility(View.GONE);
                    activity.recordHintLayout.setVisibility(View.VISIBLE);
                }
            }

        }
