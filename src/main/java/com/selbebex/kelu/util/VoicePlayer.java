/*
 * Plays one voice message at a time through a single shared MediaPlayer, with all state held in
 * static fields. playAudio stops whatever is playing, records the new item and its views, and
 * prepares the file asynchronously. A tap on the item already recorded in lastVoiceItemBO stops it
 * instead. A ProgressUpdater posts a message every 100 ms to a PlaybackProgressHandler, which
 * reads the shared fields under playbackLock.
 */
package com.selbebex.kelu.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ImMessageItem;

import java.util.concurrent.locks.ReentrantLock;

public class VoicePlayer {
	
	public static MediaPlayer mediaPlayer = null;
	/**
	 * Selects the play icon: 1 and -1 give the received icon, 0 gives the sent icon, and any other
	 * value leaves the icon unchanged.
	 */
	private static int voiceType;
	private static ImageButton playButton = null;
	static ProgressBar progressBar = null;
	private static ImageView loadingIcon = null;
	public static ImMessageItem lastVoiceItemBO = null;
	static ProgressUpdater progressUpdater;
    private static TextView durationView = null;
    static int playbackDuration;
    static boolean stopRequested = false;
    static ReentrantLock playbackLock = new ReentrantLock();
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class.
	 */
	private static Handler progressHandler = new PlaybackProgressHandler();
	
	private static void startRotation(android.widget.ImageView img){
		if(img != null){
			// The icon turns once about its centre every 720 ms at constant speed, until
			// stopRotation cancels it.
			RotateAnimation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(720);
			anim.setRepeatCount(Animation.INFINITE);
			img.setVisibility(ImageView.VISIBLE);
			img.startAnimation(anim);
		}
	}
	
	static void stopRotation(ImageView img){
		if(img != null){
			Animation anim = img.getAnimation();
			if(anim != null){
				anim.cancel();
			}
			img.clearAnimation();
			img.setVisibility(ImageView.GONE);
		}
	}
	
	/**
	 * Does nothing for a null or empty path, or for a null playButton, progressBar or loadingIcon.
	 * playButton's tag must be an ImMessageItem or null, otherwise the cast throws
	 * ClassCastException.
	 */
	public static void playAudio(String path, final ImageButton playButton, final ProgressBar progressBar, final ImageView loadingIcon, TextView durationView, int voiceType) {
		 if(path == null || path.length() <= 0){
        	return;
        }
        if (playButton != null) {
        	if(progressBar == null){
        		return;
        	}
        	if(loadingIcon == null){
        		return;
        	}
        	
        	stopRequested = false;
        	
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
            }
            
            final Object tagObj = playButton.getTag();
            ImMessageItem vipvoicebo = (ImMessageItem) tagObj;
            // A second tap on the recorded item acts as stop, and no new playback starts.
            if(vipvoicebo != null && vipvoicebo.equals(lastVoiceItemBO)){
            	stopRequested = true;
            	stopCurrentAudioPlaying();
            	stopRotation(loadingIcon);
            	return;
            }
            
            // This stop runs before the static fields are overwritten, so it resets the previous
            // item's button and bar. VoicePlayer.loadingIcon here still refers to the previous
            // spinner, not to the parameter of the same name.
            stopCurrentAudioPlaying();
            stopRotation(VoicePlayer.loadingIcon);
            
            final MediaPlayer.OnCompletionListener completionListener = new VoicePlayerCompletionListener(progressBar, playButton, voiceType, durationView);
            final MediaPlayer.OnPreparedListener preparedListener = new VoicePlayerPreparedListener(loadingIcon, progressBar, playButton, voiceType, durationView);
            
            VoicePlayer.lastVoiceItemBO = vipvoicebo;
            VoicePlayer.playButton = playButton;
            VoicePlayer.loadingIcon = loadingIcon;
            VoicePlayer.durationView = durationView;
            VoicePlayer.voiceType = voiceType;
            
            playbackLock.lock();
            VoicePlayer.progressBar = progressBar;
            playbackLock.unlock();
            
            try {	
            	Thread.sleep(250);
            	
            	startRotation(loadingIcon);
            	
            	// MediaPlayer accepts setDataSource only in its idle state, and reset returns it
            	// there after any earlier use.
            	mediaPlayer.reset();
            	mediaPlayer.setDataSource(path);
                
            	mediaPlayer.setLooping(false);
            	mediaPlayer.setOnCompletionListener(completionListener);
            	mediaPlayer.setOnPreparedListener(preparedListener);
            	// Preparation is asynchronous; playback starts in VoicePlayerPreparedListener.
            	mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                stopRotation(loadingIcon);
                // Clearing the recorded item makes the next tap on it start playback instead of
                // being read as a stop.
                VoicePlayer.lastVoiceItemBO = null;
                if(playButton != null){
            		if(voiceType == 1){
            			playButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
            		}
            		else if(voiceType == 0){
            			playButton.setImageResource(R.drawable.im_conversation_voice_sent_play);
            		}
            		else if(voiceType == -1){
            			playButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
            		}
            	}
                
                if(durationView != null){
                	durationView.setVisibility(TextView.VISIBLE);
                }
                
    			if(progressBar != null){
    				progressBar.setProgress(0);
    				progressBar.setVisibility(ProgressBar.GONE);
    			}
            }
        }
	}
	
	public static void stopCurrentAudioPlaying(){
		// stopRun only clears a flag, so the thread exits after its current 100 ms sleep and one
		// more progress message may still arrive.
		if(progressUpdater != null){
			progressUpdater.stopRun();
		}
		
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// With no recorded item, later handler messages reset any bar to zero.
		VoicePlayer.lastVoiceItemBO = null;
		
		playbackLock.lock();
		if(progressBar != null){
			progressBar.setProgress(0);
			progressBar.setVisibility(ProgressBar.GONE);
		}
		playbackLock.unlock();
		
		if(playButton != null){
    		if(voiceType == 1){
    			playButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
    		}
    		else if(voiceType == 0){
    			playButton.setImageResource(R.drawable.im_conversation_voice_sent_play);
    		}
    		else if(voiceType == -1){
    			playButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
    		}
    	}
		
		if(durationView != null){
			durationView.setVisibility(TextView.VISIBLE);
        }
	}
	
	static class ProgressUpdater extends Thread {
		private boolean running = false;

		@Override
		public void run() {
			try {
				// The loop ends when running is cleared or the thread is interrupted. An interrupt
				// during sleep throws InterruptedException, which the catch prints before run
				// returns.
				while (!Thread.interrupted() && running) {
					progressHandler.sendMessage(progressHandler.obtainMessage());
					Thread.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A Thread starts only once, so a second startRun on the same instance throws
		 * IllegalThreadStateException.
		 */
		public void startRun() {
			running = true;
			start();
		}

		public void stopRun() {
			running = false;
		}
	}

}
