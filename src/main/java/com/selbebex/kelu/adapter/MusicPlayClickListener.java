/*
 * Starts a footprint's song from its row when tapped, after stopping anything else that is
 * playing.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class MusicPlayClickListener implements View.OnClickListener {
    final ImageView audioButton;
    final long footprintId;
    final ImageView coverView;
    final com.selbebex.kelu.bean.Footprint footprint;
    final ProgressBar progressBar;
    final ImageView playingIcon;
    final String songId;
    final String songName;
    final ZoneFootprintAdapter3 adapter;

    MusicPlayClickListener(ZoneFootprintAdapter3 adapter, ImageView audioButton, long footprintId, ImageView coverView, com.selbebex.kelu.bean.Footprint footprint,
                                  ImageView playingIcon, ProgressBar progressBar, String songId, String songName) {
        this.adapter = adapter;
        this.audioButton = audioButton;
        this.footprintId = footprintId;
        this.coverView = coverView;
        this.footprint = footprint;
        this.playingIcon = playingIcon;
        this.progressBar = progressBar;
        this.songId = songId;
        this.songName = songName;
    }
    @Override
    public void onClick(View v) {
        // Each view handed to the player is tagged with the footprint id before playback starts.
        // The button gets the id given at construction and the others get the footprint's own id,
        // so the tags are already in place when playMusic receives the views.
        audioButton.setTag(footprintId);
        coverView.setTag(footprint.getFootprintID());
        playingIcon.setTag(footprint.getFootprintID());
        progressBar.setTag(footprint.getFootprintID());
        // Stops other audio and any inline video first, so only this song plays.
        AudioPlayer.stopCurrentAudioPlaying();
        VideoPlayerManager.stopCurrentPlaying();
        FootprintMusicPlayer.playMusic(adapter.application, audioButton, playingIcon, coverView, progressBar, -1, false, songId, songName);
    }
}
