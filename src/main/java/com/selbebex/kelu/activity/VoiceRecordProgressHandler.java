package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

    /**
     * Keeps the recording screen's progress bar in step with the media player. While isPlaying is
     * set, each message copies the duration and position. When isPaused is set, it clears both
     * flags, fills the bar, and schedules VoiceRecordProgressResetRunnable 100 ms later.
     */
    class VoiceRecordProgressHandler extends Handler {

            final FootprintVoiceRecordActivity activity;

            VoiceRecordProgressHandler(FootprintVoiceRecordActivity activity) {
                this.activity = activity;
            }

            @Override
            public void handleMessage(Message msg) {
                if (activity.progressBar != null && activity.mediaPlayer != null) {
                    if (activity.isPlaying) {
                        activity.progressBar.setMax(activity.mediaPlayer.getDuration());
                        activity.progressBar.setProgress(activity.mediaPlayer.getCurrentPosition());
                    }
                }

                // For a 3000 ms recording the bar reads 3000 of 3000, then returns to 0 after 100
                // ms; unlike the post screen, the bar stays visible.
                if (activity.isPaused) {
                    activity.isPlaying = false;
                    activity.isPaused = false;
                    activity.progressBar.setMax(activity.mediaPlayer.getDuration());
                    activity.progressBar.setProgress(activity.mediaPlayer.getDuration());
                    activity.playHandler.postDelayed(new VoiceRecordProgressResetRunnable(VoiceRecordProgressHandler.this), 100);
                }
            }

        }
