/*
 * Records a short video with the native recorder in a 4:3 preview and passes the encoded result
 * on. onCreate reads the intent extras and builds the views, onResume creates or re-prepares the
 * recorder, and onPause stops recording and releases it. Touches on the record button go to
 * RecordTouchListener, and timing messages go to RecordProgressHandler; both are given this
 * activity. When encoding completes, the IM source copies the output and builds a cover in
 * CoverThumbnailTask before sending a broadcast. Any other source passes the MediaObject to
 * FootprintVideoPostActivity, or returns it as the activity result when a video is being replaced.
 */
package com.selbebex.kelu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.VideoUtils;
import com.selbebex.kelu.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.FFMpegUtils;
import com.yixia.weibo.sdk.MediaRecorderBase;
import com.yixia.weibo.sdk.MediaRecorderBase.OnEncodeListener;
import com.yixia.weibo.sdk.MediaRecorderBase.OnErrorListener;
import com.yixia.weibo.sdk.MediaRecorderBase.OnPreparedListener;
import com.yixia.weibo.sdk.MediaRecorderNative;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.FileUtils;

import java.io.File;

/**
 * 视频录制界面
 * 
 */
public class VideoRecordActivity extends KeluBaseActivity implements OnClickListener,
		OnPreparedListener, OnErrorListener, OnEncodeListener {
	MainApplication application;

	/**
	 * Gets messages 0 and 1 from startRecording; message 1 is delayed so that it fires when the 12
	 * s cap is reached, and stopRecording removes it.
	 */
	Handler handler;
	/** 录制的最大时间 */
	public final static int RECORD_TIME_MAX = 12 * 1000;
	/** 最小录制时间 */
	public final static int RECORD_TIME_MIN = 3 * 1000;

	/** title */
	private TextView titleView;
	/** 图像预览 */
	private SurfaceView surfaceView;
	/** 拍摄 个 合成 时显示 */
	private View footerView;
	/** 拍摄进度 */
	ProgressBar progressBar;
	/** 点击录制 */
	Button recordButton;
	/** 拍摄多久 */
	TextView durationView;
	/** 切换摄像头 */
	ImageView cameraSwitchView;

	private View tipView;
	View tipCancelView;
	/** 提示信息 */
	TextView tipText;
	/** 显示 多少秒 */
	private RelativeLayout.LayoutParams durationParams;

	/**
	 * Created on the first onResume by initRecorder and released in onPause; the reference is
	 * kept, so later onResume calls only call prepare() on the same instance.
	 */
	MediaRecorderBase recorder;

	// 多段视频的信息
	MediaObject mediaObject;

	/** 检测是否可以录制 */
	boolean touchEnabled = true;
	/** 是否正在录制 */
	boolean recording = false;

	/** 屏幕宽度 */
	private int screenWidth;
	/**
	 * Upper bound for the duration label's left margin: screen width minus 40dp, set in onCreate.
	 */
	private int maxLeftMargin;

	/**
	 * Built in onCreate and cannot be cancelled; onEncodeProgress shows it, and the completion or
	 * error paths dismiss it.
	 */
	private LoadingDialog dialog;
	/**
	 * Set only on the IM path of onEncodeComplete, then read by CoverThumbnailTask and
	 * sendVideoBroadcast.
	 */
	private String videoPath;
	private String coverPath;

	/**
	 * From the PEER_UID extra, 0 when absent; only sent in the IM broadcast.
	 */
	private int peerUid;
	// IM视频缩略图的显示大小,单位px
	private static final int VIDEO_WIDTH = 480;
	/**
	 * Gives the thumbnail size string "480x480" and is sent as an extra on both output paths.
	 */
	private static final int VIDEO_HEIGHT = 480;

	private Footprint footprint;
	private String postActivityName = "";
	/**
	 * Starts at 0, but readIntent replaces it with -1 when an intent has no ORGANIZATION_ID extra.
	 */
	private long organizationId = 0;
	/**
	 * Only the value "VIDEO_SOURCE_IM" selects the IM path in onEncodeComplete.
	 */
	private String videoSource = null;

	/**
	 * When true, onEncodeComplete returns the intent as the result instead of opening the post
	 * screen.
	 */
	private boolean changeVideo = false;

	/**
	 * Builds the cover off the main thread in doInBackground, then dismisses the dialog and sends
	 * the video in onPostExecute on the main thread.
	 */
	public class CoverThumbnailTask extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Tries an FFmpeg frame capture at 480x480 first and falls back to a decoded bitmap
		 * written to coverPath. Success is decided only by whether the cover file exists at the
		 * end, so a fallback write counts as success.
		 */
		protected Boolean generateThumbnail(Void... args) {
			Boolean result = false;
			// 获取视频某一帧作为视频缩略图
			result = FFMpegUtils.captureThumbnails(videoPath, coverPath,
					String.format("%dx%d", VIDEO_WIDTH, VIDEO_HEIGHT));
			if (!result) {// 抓取失败时改用其他方式获取缩略图
				Bitmap bit = VideoUtils.getVideoThumbnail2(videoPath);
				if (bit != null) {
					FileUtils2.saveBitmap2File(bit, coverPath);
					if ((bit != null) && !bit.isRecycled()) {
						// 回收
						bit.recycle();
					}
				}
			}
			result = FileUtils2.checkFile(coverPath) ? true : false;
			return result;
		}

		/**
		 * Dismisses the dialog only while the activity is not finishing; on success
		 * sendVideoBroadcast also finishes the activity.
		 */
		protected void finishSending(Boolean result) {
			super.onPostExecute(result);
			if (dialog != null && !isFinishing()) {
				dialog.dismiss();
			}
			if (result) {
				sendVideoBroadcast();
			} else {
				application.showToast("发送视频异常", false);
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return generateThumbnail(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			finishSending(result);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.video_record_title);

		surfaceView = (SurfaceView) findViewById(R.id.video_record_sf);

		cameraSwitchView = (ImageView) findViewById(R.id.video_record_camera_switch_img);
		// The switch button is live only when a front camera exists; otherwise it is hidden.
		if (MediaRecorderBase.isSupportFrontCamera())
			cameraSwitchView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					recorder.switchCamera();
				}
			});
		else {
			cameraSwitchView.setVisibility(View.GONE);
		}

		tipView = findViewById(R.id.video_record_tip_fl);
		tipCancelView = findViewById(R.id.video_record_tip_up_cancel_fl);
		tipText = (TextView) findViewById(R.id.video_record_tip_tv);

		footerView = findViewById(R.id.video_record_footer_rl);

		progressBar = (ProgressBar) findViewById(R.id.video_record_pb);
		// With the max set to 12000, progress and duration values are in milliseconds.
		progressBar.setMax(RECORD_TIME_MAX);
		durationView = (TextView) findViewById(R.id.video_record_duration_tv);
		durationParams = (RelativeLayout.LayoutParams) durationView
				.getLayoutParams();

		recordButton = (Button) findViewById(R.id.video_record_btn);
		recordButton.setOnTouchListener(new RecordTouchListener(this));
		// Must run after surfaceView, footerView and tipView are assigned, because it reads their
		// layout params.
		adjustLayout();
	}

	/**
	 * 根据屏幕宽度调整预览和底部布局
	 */
	private void adjustLayout() {
		// Example: a width of 1080 gives a preview height of 1440 and a footer top margin of 810
		// (width*3/4), with the tip 40dp above the footer.
		int width = DeviceUtils.getScreenWidth(this);
		int height = width * 4 / 3;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		// 设置图像显示为4:3
		layoutParams.width = width;
		layoutParams.height = height;
		surfaceView.setLayoutParams(layoutParams);

		int footerViewMargin = width * 3 / 4;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerView
				.getLayoutParams();
		lp.topMargin = footerViewMargin;

		RelativeLayout.LayoutParams lpTip = (RelativeLayout.LayoutParams) tipView
				.getLayoutParams();
		lpTip.topMargin = footerViewMargin
				- ScreenUtils.dip2px(application, 40.0F);
	}

	/**
	 * 初始化声音、摄像头
	 */
	private void initRecorder() {
		// Makes the cache directory if needed and uses the current time in milliseconds as both
		// the media key and the output folder name. prepare() comes last, after the surface holder
		// is set.
		recorder = new MediaRecorderNative();
		recorder.setOnErrorListener(this);
		recorder.setOnEncodeListener(this);

		File f = new File(VCamera.getVideoCachePath());
		if (!FileUtils.checkFile(f))
			f.mkdirs();
		String key = String.valueOf(System.currentTimeMillis());

		mediaObject = recorder.setOutputDirectory(key,
				VCamera.getVideoCachePath() + key);
		recorder.setOnSurfaveViewTouchListener(surfaceView);
		recorder.setSurfaceHolder(surfaceView.getHolder());
		recorder.prepare();
	}

	/**
	 * 开始录制
	 */
	@SuppressLint("NewApi")
	final void startRecording() {
		// Goes on when the recorder is null or startRecord returns a part. Message 0 is resent at
		// once, and message 1 is rescheduled for the time left: with 4000 ms already recorded it
		// fires after 8000 ms.
		if (recorder == null || recorder.startRecord() != null) {
			recording = true;

			if (handler != null) {
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, RECORD_TIME_MAX
						- mediaObject.getDuration());
			}
		}
	}

	/**
	 * 停止录制
	 * 
	 * @param delete
	 */
	final void stopRecording(boolean delete) {
		// Stops the recorder, deletes the parts only when asked, and removes message 1 so the cap
		// timer cannot fire after a stop. It relies on onCreate having set the handler.
		if (recorder != null) {
			recorder.stopRecord();
		}
		recording = false;

		if (delete) {
			deleteParts();
		}
		handler.removeMessages(1);
	}

	/**
	 * 删除所有录制的视频片段
	 */
	private void deleteParts() {
		// Walks from the last part to the first so each removal leaves the indices still to visit
		// unchanged, then clears the current part.
		if (mediaObject != null && mediaObject.mediaList != null) {
			int len = mediaObject.mediaList.size();
			if (len > 0) {
				for (int i = len - 1; i >= 0; i--) {
					MediaPart mediaPart = mediaObject.mediaList.get(i);
					mediaObject.removePart(mediaPart, true);
				}
				mediaObject.mCurrentPart = null;
			}
		}
	}

	/**
	 * 开始合成视频
	 */
	final void startEncoding() {
		// The result comes back through this activity's OnEncodeListener callbacks.
		recorder.startEncoding();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoRecordActivity");
		MobclickAgent.onPause(this);

		// Stops without deleting, so the recorded parts survive a pause; the filter parser is
		// freed and the recorder released.
		stopRecording(false);
		UtilityAdapter.freeFilterParser();
		if (recorder != null) {
			recorder.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VideoRecordActivity");
		MobclickAgent.onResume(this);
		// Frees before it initialises, so the parser is set up once for each resume and matches
		// the free in onPause.
		UtilityAdapter.freeFilterParser();
		UtilityAdapter.initFilterParser();
		if (recorder == null) {
			initRecorder();
		} else {
			recorder.prepare();
		}
	}

	/**
	 * 按返回键退出
	 */
	@Override
	public void onBackPressed() {
		// Deletes the media object only when more than 1 of duration was recorded, then stops the
		// polling service and closes.
		if (mediaObject != null && mediaObject.getDuration() > 1) {
			mediaObject.delete();
		}

		VCamera.stopPollingService();
		finish();
	}

	/**
	 * 合成进度回调
	 */
	@Override
	public void onEncodeProgress(int progress) {
		// Shows the dialog on every progress callback; the progress value itself is not used.
		if (dialog != null) {
			dialog.setMessage(R.string.record_preview_encoding);
			dialog.show();
		}
	}

	/**
	 * 开始合成
	 */
	@Override
	public void onEncodeStart() {
	}

	/**
	 * 合成完成
	 */
	@Override
	public void onEncodeComplete() {
		// Detaches the touch listener so no new recording can start. The IM source copies the temp
		// output and builds a cover asynchronously; any other source dismisses the dialog, bundles
		// the media and intent data, then starts the post screen or sets the result and finishes.
		this.recordButton.setOnTouchListener(null);
		if (videoSource != null && "VIDEO_SOURCE_IM".equals(videoSource)) {
			videoPath = this.mediaObject.getOutputVideoPath();
			FileUtils2.copyFile(
					this.mediaObject.getOutputTempVideoPath(),
					videoPath);
			coverPath = VideoUtils.getVideoCoverPath(videoPath);
			(new CoverThumbnailTask()).execute();// 生成封面缩略图
		} else {
			if (dialog != null && !isFinishing()) {
				dialog.dismiss();
			}
			Intent intent = new Intent();
			intent.putExtra("EXTRA_MEDIA_OBJECT", mediaObject);
			intent.putExtra("EXTRA_MEDIA_OUTPUT",
					mediaObject.getOutputTempVideoPath());
			intent.putExtra("VIDEO_WIDTH", VIDEO_WIDTH);
			intent.putExtra("VIDEO_HEIGHT", VIDEO_HEIGHT);
			intent.putExtra("REPLACED_FOOTPRINT_BO", footprint);
			intent.putExtra("ORGANIZATION_ID", organizationId);
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", postActivityName);
			intent.setClass(VideoRecordActivity.this,
					FootprintVideoPostActivity.class);
			if(!changeVideo){
				startActivity(intent);
			} else{
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
	}

	/**
	 * 合成失败
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onEncodeError() {
		// Resets the progress UI and deletes every part, so the user starts the recording again
		// from zero.
		progressBar.setProgress(0);
		progressBar.setVisibility(View.GONE);
		updateProgressMargin(0);
		durationView.setVisibility(View.GONE);
		tipCancelView.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);

		deleteParts();

		if (dialog != null) {
			dialog.dismiss();
		}
		application.showToast(R.string.record_video_transcoding_faild,
				false);
	}

	/**
	 * 根据录制时长设置时长标签的位置
	 * 
	 * @param duration
	 */
	void updateProgressMargin(int duration) {
		// x = screenWidth*duration/12000; when x exceeds 20dp the margin is x-20dp capped at
		// maxLeftMargin, else 0. Example at 1080 px and density 3: 6000 ms gives x=540 and a
		// margin of 480, while 12000 ms gives 1020, which is capped to 960.
		if (screenWidth * duration / RECORD_TIME_MAX > ScreenUtils.dip2px(
				application, 20.0F)) {
			int rightMargin = screenWidth * duration / RECORD_TIME_MAX;
			if (rightMargin - ScreenUtils.dip2px(application, 20.0F) > maxLeftMargin)
				durationParams.leftMargin = maxLeftMargin;
			else
				durationParams.leftMargin = rightMargin
						- ScreenUtils.dip2px(application, 20.0F);
		} else {
			durationParams.leftMargin = 0;
		}
		durationView.setLayoutParams(durationParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole session.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_record_layout);

		application = (MainApplication) getApplication();

		// The handler and readIntent must come before initViews, whose listeners and layout depend
		// on them.
		handler = new RecordProgressHandler(this);

		screenWidth = ScreenUtils.getWidth(application);
		maxLeftMargin = screenWidth - ScreenUtils.dip2px(application, 40.0F);

		dialog = LoadingDialog.createDialog(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		readIntent();
		initViews();
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onVideoError(int what, int extra) {
	}

	@Override
	public void onAudioError(int what, String message) {
	}

	/**
	 * A missing FOOTPRINT_POST_ACTIVITY extra leaves postActivityName null, replacing its ""
	 * default.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			footprint = (Footprint) intent
					.getSerializableExtra("REPLACED_FOOTPRINT_BO");
			postActivityName = intent
					.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			organizationId = intent.getLongExtra("ORGANIZATION_ID", -1);
			peerUid = intent.getIntExtra("PEER_UID", 0);

			videoSource = intent.getStringExtra("VIDEO_SOURCE");
			changeVideo = intent.getBooleanExtra("VIDEO_CHANGE_VIDEO", false);
		}
	}

	/**
	 * Deletes the media object, broadcasts the peer uid, video and cover paths and size on the IM
	 * send action, then finishes.
	 */
	private void sendVideoBroadcast() {
		if (mediaObject != null) {
			mediaObject.delete();
		}

		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.im.send.video");
		intent.putExtra("PEER_UID", peerUid);
		intent.putExtra("VIDEO_PATH", videoPath);
		intent.putExtra("VIDEO_COVER_PATH", coverPath);
		intent.putExtra("VIDEO_WIDTH", VIDEO_WIDTH);
		intent.putExtra("VIDEO_HEIGHT", VIDEO_HEIGHT);
		sendBroadcast(intent);

		finish();
	}

}
