/*
 * Click handler for a voice clip in a notice footprint row. It silences the music player and the
 * video player, then hands the clip's path and the row's play button, progress bar and cover view
 * to AudioPlayer.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * Plays a footprint's voice recording after stopping music and video.
 */
class NoticeFootprintAudioPlayClickListener implements View.OnClickListener {

    final NoticeFootprintItem adapter;
    /**
     * Path of the clip, fixed when the row binds.
     */
    final String audioPath;
    final ImageButton playButton;
    final ImageView coverView;
    final ProgressBar progressBar;

    NoticeFootprintAudioPlayClickListener(NoticeFootprintItem adapter, String audioPath, ImageButton playButton,
                            ProgressBar progressBar, ImageView coverView) {
        this.adapter = adapter;
        this.audioPath = audioPath;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.coverView = coverView;
    }

    @Override
    public void onClick(View view) {
        // Both are stopped before playAudio, so the voice recording is the only thing playing.
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        // The arguments keep the constructor's order: path, button, bar, cover. AudioPlayer
        // receives no footprint id.
        AudioPlayer.playAudio(audioPath, playButton, progressBar, coverView);
    }
}
