/*
 * When voice playback ends, this drops the activity's playback thread reference, sets
 * pendingUpload and sends an empty message to activity.handler. It then calls stopVoicePlayback.
 */
package com.selbebex.kelu.activity;

import android.media.MediaPlayer;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final FootprintVoicePostActivity activity;

    VoicePlaybackCompletionListener(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.playbackThread != null) {
            activity.playbackThread = null;
        }

        // The flag is set before the message is sent, so the handler sees it when that message is
        // processed.
        activity.pendingUpload = true;
        activity.handler.sendMessage(activity.handler.obtainMessage());

        activity.stopVoicePlayback();
    }

}
