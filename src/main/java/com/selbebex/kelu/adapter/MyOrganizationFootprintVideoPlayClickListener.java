/*
 * Play control for a footprint video in the organization footprint list, driven by
 * VideoPlayerManager's last played item id. For a different item, or for the same item when
 * stopped, it stops audio and music and plays inline in the row's thumbnail, icon, texture and
 * cover views. For the same item while it is playing, it stops inline play and opens
 * VideoPreviewActivity with the video's path and size.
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

/**
 * First tap on a different item plays inline; tapping the same item while playing stops it and
 * opens the full preview.
 */
class MyOrganizationFootprintVideoPlayClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final Footprint footprint;
    final ImageView thumbView;
    final ImageView playIcon;
    /**
     * Surface the inline player draws into, passed to VideoPlayerManager.playVideo with the other
     * row views.
     */
    final TextureView textureView;
    final ImageView coverView;
    final String videoPath;
    /**
     * Width and height are passed to the preview as VIDEO_WIDTH and VIDEO_HEIGHT.
     */
    final int videoWidth;
    final int videoHeight;

    MyOrganizationFootprintVideoPlayClickListener(FootprintAdapter adapter, Footprint footprint, ImageView thumbView, ImageView playIcon, TextureView textureView, ImageView coverView, String videoPath, int videoWidth, int videoHeight) {
        this.adapter = adapter;
        this.footprint = footprint;
        this.thumbView = thumbView;
        this.playIcon = playIcon;
        this.textureView = textureView;
        this.coverView = coverView;
        this.videoPath = videoPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void onClick(View v) {
        // Compares with the last played item id to decide between inline play and preview.
        if (VideoPlayerManager.getLastItemID() != footprint.getFootprintID()) {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(thumbView, playIcon, textureView, coverView);
        } else if (VideoPlayerManager.isPlay()) {
            VideoPlayerManager.stopCurrentPlaying();
            Intent previewIntent = new Intent();
            previewIntent.setClass(adapter.activity, VideoPreviewActivity.class);
            previewIntent.putExtra("VIDEO_PATH", videoPath);
            previewIntent.putExtra("VIDEO_WIDTH", videoWidth);
            previewIntent.putExtra("VIDEO_HEIGHT", videoHeight);
            adapter.activity.startActivity(previewIntent);
        } else {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(thumbView, playIcon, textureView, coverView);
        }
    }
}
