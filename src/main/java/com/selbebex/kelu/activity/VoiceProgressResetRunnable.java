/*
 * Restores the voice post's playback controls after a clip ends: the progress bar returns to zero
 * and is hidden, and the operation button shows the play icon again.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

        class VoiceProgressResetRunnable implements Runnable {

            final VoiceProgressHandler handler;

            VoiceProgressResetRunnable(VoiceProgressHandler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // The bar is reset only when the player exists, because its maximum comes from the
                // player's duration; the button is reset even when they are missing.
                if (handler.activity.voiceProgressBar != null && handler.activity.mediaPlayer != null) {
                    handler.activity.voiceProgressBar.setMax(handler.activity.mediaPlayer.getDuration());
                    handler.activity.voiceProgressBar.setProgress(0);
                    handler.activity.voiceProgressBar.setVisibility(View.GONE);
                }
                if (handler.activity.operationButton != null) {
                    handler.activity.operationButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
                }
            }

        }
