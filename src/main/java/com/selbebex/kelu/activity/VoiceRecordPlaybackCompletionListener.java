/*
 * When playback of the recorded clip ends, this clears the activity's playback thread reference,
 * sets isPaused and sends an empty message to playHandler. It then calls stopPlayback, leaving the
 * progress display to whichever handler checks isPaused.
 */
package com.selbebex.kelu.activity;

import android.media.MediaPlayer;

    class VoiceRecordPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

            final FootprintVoiceRecordActivity activity;

            VoiceRecordPlaybackCompletionListener(FootprintVoiceRecordActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (activity.playbackThread != null) {
                    activity.playbackThread = null;
                }

                activity.isPaused = true;
                activity.playHandler.sendMessage(activity.playHandler.obtainMessage());

                activity.stopPlayback();
            }

        }
