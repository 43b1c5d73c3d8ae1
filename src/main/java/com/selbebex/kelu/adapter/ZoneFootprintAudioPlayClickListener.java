/*
 * Starts music for a footprint in a zone list. A tap first tags the row's play icon with the audio
 * id and the stop icon, progress icon and progress bar with the footprint id. It then stops the
 * voice clip player and the video player. Finally it hands the app, these views, the duration, the
 * url and the name to FootprintMusicPlayer.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * Starts music playback for a footprint's audio item after stopping any other audio or video.
 */
class ZoneFootprintAudioPlayClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final ImageView playIcon;
    /**
     * Used only as the play icon's tag; it is not compared with the footprint id here.
     */
    final long audioId;
    final ImageView stopIcon;
    final Footprint footprint;
    final ImageView progressIcon;
    final ProgressBar progressBar;
    /**
     * Passed straight to playMusic. The notice music listener passes -1 in this position instead.
     */
    final int duration;
    final String url;
    final String name;

    ZoneFootprintAudioPlayClickListener(ZoneFootprintAdapter2 adapter, ImageView playIcon, long audioId, ImageView stopIcon, Footprint footprint, ImageView progressIcon, ProgressBar progressBar, int duration, String url, String name) {
        this.adapter = adapter;
        this.playIcon = playIcon;
        this.audioId = audioId;
        this.stopIcon = stopIcon;
        this.footprint = footprint;
        this.progressIcon = progressIcon;
        this.progressBar = progressBar;
        this.duration = duration;
        this.url = url;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        // The play icon is tagged with the audio ID, while the stop icon, progress icon and bar
        // are tagged with the footprint ID. Playback code can use these tags to tell whether a
        // recycled row still belongs to this item.
        this.playIcon.setTag(this.audioId);
        this.stopIcon.setTag(this.footprint.getFootprintID());
        this.progressIcon.setTag(this.footprint.getFootprintID());
        this.progressBar.setTag(this.footprint.getFootprintID());
        // Only one player may sound at a time, so the short-clip player and the video player are
        // stopped before music starts.
        AudioPlayer.stopCurrentAudioPlaying();
        VideoPlayerManager.stopCurrentPlaying();
        // The views go in the order play, progress icon, stop, progress bar, and the arguments are
        // positional. The seventh argument is true here, where the notice listener passes false.
        FootprintMusicPlayer.playMusic(this.adapter.app, this.playIcon, this.progressIcon, this.stopIcon, this.progressBar, this.duration, true, this.url, this.name);
    }
}
