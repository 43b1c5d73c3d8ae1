/*
 * Previews a recorded or imported video, lets the user add text and an optional organization
 * label, and hands the finished footprint to KeluService for upload. onCreate reads the intent
 * through readIntentExtras, builds the views in initViews and shows a loading dialog that stays up
 * until onPrepared resizes, mutes and starts the player. Posting goes through checkAndPost: a new
 * post calls postFootprint directly, while a replacement first collects a note from
 * ReplaceNoteEditActivity and posts from onActivityResult. The fields videoPath, outputPath,
 * mediaObject and importedFromGallery are shared by intent reading, video changing, posting and
 * back-press cleanup, and must be kept in step.
 */
package com.selbebex.kelu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.VideoUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.yixia.SurfaceVideoView;
import com.umeng.analytics.MobclickAgent;
import com.yixia.weibo.sdk.FFMpegUtils;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 发布视频脚印页面
 */
public class FootprintVideoPostActivity extends KeluBaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
                                                                            MediaPlayer.OnPreparedListener, View.OnClickListener, SurfaceVideoView.PlayStateListener {

    /**
     * Recording session passed in by the recorder; deleted when the page posts, goes back or
     * switches video.
     */
    private MediaObject mediaObject;
    /**
     * File that is checked and posted; for a recording it is the media object's output path, which
     * receives a copy of outputPath.
     */
    private String videoPath;
    /**
     * File handed to the player; equals videoPath when the page opens on a gallery video.
     */
    private String outputPath;
    MainApplication app;

    private View backButton, postButton;
    private TextView titleText;

    private View avatarLayout;
    private SimpleDraweeView avatarImg;
    private TextView nicknameText;
    private SurfaceVideoView videoView;
    private View playButton;
    EditText contentEdit;
    View labelLayout;
    TextView labelText;
    ImageView labelDeleteImg;
    private ImageView labelImg;
    private String footprintText = null;
    CommonNoMsgLoadingDialog loadingDialog;
    private String coverPath;
    /**
     * Cached copy of the app's first-post-video flag, cleared locally and persistently once the
     * video guide is confirmed.
     */
    private boolean firstPostVideo;
    /**
     * Width and height start from intent extras, defaulting to 0, and are replaced in onPrepared
     * by the player's real size; rotation is read only for gallery videos.
     */
    private int videoWidth, videoHeight, videoRotation = 0;
    private boolean importedFromGallery;
    /**
     * Set in onPause when the video was playing, and consumed by onResume to restart it.
     */
    private boolean resumePlayback;

    /**
     * The three request codes are distinct so onActivityResult can route each returning page.
     */
    private int replaceNoteRequestCode = 98; // 跳到 替换理由 界面
    private int changeVideoRequestCode = 99; // 从当前视频页面 跳转到本地视频选择 修改视频的 请求码
    private int organizationRequestCode = 100; // 跳转到 活动标签选择 页面

    /**
     * Passed through unchanged to the service under the FOOTPRINT_POST_ACTIVITY extra.
     */
    private String postText = "";

    private View labelGuideLayout, labelGuideConfirmLayout, videoGuideLayout, videoGuideConfirmLayout;

    /** 替换的脚印对象 */
    private Footprint replacedFootprint; // 要替换的脚印对象
    /* ---------------------活动标签相关----------------------- */
    /** 弹出窗口选择活动标签 */
    ConfirmPopupWindow organizationLabelDialog;
    private View.OnClickListener organizationLabelClickListener;
    /**
     * Any value of 0 or less means no label; the intent default is -1.
     */
    long organizationId = 0;
    String organizationName = "";
    /** 标签列表 */
    ArrayList<UserOrganization> organizationList;

    /**
     * Set in onCreate before the views are built, because loadAuthorInfo reads it.
     */
    private int userId;

    /**
     * 发布脚印
     * 
     */
    private void postFootprint(boolean replace, String replaceNote) {
        // Disabled before the service starts so a second tap cannot queue a duplicate post before
        // finish takes effect.
        postButton.setClickable(false);
        app.saveFirstEnterFootprint(false);
        // 显示发送 数据对象（本地显示和数据库存储）
        Footprint footprint = new Footprint();
        // Type 7 marks the footprint as a video footprint.
        footprint.setType(7); // 视频脚印

        footprint.setRootZone(app.getZone());
        footprint.setAuthor(UserManager.getInstance(app).getUserById(app.getUid()));
        // Formatting and reparsing the current time keeps only what DATE_FORMAT_YMDHMS_EN can
        // represent.
        footprint.setPostTime(DateUtils.toDate(DateUtils.toString(new Date(), DateUtils.DATE_FORMAT_YMDHMS_EN), DateUtils.DATE_FORMAT_YMDHMS_EN));
        // footprintText was filled by checkAndPost, which also runs before the replace-note page
        // is opened, so both paths have it.
        footprint.setFootprintText(EmojiParser.getInstance(getApplicationContext()).parseEmoji(footprintText));
        // 如果活动标签不为空 添加上
        if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
            Organization organization = new Organization();
            organization.setOrganizationID(organizationId);
            organization.setOrganizationName(organizationName);

            footprint.setFootprintOrganizationBO(organization);
        }
        // 视频对象
        if (videoPath != null) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setVideo(videoPath);
            videoInfo.setCover(coverPath);
            // The cover size is always sent as 480 by 480, whatever the video's own dimensions
            // are.
            videoInfo.setCoverWidth(480);
            videoInfo.setCoverHeight(480);
            footprint.setFootprintVideoBO(videoInfo);
        }

        // 跳转到服务上传 脚印
        Intent intent = new Intent();
        intent.setClass(this, KeluService.class);
        // The footprint is stored in the application under this serial number, and only the number
        // travels in the intent.
        long sn = app.getSn();
        intent.putExtra("FOOTPRINT_POST_ACTIVITY", postText);
        // Replacement needs both the flag and a replaced footprint; it is sent as ACTION 9 with
        // the note, and a plain post as ACTION 4.
        if (replace && replacedFootprint != null) {
            footprint.setReplacedMsgID(replacedFootprint.getFootprintID());
            // 替换脚印活动标签
            footprint.setReplacedFootprintOrganization(replacedFootprint.getFootprintOrganizationBO());

            UserInfo2 author = replacedFootprint.getAuthor();
            footprint.setReplacedMsgAuthorID(author.getUid());
            footprint.setReplacedMsgAuthorName(author.getNickname());
            intent.putExtra("FOOTPRINT_REPLACE_NOTE", replaceNote);
            intent.putExtra("ACTION", 9);
        } else {
            intent.putExtra("ACTION", 4);
        }
        // Saved before startService so the object is already stored under sn when the service is
        // started.
        app.saveObject(sn, footprint);
        intent.putExtra("SN", sn);
        startService(intent);

        // Only the recording session is deleted here; the file at videoPath is left in place for
        // the upload.
        if (mediaObject != null) {
            mediaObject.delete();
        }
        finish();
    }

    /**
     * 读取上页传递的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Null here means a normal post rather than a replacement.
            replacedFootprint = (Footprint) intent.getSerializableExtra("REPLACED_FOOTPRINT_BO");
            postText = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
            organizationId = intent.getLongExtra("ORGANIZATION_ID", -1);

            // Selects the source: a recorder session with its own output file, or a path picked
            // from the gallery.
            importedFromGallery = intent.getBooleanExtra("EXTRA_MEDIA_IMPORT_VIDEO", false);
            if (!importedFromGallery) {
                mediaObject = (MediaObject) intent.getSerializableExtra("EXTRA_MEDIA_OBJECT");
                if (mediaObject == null) {
                    app.showToast(R.string.record_read_object_faild, false);
                    // A missing recording session ends the page with a toast.
                    finish();
                    return;
                }
                videoPath = mediaObject.getOutputVideoPath();
                outputPath = intent.getStringExtra("EXTRA_MEDIA_OUTPUT");
                // Copies the recorder output into the media object's path, so videoPath exists for
                // the later file check.
                FileUtils2.copyFile(outputPath, videoPath);
            } else {
                videoPath = intent.getStringExtra("VIDEO_PATH");
                outputPath = videoPath;
            }
            // The cover path is derived from videoPath, so it is recomputed whenever videoPath
            // changes.
            coverPath = VideoUtils.getVideoCoverPath(videoPath);
            videoWidth = intent.getIntExtra("VIDEO_WIDTH", 0);
            videoHeight = intent.getIntExtra("VIDEO_HEIGHT", 0);
            if (importedFromGallery) {
                // Only gallery videos get a rotation; recordings keep 0, which makes the cover
                // task use the size string instead.
                videoRotation = VideoUtils.getVideoOrientation(videoPath);
            }

            // 获取活动标签信息
            if (organizationId > 0) {
                // The label name comes from the user's locally stored organizations; if none
                // matches, the name stays "" and no label is shown or posted.
                UserOrganization userOrganizationBO = UserOrganizationManager.getInstance(getApplicationContext()).getUserOrganizationBOById(
                    app.getUid(), organizationId);
                if (userOrganizationBO != null) {
                    organizationName = userOrganizationBO.getName();
                }
            }

        }
    }

    /**
     * 初始化页面控件、和控件数据
     */
    private void initViews() {
        backButton = findViewById(R.id.activity_banner_back_img_ll);
        backButton.setOnClickListener(this);

        postButton = findViewById(R.id.activity_banner_right_img);
        postButton.setVisibility(View.VISIBLE);
        postButton.setOnClickListener(new VideoPostNoDoubleClickListener(this));

        titleText = (TextView) findViewById(R.id.activity_banner_title_tv);

        avatarLayout = findViewById(R.id.footprint_post_avatar_rl);
        avatarImg = (SimpleDraweeView) findViewById(R.id.footprint_post_avatar_img);
        nicknameText = (TextView) findViewById(R.id.footprint_post_nickname_tv);
        videoView = (SurfaceVideoView) findViewById(R.id.footprint_video_post_video_surfaceview);
        playButton = findViewById(R.id.footprint_video_post_video_btn);
        contentEdit = (EditText) findViewById(R.id.footprint_video_post_edittext);

        // 设置视频播放框的大小
        FrameLayout.LayoutParams videoViewLP = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Height is (screen width − 12dp) × height / width; on a 1080-pixel screen where 12dp is
        // 36 pixels, a 640x360 video gives 1044 × 360 / 640 = 587 in integer division.
        if (videoWidth > 0 && videoHeight > 0) {
            videoViewLP.height = (ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 12.0f)) * videoHeight / videoWidth;
        } else {
            // Without known dimensions the player is made square.
            videoViewLP.height = (ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 12.0f));
        }
        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnClickListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);

        // Setting the path starts loading; onPrepared runs once the player is ready.
        videoView.setVideoPath(outputPath);

        // 活动标签和引导相关的页面布局
        labelLayout = findViewById(R.id.footprint_post_label_ll);
        labelText = (TextView) findViewById(R.id.footprint_post_label_tv);
        labelDeleteImg = (ImageView) findViewById(R.id.footprint_post_label_delete_img);
        labelDeleteImg.setOnClickListener(this);
        labelImg = (ImageView) findViewById(R.id.footprint_post_label_img);
        labelImg.setOnClickListener(this);

        changeVideoImg = findViewById(R.id.footprint_video_post_change_video_img); // 修改视频按钮
        changeVideoImg.setOnClickListener(this);

        labelGuideLayout = (LinearLayout) findViewById(R.id.footprint_post_label_guide_ll);
        labelGuideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_post_guide_label_confirm_ll);
        labelGuideConfirmLayout.setOnClickListener(this);

        videoGuideLayout = (LinearLayout) findViewById(R.id.footprint_video_post_guide_parent_ll);
        videoGuideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_video_post_guide_confirm_ll);
        videoGuideConfirmLayout.setOnClickListener(this);

        // 上页携带的活动id缺省值为-1
        firstPostVideo = app.isFirstPostVideo();
        // A label preset by the previous page is shown without its delete or add buttons, so it
        // cannot be changed here.
        if (this.organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
            // The name is wrapped in bold tags inside the string resource and rendered through
            // Html.fromHtml.
            String labelTxt = String.format(getString(R.string.zone_footprint_organization_label), String.format("<b>%s</b>", organizationName));
            labelText.setText(Html.fromHtml(labelTxt));
            labelLayout.setVisibility(View.VISIBLE);
            labelText.setVisibility(View.VISIBLE);
            labelDeleteImg.setVisibility(View.GONE);
            labelImg.setVisibility(View.GONE);
            // 活动标签引导
            labelGuideLayout.setVisibility(View.GONE);
            // 首次发布时 分享小视频时
            if (firstPostVideo) {
                videoGuideLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // The label guide appears first; the video guide is shown only once the label guide is
            // no longer pending, so the two guides never appear together.
            if (app.isFirstAddLabel()) {
                labelGuideLayout.setVisibility(View.VISIBLE);
            } else {
                labelGuideLayout.setVisibility(View.GONE);
            }
            if (!app.isFirstAddLabel()) {
                // 首次发布时 分享小视频时
                if (firstPostVideo) {
                    videoGuideLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // The title reflects whether this post replaces an existing footprint.
        if (replacedFootprint == null) {
            titleText.setText(R.string.footprint_post_message);
        } else {
            titleText.setText(R.string.footprint_replace_message);
        }

        loadAuthorInfo();

        // 初始化 活动标签选择弹框
        initOrganizationDialog();

    }

    /**
     * 初始化活动标签弹出 选择框
     */
    private void initOrganizationDialog() {
        // The popup's buttons are handled by FootprintVideoOrganizationClickListener, which is
        // given this activity.
        organizationLabelClickListener = new FootprintVideoOrganizationClickListener(this);
        organizationLabelDialog = new ConfirmPopupWindow(this, organizationLabelClickListener);
    }

    /**
     * 获取发布者的 昵称和头像
     */
    private void loadAuthorInfo() {
        // A gender value of 2 picks the female avatar background; any other value picks the male
        // one.
        if (userId > 0) {
            UserInfo2 userInfoBO = UserManager.getInstance(getApplicationContext()).getUserById(userId);
            if (userInfoBO != null) {
                avatarImg.setImageURI(Uri.parse(userInfoBO.getAvatarNormal()));
                if (2 == userInfoBO.getGender()) {
                    avatarLayout.setBackgroundResource(R.drawable.avatar_gender_female_samll_bg);
                } else {
                    avatarLayout.setBackgroundResource(R.drawable.avatar_gender_male_samll_bg);
                }
                nicknameText.setText(userInfoBO.getNickname());
            }
        }
    }

    /**
     * 添加活动标签
     */
    private void showOrganizationLabel() {
        // 查询包含地点的标签，可能有多个或者空
        if (organizationList == null) {
            // The list is queried once and cached, so later taps reuse the first result.
            int uid = app.getUid();
            organizationList = UserOrganizationManager.getInstance(getApplicationContext()).getUserOrganizationBOList(uid);
        }
        // 如果没有包含地点的标签
        if (organizationList == null || organizationList.size() == 0) {
            app.showToast(R.string.str_organization_label_none_tip2, false);
        } else {
            // 如果有标签，而且只有一个
            if (organizationList.size() == 1) {
                String organizationName = organizationList.get(0).getName();
                organizationLabelDialog.getTitleTextView().setText(getString(R.string.str_organization_label_add_tip, organizationName));
                organizationLabelDialog.showAtLocation(findViewById(R.id.footprint_post_main_ll), Gravity.CENTER, 0, 0);
            }
            // 如果有标签，而且超过一个
            else {
                Intent intent = new Intent();
                intent.setClass(this, ChooseOrganizationLabelActivity.class);
                startActivityForResult(intent, organizationRequestCode);

            }
        }
    }

    /**
     * 检查是否可以创建本地脚印
     */
    private void checkAndPost() {
        // Checks run in order: network first, then text length, then that the video file exists.
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.str_network_error, false);
            return;
        }
        // Stored in the field because postFootprint reads it, possibly later, after the
        // replace-note page returns.
        footprintText = contentEdit.getText().toString();

        // The limit is checked on trimmed text, e.g. 5001 characters after trimming are rejected,
        // but the untrimmed text is what gets posted.
        if (footprintText.trim().length() > 5000) {
            app.showToast(R.string.str_footprint_text_out_length_tip, false);
            return;
        }

        // 视频文件不存在、或被删除就不能发布
        if (FileUtils2.checkFile(videoPath)) {
            // 发布 替换脚印
            if (replacedFootprint == null) {
                // New footprints are posted immediately.
                postFootprint(false, null);
            }
            // 弹出对话框输入 替换脚印的 理由
            else {
                // A replacement waits for a note; posting continues in onActivityResult under
                // replaceNoteRequestCode.
                Intent intent = new Intent();
                intent.setClass(this, ReplaceNoteEditActivity.class);
                startActivityForResult(intent, replaceNoteRequestCode);
            }
        } else {
            app.showToast(R.string.error_video_file, false);
        }
    }

    /**
     * 物理按键拦截音量控制
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are forwarded to the player and still passed on to the default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                videoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 创建线程提取视频必须的缩略图
     */
    public class CoverThumbnailTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Tries FFmpeg first when the app reports successful initialization, then falls back to a
         * bitmap thumbnail written to coverPath.
         */
        protected Boolean captureCover(Void... unused) {
            Boolean isSuccess = false;
            if (app.isInitVCSuccesss()) {
                if (importedFromGallery && videoRotation > 0) {
                    // Rotated gallery videos pass their rotation so the cover comes out upright.
                    isSuccess = FFMpegUtils.captureThumbnails(videoPath, coverPath, videoRotation);
                } else {
                    // Otherwise the size is passed as a string, e.g. 640 by 360 becomes "640x360",
                    // or "0x0" when the size is unknown.
                    isSuccess =
                            FFMpegUtils.captureThumbnails(videoPath, coverPath, String.format("%dx%d", videoWidth, videoHeight));
                }
            }
            // 如果上面提取的视频缩略图不成功
            if (!isSuccess) {
                Bitmap bitmap = VideoUtils.getVideoThumbnail2(videoPath);
                if (bitmap != null) {
                    FileUtils2.saveBitmap2File(bitmap, coverPath);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            // Success is judged only by whether a file now exists at coverPath, so an existing
            // cover from an earlier run also counts.
            return FileUtils2.checkFile(coverPath) ? true : false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Dismisses the loading dialog unless the page is finishing, then posts on success or
         * shows a toast on failure.
         */
        protected void onCoverResult(Boolean result) {
            super.onPostExecute(result);
            if (loadingDialog != null && !isFinishing()) {
                loadingDialog.dismiss();
            }
            if (result) {
                checkAndPost();
            } else {
                app.showToast("视频异常", false);
            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the background thread, so the capture does not block the UI.
            return captureCover(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread, where dialog and toast calls are made.
            onCoverResult(result);
        }
    }

    /**
     * 重新选视频
     */
    private View changeVideoImg;

    /**
     * 处理上个页面的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and super.onActivityResult is reached only for them.
        if (resultCode == RESULT_OK) {
            if (requestCode == replaceNoteRequestCode) {
                // A returned note completes the replacement post.
                String replaceNote = data.getStringExtra("REPLACE_NOTE");
                postFootprint(true, replaceNote);
            } else if (requestCode == organizationRequestCode) {// 如果从 添加活动标签的页面返回

                // Missing extras default to 0 and null; either one hides the label area.
                organizationId = data.getLongExtra("FOOTPRINT_ORGANIZATION_ID", 0);
                organizationName = data.getStringExtra("FOOTPRINT_ORGANIZATION_NAME");
                if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
                    labelLayout.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    // A label chosen here shows its delete button, unlike a preset label.
                    labelDeleteImg.setVisibility(View.VISIBLE);
                    String labelTxt = String.format(getString(R.string.zone_footprint_organization_label), String.format("<b>%s</b>", organizationName));
                    labelText.setText(Html.fromHtml(labelTxt));
                } else {
                    labelLayout.setVisibility(View.GONE);
                }
            } else if (requestCode == changeVideoRequestCode && data != null) {
                // The old recording session and its copied file are discarded; a gallery file is
                // never deleted because it belongs to the user.
                if (mediaObject != null) {
                    mediaObject.delete();
                }
                // 清理之前存放的视频文件
                if (FileUtils2.checkFile(videoPath) && !importedFromGallery) {
                    new File(videoPath).delete();
                }
                boolean fromGallery = data.getBooleanExtra("EXTRA_MEDIA_IMPORT_VIDEO", false);
                if (!fromGallery) {
                    MediaObject mo = (MediaObject) data.getSerializableExtra("EXTRA_MEDIA_OBJECT");
                    if (mo == null) {
                        app.showToast(R.string.record_read_object_faild, false);
                    } else {
                        importedFromGallery = false;
                        mediaObject = mo;
                        outputPath = data.getStringExtra("EXTRA_MEDIA_OUTPUT");
                        videoPath = mediaObject.getOutputVideoPath();
                        // Same copy step as readIntentExtras, so videoPath exists for posting.
                        FileUtils2.copyFile(outputPath, videoPath);

                        videoView.setVideoPath(outputPath);
                    }
                } else {
                    // For a gallery video the player gets videoPath directly, and the rotation is
                    // read again for the new file.
                    importedFromGallery = true;
                    videoPath = data.getStringExtra("VIDEO_PATH");
                    videoRotation = VideoUtils.getVideoOrientation(videoPath);
                    videoView.setVideoPath(videoPath);
                }
                // 重新生成封面
                coverPath = VideoUtils.getVideoCoverPath(videoPath);
                // Reopens the player so the new source is loaded and prepared.
                videoView.reOpen();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // Leaving discards the recording session and the recorded copy, but not a gallery file.
        if (mediaObject != null) {
            mediaObject.delete();
        }
        // 清理之前存放的视频文件
        if (FileUtils2.checkFile(videoPath) && !importedFromGallery) {
            new File(videoPath).delete();
        }
        finish();
    }

    /**
     * 处理页面点击事件
     */
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll:
                imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                onBackPressed();
                break;
            // 添加活动标签
            case R.id.footprint_post_label_img:
                imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showOrganizationLabel();
                // The flag is cleared before the check below, so the video guide can appear right
                // after the label guide closes.
                app.saveFirstAddLabel(false); // 放下 添加标签按钮 的指引
                // 添加活动标签时 消除指引页面
                if (labelGuideLayout.getVisibility() == View.VISIBLE) {
                    labelGuideLayout.setVisibility(View.GONE);
                }
                // 首次发布时 分享小视频时
                if (!app.isFirstAddLabel()) {
                    if (firstPostVideo) {
                        videoGuideLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // 支持点击后停止播放，再次点击时重新播放
            case R.id.footprint_video_post_video_surfaceview:
                // A tap on the video toggles between pause and play.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                break;

            // 删除活动标签
            case R.id.footprint_post_label_delete_img:
                // Resetting to 0 and "" makes postFootprint skip the label.
                organizationId = 0;
                organizationName = "";
                labelLayout.setVisibility(View.GONE);
                labelText.setVisibility(View.GONE);
                labelDeleteImg.setVisibility(View.GONE);
                break;

            // 活动标签指引页面
            case R.id.footprint_post_guide_label_confirm_ll:
                app.saveFirstAddLabel(false);
                if (labelGuideLayout.getVisibility() == View.VISIBLE) {
                    labelGuideLayout.setVisibility(View.GONE);
                }
                // 首次发布时 分享小视频时
                if (!app.isFirstAddLabel()) {
                    // 首次发布时 分享小视频时
                    if (firstPostVideo) {
                        videoGuideLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // 分享小视频页面指引
            case R.id.footprint_video_post_guide_confirm_ll:
                // Confirming the video guide clears the flag both on the page and in the app, so
                // the guide never reappears.
                if (firstPostVideo) {
                    firstPostVideo = false;
                    app.saveFirstPostVideo(false);
                    videoGuideLayout.setVisibility(View.GONE);
                }
                break;

            // 修改视频
            case R.id.footprint_video_post_change_video_img:
                // Opens the video list in change mode; the new video returns under
                // changeVideoRequestCode.
                Intent intent = new Intent();
                intent.setClass(this, VideoListActivity.class);
                intent.putExtra("VIDEO_CHANGE_VIDEO", true);
                startActivityForResult(intent, changeVideoRequestCode);
                break;
        }
    }

    /**
     * 视频播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the play button again after playback ends, unless the page is closing.
        if (!isFinishing()) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplication();
        userId = app.getUid();
        // Intent extras are read before the layout is built because initViews uses the video size,
        // paths and label.
        readIntentExtras();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.footprint_video_post_layout);

        initViews();

        // The dialog cannot be cancelled, so it stays until onPrepared or the cover task dismisses
        // it.
        loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 播放出错
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // On a playback error a toast is shown and the page closes; returning false lets
        // MediaPlayer go on to call onCompletion, which skips its work because the page is
        // finishing.
        if (!isFinishing()) {
            app.showToast("视频异常", false);
        }
        finish();
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // When the first frame renders, the placeholder background is cleared, using the call
            // that matches the API level.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtils.hasJellyBean()) {
                    videoView.setBackground(null);
                } else {
                    videoView.setBackgroundDrawable(null);
                }
                break;
            // Buffering pauses playback, and the end of buffering resumes it.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) {
                    videoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    videoView.start();
                }
                break;
        }
        // Returning false leaves the info events to any other handling.
        return false;
    }

    @Override
    public void onPause() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden whenever the page leaves the foreground.
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        super.onPause();
        MobclickAgent.onPageEnd("FootprintVideoPostActivity");
        MobclickAgent.onPause(this);
        // Remembers whether the video was playing so onResume restarts only a video this method
        // paused.
        if (videoView != null && videoView.isPlaying()) {
            resumePlayback = true;
            videoView.pause();
        }
    }

    // 视频播放准备完成
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingDialog.dismiss();

        // The player's real size replaces the intent values and is what the cover task's size
        // string uses.
        videoWidth = videoView.getVideoWidth();
        videoHeight = videoView.getVideoHeight();

        FrameLayout.LayoutParams videoViewLP = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        if (videoWidth > 0 && videoHeight > 0) {
            // Same sizing formula as initViews, now with the real dimensions.
            videoViewLP.height = (ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 12.0f)) * videoHeight / videoWidth;
        } else {
            videoViewLP.height = (ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 12.0f));
        }

        if (DeviceUtils.hasJellyBean()) {
            videoView.setBackground(null);
        } else {
            videoView.setBackgroundDrawable(null);
        }
        // Preview plays muted and starts automatically.
        videoView.setVolume(0.0f);
        videoView.start();
    }

    /**
     * 处理页面 统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FootprintVideoPostActivity");
        MobclickAgent.onResume(this);

        if (videoView != null && resumePlayback) {
            resumePlayback = false;
            // A released player is reopened, which prepares it again and starts it through
            // onPrepared; otherwise playback just resumes.
            if (videoView.isRelease()) {
                videoView.reOpen();
            } else {
                videoView.start();
            }
        }
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        // The play button is visible only while the video is not playing.
        playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

}
