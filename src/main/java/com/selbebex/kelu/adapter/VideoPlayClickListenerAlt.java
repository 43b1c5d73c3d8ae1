/*
 * Click handler on a footprint's video area that chooses between inline playback and a full-screen
 * preview. The choice uses VideoPlayerManager's shared state: the last played item ID and whether
 * it is playing. Before any inline start it stops audio clips and background music, so only one
 * source sounds. Before opening VideoPreviewActivity it stops the inline player.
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
 * This has the same three-way behaviour as ZoneFootprintVideoPlayClickListener: a new item starts playing, the
 * playing item opens the preview, and a stopped item restarts.
 */
class VideoPlayClickListenerAlt implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Footprint footprint;
    final ImageView coverView;
    final ImageView playIcon;
    final TextureView textureView;
    final ImageView stateIcon;
    final String videoPath;
    final int videoWidth;
    final int videoHeight;

    VideoPlayClickListenerAlt(ZoneFootprintAdapter2 adapter, Footprint footprint, ImageView coverView, ImageView playIcon, TextureView textureView, ImageView stateIcon, String videoPath, int videoWidth, int videoHeight) {
        this.adapter = adapter;
        this.footprint = footprint;
        this.coverView = coverView;
        this.playIcon = playIcon;
        this.textureView = textureView;
        this.stateIcon = stateIcon;
        this.videoPath = videoPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void onClick(View view) {
        // A different last ID means another item owns the player, so this one starts afresh with
        // its own cover, icons and texture view.
        if (VideoPlayerManager.getLastItemID() != this.footprint.getFootprintID()) {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(this.coverView, this.playIcon, this.textureView, this.stateIcon);
        } else if (VideoPlayerManager.isPlay()) {
            VideoPlayerManager.stopCurrentPlaying();
            Intent intent = new Intent();
            intent.setClass(this.adapter.activity, VideoPreviewActivity.class);
            intent.putExtra("VIDEO_PATH", this.videoPath);
            intent.putExtra("VIDEO_WIDTH", this.videoWidth);
            intent.putExtra("VIDEO_HEIGHT", this.videoHeight);
            this.adapter.activity.startActivity(intent);
        } else {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(this.coverView, this.playIcon, this.textureView, this.stateIcon);
        }

    }
}
