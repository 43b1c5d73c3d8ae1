/*
 * Handles taps on a footprint's inline video, choosing by the shared state in VideoPlayerManager.
 * If the last played item is another footprint, audio and music stop and the video starts inline
 * in this row's views. If it is this footprint and still playing, inline playback stops and
 * VideoPreviewActivity opens. If it is this footprint but not playing, playback starts inline
 * again.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.selbebex.kelu.activity.VideoPreviewActivity;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class FootprintVideoClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter3 adapter;
    final Footprint footprint;
    final ImageView coverView;
    final ImageView playIconView;
    final TextureView textureView;
    final ImageView controlView;
    final String videoPath;
    final int videoWidth;
    final int videoHeight;

    /**
     * The views are this row's cover image, play icon, texture surface and control icon. The path
     * and size are passed on to the preview screen.
     */
    FootprintVideoClickListener(ZoneFootprintAdapter3 adapter, Footprint footprint, ImageView coverView, ImageView playIconView, TextureView textureView, ImageView controlView, String videoPath, int videoWidth, int videoHeight) {
        this.adapter = adapter;
        this.footprint = footprint;
        this.coverView = coverView;
        this.playIconView = playIconView;
        this.textureView = textureView;
        this.controlView = controlView;
        this.videoPath = videoPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void onClick(View v) {
        // A different last item ID means another row was playing or nothing has played yet. Either
        // way, inline playback starts here.
        if (VideoPlayerManager.getLastItemID() != this.footprint.getFootprintID()) {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(this.coverView, this.playIconView, this.textureView, this.controlView);
        } else if (VideoPlayerManager.isPlay()) {
            VideoPlayerManager.stopCurrentPlaying();
            Intent shortVideoIntent = new Intent();
            shortVideoIntent.setClass(this.adapter.activity, VideoPreviewActivity.class);
            // The preview reads the video from VIDEO_PATH, VIDEO_WIDTH and VIDEO_HEIGHT.
            shortVideoIntent.putExtra("VIDEO_PATH", this.videoPath);
            shortVideoIntent.putExtra("VIDEO_WIDTH", this.videoWidth);
            shortVideoIntent.putExtra("VIDEO_HEIGHT", this.videoHeight);
            this.adapter.activity.startActivity(shortVideoIntent);
        } else {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(this.coverView, this.playIconView, this.textureView, this.controlView);
        }
    }
}
