/*
 * Click handler for a music item in a notice footprint row. A tap first tags the row's cover,
 * play, stop and progress views with a footprint id. It then stops voice clips and video. Finally
 * it starts FootprintMusicPlayer with the application, those views, and the music id and name
 * taken when the row bound.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.bean.NoticeFootprint;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * Plays a footprint's music after stopping any audio or video, so only one media source plays at
 * once.
 */
class NoticeFootprintMusicPlayClickListener implements View.OnClickListener {

    final NoticeFootprintItem adapter;
    final ImageView coverView;
    /**
     * Supplied separately from footprint. Only the cover view is tagged with this value; the other
     * three views get footprint.getFootprintID().
     */
    final long footprintId;
    final ImageView playView;
    final ImageView stopView;
    final ProgressBar progressBar;
    /**
     * Music id and name are handed to playMusic exactly as given at bind time.
     */
    final String musicId;
    final String musicName;
    final NoticeFootprint footprint;

    NoticeFootprintMusicPlayClickListener(NoticeFootprintItem adapter, ImageView coverView, long footprintId,
                            ImageView playView, NoticeFootprint footprint, ImageView stopView,
                            ProgressBar progressBar, String musicId, String musicName) {
        this.adapter = adapter;
        this.coverView = coverView;
        this.footprintId = footprintId;
        this.playView = playView;
        this.footprint = footprint;
        this.stopView = stopView;
        this.progressBar = progressBar;
        this.musicId = musicId;
        this.musicName = musicName;
    }

    @Override
    public void onClick(View view) {
        // The footprint id is tagged on each view, presumably so the player can tell whether a
        // recycled view still belongs to this footprint.
        coverView.setTag(footprintId);
        playView.setTag(footprint.getFootprintID());
        stopView.setTag(footprint.getFootprintID());
        progressBar.setTag(footprint.getFootprintID());
        // Voice and video are stopped before the music starts, so these must come first.
        AudioPlayer.stopCurrentAudioPlaying();
        VideoPlayerManager.stopCurrentPlaying();
        // The -1 and false arguments are passed through unchanged.
        FootprintMusicPlayer.playMusic(adapter.application, coverView, stopView, playView, progressBar,
                -1, false, musicId, musicName);
    }
}
