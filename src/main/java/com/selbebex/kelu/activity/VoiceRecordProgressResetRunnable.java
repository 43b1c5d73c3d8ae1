/*
 * Returns the recording screen's progress bar to zero, with its maximum refreshed from the player,
 * and puts the play icon back on the operation button; the bar itself stays visible.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

        class VoiceRecordProgressResetRunnable implements Runnable {

            final VoiceRecordProgressHandler handler;

            VoiceRecordProgressResetRunnable(VoiceRecordProgressHandler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // The bar is reset only when the player exists, because its maximum is read from
                // the player's duration.
                if (handler.activity.progressBar != null && handler.activity.mediaPlayer != null) {
                    handler.activity.progressBar.setMax(handler.activity.mediaPlayer.getDuration());
                    handler.activity.progressBar.setProgress(0);
                }
                if (handler.activity.operationButton != null) {
                    handler.activity.operationButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
                }
            }

        }
