/*
 * Touch listener that returns false for every event, so it never consumes a touch and the view
 * still runs its own touch handling.
 */
package com.selbebex.kelu.activity;

import android.view.MotionEvent;
import android.view.View;

        class VoiceRecordNoopTouchListener implements View.OnTouchListener {

            final FootprintVoiceRecordActivity activity;

            VoiceRecordNoopTouchListener(FootprintVoiceRecordActivity activity) {
                this.activity = activity;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        }
