/*
 * Built for each playback with the views of the message being prepared. When the shared
 * VoicePlayer player is ready, it sizes the progress bar to the clip, switches the button to its
 * pause icon and starts a new progress updater, so the bar and label track this message until the
 * completion listener resets them.
 */
package com.selbebex.kelu.util;

import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbebex.kelu.R;

/**
 * Starts playback once preparation ends, unless a stop was asked for while it was pending.
 */
final class VoicePlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    
    final ImageView icon;
    final ProgressBar progressBar;
    final ImageButton button;
    final int voiceType;
    final TextView durationView;
    
    VoicePlayerPreparedListener(ImageView icon, ProgressBar progressBar, ImageButton button, int voiceType, TextView durationView) {
        this.icon = icon;
        this.progressBar = progressBar;
        this.button = button;
        this.voiceType = voiceType;
        this.durationView = durationView;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
    	// Returning here leaves the player prepared but not started and all views untouched.
    	if(VoicePlayer.stopRequested){
    		// Clears the request flag so the next prepare is not skipped as well.
    		VoicePlayer.stopRequested = false;
    		return;
    	}
    	
        // The icon's loading rotation ends before sound begins.
        VoicePlayer.stopRotation(icon);
    	
        // The shared field is used instead of mp, so it must still point at the player that was
        // just prepared.
        VoicePlayer.mediaPlayer.start();
        if (progressBar != null) {
        	progressBar.setVisibility(ProgressBar.VISIBLE);
        }
        
        // The duration in milliseconds becomes the bar's max, so positions from getCurrentPosition
        // map straight onto it.
        VoicePlayer.playbackDuration = VoicePlayer.mediaPlayer.getDuration();
        // progressBar is used here without the null check made just above.
        progressBar.setMax(VoicePlayer.playbackDuration);
        
        if(button != null){
    		// Same icon choice as the completion listener, but with pause icons: 1 and -1 get the
    		// received icon and 0 gets the sent one.
    		if(voiceType == 1){
    			button.setImageResource(R.drawable.im_conversation_voice_recv_pause);
    		}
    		else if(voiceType == 0){
    			button.setImageResource(R.drawable.im_conversation_voice_sent_pause);
    		}
    		else if(voiceType == -1){
    			button.setImageResource(R.drawable.im_conversation_voice_recv_pause);
    		}
    	}
        
        // A fresh updater is needed because the old thread cannot be restarted.
        VoicePlayer.progressUpdater = new VoicePlayer.ProgressUpdater();
        VoicePlayer.progressUpdater.startRun();
        
        if(durationView != null){
        	// The static duration label is hidden while the progress bar shows playback.
        	durationView.setVisibility(TextView.GONE);
        }
    }
}
