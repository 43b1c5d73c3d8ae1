/*
 * Handles the audio play tap on a footprint in an organization's footprint list. It tags the
 * audio, play, stop and progress views with the footprint id and stops any audio or video already
 * playing. It then hands those views, the audio path and the name to
 * FootprintMusicPlayer.playMusic along with the adapter's app.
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
 * Plays this footprint's audio through the music player after stopping other audio and video.
 */
class MyOrganizationFootprintAudioPlayClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final ImageView audioIcon;
    /**
     * The audio icon is tagged with this constructor value and the other three views with the id
     * read from footprint, so the two are expected to match.
     */
    final long footprintId;
    final ImageView playIcon;
    final Footprint footprint;
    final ImageView stopIcon;
    final ProgressBar progressBar;
    final String audioPath;
    final String audioName;

    MyOrganizationFootprintAudioPlayClickListener(FootprintAdapter adapter, ImageView audioIcon, long footprintId, ImageView playIcon, Footprint footprint, ImageView stopIcon, ProgressBar progressBar, String audioPath, String audioName) {
        this.adapter = adapter;
        this.audioIcon = audioIcon;
        this.footprintId = footprintId;
        this.playIcon = playIcon;
        this.footprint = footprint;
        this.stopIcon = stopIcon;
        this.progressBar = progressBar;
        this.audioPath = audioPath;
        this.audioName = audioName;
    }

    public void onClick(View v) {
        // Views are tagged with the footprint id so the player can tell whether a recycled view
        // still belongs to this item.
        audioIcon.setTag(footprintId);
        playIcon.setTag(footprint.getFootprintID());
        stopIcon.setTag(footprint.getFootprintID());
        progressBar.setTag(footprint.getFootprintID());
        AudioPlayer.stopCurrentAudioPlaying();
        VideoPlayerManager.stopCurrentPlaying();
        // Other players are stopped first so only one source plays at a time.
        FootprintMusicPlayer.playMusic(adapter.app, audioIcon, stopIcon, playIcon, progressBar, -1, false, audioPath, audioName);
    }
}
