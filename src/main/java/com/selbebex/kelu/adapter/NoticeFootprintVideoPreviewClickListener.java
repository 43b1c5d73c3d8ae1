/*
 * Handles a tap on a notice footprint's video by reading two pieces of VideoPlayerManager state:
 * which footprint it last handled and whether it is playing. A footprint other than the last one
 * starts inline after voice and music stop. The last footprint while playing moves to
 * VideoPreviewActivity with its path and dimensions. The last footprint while stopped resumes
 * inline.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.selbebex.kelu.activity.VideoPreviewActivity;
import com.selbebex.kelu.bean.NoticeFootprint;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * Same tap behaviour as NoticeFootprintVideoPlayClickListener: a new video plays inline, the current playing one
 * goes full screen, a stopped one resumes inline.
 */
class NoticeFootprintVideoPreviewClickListener implements View.OnClickListener {

    /**
     * Supplies the activity used to build and start the preview Intent.
     */
    final NoticeFootprintItem adapter;
    final ImageView coverView;
    final ImageView playView;
    final ImageView stopView;
    final TextureView textureView;
    final String videoPath;
    final int videoWidth;
    /**
     * Width and height go to the preview unchanged; nothing here checks them.
     */
    final int videoHeight;
    final NoticeFootprint footprint;

    NoticeFootprintVideoPreviewClickListener(NoticeFootprintItem adapter, NoticeFootprint footprint, ImageView coverView,
                               ImageView playView, TextureView textureView, ImageView stopView,
                               String videoPath, int videoWidth, int videoHeight) {
        this.adapter = adapter;
        this.footprint = footprint;
        this.coverView = coverView;
        this.playView = playView;
        this.textureView = textureView;
        this.stopView = stopView;
        this.videoPath = videoPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void onClick(View view) {
        // Compares by footprint id, so the same video in a recycled row counts as the same item.
        if (VideoPlayerManager.getLastItemID() != footprint.getFootprintID()) { // 更换播放视频对象
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            // A new item starts through playVideo with the cover, play, texture and stop views, in
            // that order.
            VideoPlayerManager.playVideo(coverView, playView, textureView, stopView);
        } else { // 操作相同视频对象播放
            // Only a video that is playing goes full screen; the inline player is stopped first.
            if (VideoPlayerManager.isPlay()) { // 全屏专门播放视频
                VideoPlayerManager.stopCurrentPlaying();
                Intent intent = new Intent();
                intent.setClass(adapter.activity, VideoPreviewActivity.class);
                // The preview screen receives the path, width and height as three separate extras.
                intent.putExtra("VIDEO_PATH", videoPath);
                intent.putExtra("VIDEO_WIDTH", videoWidth);
                intent.putExtra("VIDEO_HEIGHT", videoHeight);
                adapter.activity.startActivity(intent);
            } else { // 在线播放
                // Other audio sources are stopped before playback, the same as when switching
                // videos.
                AudioPlayer.stopCurrentAudioPlaying();
                FootprintMusicPlayer.stopPlayMusic();
                VideoPlayerManager.playVideo(coverView, playView, textureView, stopView);
            }
        }
    }
}
