/*
 * Handles a tap on a footprint's audio control by marking the tapped row as the adapter's selected
 * position, then passing the audio path and that row's play button, progress bar and icon to
 * AudioPlayer.playAudio.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.AudioPlayer;

class AudioItemClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final int position;
    final String audioPath;
    final ImageButton playButton;
    final ProgressBar progressBar;
    final ImageView iconView;

    AudioItemClickListener(FootprintAdapter adapter, int position, String audioPath, ImageButton playButton, ProgressBar progressBar, ImageView iconView) {
        this.adapter = adapter;
        this.position = position;
        this.audioPath = audioPath;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.iconView = iconView;
    }

    public void onClick(View v) {
        // The row index is fixed when the listener is built, so it is the position from bind time.
        adapter.selectedPosition = position;
        AudioPlayer.playAudio(audioPath, playButton, progressBar, iconView);
    }
}
