/*
 * Plays a voice message on tap, after marking it read and hiding its unread badge. Any other
 * playing media is stopped first. The message's URL, the holder's button, progress, loading and
 * length views, and the message direction go to VoicePlayer.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.util.VoicePlayer;
import com.selbebex.kelu.xiami.MusicPlayer;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class VoiceMessageClickListener implements View.OnClickListener {

	ConversationAdapter owner;

	ShortMessage message;

	ConversationAdapter.VoiceHolder holder;

	VoiceMessageClickListener(ConversationAdapter owner, ShortMessage message,
			ConversationAdapter.VoiceHolder holder) {
		this.owner = owner;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// mark the message read off the UI thread
		new Thread(new MarkMessageReadTask(this)).start();
		// The badge is hidden right away instead of waiting for the background write to finish.
		holder.unreadImage.setVisibility(View.GONE);
		if (MusicPlayer.isPlay()) {
			MusicPlayer.stopPlayMusic();
		}
		if (FootprintMusicPlayer.isPlay()) {
			FootprintMusicPlayer.stopPlayMusic();
		}
		// Video is stopped without checking whether anything is playing.
		VideoPlayerManager.stopCurrentPlaying();
		VoicePlayer.playAudio(message.getVoiceUrl(), holder.voiceButton, holder.voiceProgress,
				holder.voiceLoading, holder.voiceLength, message.getMsgDirection());
	}

}
