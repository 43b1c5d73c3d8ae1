/*
 * Runs a bottom-anchored hold-to-record voice screen: pressing on the record area starts a
 * SoundMeter recording into one fixed temporary file, and releasing stops it and then discards,
 * rejects or keeps the take. recordState moves between 1 (idle) and 2 (recording). A delay handler
 * drives timed hints and amplitude polling, and stopRecording removes the polling callbacks. A
 * kept take can be replayed through a MediaPlayer while a background thread sends progress ticks
 * to playHandler. Confirming stops playback and forwards the length in seconds and the intent
 * extras to FootprintVoicePostActivity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.SoundMeter;
import com.selbebex.kelu.util.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * Recording is driven from the activity's own onTouchEvent rather than from a view listener, so
 * touch coordinates are compared against window locations of the record and delete layouts.
 */
public class FootprintVoiceRecordActivity extends KeluBaseActivity implements View.OnClickListener {

    /**
     * Extra key for recordLength, which holds whole seconds, not milliseconds.
     */
    public static final String VOICE_LENGTH = "voice_length";
    // 按钮操作区
    private LinearLayout recordLayout, recordDelLayout;
    ImageButton operationButton; // 播放 暂停 停止按钮
    private Button confirmButton; // 确定按钮
    private TextView lengthTextView; // TextView 显示时长
    private TextView recordTextView; // TextView 显示重新录音或者立即录音
    private LinearLayout contentLayout; // ll_content
    LinearLayout recordWindowLayout; // 录音动画区
    LinearLayout recordHintLayout; // 按住录音 区域
    LinearLayout recordLoadingLayout; // 放开结束 区域
    LinearLayout tooShortLayout; // 时间太短 区域
    private ImageView imgRecordDel; // 删除录音按钮
    private ImageView imgVolumeMini;
    private ImageView imgVolumeMedium;
    private ImageView imgVolumeMax;

    /**
     * 1 means idle and ready for a new press; 2 means a recording is running and waiting for
     * ACTION_UP or ACTION_CANCEL.
     */
    private int recordState;
    private long recordStartTime;
    private long recordEndTime;
    /**
     * Whole seconds truncated from the press duration; it is only set when a take is kept or
     * rejected as too short.
     */
    private int recordLength;
    boolean tooShort;
    SoundMeter voiceRecorder;
    MediaPlayer mediaPlayer;
    /**
     * Reference to the current progress ticker; the ticker itself stops by seeing isPlaying turn
     * false, not through this field.
     */
    PlaybackProgressThread playbackThread;
    ProgressBar progressBar;

    Handler delayHandler;// 延时操作Handler
    Handler playHandler;// 播放音频操作Handler
    /**
     * Posted 300 ms after each recording starts and removed in stopRecording.
     */
    Runnable recordProgressRunnable;
    private Runnable pendingRunnable;

    private MainApplication application;
    private Footprint footprintBo;

    /**
     * Every recording overwrites this same file, and playback and the delete paths all use it, so
     * only one take exists at a time.
     */
    private String tempVoicePath = StorageUtils.ZONE_VOICE + File.separator + "tmp.amr";
    private String postActivityName = "";// 音频发表完成后跳转到的界面Activity名称
    /**
     * Replaced with -1 in readIntentExtras when an intent is present but carries no
     * ORGANIZATION_ID.
     */
    private long organizationId = 0;
    /**
     * Read by the playback thread and written on the UI thread; clearing it is what ends the
     * progress loop.
     */
    boolean isPlaying = false;
    boolean isPaused = false;

    /**
     * The handler and runnables are built here, before onCreate, so they exist for the whole
     * activity; new Handler() binds to the looper of the thread creating the activity.
     */
    public FootprintVoiceRecordActivity() {
        tooShort = false;
        recordState = 1;
        delayHandler = new Handler();
        recordProgressRunnable = new VoiceRecordAmplitudeRunnable(this);
        pendingRunnable = new VoiceRecordFinishRunnable(this);
    }

    /**
     * 播放音频显示播放的进度线程
     */
    class PlaybackProgressThread extends Thread {

        /**
         * Posts an empty message to playHandler about every 100 ms while isPlaying stays true, for
         * example about 30 ticks for a 3-second clip.
         */
        @Override
        public void run() {
            while (!isInterrupted() && isPlaying) {
                playHandler.sendMessage(playHandler.obtainMessage());
                try {
                    // A caught interrupt only prints a trace, so after an interrupt the loop still
                    // ends only when isPlaying becomes false.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_voice_btn_operation:
                // 录制的音频 播放
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.reset();
                }
                // The one button toggles: pressing it while audio plays pauses playback, otherwise
                // playback starts.
                if (this.mediaPlayer.isPlaying()) {
                    isPlaying = false;
                    if (playbackThread != null) {
                        // Dropping the reference does not stop the thread; the isPlaying flag
                        // cleared just above ends its loop.
                        playbackThread = null;
                    }
                    // One extra tick is sent so the handler runs once more after the pause.
                    playHandler.sendMessage(playHandler.obtainMessage());
                    this.mediaPlayer.pause();
                    operationButton
                            .setImageResource(R.drawable.im_conversation_voice_recv_play);
                    progressBar.setProgress(0);
                    break;
                } else {
                    isPlaying = true;
                    try {
                        // reset() here means a press after a pause replays the file from its start
                        // instead of resuming.
                        this.mediaPlayer.reset();
                        operationButton
                                .setImageResource(R.drawable.im_conversation_voice_recv_pause);
                        this.mediaPlayer.setDataSource(tempVoicePath);
                        this.mediaPlayer.setLooping(false);
                        this.mediaPlayer
                                .setOnCompletionListener(new VoiceRecordPlaybackCompletionListener(this));
                        this.mediaPlayer.prepare();
                        this.mediaPlayer.start();
                        // A fresh ticker thread is started for each playback start.
                        playbackThread = new PlaybackProgressThread();
                        playbackThread.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            // Confirm forwards only metadata; the audio itself stays at tempVoicePath.
            case R.id.popupwindow_voice_btn_confirm:
                // 停止播放
                stopPlayback();

                // 跳转到语音发表页面
                Intent intent = new Intent();
                // The keys here match the ones readIntentExtras reads, so the footprint,
                // organization and target screen pass through unchanged.
                intent.putExtra(VOICE_LENGTH, recordLength);
                intent.putExtra("REPLACED_FOOTPRINT_BO", this.footprintBo);
                intent.putExtra("ORGANIZATION_ID", this.organizationId);
                intent.putExtra("FOOTPRINT_POST_ACTIVITY",
                        this.postActivityName);
                intent.setClass(this, FootprintVoicePostActivity.class);
                startActivity(intent);
                // Finishing runs onDestroy, which releases the player and clears pending delayed
                // callbacks.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footprint_voice_popupwindow);
        this.setGestureEnabled(false);
        application = (MainApplication) this.getApplication();
        // The window fills the width and sits at the bottom of the screen, giving the popup-style
        // layout.
        WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(wmlp);
        // playHandler must exist before any play press, because onClick and the progress thread
        // send messages to it.
        playHandler = new VoiceRecordProgressHandler(this);
        voiceRecorder = new SoundMeter();
        // Extras are read before the views are bound; setContentView above must come first so
        // initViews can find the views.
        readIntentExtras();
        initViews();

    }

    @Override
    protected void onDestroy() {
        // isPlaying is cleared before stopping so the progress thread's loop ends.
        isPlaying = false;
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A null token removes every pending runnable and message, such as the hint, hide and
        // amplitude callbacks, so none run after destroy.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面结束打点
        MobclickAgent.onPageEnd("FootprintVoiceRecordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面开始打点
        MobclickAgent.onPageStart("FootprintVoiceRecordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = false;
        // When external storage is missing, a toast is shown and the event is not passed to super.
        if (!Environment.getExternalStorageDirectory().exists()) {
            this.application.showToast("No SDCard",
                    false);
            return onTouchEvent;
        }

        // Top-left window coordinates of the record area; only its top edge and left edge are used
        // as bounds.
        int layout_location[] = new int[2];
        this.recordLayout.getLocationInWindow(layout_location);
        int start_recordY = layout_location[1];
        int start_recordlance = layout_location[0];

        int layout_location2[] = new int[2];
        this.recordDelLayout.getLocationInWindow(layout_location2);
        int delY = layout_location2[1];
        int delX = layout_location2[0];

        int motionaction = event.getAction();
        // A new recording starts only from the idle state, so a second ACTION_DOWN during a
        // recording is ignored.
        if (motionaction == MotionEvent.ACTION_DOWN && this.recordState == 1) {
            if (!Environment.getExternalStorageDirectory().exists()) {
                this.application.showToast(
                        "No SDCard",
                        false);
                return onTouchEvent;
            }
            // Any press below and to the right of the record area's top-left corner starts a
            // recording; no right or bottom edge is checked.
            if (event.getY() > start_recordY && event.getX() > start_recordlance) {
                this.recordLayout.setPressed(true);
                this.recordWindowLayout.setVisibility(View.VISIBLE);
                this.recordLoadingLayout.setVisibility(View.VISIBLE);
                this.recordHintLayout.setVisibility(View.GONE);
                this.tooShortLayout.setVisibility(View.GONE);
                // The hint runnable runs 300 ms after the press, at the same delay as the first
                // amplitude poll.
                this.delayHandler.postDelayed(new VoiceRecordHintShowRunnable(this), 300);
                this.imgRecordDel.setVisibility(View.GONE);
                this.recordStartTime = System.currentTimeMillis();
                startRecording(this.tempVoicePath);
                // Switching to state 2 is what lets the next UP or CANCEL event stop this
                // recording.
                this.recordState = 2;
            }

        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && this.recordState == 2) {
            // The recorder is stopped before the file is inspected, and the state goes back to 1
            // whatever the outcome.
            this.recordLayout.setPressed(false);
            stopRecording();
            this.recordState = 1;
            File file = new File(tempVoicePath);
            // A file of 1000 bytes or less is treated like a missing one: it is deleted and a
            // toast is shown.
            if (file == null || !file.exists() || file.length() <= 1000) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                this.contentLayout.setVisibility(View.GONE);
                this.recordWindowLayout.setVisibility(View.GONE);
                this.recordDelLayout.setVisibility(View.GONE);
                this.application.showToast(R.string.im_conversation_file_not_exist_voice_tip, false);
                return onTouchEvent;
            } else {
                // Releasing inside the delete layout's rectangle, edges included, discards the
                // take and its file.
                if (event.getY() >= delY && event.getY() <= delY + recordDelLayout.getHeight()
                        && event.getX() >= delX
                        && event.getX() <= delX + recordDelLayout.getWidth()) {
                    // 删除录音
                    this.contentLayout.setVisibility(View.GONE);
                    this.recordWindowLayout.setVisibility(View.GONE);
                    this.recordDelLayout.setVisibility(View.GONE);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } else {
                    this.recordHintLayout.setVisibility(View.GONE);
                    this.recordTextView.setText(R.string.footprint_voice_popupwindow_re_record_text);
                    this.recordEndTime = System.currentTimeMillis();
                    // Integer division truncates, for example 1999 ms becomes 1 second and 999 ms
                    // becomes 0, which counts as too short.
                    this.recordLength = (int) ((recordEndTime - recordStartTime) / 1000);
                    //当录音时长小于1秒钟的时候，提示时长太短，稍后自动隐藏
                    if (this.recordLength < 1) {
                        // The file is kept here, and the too-short panel is hidden 500 ms later by
                        // VoiceRecordHideRunnable.
                        this.tooShort = true;
                        this.recordLoadingLayout.setVisibility(View.GONE);
                        this.recordHintLayout.setVisibility(View.GONE);
                        this.tooShortLayout.setVisibility(View.VISIBLE);
                        this.delayHandler.postDelayed(new VoiceRecordHideRunnable(this), 500);
                        return onTouchEvent;
                    }
                    // The null checks let a kept take reset the playback controls to the play icon
                    // with zero progress.
                    if (this.progressBar != null) {
                        this.progressBar.setProgress(0);
                    }
                    if (this.operationButton != null) {
                        this.operationButton
                                .setImageResource(R.drawable.im_conversation_voice_recv_play);
                    }
                    this.contentLayout.setVisibility(View.VISIBLE);
                    this.recordWindowLayout.setVisibility(View.GONE);
                    // The length is shown as seconds followed by two apostrophes, for example 5''.
                    this.lengthTextView.setText(this.recordLength + "''");

                }
            }
        }

        // 录音移动过程中的效果
        if (event.getY() < start_recordY) {
            // 取消录音
            Animation cancelAnimation = AnimationUtils
                    .loadAnimation(this, R.anim.cancel_record);
            Animation cancelAnimationCopy = AnimationUtils
                    .loadAnimation(this, R.anim.cancel_record);
            // Runs for every event, not only moves: a finger above the record area's top shows the
            // delete zone.
            this.recordDelLayout.setVisibility(View.VISIBLE);
            this.recordDelLayout
                    .setBackgroundResource(R.drawable.footprint_voice_popupwindow_recording_cancel_bg);
            // When the finger is inside the delete zone, the zone is highlighted and the delete
            // icon animates.
            if (event.getY() >= delY && event.getY() <= delY + recordDelLayout.getHeight()
                    && event.getX() >= delX
                    && event.getX() <= delX + recordDelLayout.getWidth()) {
                this.recordDelLayout
                        .setBackgroundResource(R.drawable.footprint_voice_popupwindow_recording_cancel_focused_bg);
                this.imgRecordDel.startAnimation(cancelAnimation);
                this.imgRecordDel.startAnimation(cancelAnimationCopy);
            }
        } else {
            // Below the record area, the delete zone is hidden and its background cleared.
            this.recordDelLayout.setVisibility(View.GONE);
            this.recordDelLayout.setBackgroundResource(0);
        }

        // The result of the base activity's handling is returned, not whether a recording started
        // or stopped.
        onTouchEvent = super.onTouchEvent(event);
        return onTouchEvent;
    }

    /**
     * Truncates the amplitude toward zero and shows one, two or three volume bars, for example
     * 10.7 becomes 10 and shows all three.
     */
    void updateVolumeIcons(double amplitude) {
        switch ((int) amplitude) {
            // The labels 00 to 07 are octal literals equal to 0 to 7 in decimal.
            case 00:
            case 01:
            case 02:
            case 03:
                imgVolumeMini.setVisibility(View.VISIBLE);
                imgVolumeMedium.setVisibility(View.GONE);
                imgVolumeMax.setVisibility(View.GONE);
                break;
            case 04:
            case 05:
            case 06:
            case 07:
                imgVolumeMini.setVisibility(View.VISIBLE);
                imgVolumeMedium.setVisibility(View.VISIBLE);
                imgVolumeMax.setVisibility(View.GONE);
                break;
            // For 8 and 9 the icons keep whatever state the previous amplitude left.
            case 8:
            case 9:
                // 保持当前音量图标不变
                break;
            case 10:
            case 11:
                imgVolumeMini.setVisibility(View.VISIBLE);
                imgVolumeMedium.setVisibility(View.VISIBLE);
                imgVolumeMax.setVisibility(View.VISIBLE);
                break;
            // Negative values and any value of 12 or more show only the smallest bar.
            default:
                imgVolumeMini.setVisibility(View.VISIBLE);
                imgVolumeMedium.setVisibility(View.GONE);
                imgVolumeMax.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The first amplitude poll is delayed 300 ms after the recorder starts.
     */
    private void startRecording(String recordPath) {
        this.voiceRecorder.start(recordPath);
        this.delayHandler.postDelayed(recordProgressRunnable, 300);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, the field defaults stay in place; with one, an absent string extra gives
        // null and an absent organization ID gives -1.
        if (intent != null) {
            // 用于替换的足迹对象
            this.footprintBo = (Footprint) intent
                    .getSerializableExtra("REPLACED_FOOTPRINT_BO");
            // post完成后跳转到的界面
            this.postActivityName = intent
                    .getStringExtra("FOOTPRINT_POST_ACTIVITY");
            // 组织型庭院ID
            this.organizationId = intent.getLongExtra("ORGANIZATION_ID", -1);
        }
    }

    private void initViews() {
        this.operationButton = (ImageButton) findViewById(R.id.popupwindow_voice_btn_operation);
        this.confirmButton = (Button) findViewById(R.id.popupwindow_voice_btn_confirm);
        this.recordLayout = (LinearLayout) findViewById(R.id.popupwindow_voice_btn_record_ll);
        this.recordTextView = (TextView) findViewById(R.id.popupwindow_voice_btn_record_tv);

        // The operation and confirm buttons both go to onClick, which tells them apart by view ID.
        this.operationButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.recordLayout
                .setOnTouchListener(new VoiceRecordNoopTouchListener(this));

        this.lengthTextView = (TextView) findViewById(R.id.popupwindow_voice_textview_length);
        this.progressBar = (ProgressBar) findViewById(R.id.popupwindow_voice_progressbar);

        this.contentLayout = (LinearLayout) findViewById(R.id.popupwindow_voice_ll_content);
        this.recordWindowLayout = (LinearLayout) findViewById(R.id.popupwindow_voice_record_window_ll);
        this.recordHintLayout = (LinearLayout) findViewById(R.id.footprint_voice_popupwindow_record_hint_ll);
        this.recordLoadingLayout = (LinearLayout) findViewById(R.id.footprint_voice_popupwindow_record_loading_ll);
        this.tooShortLayout = (LinearLayout) findViewById(R.id.footprint_voice_popupwindow_record_tooshort);
        this.imgRecordDel = (ImageView) findViewById(R.id.footprint_voice_popupwindow_img_record_del);
        this.imgVolumeMini = (ImageView) findViewById(R.id.footprint_voice_popupwindow_img_volume_mini);
        this.imgVolumeMedium = (ImageView) findViewById(R.id.footprint_voice_popupwindow_img_volume_medium);
        this.imgVolumeMax = (ImageView) findViewById(R.id.footprint_voice_popupwindow_img_volume_max);
        this.recordDelLayout = (LinearLayout) findViewById(R.id.footprint_voice_popupwindow_record_del_ll);
    }

    /**
     * 取消延迟操作, 回调函数, 停止录音
     */
    final void stopRecording() {
        // Both callbacks are removed before the recorder stops, so a poll already queued cannot
        // read amplitude after stop.
        delayHandler.removeCallbacks(pendingRunnable);
        delayHandler.removeCallbacks(recordProgressRunnable);
        this.voiceRecorder.stop();
        // All volume icons are hidden so no stale level is shown after the recording ends.
        this.imgVolumeMini.setVisibility(View.GONE);
        this.imgVolumeMedium.setVisibility(View.GONE);
        this.imgVolumeMax.setVisibility(View.GONE);
    }

    /**
     * Stops the player and resets the button and progress bar, but leaves isPlaying unchanged;
     * onDestroy clears that flag itself before calling this.
     */
    final void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (operationButton != null) {
            operationButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

}
