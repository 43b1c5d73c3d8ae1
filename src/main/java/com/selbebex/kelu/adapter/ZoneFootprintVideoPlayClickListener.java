/*
 * On each tap of a footprint's video area, chooses between starting inline playback and opening
 * VideoPreviewActivity. The choice rests on the static state in VideoPlayerManager, the last item
 * ID and whether it is playing, which records which footprint holds the player.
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
 * Toggles inline video for a footprint. A tap on a different item starts it, a tap on the playing
 * item opens the full preview, and a tap on the stopped item resumes it.
 */
class ZoneFootprintVideoPlayClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Footprint footprint;
    final ImageView coverView;
    final ImageView playIcon;
    final TextureView textureView;
    final ImageView stateIcon;
    final String videoPath;
    final int videoWidth;
    final int videoHeight;

    /**
     * The four views are handed unchanged to VideoPlayerManager.playVideo; the path and the two
     * sizes are used only to build the preview Intent.
     */
    ZoneFootprintVideoPlayClickListener(ZoneFootprintAdapter2 adapter, Footprint footprint, ImageView coverView, ImageView playIcon, TextureView textureView, ImageView stateIcon, String videoPath, int videoWidth, int videoHeight) {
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
        // A different item ID means another video, or none, was playing. Audio and music are
        // stopped first so only one source plays.
        if (VideoPlayerManager.getLastItemID() != this.footprint.getFootprintID()) {
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(this.coverView, this.playIcon, this.textureView, this.stateIcon);
        } else if (VideoPlayerManager.isPlay()) {
            VideoPlayerManager.stopCurrentPlaying();
            Intent intent = new Intent();
            intent.setClass(this.adapter.activity, VideoPreviewActivity.class);
            // The preview gets the path, width and height captured when this listener was built,
            // under VIDEO_PATH, VIDEO_WIDTH and VIDEO_HEIGHT.
            intent.putExtra("VIDEO_PATH", this.videoPath);
            intent.putExtra("VIDEO_WIDTH", this.videoWidth);
            intent.putExtra("VIDEO_HEIGHT", this.videoHeight);
            this.adapter.activity.startActivity(intent);
        } else {
            // Same item but stopped: the same steps as the first branch, so the item plays inline
            // again instead of opening the preview.
            AudioPlayer.stopCurrentAudioPlaying();
            FootprintMusicPlayer.stopPlayMusic();
            VideoPlayerManager.playVideo(this.coverView, this.playIcon, this.textureView, this.stateIcon);
        }

    }
}
