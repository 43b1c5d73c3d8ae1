/*
 * Plays one local video file with a tap-to-toggle surface, a bottom play/pause button, a seek bar
 * and spinning loading images. initViews sizes the video view from the width and height extras,
 * registers this activity for every player callback and sets the path. onPrepared then starts
 * playback and fills in the seek bar. onStateChanged keeps the buttons and handler message 0 in
 * step with playing and paused; completion sends message 1 instead. onPause remembers whether
 * playback was running so onResume can restart or reopen it, and onDestroy releases the player.
 */
package com.selbebex.kelu.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.yixia.SurfaceVideoView;
import com.umeng.analytics.MobclickAgent;
import com.yixia.weibo.sdk.util.DeviceUtils;

/**
 * 简单的视频播放预览界面
 */
public class VideoPreviewActivity extends KeluBaseActivity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, SurfaceVideoView.PlayStateListener {
    
    private TextView titleView;
    private ImageView playButton;
    private ImageView loadingImage;
    private ImageView bottomPlayButton;
    private ImageView bottomLoadingImage;
    TextView durationView;
    SeekBar seekBar;
    
    SurfaceVideoView videoView;
    
    private MainApplication app;
    private Handler handler;
    
    //获取传递过来的视频地址及宽高
    private int videoWidth;
    private int videoHeight;
    private String videoPath;
    
    /**
     * Set only when onPause actually paused playback; onResume clears it after acting on it.
     */
    private boolean wasPlaying;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕高亮
        
        setContentView(R.layout.video_preview_layout);
        
        app = (MainApplication) getApplication();
        // VideoPreviewHandler receives message 0 while playing, has it removed on pause or
        // completion, and receives message 1 on completion.
        handler = new VideoPreviewHandler(this);
        
        loadIntentExtras();
        initViews();
    }
    
    private void loadIntentExtras() {
        Intent intent = getIntent();
        if ( null != intent ) {
            videoWidth = intent.getIntExtra("VIDEO_WIDTH", 0);
            videoHeight = intent.getIntExtra("VIDEO_HEIGHT", 0);
            videoPath = intent.getStringExtra("VIDEO_PATH");
        }
    }
    
    private void initViews() {
        findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleView.setText(R.string.video_preview_title);
        
        videoView = (SurfaceVideoView) findViewById(R.id.video_preview_video_view);
        
        playButton = (ImageView) findViewById(R.id.video_preview_play_btn);
        loadingImage = (ImageView) findViewById(R.id.video_preview_loading_img);
        bottomPlayButton = (ImageView) findViewById(R.id.video_preview_bottom_play_btn);
        
        bottomPlayButton.setVisibility(View.GONE);
        bottomPlayButton.setOnClickListener(this);
        
        bottomLoadingImage = (ImageView) findViewById(R.id.video_preview_bottom_loading_img);
        
        durationView = (TextView) findViewById(R.id.video_preview_bottom_duration_tv);
        seekBar = (SeekBar) findViewById(R.id.video_preview_seekbar);
        
        seekBar.setOnSeekBarChangeListener(this);
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
                .getLayoutParams();
        // Height scales with screen width to keep the aspect ratio: a 480x640 clip on a
        // 1080-pixel-wide screen gives 640*1080/480 = 1440. It is capped at screen height minus
        // 50dp, so on a 1920-pixel screen at density 3 the cap is 1770. Without valid dimensions
        // the view is square, as tall as the screen is wide.
        if (videoHeight > 0 && videoWidth > 0) {
            //高度太大时留点底部空间
            int height = videoHeight * ScreenUtils.getWidth(app) / videoWidth;
            int maxHeight = ScreenUtils.getHeight(app) - ScreenUtils.dip2px(app, 50);
            if (height > maxHeight) {
                params.height = maxHeight;
            } else {
                params.height = height;
            }
        } else {
            params.height = ScreenUtils.getWidth(app);
        }
        
        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnClickListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
        
        videoView.setVideoPath(videoPath);
        
        ScreenUtils.startImageViewAnimation(loadingImage);
        ScreenUtils.startImageViewAnimation(bottomLoadingImage);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys go to the video view first, then on to super, so normal system
                // volume handling still happens.
                videoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll:
                finish();
                break;
            case R.id.video_preview_video_view:
            case R.id.video_preview_bottom_play_btn:
                // Taps on the video and on the bottom button toggle playback; onStateChanged then
                // updates the buttons.
                if ( videoView.isPlaying() ) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The UI is skipped while finishing; this also covers the completion callback that follows
        // onError.
        if ( !isFinishing() ) {
            playButton.setVisibility(View.VISIBLE);
            bottomPlayButton.setImageResource(R.drawable.video_preview_play);
            bottomPlayButton.setVisibility(View.VISIBLE);
            handler.removeMessages(0);
            handler.sendEmptyMessage(1);
        }
    }
    
    @Override
    protected void onDestroy() {
        
        // Releasing before super and nulling the field makes later null checks skip the player.
        if ( null != videoView ) {
            videoView.release();
            videoView = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if ( !isFinishing() ) {
            app.showToast("视频异常", false);
        }
        // Returning false makes MediaPlayer also call onCompletion, which does nothing here
        // because the activity is already finishing.
        finish();
        return false;
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        
        switch (what) {
            // Clearing the background once frames render removes whatever drawable covered the
            // surface before playback.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if ( DeviceUtils.hasJellyBean() ) {
                    videoView.setBackground(null);
                } else {
                    videoView.setBackgroundDrawable(null);
                }
                break;
            // Playback pauses while the player buffers and resumes at buffering end, unless the
            // activity is finishing.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if ( !isFinishing() ) {
                    videoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if ( !isFinishing() ) {
                    videoView.start();
                }
                break;
        }
        return false;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoPreviewActivity");
        MobclickAgent.onPause(this);
        
        if ( null != videoView ) {
            if ( videoView.isPlaying() ) {
                wasPlaying = true;
                videoView.pause();
            }
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The background is cleared on prepare as well as at rendering start.
        if ( DeviceUtils.hasJellyBean() ) {
            videoView.setBackground(null);
        } else {
            videoView.setBackgroundDrawable(null);
        }
        
        // Volume follows the current system volume, then playback starts without waiting for a
        // tap.
        videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        videoView.start();
        ScreenUtils.stopLodingImageViewAnimation(loadingImage);
        // The seek bar's range is the video duration as returned by getDuration, so progress
        // values pass straight to seekTo.
        seekBar.setMax(videoView.getDuration());
        bottomPlayButton.setVisibility(View.VISIBLE);
        bottomPlayButton.setImageResource(R.drawable.video_preview_pause);
        durationView.setText(StringUtils.formatDuartion(0));
        ScreenUtils.stopLodingImageViewAnimation(bottomLoadingImage);
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoPreviewActivity");
        MobclickAgent.onResume(this);
        
        if ( null != videoView ) {
            if ( wasPlaying ) {
                wasPlaying = false;
                // After onPause the player may have been released, so it is reopened; otherwise it
                // simply restarts.
                if ( videoView.isRelease() ) {
                    videoView.reOpen();
                } else {
                    videoView.start();
                }
            }
        }
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    
    }
    
    @Override
    public void onStateChanged(boolean isPlaying) {
        // Central place for play/pause UI: the play overlay shows only while paused, and handler
        // message 0 is sent on play and removed on pause.
        playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        if ( isPlaying ) {
            handler.sendEmptyMessage(0);
            bottomPlayButton.setVisibility(View.VISIBLE);
            bottomPlayButton.setImageResource(R.drawable.video_preview_pause);
        } else {
            handler.removeMessages(0);
            bottomPlayButton.setVisibility(View.VISIBLE);
            bottomPlayButton.setImageResource(R.drawable.video_preview_play);
        }
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if ( null != videoView ) {
            // Seeking happens only when the thumb is released; onProgressChanged is empty, so
            // dragging alone does not move playback.
            videoView.seekTo(seekBar.getProgress());
            durationView.setText(StringUtils.formatDuartion(seekBar.getProgress()));
        }
    }
    
}
