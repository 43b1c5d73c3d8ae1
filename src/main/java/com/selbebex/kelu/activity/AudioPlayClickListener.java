/*
 * Holds one audio clip's URL together with its play button, progress bar and icon, all captured at
 * construction. On each click it passes them to AudioPlayer.playAudio, which receives the views
 * along with the URL.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.AudioPlayer;

/*
    音频点击响应
    会带出 播放与停止的UI交互
 */
class AudioPlayClickListener implements View.OnClickListener{
    final FootprintDetail1Activity activity;
    final String audioUrl;
    final ImageButton playButton;
    final ProgressBar progressBar;
    final ImageView iconView;
    AudioPlayClickListener(FootprintDetail1Activity activity,String audioUrl,ImageButton playButton,
                           ProgressBar progressBar,ImageView iconView){
        this.activity = activity;
        this.audioUrl = audioUrl;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.iconView = iconView;
    }
    @Override
    public void onClick(View v) {
        // The listener keeps no state of its own, so every click makes the identical call with the
        // values captured in the constructor.
        AudioPlayer.playAudio(audioUrl, playButton, progressBar, iconView);
    }
};
