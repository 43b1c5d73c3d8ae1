/*
 * Decides what a click on a video attachment does by comparing this footprint's id with the last
 * item id held by VideoPlayerManager. A different id starts this video in the captured views,
 * after stopping the audio player and the music player. The same id while playing stops inline
 * playback and opens VideoPreviewActivity with the video's path and size. The same id while not
 * playing starts it again in the same way as a new video.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/*
    视频点击：播放新的视频，或者停止当前播放并打开预览
 */

class VideoPlayToggleClickListener implements View.OnClickListener{
    final FootprintDetail1Activity activity;
    final Footprint footprint;
    final ImageView coverView;
    final ImageView playButton;
    final TextureView textureView;
    final ImageView progressView;
    final String videoPath;
    final int videoWidth, videoHeight;
    VideoPlayToggleClickListener(FootprintDetail1Activity activity,Footprint footprint,ImageView coverView,ImageView playButton,
                                 TextureView textureView,ImageView progressView,String videoPath,int videoWidth,int videoHeight){
        this.activity = activity;
        this.footprint = footprint;
        this.coverView = coverView;
        this.playButton=playButton;
        this.textureView = textureView;
        this.progressView = progressView;
        this.videoPath = videoPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
    @Override
    public void onClick(View v) {
        // Example: a last item id of 7 and a footprint id of 9 take the first branch; 9 and 9 go
        // on to the play-state check.
        if (VideoPlayerManager.getLastItemID() != footprint.getFootprintID()) {
            // 播放新的
            AudioPlayer.stopCurrentAudioPlaying();
            // Audio and music are both stopped before playVideo is called for the new item.
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(coverView, playButton, textureView, progressView);
        } else {
            // 当前这个播放,是否为播放状态
            if (VideoPlayerManager.isPlay()) {
                // 播放停止播放,启动预览
                VideoPlayerManager.stopCurrentPlaying();
                // Inline playback has already been stopped when the preview activity is launched.
                Intent intent=new Intent();
                intent.setClass(activity,VideoPreviewActivity.class);
                // The extras use the keys VIDEO_PATH, VIDEO_WIDTH and VIDEO_HEIGHT, and
                // VideoPreviewActivity must read them under the same names; width and height are
                // the values given to the constructor.
                intent.putExtra("VIDEO_PATH",videoPath);
                intent.putExtra("VIDEO_WIDTH",videoWidth);
                intent.putExtra("VIDEO_HEIGHT",videoHeight);
                activity.startActivity(intent);
            } else {
                // 停止播放启动播放
                AudioPlayer.stopCurrentAudioPlaying();
                FootprintMusicPlayer.stopPlayMusic();
                // Same steps as the new-video branch, so a video of this footprint that is not
                // playing is started again in its inline views.
                VideoPlayerManager.playVideo(coverView, playButton, textureView, progressView);
            }
        }
    }
};
