/*
 * Plays one footprint's audio clip on tap. Music and video playback are stopped first so only the
 * clip plays. AudioPlayer receives the row's play button, progress bar and icon so it can drive
 * them.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class FootprintAudioClickListener implements View.OnClickListener {
    /**
     * 父类
     */
    final ZoneFootprintAdapter3 adapter;
    /**
     * 音频路径
     */
    final String audioPath;
    /**
     * 播放按钮
     */
    final ImageButton playButton;
    /**
     * 处理中图标
     */
    final ProgressBar progressBar;
    /**
     * 图标
     */
    final ImageView iconView;

    /**
     * The views passed in belong to the row bound when the listener was made, and are held for the
     * listener's lifetime.
     */
    FootprintAudioClickListener(ZoneFootprintAdapter3 adapter, String audioPath, ImageButton playButton, ProgressBar progressBar, ImageView iconView) {
        this.adapter = adapter;
        this.audioPath = audioPath;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        AudioPlayer.playAudio(this.audioPath, this.playButton, this.progressBar, this.iconView);
    }
}
