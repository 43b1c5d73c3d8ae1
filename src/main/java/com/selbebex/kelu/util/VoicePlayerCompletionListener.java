/*
 * Runs when a voice message ends: it stops the progress updater, releases the shared VoicePlayer
 * player, clears the active message and returns the message row to its idle look.
 */
package com.selbebex.kelu.util;

import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbebex.kelu.R;

/**
 * Captures the views of the message it was built for, so UI resets go to that message even if the
 * static fields have moved on.
 */
final class VoicePlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final ProgressBar progressBar;
    final ImageButton button;
    final int voiceType;
    final TextView durationView;
    
    VoicePlayerCompletionListener(ProgressBar progressBar, ImageButton button, int voiceType, TextView durationView) {
        this.progressBar = progressBar;
        this.button = button;
        this.voiceType = voiceType;
        this.durationView = durationView;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The updater stops first so it is not left running against the player released below.
        if (VoicePlayer.progressUpdater != null) {
        	VoicePlayer.progressUpdater.stopRun();
        }
        
        // stop is called only if the player still reports playback under way.
        if (VoicePlayer.mediaPlayer != null && VoicePlayer.mediaPlayer.isPlaying()) {
        	VoicePlayer.mediaPlayer.stop();
        }
                
        // Releases the player and nulls the shared field, so the next playAudio call has to create
        // a new one.
        if (VoicePlayer.mediaPlayer != null) {
        	VoicePlayer.mediaPlayer.release();
        	VoicePlayer.mediaPlayer = null;
        }
        
        // Clears the active message so the next tap on it plays it again rather than being read as
        // a stop.
        VoicePlayer.lastVoiceItemBO = null;
        System.gc();
        
        // The lock keeps the reset from running during a progress-handler update.
        VoicePlayer.playbackLock.lock();
		// Resetting the bar to 0 before hiding it means the next playback starts from an empty
		// bar.
		if(progressBar != null){
			progressBar.setProgress(0);
			progressBar.setVisibility(ProgressBar.GONE);
		}
		VoicePlayer.playbackLock.unlock();
		
		if(button != null){
    		// voiceType 1 and -1 both get the received play icon and 0 gets the sent one, while
    		// any other value leaves the icon as it is.
    		if(voiceType == 1){
    			button.setImageResource(R.drawable.im_conversation_voice_recv_play);
    		}
    		else if(voiceType == 0){
    			button.setImageResource(R.drawable.im_conversation_voice_sent_play);
    		}
    		else if(voiceType == -1){
    			button.setImageResource(R.drawable.im_conversation_voice_recv_play);
    		}
    	}
		
		if(durationView != null){
			// The duration label, hidden during playback by the prepared listener, comes back.
			durationView.setVisibility(TextView.VISIBLE);
        }
    }
}
