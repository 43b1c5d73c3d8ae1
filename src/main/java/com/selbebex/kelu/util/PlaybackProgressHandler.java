/*
 * Refreshes VoicePlayer's shared progress bar on each message, holding playbackLock. While the
 * bar's tagged item is the last one started and the player is playing, it shows the current
 * position out of playbackDuration. When that item is not playing it shows zero, and for any other
 * item it also shows zero.
 */
package com.selbebex.kelu.util;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.bean.ImMessageItem;

final class PlaybackProgressHandler extends Handler {
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        // The lock keeps playAudio from swapping progressBar while this method reads it.
        VoicePlayer.playbackLock.lock();
        if (VoicePlayer.progressBar != null && VoicePlayer.mediaPlayer != null) {
        	final Object tagObj = VoicePlayer.progressBar.getTag();
            ImMessageItem vipvoicebo = (ImMessageItem) tagObj;
            if(vipvoicebo != null && vipvoicebo.equals(VoicePlayer.lastVoiceItemBO)){
            	if (VoicePlayer.mediaPlayer.isPlaying()) {
            		VoicePlayer.progressBar.setMax(VoicePlayer.playbackDuration);
            		VoicePlayer.progressBar.setProgress(VoicePlayer.mediaPlayer.getCurrentPosition());
            	}else{
                    VoicePlayer.progressBar.setMax(VoicePlayer.playbackDuration);
                    VoicePlayer.progressBar.setProgress(0);
                }
            }else{
            	VoicePlayer.progressBar.setProgress(0);
            }
        }
        VoicePlayer.playbackLock.unlock();
    }
}
