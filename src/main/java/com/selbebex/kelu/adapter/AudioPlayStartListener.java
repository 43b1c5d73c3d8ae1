/*
 * Click handler that starts one footprint's audio clip. It first stops the background music player
 * and any inline video, so only one media source plays at a time. It then hands the URL and this
 * row's button, progress bar and icon to AudioPlayer.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class AudioPlayStartListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final String url;
    final ImageButton button;
    final ProgressBar progressBar;
    final ImageView icon;

    AudioPlayStartListener(ZoneFootprintAdapter2 adapter, String url, ImageButton button, ProgressBar progressBar, ImageView icon) {
        this.adapter = adapter;
        this.url = url;
        this.button = button;
        this.progressBar = progressBar;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        AudioPlayer.playAudio(this.url, this.button, this.progressBar, this.icon);
    }
}
