/*
 * Builds a video cover image for a chosen or recorded clip and hands the clip to the messaging
 * side. onCreate reads the extras, sets up the grid and its adapter, shows a blocking loading
 * dialog and starts VideoListLoadRunnable on a plain thread. VideoCoverTask makes the cover, first
 * with FFmpeg and then with Android's own thumbnail call. It then sends the video broadcast, or
 * shows an error toast, and dismisses the dialog. onActivityResult passes a successful result for
 * request code 99 back to this activity's caller.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.VideoListAdapter;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.LocalMedia;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.VideoUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yixia.weibo.sdk.FFMpegUtils;

import java.util.ArrayList;

/**
 * 视频列表界面,获取视频封面并发送视频
 */
public class VideoListActivity extends KeluBaseActivity implements View.OnClickListener
{
    private TextView titleView;
    private GridView gridView;

    VideoListAdapter adapter;
    /**
     * The list starts with one null element before anything else is added.
     */
    ArrayList<LocalMedia> videoItems;
    MainApplication app;
    Handler handler;

    int peerUid;
    Footprint replacedFootprint;
    String footprintPostActivity = "";
    long organizationId = 0;
    String videoSource = null;
    boolean changeVideo = false;

    CommonNoMsgLoadingDialog loadingDialog;

    String videoPath;
    String coverPath;
    int videoWidth;
    int videoHeight;
    /**
     * Request code that onActivityResult matches before passing a result on to the caller.
     */
    int requestCode = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_list_layout);

        app = (MainApplication) getApplication();
        handler = new Handler();

        videoItems = new ArrayList<>();
        videoItems.add(null);

        loadIntentExtras();
        initViews();
        startThumbnailThread();
    }

    private void loadIntentExtras()
    {
        Intent intent = getIntent();
        if (null != intent)
        {
            replacedFootprint = (Footprint) intent.getSerializableExtra("REPLACED_FOOTPRINT_BO");
            footprintPostActivity = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
            // When an intent is present this overrides the field defaults: a missing organization
            // id becomes -1, not 0, and a missing FOOTPRINT_POST_ACTIVITY becomes null, not "".
            organizationId = intent.getLongExtra("ORGANIZATION_ID", -1);

            peerUid = intent.getIntExtra("PEER_UID", 0);
            videoSource = intent.getStringExtra("VIDEO_SOURCE");
            changeVideo = intent.getBooleanExtra("VIDEO_CHANGE_VIDEO", false);
        }
    }

    private void initViews()
    {
        findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleView.setText(R.string.str_cancel);

        gridView = (GridView) findViewById(R.id.video_list_gridview);

        adapter = new VideoListAdapter(this);
        gridView.setAdapter(adapter);

        adapter.setOnTakeClickListener(new VideoListRecordClickListener(this));

        adapter.setOnVideoItemClickListener(new VideoItemClickListener(this));

        // The dialog can't be cancelled by back or by touching outside, so it stays up until
        // VideoCoverTask.onPostExecute dismisses it.
        loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_banner_back_img_ll:
            {
                this.finish();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void sendVideoBroadcast()
    {
        //获取封面宽高
        BitmapFactory.Options options = BitmapUtils.getOptions(coverPath);
        // Width and height come from the cover's decoded bounds and are taken only when both are
        // nonzero; otherwise any values already held in videoWidth and videoHeight are sent
        // unchanged.
        if (null != options && 0 != options.outHeight && 0 != options.outWidth)
        {
            videoWidth = options.outWidth;
            videoHeight = options.outHeight;
        }

        //发送数据广播
        Intent intent = new Intent();
        // The broadcast carries the peer uid, file paths and size, and the activity finishes right
        // after sending it.
        intent.setAction("com.selbebex.kelu.im.send.video");
        intent.putExtra("PEER_UID", peerUid);
        intent.putExtra("VIDEO_PATH", videoPath);
        intent.putExtra("VIDEO_COVER_PATH", coverPath);
        intent.putExtra("VIDEO_WIDTH", videoWidth);
        intent.putExtra("VIDEO_HEIGHT", videoHeight);

        sendBroadcast(intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Non-OK results are dropped completely, and super is not called for them. An OK result
        // with request code 99 is passed on as this activity's result before finishing.
        if (resultCode==RESULT_OK)
        {
            if (requestCode==this.requestCode)
            {
                setResult(RESULT_OK, data);
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd("VideoGuideActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        MobclickAgent.onPageStart("VideoGuideActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * doInBackground runs the cover work off the UI thread; onPostExecute then runs on the UI
     * thread, where the dialog and the broadcast are handled.
     */
    public class VideoCoverTask extends AsyncTask<Void, Void, Boolean>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {

            return createThumbnail();
        }

        protected Boolean createThumbnail()
        {
            Boolean rst = false;

            // A positive orientation selects the FFmpeg call that takes rotation. Otherwise a size
            // string is used; for example 480 by 640 gives "480x640".
            int orientation = VideoUtils.getVideoOrientation(videoPath);

            // FFmpeg is attempted only if the application reports that its video component
            // initialised; otherwise rst stays false and the fallback runs.
            if (app.isInitVCSuccesss())
            {
                if (orientation > 0)
                {
                    rst = FFMpegUtils.captureThumbnails(videoPath, coverPath, orientation);
                }
                else
                {
                    String videoSize = String.format("%dx%d", videoWidth, videoHeight);
                    rst = FFMpegUtils.captureThumbnails(videoPath, coverPath, videoSize);
                }
            }

            //如果使用FFMPEG失败,则使用Android自带的方法生成缩略图
            if (!rst)
            {
                // The fallback bitmap is written to coverPath and then recycled, freeing its pixel
                // memory once it has been saved.
                Bitmap coverBm = VideoUtils.getVideoThumbnail2(videoPath);
                if (null != coverBm)
                {
                    FileUtils2.saveBitmap2File(coverBm, coverPath);
                    if (null != coverBm && !coverBm.isRecycled())
                    {
                        coverBm.recycle();
                    }
                }
            }

            //判断封面是否存在
            if (FileUtils2.checkFile(coverPath))
            {
                rst = true;
            }
            else
            {
                rst = false;
            }

            return rst;

        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            super.onPostExecute(success);
            // The dismiss is skipped while the activity is finishing.
            if (null != loadingDialog && !isFinishing())
            {
                loadingDialog.dismiss();
            }

            if (success)
            {
                sendVideoBroadcast();
            }
            else
            {
                app.showToast("发送视频异常", false);
            }
        }
    }

    /**
     * A plain thread runs the runnable, so any UI work it does must be posted back, for example
     * through handler.
     */
    private void startThumbnailThread()
    {
        new Thread(new VideoListLoadRunnable(this)).start();
    }
}
