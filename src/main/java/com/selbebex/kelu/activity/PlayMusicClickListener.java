/*
 * Forwards a music attachment's cover, play and stop icons, progress bar, song id and name to
 * FootprintMusicPlayer.playMusic, together with the application object.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/*
    音乐点击响应
    会带出 播放与停止的UI交互
 */
class PlayMusicClickListener implements View.OnClickListener{
    /**
     * The activity is used only to reach activity.app for the player call.
     */
    final FootprintDetail1Activity activity;
    final ImageView coverView;
    final ImageView playIcon;
    final ImageView stopIcon;
    final ProgressBar progressBar;
    final String songId;
    final String songName;
    PlayMusicClickListener(FootprintDetail1Activity activity,ImageView coverView,ImageView playIcon,ImageView stopIcon,ProgressBar progressBar,String songId,String songName){
        this.activity = activity;
        this.coverView = coverView;
        this.playIcon = playIcon;
        this.stopIcon = stopIcon;
        this.progressBar = progressBar;
        this.songId = songId;
        this.songName = songName;
    }
    @Override
    public void onClick(View v) {
        // The constant arguments -1 and false are the same on every click; only the views and song
        // fields differ between listeners.
        FootprintMusicPlayer.playMusic(activity.app, coverView, playIcon,
                stopIcon, progressBar, -1, false, songId, songName);
    }
};
