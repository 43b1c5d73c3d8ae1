/*
 * Runs a three-part video walkthrough shown from raw resources, opening on an animated start image
 * and a network tip. Setup in onCreate wires every view, loads the three video URIs and attaches
 * the prepared and completion listener objects, which get this activity so that, from the same
 * package, they can reach its package-private fields and loadGif. Each of the start, second and
 * third buttons hides itself, reveals one video, starts it and records it in currentVideo, which
 * onResume reads to restart that video. Whether the screen was opened from settings decides how
 * the back key and the final button behave.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.FullScreenVideoView;
import com.umeng.analytics.MobclickAgent;

public class VideoGuideActivity extends Activity implements View.OnClickListener
{
    FullScreenVideoView firstVideo;
    FullScreenVideoView secondVideo;
    FullScreenVideoView thirdVideo;

    SimpleDraweeView startGif;

    private ImageView startButton;
    ImageView secondButton;
    ImageView thirdButton;
    LinearLayout startKeluLayout;
    private Button startKeluButton;

    private SimpleDraweeView netTipGif;
    private LinearLayout netTipLayout;

    private boolean fromSetting = false;
    private String parentActivity;

    //current playing video tag; 1   2     3
    private int currentVideo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_guide_layout);

        Intent intent = getIntent();
        if (null != intent)
        {
            // fromSetting turns true only when the caller passed SettingActivity's canonical name;
            // a missing extra or any other value leaves it false.
            parentActivity = intent.getStringExtra("PARENT_ACTIVITY");
            if (null != parentActivity && parentActivity
                    .equals(SettingActivity.class.getCanonicalName()))
            {
                fromSetting = true;
            }
        }

        //init views
        netTipLayout = (LinearLayout) findViewById(R.id.video_guide_net_tip_ll);
        netTipGif = (SimpleDraweeView) findViewById(R.id.video_guide_net_tip_gif);
        // A "res" URI whose path is a drawable id lets Fresco load a bundled resource, and
        // auto-play makes an animated image run without a start call.
        Uri netTipUri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.video_guide_net_tip_icon)).build();

        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one.
        AbstractDraweeController netTipGifController
                = Fresco.newDraweeControllerBuilder()
                        .setUri(netTipUri).setAutoPlayAnimations(true)
                        .setOldController(netTipGif.getController()).build();

        netTipGif.setController(netTipGifController);

        firstVideo = (FullScreenVideoView) findViewById(R.id.video_guide_vv1);
        secondVideo = (FullScreenVideoView) findViewById(R.id.video_guide_vv2);
        thirdVideo = (FullScreenVideoView) findViewById(R.id.video_guide_vv3);

        startGif = (SimpleDraweeView) findViewById(R.id.video_guide_start_gif);
        startButton = (ImageView) findViewById(R.id.video_guide_start_iv);

        secondButton = (ImageView) findViewById(R.id.video_guide_second_iv);

        thirdButton = (ImageView) findViewById(R.id.video_guide_third_iv);

        startKeluLayout = (LinearLayout) findViewById(R.id.video_guide_start_kelu_ll);
        startKeluButton = (Button) findViewById(R.id.video_guide_start_kelu_btn);

        // One click listener serves all four buttons; onClick tells them apart by view id.
        startButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        startKeluButton.setOnClickListener(this);


        /**
         * 加载视频地址
         */
        Uri video1Url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_guide_none);
        Uri video2Url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_guide_none2);
        Uri video3Url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_guide_none3);

        firstVideo.setVideoURI(video1Url);
        secondVideo.setVideoURI(video2Url);
        thirdVideo.setVideoURI(video3Url);


        /**
         * 设置各个视频播放完成时的监听
         */
        thirdVideo.setOnCompletionListener(new VideoGuideFirstCompletionListener(this));
        secondVideo.setOnCompletionListener(new VideoGuideThirdCompletionListener(this));
        firstVideo.setOnCompletionListener(new VideoGuideSecondCompletionListener(this));


        // The start image and button are made visible here so the screen opens on them before any
        // video plays.
        startGif.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        loadGif(R.drawable.video_guide_start_gif);
    }

    /**
     * Swaps the animation shown in startGif for the given drawable id, reusing the old controller.
     * It is package-private, so same-package listener classes can call it.
     */
    final void loadGif(int gifId)
    {
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(gifId)).build();

        AbstractDraweeController controller
                = Fresco.newDraweeControllerBuilder()
                        .setUri(uri).setAutoPlayAnimations(true)
                        .setOldController(startGif.getController()).build();

        startGif.setController(controller);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //start video 1
            case R.id.video_guide_start_iv:
                {
                    // The first button dismisses the network tip, start image and start button
                    // before the first video appears.
                    netTipLayout.setVisibility(View.GONE);

                    startGif.setVisibility(View.GONE);
                    startButton.setVisibility(View.GONE);

                    // The background colour is set before the video becomes visible and before it
                    // starts playing.
                    firstVideo.setBackgroundColor(Color.parseColor("#3e637c"));
                    firstVideo.setVisibility(View.VISIBLE);
                    firstVideo.setOnPreparedListener(new VideoGuideFirstPreparedListener(this));
                    firstVideo.start();

                    // Recording the video here lets onResume restart it after the activity comes
                    // back to the foreground.
                    currentVideo = 1;

                    break;
                }

            //start video 2
            case R.id.video_guide_second_iv:
                {

                    // startGif is hidden again because loadGif may have put another animation into
                    // it after the first video.
                    startGif.setVisibility(View.GONE);

                    secondButton.setVisibility(View.GONE);

                    secondVideo.setBackgroundColor(Color.parseColor("#3e637c"));
                    secondVideo.setVisibility(View.VISIBLE);
                    secondVideo.setOnPreparedListener(new VideoGuideSecondPreparedListener(this));
                    secondVideo.start();
                    currentVideo = 2;

                    break;
                }

            //start video 3
            case R.id.video_guide_third_iv:
                {
                    startGif.setVisibility(View.GONE);

                    thirdButton.setVisibility(View.GONE);

                    thirdVideo.setBackgroundColor(Color.parseColor("#3e637c"));
                    thirdVideo.setVisibility(View.VISIBLE);
                    thirdVideo.setOnPreparedListener(new VideoGuideThirdPreparedListener(this));
                    thirdVideo.start();
                    currentVideo = 3;
                    break;
                }

            case R.id.video_guide_start_kelu_btn:
                {
                    // When opened from settings the screen simply closes back to the caller;
                    // otherwise MainActivity is started with CLEAR_TOP before this activity
                    // finishes.
                    if (!fromSetting)
                    {
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                    break;
                }
            default:
                {
                    break;
                }
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // With fromSetting false, back returns true and is consumed, so it never closes the
        // screen. Any other key returns false without calling super, which skips this activity's
        // own default key handling.
        boolean rst;
        // back key is swallowed unless opened from settings
        if (fromSetting)
        {
            rst = super.onKeyDown(keyCode, event);
        }
        else
        {
            rst = keyCode==KeyEvent.KEYCODE_BACK;
        }
        return rst;
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("VideoGuideActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A value of 0 means no video was started yet, so nothing restarts and the start screen
        // stays as it was.
        if (currentVideo == 1)
        {
            firstVideo.start();
        }
        else if (currentVideo == 2)
        {
            secondVideo.start();
        }
        else if (currentVideo == 3)
        {
            thirdVideo.start();
        }

        // MobclickAgent page start and resume calls are balanced by the end and pause calls in
        // onPause.
        MobclickAgent.onPageStart("VideoGuideActivity");
        MobclickAgent.onResume(this);

    }
}
