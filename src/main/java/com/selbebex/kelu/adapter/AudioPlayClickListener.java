/*
 * Handles a tap on the play control of an audio entry in a homepage history row. It tags the row's
 * four views with the message id, stops any audio or video that is already playing, and then
 * passes the views, the URL and the name to FootprintMusicPlayer. The constructor supplies
 * everything it uses.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class AudioPlayClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	final ImageView playIcon;
	final long msgId;
	final ImageView waveIcon;
	final UserHistoryItem message;
	final ImageView durationIcon;
	final ProgressBar progressBar;
	final String audioUrl;
	final String audioName;
	AudioPlayClickListener(HomepageDynamicAdapter owner, ImageView playIcon, long msgId, ImageView waveIcon, UserHistoryItem message,ImageView durationIcon, ProgressBar progressBar, String audioUrl, String audioName){
		this.owner = owner;
		this.playIcon = playIcon;
		this.msgId = msgId;
		this.waveIcon = waveIcon;
		this.message = message;
		this.durationIcon = durationIcon;
		this.progressBar = progressBar;
		this.audioUrl = audioUrl;
		this.audioName = audioName;
	}
	@Override
	public void onClick(View v) {
		// playIcon is tagged with the msgId field, while the other three views are tagged with
		// message.getMsgID().
		playIcon.setTag(msgId);
		waveIcon.setTag(message.getMsgID());
		durationIcon.setTag(message.getMsgID());
		progressBar.setTag(message.getMsgID());
		// Both other players are stopped first, so this track does not overlap audio or video that
		// is already playing.
		AudioPlayer.stopCurrentAudioPlaying();
		VideoPlayerManager.stopCurrentPlaying();
		// Every click passes -1 and false unchanged, with owner.app as the first argument.
		FootprintMusicPlayer.playMusic(owner.app, playIcon, durationIcon, waveIcon, progressBar, -1, false, audioUrl, audioName);
	}
}
