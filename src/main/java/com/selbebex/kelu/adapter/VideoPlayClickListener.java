/*
 * Handles taps on a footprint's video. A tap either plays the video inline in the row or, when the
 * same video is already playing, moves to a full-screen preview. VideoPlayerManager's last item id
 * tells which footprint played last, and its playing state picks the branch.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.selbebex.kelu.activity.VideoPreviewActivity;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class VideoPlayClickListener implements View.OnClickListener {
    final ImageView thumbView;

    final ImageView coverView;
    final TextureView textureView;
    final com.selbebex.kelu.bean.Footprint footprint;
    final ImageView playIcon;
    final String videoPath;
    final int videoWidth;
    final int videoHeight;
    final ZoneFootprintAdapter3 adapter;

    VideoPlayClickListener(ZoneFootprintAdapter3 adapter,com.selbebex.kelu.bean.Footprint footprint, ImageView thumbView, ImageView coverView,
                                  TextureView textureView, ImageView playIcon, String videoPath, int videoWidth, int videoHeight) {
        this.adapter = adapter;
        this.footprint = footprint;
        this.thumbView = thumbView;
        this.coverView = coverView;
        this.textureView = textureView;
        this.playIcon = playIcon;
        this.videoPath = videoPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
    @Override
    public void onClick(View v) {
        // A footprint other than the last one played starts inline here, after audio and music are
        // stopped so only one source sounds.
        if (VideoPlayerManager.getLastItemID() != footprint.getFootprintID()) {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(thumbView, coverView, textureView, playIcon);
        } else if (VideoPlayerManager.isPlay()) {
            VideoPlayerManager.stopCurrentPlaying();
            Intent intent = new Intent();
            intent.setClass(adapter.activity, VideoPreviewActivity.class);
            intent.putExtra("VIDEO_PATH", videoPath);
            intent.putExtra("VIDEO_WIDTH", videoWidth);
            intent.putExtra("VIDEO_HEIGHT", videoHeight);
            adapter.activity.startActivity(intent);
        } else {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(thumbView, coverView, textureView, playIcon);
        }
    }
}
