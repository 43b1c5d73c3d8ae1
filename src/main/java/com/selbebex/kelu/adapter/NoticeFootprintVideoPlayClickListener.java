/*
 * Decides what a tap on a notice footprint's video does, using the shared VideoPlayerManager
 * state. If the player last handled another footprint, voice and music stop and this video starts
 * inline. If it is the same footprint and playing, inline playback stops and VideoPreviewActivity
 * opens with the path and size. If it is the same footprint and stopped, it starts inline again
 * after the same stops.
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
 * The first tap on a different video plays it inline. A tap on the same video while playing moves
 * it to full screen, and while stopped restarts it inline.
 */
class NoticeFootprintVideoPlayClickListener implements View.OnClickListener {

    /**
     * Only its activity is used, as the Intent context and to start the preview.
     */
    final NoticeFootprintItem adapter;
    final NoticeFootprint footprint;
    final String videoPath;
    final int videoWidth;
    final int videoHeight;
    final ImageView coverView;
    final ImageView playView;
    final ImageView stopView;
    /**
     * Surface for the inline video, passed to playVideo with the cover, play and stop views.
     */
    final TextureView textureView;

    NoticeFootprintVideoPlayClickListener(NoticeFootprintItem adapter, NoticeFootprint footprint,
                            ImageView coverView, ImageView playView, TextureView textureView,
                            ImageView stopView, String videoPath, int videoWidth,
                            int videoHeight) {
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
        // Matched by footprint id against the last item the player handled.
        if (VideoPlayerManager.getLastItemID() != footprint.getFootprintID()) { // 更换播放视频对象
            // Voice and music are stopped first so they never overlap the video.
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            // The argument order is cover, play, texture, stop, in both inline branches.
            VideoPlayerManager.playVideo(coverView, playView, textureView, stopView);
        } else { // 操作相同视频对象播放
            if (VideoPlayerManager.isPlay()) { // 全屏专门播放视频
                // Inline playback is stopped before the full-screen activity starts, so the two
                // never play together.
                VideoPlayerManager.stopCurrentPlaying();
                Intent intent = new Intent();
                intent.setClass(adapter.activity, VideoPreviewActivity.class);
                // VideoPreviewActivity reads the path and its width and height under these keys.
                intent.putExtra("VIDEO_PATH", videoPath);
                intent.putExtra("VIDEO_WIDTH", videoWidth);
                intent.putExtra("VIDEO_HEIGHT", videoHeight);
                adapter.activity.startActivity(intent);
            } else { // 在线播放
                // Same stop order as the switch branch, so music or a voice clip started since the
                // last tap is silenced before the video resumes.
                AudioPlayer.stopCurrentAudioPlaying();
                FootprintMusicPlayer.stopPlayMusic();
                VideoPlayerManager.playVideo(coverView, playView, textureView, stopView);
            }
        }
    }
}
