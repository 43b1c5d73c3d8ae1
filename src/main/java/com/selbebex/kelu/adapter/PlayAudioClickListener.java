/*
 * Plays a voice clip from a conversation row. It first stops either music player that is playing,
 * so only the voice clip sounds. VoicePlayer gets the row's voice button, progress view and
 * loading view to show playback state.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.util.VoicePlayer;
import com.selbebex.kelu.xiami.MusicPlayer;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class PlayAudioClickListener implements View.OnClickListener {
    final ConversationAdapter owner;
    final String audioUrl;
    final ConversationAdapter.DolikeHolder holder;

    PlayAudioClickListener(ConversationAdapter adapter, String audoUrl, ConversationAdapter.DolikeHolder dolikeHolder) {
        this.owner = adapter;
        this.audioUrl = audoUrl;
        this.holder = dolikeHolder;
    }

    @Override
    public void onClick(View v) {
        if (MusicPlayer.isPlay()) {
            MusicPlayer.stopPlayMusic();
        }
        if (FootprintMusicPlayer.isPlay()) {
            FootprintMusicPlayer.stopPlayMusic();
        }
        VoicePlayer.playAudio(audioUrl, holder.voiceButton, holder.voiceProgress, holder.voiceLoading, null, -1);
    }
}
