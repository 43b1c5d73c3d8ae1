/*
 * Shows a freshly recorded voice clip for review, lets the user play it back, attach one picture
 * from the gallery or camera and optionally tag an organization label, then posts it or replaces
 * an existing footprint. onCreate reads the extras and builds the views; picture results come back
 * through onActivityResult into loadSelectedImages, which stores each image under an MD5-based
 * name and shows the first one in a Fresco view. Posting copies the recording to an MD5-based name
 * and runs FootprintVoicePostTask on the application thread pool behind a loading dialog.
 * Replacing first asks ReplaceNoteEditActivity for a note. Playback pairs a MediaPlayer with a
 * thread that pings the handler while isPlaying is true.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileTypeUtil;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ImageFileUtils;
import com.selbebex.kelu.util.MD5Utils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FootprintVoicePostActivity extends KeluBaseActivity implements View.OnClickListener {

    public static final String FOOTPRINT_VOICE_POST = "Footprint_Voice_Post";
    public static final String FOOTPRINT_DATA = "data";
    MainApplication mainApplication;
    private View backLayout;
    View rightImageView;
    private TextView titleText;
    ProgressBar voiceProgressBar;
    ImageButton operationButton;
    private TextView voiceLengthText;
    private View imageBackground;
    private ImageView imageChooseImage;
    SimpleDraweeView footprintImage;
    private LinearLayout guideParentLayout;
    private TextView guideTipText;
    private LinearLayout guideConfirmLayout;
    private ImageView guideArrowImage;
    private View avatarLayout;
    private SimpleDraweeView avatarImage;
    private TextView nicknameText;
    View labelLayout;
    TextView labelText;
    ImageView labelDeleteButton;
    private ImageView labelAddButton;
    private ImageView addPicImage;
    private LinearLayout labelGuideLayout;
    /**
     * Local copies of the one-time guide flags kept by mainApplication; each is cleared here and
     * saved back as soon as the user confirms the guide or opens the picture chooser.
     */
    private boolean firstPostVoice = false;
    private boolean firstChangeVoiceImage = false;
    /**
     * Display width for the picture: screen width minus 16dp, set in onCreate before initViews or
     * any image load reads it.
     */
    private int imageWidth;
    /**
     * Current user id from mainApplication; showAuthorInfo only looks up the author when it is
     * above zero.
     */
    private int uid;
    private View.OnClickListener imageSourceListener;
    MultiImagePopupWindow imageSourceDialog;
    MediaPlayer mediaPlayer;
    int voiceLength;
    /**
     * Fixed location of the recording; playback reads this file directly, while posting uploads an
     * MD5-named copy of it.
     */
    private String voiceFilePath = StorageUtils.ZONE_VOICE + File.separator + "tmp.amr";
    PlaybackThread playbackThread;
    Handler handler;
    /**
     * Shared between the UI thread and PlaybackThread: the thread keeps pinging the handler only
     * while this stays true, so setting it false is what ends the thread.
     */
    boolean isPlaying = false;
    boolean pendingUpload = false;
    private LinearLayout labelGuideConfirmLayout;
    String sourceActivity = "";
    CommonNoMsgLoadingDialog loadingDialog;

    ScrollView scrollView;

    private String cameraImagePath = "";
    private Bitmap cameraBitmap;
    private Uri cameraImageUri;
    /**
     * Source paths of the chosen images; loadSelectedImages reads them, and gallery deletions
     * remove entries through imagePathMap.
     */
    ArrayList<String> selectedImagePaths = new ArrayList<String>();
    /**
     * Maps each stored MD5 path back to the source path it came from, because the gallery reports
     * deletions by the MD5 paths it was given.
     */
    private HashMap<String, String> imagePathMap = new HashMap<String, String>();
    private ArrayList<String> selectedImagesList = new ArrayList<String>();

    /**
     * Camera shots saved by FileUtils2.saveBitmap2MD5File; cleanupAndExit deletes these files, and
     * only these, when the screen is left.
     */
    private ArrayList<String> tempImagePaths = new ArrayList<String>();
    HashMap<String, Boolean> gifPathMap = new HashMap<String, Boolean>();
    /**
     * Request code for the replace-note editor; it differs from 99, 100, 200 and 201 and is
     * handled after the switch in onActivityResult.
     */
    private int replaceRequestCode = 98;
    /**
     * Non-null means replace mode: the title changes and posting goes through the note editor
     * first.
     */
    Footprint replacedFootprint;


    /**
     * A label is shown only when this is above zero and organizationName is non-empty; zero or -1
     * means no label.
     */
    long organizationId = 0L;
    String organizationName = "";
    private View.OnClickListener labelPopupListener;
    ConfirmPopupWindow labelPopup;
    /**
     * Loaded lazily on the first label tap and reused afterwards; it is loaded again only while it
     * is still null.
     */
    ArrayList<UserOrganization> userOrganizations;

    /**
     * While isPlaying is true, sends one empty message to the handler every 100 ms, so the
     * handler's update work runs about ten times a second during playback. An interrupt during
     * sleep is caught, and catching it clears the interrupt status, so in practice the loop ends
     * only when isPlaying turns false.
     */
    class PlaybackThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {
                if (!isPlaying) {
                    break;
                }

                handler.sendMessage(handler.obtainMessage());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 图片处理、存储
     */
    private String saveCompressedImage(Bitmap bitmap, String imageMD5) {
        // Encodes the bitmap as JPEG and lowers the quality until it fits a size budget, then
        // writes it to the normal image path for the MD5. It returns null if the bitmap is null or
        // recycled, an empty string on a write failure, and the path otherwise.
        String finalPath = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            // images with an aspect ratio of 6 or more may stay larger
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            boolean isSmall = true;
            // Both divisions are integer divisions, so Math.ceil changes nothing. A 1200x200 image
            // gives 6 and counts as long, with a 500 KB budget. A 1100x200 image gives 5 and is
            // held to 200 KB.
            if ((Math.ceil(w / h) >= 6) || (Math.ceil(h / w) >= 6)) {
                isSmall = false;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if (isSmall) {
                int quality = 100;
                // Quality steps down 100, 90, ..., 30; when the next step would be 20 it encodes
                // once more at 30 and stops, so 30 is the floor even if the result still exceeds
                // the budget. The size check divides by 1024 as integers, so anything under 201 KB
                // passes.
                while (baos.toByteArray().length / 1024 > 200) {
                    baos.reset();// 重置baos即清空baos
                    quality -= 10;
                    if (quality < 30) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        break;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
            } else {
                int quality = 100;
                while (baos.toByteArray().length / 1024 > 500) {
                    baos.reset();// 重置baos即清空baos
                    quality -= 10;
                    if (quality < 30) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        break;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
            }
            FileOutputStream fos;
            try {
                // The caller's bitmap is recycled here, so it must not be drawn or reused after
                // this call.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                finalPath = ImageFileUtils.getNormalImagePath(imageMD5);
                fos = new FileOutputStream(new File(finalPath));
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                finalPath = "";
            } catch (IOException e) {
                e.printStackTrace();
                finalPath = "";
            }
        }
        return finalPath;
    }

    private void loadSelectedImages(Intent data) {
        // Expects the SELECTED_IMAGES_LIST extra to be present. With exactly one entry it replaces
        // selectedImagePaths. With any other count, selectedImagePaths is left as the caller
        // prepared it.
        selectedImagesList = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
        if (selectedImagesList.size() == 1) {
            String selectedImage = selectedImagesList.get(0);
            if (selectedImagePaths.size() != 0) {
                selectedImagePaths.clear();
            }
            selectedImagePaths.add(selectedImage);
        }
        int selectedImageSize = selectedImagePaths.size();
        ArrayList<String> iamgePathList = new ArrayList<String>();
        ArrayList<String> imageUrlList = new ArrayList<String>();
        for (int i = 0; i < selectedImageSize; i++) {
            String imagePath = selectedImagePaths.get(i);
            File fileImage = new File(imagePath);
            // The MD5 of the file contents names the stored copy, so picking the same picture
            // again reuses the existing file instead of re-encoding it.
            String imageMD5 = MD5Utils.getFileMD5(fileImage);
            String md5Path = ImageFileUtils.getNormalImagePath(imageMD5);
            imagePathMap.put(md5Path, imagePath);
            // 是否为gif
            boolean isGifImage = false;
            // GIF detection uses FileTypeUtil on the file rather than its extension; GIFs are
            // copied byte for byte so their animation survives, while other formats are decoded
            // and recompressed.
            String imageType = FileTypeUtil.getFileType(imagePath);
            if (imageType != null) {
                isGifImage = imageType.equalsIgnoreCase("gif");
            }
            if (isGifImage == true) {
                gifPathMap.put(imagePath, true);
            }
            File fileMD5 = new File(md5Path);
            if (fileMD5 == null || !fileMD5.exists()) {
                if (isGifImage == true) {// 如果是gif文件，copy
                    FileUtils2.copyFile(imagePath, md5Path);
                } else {
                    Bitmap bitmap = BitmapUtils.handleImage(imagePath);
                    md5Path = saveCompressedImage(bitmap, imageMD5);
                }
            }

            // The check uses the MD5 path computed above, which is also where saveCompressedImage
            // writes. An image that failed to store is left out, and the count comparison below
            // then drops to the empty placeholder state.
            if (fileMD5.exists()) {
                iamgePathList.add(md5Path);
                imageUrlList.add("file://" + md5Path);
            }
        }
        // The gallery receives the stored MD5 paths, not the source paths, which is why deletions
        // are mapped back through imagePathMap.
        ArrayList<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
        if (iamgePathList != null && iamgePathList.size() > 0) {
            for (String path : iamgePathList) {
                ImageInfo info = new ImageInfo();
                info.setImageUrl(path);
                imageInfoList.add(info);
            }
        }

        // A picture is shown only when every selected image was stored and exactly one remains.
        // Zero images, several images, or any storage failure restore the placeholder and the
        // add-photo icon.
        if (selectedImageSize == iamgePathList.size()) {
            if (selectedImagePaths.size() == 1) {
                // The change-picture guide is shown once, and only when no other guide is already
                // visible.
                firstChangeVoiceImage = mainApplication.isFirstChangeVoiceImage();
                if (firstChangeVoiceImage == true && guideParentLayout.getVisibility() == View.GONE) {
                    guideParentLayout.setVisibility(View.VISIBLE);
                    guideTipText.setText(R.string.footprint_voice_post_guide_change_pic);

                    // When an organization label is shown, the guide arrow is pinned to the right
                    // with a 34dp margin, the same placement initViews uses.
                    if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
                        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, mainApplication.dip2px(34), 0);
                        lp.gravity = Gravity.RIGHT;
                        guideArrowImage.setLayoutParams(lp);
                    }
                }

                String path = iamgePathList.get(0);
                File file = new File(path);
                if (file.exists()) {
                    ViewGroup.LayoutParams layoutParams = footprintImage.getLayoutParams();
                    layoutParams.width = imageWidth;
                    BitmapFactory.Options options = BitmapUtils.getOptions(path);
                    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path));

                    // The width is fixed to imageWidth and the height follows the aspect ratio.
                    // For example, with imageWidth 1064 an 800x600 image gets 1064*600/800 = 798.
                    // If the integer ratio height/width is 3 or more, e.g. 3000x1000, the box is
                    // square and the decode is resized to it. Multiplying before dividing keeps
                    // the height exact.
                    if (options != null && options.outHeight > 0 && options.outWidth > 0) {
                        if (options.outHeight / options.outWidth >= 3) {
                            layoutParams.height = imageWidth;
                            builder.setResizeOptions(new ResizeOptions(layoutParams.width, layoutParams.height));
                        } else {
                            layoutParams.height = imageWidth * options.outHeight / options.outWidth;
                        }
                    } else {
                        // If the bounds could not be read, a square box is used.
                        layoutParams.height = imageWidth;
                    }
                    footprintImage.setLayoutParams(layoutParams);

                    FootprintVoiceImageLoadListener imageLoadListener = new FootprintVoiceImageLoadListener(this);
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(imageLoadListener).setImageRequest(builder.build())
                            .setAutoPlayAnimations(true).setOldController(footprintImage.getController()).build();

                    // The controller is posted with SetDraweeControllerRunnable to the view's own
                    // queue, so it is applied on a later UI pass after the new layout params.
                    footprintImage.post(new SetDraweeControllerRunnable(this, controller));
                    addPicImage.setImageResource(R.drawable.footprint_add_photo_img);

                    // Replaces the activity's own click listener set in initViews, so taps on the
                    // picture go to PhotoItemClickListener from now on.
                    footprintImage.setOnClickListener(new PhotoItemClickListener(this, imageInfoList));

                    footprintImage.setVisibility(View.VISIBLE);
                    this.imageBackground.setVisibility(View.GONE);
                    this.imageChooseImage.setImageResource(R.drawable.footprint_voice_post_image_change_img);

                    addPicImage.setImageResource(R.drawable.footprint_change_photo_img);
                }
            } else {
                this.footprintImage.setVisibility(View.GONE);
                this.imageBackground.setVisibility(View.VISIBLE);
                this.imageChooseImage.setImageResource(R.drawable.footprint_voice_post_image_choose_img);
                addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
            }
        } else {
            this.footprintImage.setVisibility(View.GONE);
            this.imageBackground.setVisibility(View.VISIBLE);
            this.imageChooseImage.setImageResource(R.drawable.footprint_voice_post_image_choose_img);
            addPicImage.setImageResource(R.drawable.footprint_add_photo_img);
        }
        // Scrolls after 200 ms through the handler; onDestroy removes it if it is still pending.
        handler.postDelayed(new VoicePostScrollToBottomRunnable(this), 200);
    }

    /**
     * Opens the gallery with request code 99; the HAS_DELETE_IMAGES list it returns is applied in
     * onActivityResult.
     */
    void startPhotoGallery(ArrayList<ImageInfo> images, int position) {
        Intent intent = new Intent();
        intent.putExtra("HAS_SELECTED_IMAGES", images);
        intent.putExtra("HAS_CLICK_POSITION", position);
        intent.setClass(this, PhotoGalleryActivity.class);
        startActivityForResult(intent, 99);
    }

    /**
     * Copies the recorded tmp.amr to a name based on its MD5 and then starts the upload.
     * isVisible is not read here.
     */
    private void uploadVoiceFootprint(boolean isVisible, String note) {
        // The first-enter flag is saved before the copy is checked, so it is cleared even when the
        // upload does not start.
        mainApplication.saveFirstEnterFootprint(false);
        File voiceFile = new File(voiceFilePath);
        String voiceMD5 = MD5Utils.getFileMD5(voiceFile);
        // The name is "voice_" plus the MD5 of the content, so identical recordings map to the
        // same file.
        String md5VoiceFilePath = StorageUtils.ZONE_VOICE + "/voice_" + voiceMD5;
        File md5FilePath = new File(md5VoiceFilePath);
        // The recording is copied, so it stays at voiceFilePath for playback or another post. If
        // it did not land at the new path, nothing is uploaded and a toast is shown.
        FileUtils2.copyFile(voiceFilePath, md5VoiceFilePath);
        if (md5FilePath == null || !md5FilePath.exists()) {
            mainApplication.showToast(R.string.footprint_voice_post_none_tip, false);
            return;
        }
        // Disabled so a second tap cannot start another upload while this one is running.
        this.rightImageView.setEnabled(false);
        this.loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
        // Back cancels the dialog, but a touch outside does not; cancellation is handled by
        // FootprintVoiceCancelListener.
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setOnCancelListener(new FootprintVoiceCancelListener(this));
        this.loadingDialog.show();
        FootprintVoicePostTask task = new FootprintVoicePostTask(this, md5VoiceFilePath, note);
        // The upload runs on the application thread pool, not on the UI thread.
        MainApplication.getThreadPool().excute(task);
    }

    /**
     * Reads mainApplication, voiceLength, organizationId/organizationName and replacedFootprint,
     * so onCreate must set them before calling this.
     */
    private void initViews() {
        this.scrollView = (ScrollView) findViewById(R.id.footprint_post_scrollview);

        this.backLayout = findViewById(R.id.activity_banner_back_img_ll);
        this.backLayout.setOnClickListener(this);
        this.rightImageView = findViewById(R.id.activity_banner_right_img);
        this.rightImageView.setVisibility(View.VISIBLE);
        this.rightImageView.setOnClickListener(new FootprintVoicePostClickListener(this));

        this.titleText = (TextView) findViewById(R.id.activity_banner_title_tv);

        this.voiceProgressBar = (ProgressBar) findViewById(R.id.footprint_voice_post_voice_progress_pb);

        this.operationButton = (ImageButton) findViewById(R.id.footprint_voice_post_btn_operation);
        this.operationButton.setOnClickListener(this);

        this.voiceLengthText = (TextView) findViewById(R.id.footprint_voice_post_voice_length_tv);
        // The length is shown as a number followed by two apostrophes, e.g. 12''.
        this.voiceLengthText.setText(voiceLength + "''");

        this.imageBackground = findViewById(R.id.footprint_voice_post_image_bg);

        this.imageChooseImage = (ImageView) findViewById(R.id.footprint_voice_post_image_choose_img);
        this.imageChooseImage.setOnClickListener(this);

        this.footprintImage = (SimpleDraweeView) findViewById(R.id.footprint_voice_post_image_img);
        this.footprintImage.setVisibility(View.GONE);
        // Until a picture is loaded, this id has no case in onClick, so taps do nothing.
        this.footprintImage.setOnClickListener(this);

        this.guideParentLayout = (LinearLayout) findViewById(R.id.footprint_voice_post_guide_parent_ll);
        this.guideTipText = (TextView) findViewById(R.id.footprint_voice_post_guide_tip_tv);
        this.guideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_voice_post_guide_confirm_ll);
        this.guideArrowImage = (ImageView) findViewById(R.id.footprint_voice_post_guide_arrow_iv);
        this.guideConfirmLayout.setOnClickListener(this);

        this.addPicImage = (ImageView) findViewById(R.id.footprint_voice_post_add_pic_img);

        this.addPicImage.setOnClickListener(this);

        // 头部
        this.avatarLayout = findViewById(R.id.footprint_post_avatar_rl);
        this.avatarImage = (SimpleDraweeView) findViewById(R.id.footprint_post_avatar_img);
        this.nicknameText = (TextView) findViewById(R.id.footprint_post_nickname_tv);
        labelLayout = findViewById(R.id.footprint_post_label_ll);
        labelText = (TextView) findViewById(R.id.footprint_post_label_tv);
        labelDeleteButton = (ImageView) findViewById(R.id.footprint_post_label_delete_img);
        labelDeleteButton.setOnClickListener(this);
        this.labelAddButton = (ImageView) findViewById(R.id.footprint_post_label_img);
        this.labelAddButton.setOnClickListener(this);
        this.labelGuideLayout = (LinearLayout) findViewById(R.id.footprint_post_label_guide_ll);
        this.labelGuideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_post_guide_label_confirm_ll);
        this.labelGuideConfirmLayout.setOnClickListener(this);

        this.firstPostVoice = mainApplication.isFirstPostVoice();

        // A label passed in through the extras is fixed: there is no delete or add button and no
        // label guide. Only the add-picture guide may show, with its arrow shifted right.
        if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
            String tip = String.format(getString(R.string.zone_footprint_organization_label), String.format("<b>%s</b>", organizationName));
            labelText.setText(Html.fromHtml(tip));
            labelLayout.setVisibility(View.VISIBLE);
            labelText.setVisibility(View.VISIBLE);
            labelDeleteButton.setVisibility(View.GONE);
            labelAddButton.setVisibility(View.GONE);
            labelGuideLayout.setVisibility(View.GONE);
            if (firstPostVoice == true) {
                guideParentLayout.setVisibility(View.VISIBLE);
                guideTipText.setText(R.string.footprint_voice_post_guide_add_pic);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, mainApplication.dip2px(34), 0);
                lp.gravity = Gravity.RIGHT;
                guideArrowImage.setLayoutParams(lp);
            }
        } else {
            // Without a preset label, the label guide comes first. The add-picture guide shows
            // only once the label guide is no longer pending, so the two never show together here.
            boolean firstAddLabel = mainApplication.isFirstAddLabel();
            if (firstAddLabel) {// 第一次添加标签
                labelGuideLayout.setVisibility(View.VISIBLE);
            } else {
                labelGuideLayout.setVisibility(View.GONE);
            }

            if (firstAddLabel == false && firstPostVoice == true) {
                guideParentLayout.setVisibility(View.VISIBLE);
                guideTipText.setText(R.string.footprint_voice_post_guide_add_pic);
            }
        }

        this.showAuthorInfo();

        if (replacedFootprint == null) {
            this.titleText.setText(R.string.footprint_post_message);
        } else {
            this.titleText.setText(R.string.footprint_replace_message);
        }

        initLabelPopup();
    }

    private void initLabelPopup() {
        labelPopupListener = new FootprintVoiceOrganizationClickListener(this);
        labelPopup = new ConfirmPopupWindow(this, labelPopupListener);
    }

    /*
     * 显示作者信息
     */
    private void showAuthorInfo() {
        // A gender value of 2 gets the female background; any other value gets the male one.
        if (uid > 0) {
            UserManager userManager = UserManager.getInstance(getApplicationContext());
            UserInfo2 userInfo = userManager.getUserById(uid);
            if (userInfo != null) {
                this.avatarImage.setImageURI(StringUtils.safeUri(userInfo.getAvatarNormal()));
                // 2 为女性
                if (2 == userInfo.getGender()) {
                    this.avatarLayout.setBackgroundResource(R.drawable.avatar_gender_female_samll_bg);
                } else {
                    this.avatarLayout.setBackgroundResource(R.drawable.avatar_gender_male_samll_bg);
                }
                this.nicknameText.setText(userInfo.getNickname());
            }
        }
    }

    private void initImageSourceListener() {
        this.imageSourceListener = new FootprintVoiceImageSourceClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // Missing extras fall back to a length of 0 and an organization id of -1, which means
            // no label.
            voiceLength = intent.getIntExtra("voice_length", 0);
            replacedFootprint = (Footprint) intent.getSerializableExtra("REPLACED_FOOTPRINT_BO");
            sourceActivity = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");

            //组织标签
            organizationId = intent.getLongExtra("ORGANIZATION_ID", -1);
            // The name comes from the local database for the current user. If nothing is found,
            // the name stays empty and the label stays hidden, even though the id is positive.
            if (organizationId > 0) {
                int uid = mainApplication.getUid();
                UserOrganization userOrganization = UserOrganizationManager.getInstance(getApplicationContext()).getUserOrganizationBOById(uid, organizationId);
                if (userOrganization != null) {
                    organizationName = userOrganization.getName();
                }
            }
        }
    }

    /**
     * 显示组织标签选择
     */
    private void showOrganizationLabelPicker() {
        // An empty list shows a toast. Exactly one organization opens a confirm popup naming it,
        // handled by labelPopupListener. Several open ChooseOrganizationLabelActivity with request
        // code 100.
        if (userOrganizations == null) {
            int uid = mainApplication.getUid();
            userOrganizations = UserOrganizationManager.getInstance(getApplicationContext()).getUserOrganizationBOList(uid);
        }

        if (userOrganizations == null || userOrganizations.size() == 0) {//没有组织标签
            mainApplication.showToast(R.string.str_organization_label_none_tip2, false);
        } else if (userOrganizations.size() == 1) {//只有一个组织标签
            String organizationName = userOrganizations.get(0).getName();
            labelPopup.getTitleTextView().setText(getString(R.string.str_organization_label_add_tip, organizationName));
            labelPopup.showAtLocation(findViewById(R.id.footprint_post_main_ll), Gravity.CENTER, 0, 0);
        } else {//多个自定义组织标签，打开组织标签列表
            Intent intent = new Intent();
            intent.setClass(this, ChooseOrganizationLabelActivity.class);
            startActivityForResult(intent, 100);
        }
    }


    final void postFootprint() {
        // The network is checked first. A new post uploads directly with no note, while replace
        // mode opens the note editor, and the upload starts in onActivityResult when the editor
        // returns.
        if (!mainApplication.isNetworkAvailable()) {
            mainApplication.showToast(R.string.str_network_error, false);
        } else {
            if (this.replacedFootprint == null) {
                this.uploadVoiceFootprint(false, null);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, ReplaceNoteEditActivity.class);
                startActivityForResult(intent, replaceRequestCode);
            }
        }
    }

    final void stopVoicePlayback() {
        // Cleared first so PlaybackThread exits on its next check. The null checks let this run
        // from onPause or onDestroy before any playback or view setup.
        isPlaying = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
        if (this.operationButton != null) {
            this.operationButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
        }
        if (this.voiceProgressBar != null) {
            this.voiceProgressBar.setVisibility(View.GONE);
            this.voiceProgressBar.setProgress(0);
        }
    }

    /**
     * Deletes only the camera shots recorded in tempImagePaths; gallery originals and the MD5
     * copies under the normal image path are kept. Then stops playback and finishes.
     */
    private void cleanupAndExit() {
        //删除拍照生成的临时文件
        if (tempImagePaths != null && tempImagePaths.size() > 0) {
            for (int i = 0; i < tempImagePaths.size(); i++) {
                File file = new File(tempImagePaths.get(i));
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
        // 停止语音播放
        this.stopVoicePlayback();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled, and super is called only in that case.
        if (resultCode == RESULT_OK) {
            ArrayList<String> deleteImages = null;
            switch (requestCode) {
                // Deleted MD5 paths are mapped back to source paths and removed, then the rest is
                // reloaded. If nothing remains, loadSelectedImages sees zero images and restores
                // the placeholder.
                case 99:
                    deleteImages = intent.getStringArrayListExtra("HAS_DELETE_IMAGES");
                    if (deleteImages != null && deleteImages.size() > 0) {
                        for (int i = 0; i < deleteImages.size(); i++) {
                            selectedImagePaths.remove(imagePathMap.get(deleteImages.get(i)));
                        }
                        Intent data = new Intent();
                        data.putExtra("SELECTED_IMAGES_LIST", selectedImagePaths);
                        loadSelectedImages(data);
                    }
                    break;
                case 100:
                    // A zero id or an empty name from the chooser hides the label row.
                    organizationId = intent.getLongExtra("FOOTPRINT_ORGANIZATION_ID", 0);
                    organizationName = intent.getStringExtra("FOOTPRINT_ORGANIZATION_NAME");
                    if (organizationId > 0 && organizationName != null && !"".equals(organizationName)) {
                        labelLayout.setVisibility(View.VISIBLE);
                        labelText.setVisibility(View.VISIBLE);
                        labelDeleteButton.setVisibility(View.VISIBLE);
                        String label = String.format(getString(R.string.zone_footprint_organization_label), String.format("<b>%s</b>", organizationName));
                        labelText.setText(Html.fromHtml(label));
                    } else {
                        labelLayout.setVisibility(View.GONE);
                    }
                    break;
                case 200:
                    // A null result from the picker returns early without reaching super.
                    if (intent != null) {
                        if (selectedImagePaths.size() != 0) {
                            selectedImagePaths.clear();
                        }
                        loadSelectedImages(intent);
                        break;
                    }
                    return;
                case 201:
                    // 相机拍照返回
                    if (selectedImagePaths.size() != 0) {
                        selectedImagePaths.clear();
                    }
                    // The camera always writes to tmp.jpg in the image zone. If decoding fails,
                    // the list stays empty and loadSelectedImages shows the placeholder.
                    cameraImageUri = Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg"));
                    if (cameraImageUri != null) {
                        cameraImagePath = FileUtils2.getPathFromUri(mainApplication, cameraImageUri);
                        if (cameraImagePath != null) {
                            cameraBitmap = BitmapUtils.handleImage(cameraImagePath);
                            if (cameraBitmap != null) {
                                String md5Path = FileUtils2.saveBitmap2MD5File(cameraBitmap, cameraImagePath, StorageUtils.CAMERA_FOLDER);
                                tempImagePaths.add(md5Path);
                                selectedImagePaths.add(md5Path);
                            }
                        }
                        Intent data = new Intent();
                        data.putExtra("SELECTED_IMAGES_LIST", selectedImagePaths);
                        loadSelectedImages(data);
                    }
                    break;
            }
            // Code 98 has no case in the switch, so the note editor's result is handled here and
            // passed as the post note.
            if (requestCode == replaceRequestCode) {
                uploadVoiceFootprint(true, intent.getStringExtra("REPLACE_NOTE"));
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        cleanupAndExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll: {
                // 返回
                cleanupAndExit();
                break;
            }
            case R.id.footprint_voice_post_guide_confirm_ll:
                // One tap can clear both guides: once firstPostVoice is false, the following check
                // also clears a pending change-picture guide.
                if (firstPostVoice == true) {
                    firstPostVoice = false;
                    mainApplication.saveFirstPostVoice(firstPostVoice);
                    this.guideParentLayout.setVisibility(View.GONE);
                }
                if (firstPostVoice == false && firstChangeVoiceImage == true) {
                    firstChangeVoiceImage = false;
                    mainApplication.saveFirstChangeVoiceImage(firstChangeVoiceImage);
                    this.guideParentLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.footprint_post_guide_label_confirm_ll:
                // The label guide is saved as seen, then whichever picture guide is still pending
                // is shown: add-picture on the first post, otherwise change-picture.
                mainApplication.saveFirstAddLabel(false);
                if (labelGuideLayout.getVisibility() == View.VISIBLE) {
                    labelGuideLayout.setVisibility(View.GONE);
                }
                if (mainApplication.isFirstAddLabel() == false && firstPostVoice == true) {
                    guideParentLayout.setVisibility(View.VISIBLE);
                    guideTipText.setText(R.string.footprint_voice_post_guide_add_pic);
                }
                if (mainApplication.isFirstAddLabel() == false && firstPostVoice == false && firstChangeVoiceImage == true) {
                    guideParentLayout.setVisibility(View.VISIBLE);
                    guideTipText.setText(R.string.footprint_voice_post_guide_change_pic);
                }
                break;
            case R.id.footprint_voice_post_image_choose_img:
            case R.id.footprint_voice_post_add_pic_img:
                // 停止语音播放
                this.stopVoicePlayback();
                if (firstPostVoice == true) {
                    firstPostVoice = false;
                    mainApplication.saveFirstPostVoice(firstPostVoice);
                    this.guideParentLayout.setVisibility(View.GONE);
                }
                if (firstPostVoice == false && firstChangeVoiceImage == true) {
                    firstChangeVoiceImage = false;
                    mainApplication.saveFirstChangeVoiceImage(firstChangeVoiceImage);
                    this.guideParentLayout.setVisibility(View.GONE);
                }
                this.imageSourceDialog = new MultiImagePopupWindow(this, this.imageSourceListener, false, true, true, getString(R.string.image_source_default_text));
                this.imageSourceDialog.showAtLocation(findViewById(R.id.footprint_post_main_ll), Gravity.CENTER, 0, 0);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.footprint_voice_post_btn_operation:
                // The player is created on first use. Pausing clears isPlaying and resets the
                // progress UI, then sends one more message so the handler updates after the thread
                // stops.
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.reset();
                }
                if (this.mediaPlayer.isPlaying()) {
                    isPlaying = false;
                    this.mediaPlayer.pause();
                    this.operationButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
                    this.voiceProgressBar.setVisibility(View.GONE);
                    this.voiceProgressBar.setProgress(0);
                    handler.sendMessage(handler.obtainMessage());
                } else {
                    isPlaying = true;
                    try {
                        // Resetting before every start makes playback begin from the start of the
                        // file. A new PlaybackThread is started for each play, and exceptions are
                        // only logged.
                        this.mediaPlayer.reset();
                        this.voiceProgressBar.setVisibility(View.VISIBLE);
                        this.operationButton.setImageResource(R.drawable.im_conversation_voice_recv_pause);
                        this.mediaPlayer.setDataSource(this.voiceFilePath);
                        this.mediaPlayer.setLooping(false);
                        this.mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener(this));
                        this.mediaPlayer.prepare();
                        this.mediaPlayer.start();

                        this.playbackThread = new PlaybackThread();
                        this.playbackThread.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.footprint_post_label_img:
                // Opens the label picker, then dismisses the label guide and shows any pending
                // picture guide, the same as confirming the label guide.
                showOrganizationLabelPicker();
                mainApplication.saveFirstAddLabel(false);
                if (this.labelGuideLayout.getVisibility() == View.VISIBLE) {
                    this.labelGuideLayout.setVisibility(View.GONE);
                }
                if (mainApplication.isFirstAddLabel() == false && firstPostVoice == true) {
                    guideParentLayout.setVisibility(View.VISIBLE);
                    guideTipText.setText(R.string.footprint_voice_post_guide_add_pic);
                }
                if (mainApplication.isFirstAddLabel() == false && firstPostVoice == false && firstChangeVoiceImage == true) {
                    guideParentLayout.setVisibility(View.VISIBLE);
                    guideTipText.setText(R.string.footprint_voice_post_guide_change_pic);
                }
                break;
            case R.id.footprint_post_label_delete_img:
                // Returns to the no-label state that the id and name checks elsewhere in this
                // class test for.
                organizationId = 0;
                organizationName = "";
                labelLayout.setVisibility(View.GONE);
                labelText.setVisibility(View.GONE);
                labelDeleteButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footprint_voice_post_frame);

        // mainApplication and uid must be set before readIntentExtras and initViews, which both
        // read them; the handler must exist before any playback or image load.
        mainApplication = (MainApplication) this.getApplication();
        uid = mainApplication.getUid();

        handler = new VoiceProgressHandler(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide screen where 16dp is 32 px gives an image width of 1048.
        this.imageWidth = dm.widthPixels;
        this.imageWidth = imageWidth - ScreenUtils.dip2px(FootprintVoicePostActivity.this, 16);


        // 读取附加信息
        this.readIntentExtras();

        // 初始化视图
        this.initViews();

        // 图片源选择事件
        this.initImageSourceListener();
    }

    @Override
    protected void onDestroy() {
        // Stops playback, recycles the camera bitmap and removes every pending handler message and
        // callback, including the delayed scroll, so none of them run after destroy.
        this.stopVoicePlayback();

        if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
            cameraBitmap.recycle();
            cameraBitmap = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback always stops when the screen leaves the foreground; the page is then closed for
        // MobclickAgent analytics.
        this.stopVoicePlayback();
        super.onPause();
        MobclickAgent.onPageEnd("FootprintVoicePostActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FootprintVoicePostActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

        // A scroll runnable is posted on every resume, not just the first.
        handler.post(new ScrollToBottomDelayedRunnable(this));
    }
}
