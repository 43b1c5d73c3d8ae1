/*
 * Keeps the voice post's progress bar in step with the media player. Each message copies the
 * duration and current position while isPlaying is set. A message that finds pendingUpload set
 * instead clears both flags, shows the bar full, and schedules VoiceProgressResetRunnable 100 ms
 * later.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

        class VoiceProgressHandler extends Handler {

            final FootprintVoicePostActivity activity;

            VoiceProgressHandler(FootprintVoicePostActivity activity) {
                this.activity = activity;
            }

            @Override
            public void handleMessage(Message msg) {
                if (activity.voiceProgressBar != null && activity.mediaPlayer != null) {
                    if (activity.isPlaying) {
                        activity.voiceProgressBar.setMax(activity.mediaPlayer.getDuration());
                        activity.voiceProgressBar.setProgress(activity.mediaPlayer.getCurrentPosition());
                    }
                }

                // For a 5000 ms clip the bar reads 5000 of 5000, then drops back to 0 and hides
                // after the 100 ms delay.
                if (activity.pendingUpload) {
                    activity.isPlaying = false;
                    activity.pendingUpload = false;
                    activity.voiceProgressBar.setMax(activity.mediaPlayer.getDuration());
                    activity.voiceProgressBar.setProgress(activity.mediaPlayer.getDuration());
                    activity.handler.postDelayed(new VoiceProgressResetRunnable(VoiceProgressHandler.this), 100);
                }
            }

        }
