/*
 * Lets the user write and send a music footprint: a text note tied to one online song, which can
 * be tagged with one of the user's organizations and can replace an earlier footprint. onCreate
 * reads the song, organization and replaced footprint from the launching intent, binds the views,
 * and starts a song-detail task whose result turns the play button back on. Playback uses one
 * MediaPlayer owned by the activity. togglePlayback moves it between preparing, playing and
 * paused, and a spinning cover, a loading spinner and a handler-driven progress bar follow that
 * state. Picking a song, choosing an organization and writing a replace note each go through
 * another activity and come back in onActivityResult. Sending builds a Footprint, hands it to
 * KeluService under a serial key, broadcasts it and closes the screen.
 */
package com.selbebex.kelu.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.xiami.FileDownloader;
import com.selbebex.kelu.xiami.OnlineSong;
import com.umeng.analytics.MobclickAgent;
import com.selvanix.sdk.XiamiSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements OnClickListener itself, so every view registered in initViews routes its taps through
 * the single onClick switch on the view id.
 */
public class FootprintMusicPostActivity extends KeluBaseActivity implements View.OnClickListener {

    /**
     * What codes handled by PlaybackHandler: MSG_REFRESH_SONG shows the pause icon and starts the
     * progress loop, and MSG_UPDATE_TIME refreshes the progress bar.
     */
    public static final int MSG_REFRESH_SONG = 1;
    public static final int MSG_UPDATE_TIME = 2;
    /**
     * Read from the launching intent and passed unchanged to both the service intent and the
     * broadcast. It becomes null if the launching intent lacks that extra.
     */
    private String postSource = "";
    /**
     * Taken from the application at creation; bindUserInfo fills the avatar and nickname only when
     * it is positive.
     */
    private int userId;
    private TextView titleText;
    private SimpleDraweeView avatarImage;
    private TextView nicknameText;
    private View changeMusicButton;
    private SimpleDraweeView coverImage;
    private TextView singerText;
    private TextView songNameText;
    ImageView playButton;
    private Handler handler;
    private View labelGuideLayout;
    private View labelGuideConfirmLayout;
    private View musicGuideParentLayout;
    private View musicGuideConfirmLayout;
    private View backLayout;
    View rightButton;
    private View avatarLayout;
    private EditText contentEdit;
    TextView labelText;
    ImageView labelDeleteImage;
    private ImageView labelImage;
    ScrollView scrollView;
    View labelLayout;
    /**
     * Filled from the edit box only in submitPost, so postFootprint must run after submitPost has
     * read the text.
     */
    private String content = null;
    /**
     * Non-null when this screen replaces an earlier footprint. It switches the title, sends the
     * post through the replace-note screen first, and adds the replaced fields to the post.
     */
    private Footprint replacedFootprint;
    /**
     * Request codes for the three child activities; they must stay distinct because
     * onActivityResult tells the results apart only by them.
     */
    private int replaceRequestCode = 98;
    private int searchMusicRequestCode = 99;
    private int organizationRequestCode = 100;
    ConfirmPopupWindow labelPopup;
    private View.OnClickListener labelPopupListener;
    /**
     * An organization counts as chosen only when the id is positive and the name non-empty, so 0
     * or -1 means none.
     */
    long organizationId = 0;
    String organizationName = "";
    /**
     * Loaded from the database on the first label tap and reused after that, so organizations
     * joined while this screen is open are not seen.
     */
    ArrayList<UserOrganization> organizations;
    /**
     * Cached from the application at setup and cleared once the music guide is confirmed, which
     * also saves the flag back.
     */
    private boolean isFirstPostMusic;
    ProgressBar progressBar;
    private XiamiSDK xiamiSdk;
    private OnlineSong currentSong;
    ImageView loadingImage;
    /**
     * The song last resumed on a paused player. It is compared by reference, not equals, when
     * deciding whether a newly picked song needs a fresh player.
     */
    private OnlineSong previousSong;
    MediaPlayer mediaPlayer;
    MainApplication app;
    /**
     * Created stopped and rebuilt on every pause, so the next start begins from the angle stored
     * in coverRotation.
     */
    ObjectAnimator coverRotateAnimator;

    private CommonNoMsgLoadingDialog progressDialog;

    /**
     * Builds, but does not start, an endless linear turn of the cover from initRotation to
     * initRotation + 360 degrees, one turn per 10 seconds. For example, 90 turns from 90 to 450.
     * togglePlayback starts it.
     */
    private void startCoverRotation(float initRotation) {
        coverRotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", initRotation, 360 + initRotation);
        coverRotateAnimator.addUpdateListener(new MusicRotateUpdateListener(this));
        coverRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        coverRotateAnimator.setInterpolator(new LinearInterpolator());
        coverRotateAnimator.setDuration(10000);
    }

    private void postFootprint(boolean isReplace, String replaceNote) {
        // Disabled so a second tap cannot send the same post twice; it is turned back on below
        // when the dialog is dismissed.
        rightButton.setClickable(false);
        app.saveFirstEnterFootprint(false);

        progressDialog = CommonNoMsgLoadingDialog.createDialog(FootprintMusicPostActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new MusicPostCancelListener(this));
        progressDialog.show();

        Footprint postFootprint = new Footprint();
        postFootprint.setType(6);
        postFootprint.setRootZone(app.getZone());
        postFootprint.setAuthor(UserManager.getInstance(app).getUserById(app.getUid()));
        // Round-trips the current time through a string in the given format, so the stored date
        // keeps only what that format carries.
        postFootprint.setPostTime(DateUtils.toDate(DateUtils.toString(new Date(), DateUtils.DATE_FORMAT_YMDHMS_EN), DateUtils.DATE_FORMAT_YMDHMS_EN));
        postFootprint.setFootprintText(EmojiParser.getInstance(getApplicationContext()).parseEmoji(content));
        // The organization is attached only when both id and name are set; a deleted label leaves
        // id 0 and name "", which skips this.
        if (organizationId > 0 && (organizationName != null && !"".equals(organizationName))) {
            Organization organization = new Organization();
            organization.setOrganizationID(organizationId);
            organization.setOrganizationName(organizationName);
            postFootprint.setFootprintOrganizationBO(organization);
        }

        // submitPost refuses to send without a song, so this branch always runs on that path; it
        // copies only the display fields of the song.
        if (currentSong != null) {
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.setSongID(currentSong.getSongId());
            musicInfo.setSongName(currentSong.getSongName());
            musicInfo.setSingerName(currentSong.getSingers());
            musicInfo.setCoverUrl(currentSong.getAlbumLogo());
            postFootprint.setFootprintMusicBO(musicInfo);
        }

        Intent service = new Intent();
        service.setClass(FootprintMusicPostActivity.this, KeluService.class);
        // The footprint is not put in the intent. It is stored in the application under this
        // serial number, and the service gets only the number.
        long sn = app.getSn();
        service.putExtra("FOOTPRINT_POST_ACTIVITY", postSource);
        // The replace path also needs replacedFootprint; a replace with none falls back to a plain
        // post with action 4.
        if (isReplace && replacedFootprint != null) {
            postFootprint.setReplacedMsgID(replacedFootprint.getFootprintID());
            postFootprint.setReplacedFootprintOrganization(replacedFootprint.getFootprintOrganizationBO());
            UserInfo2 replacedAuthor = replacedFootprint.getAuthor();
            // Reads the replaced author directly, so a replaced footprint must carry an author.
            postFootprint.setReplacedMsgAuthorID(replacedAuthor.getUid());
            postFootprint.setReplacedMsgAuthorName(replacedAuthor.getNickname());
            service.putExtra("FOOTPRINT_REPLACE_NOTE", replaceNote);
            service.putExtra("ACTION", 9);
        } else {
            service.putExtra("ACTION", 4);
        }
        app.saveObject(sn, postFootprint);
        service.putExtra("SN", sn);
        startService(service);

        // The dialog is dismissed right after the service is started, without waiting for the post
        // to finish.
        if (progressDialog != null) {
            progressDialog.dismiss();
            rightButton.setClickable(true);
        }

        // broadcast the footprint that is about to be posted
        Intent postSuccessBroadCastIntent = new Intent();
        // Receivers get the built footprint and, for a replace, the old one, then this screen
        // finishes.
        postSuccessBroadCastIntent.setAction("com.selbebex.kelu.footprint.ready.to.post");
        postSuccessBroadCastIntent.putExtra("FOOTPRINT_POST_ACTIVITY", postSource);
        postSuccessBroadCastIntent.putExtra("POST_FOOTPRINT_BO", postFootprint);
        if (replacedFootprint != null) {
            postSuccessBroadCastIntent.putExtra("REPLACED_FOOTPRINT_BO", replacedFootprint);
        }
        sendBroadcast(postSuccessBroadCastIntent);

        finish();
    }

    /**
     * Spins the image around its own centre once every 720 ms, forever, and makes it visible; a
     * null image is ignored. stopLoadingAnimation undoes both steps.
     */
    private static void startLoadingAnimation(ImageView imageView) {
        if (imageView != null) {
            RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(720);
            rotate.setFillAfter(true);
            rotate.setRepeatCount(Animation.INFINITE);
            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(rotate);
        }
    }

    /**
     * Must run before initViews, which reads organizationId, organizationName, currentSong and
     * replacedFootprint to choose the title, label and guide state.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            replacedFootprint = (Footprint) intent.getSerializableExtra("REPLACED_FOOTPRINT_BO");
            postSource = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
            // A missing id reads as -1, which fails the positive check below and leaves no
            // organization chosen.
            organizationId = intent.getLongExtra("ORGANIZATION_ID", -1);
            currentSong = (OnlineSong) intent.getSerializableExtra("FOOTPRINT_POST_SONG");
            if (organizationId > 0) {
                UserOrganizationManager mgr = UserOrganizationManager.getInstance(getApplicationContext());
                UserOrganization uo = mgr.getUserOrganizationBOById(app.getUid(), organizationId);
                if (uo != null) {
                    // If the user has no such organization, the name stays empty, and the id alone
                    // is not enough to show or send a label.
                    organizationName = uo.getName();
                }
            }
        }
    }


    /**
     * Cancels any running animation on the image and hides it; a null image is ignored.
     */
    static void stopLoadingAnimation(ImageView imageView) {
        if (imageView != null) {
            Animation rotate = imageView.getAnimation();
            if (rotate != null) {
                rotate.cancel();
            }
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Set to false when a play tap finds no listen file, which then blocks submitPost; picking a
     * new song sets it back to true.
     */
    boolean songListenable = true;
    /**
     * Set when a different song is picked and passed to togglePlayback, which clears it once it
     * builds a new player for that song.
     */
    private boolean songChanged = false;

    /**
     * The three cases are: no player yet or a changed song, which builds a player and prepares it
     * asynchronously; a paused player, which resumes; and a playing player, which pauses. Any
     * exception resets the controls to the play state.
     */
    private void togglePlayback(boolean isSongChanged) {
        // With no network nothing changes, not even the preparing flag.
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.err_network_not_available, false);
            return;
        }
        // Taps while a player is preparing are ignored. The flag is cleared by onPause or by the
        // catch block below.
        if (!preparing) {
            try {
                // A changed song releases the old player before a new one is made, so two players
                // never hold resources at once.
                if (mediaPlayer == null || isSongChanged) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    songChanged = false;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(currentSong.getListenFile());
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setOnCompletionListener(new MusicCompletionListener(FootprintMusicPostActivity.this));
                    mediaPlayer.setOnPreparedListener(new MusicPreparedListener(FootprintMusicPostActivity.this));
                    mediaPlayer.setOnErrorListener(new MusicErrorListener(FootprintMusicPostActivity.this));
                    // Set before prepareAsync so that a second tap during preparation is dropped
                    // by the check above.
                    preparing = true;
                    mediaPlayer.prepareAsync();
                    playButton.setVisibility(View.GONE);
                    startLoadingAnimation(loadingImage);
                    coverRotateAnimator.start();
                    playStartTime = System.currentTimeMillis();
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        // Records the resumed song so a later pick of the same object does not
                        // force a rebuild.
                        if (currentSong != previousSong) {
                            previousSong = currentSong;
                        }
                        playButton.setImageResource(R.drawable.music_pause_img);
                        playButton.setVisibility(View.VISIBLE);
                        mediaPlayer.start();
                        coverRotateAnimator.start();
                        // Restarts the progress loop, which stops itself whenever the player is
                        // not playing.
                        playbackHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                    } else {
                        // Cancelling resets the animator, so a new one is built starting from
                        // coverRotation to keep the cover at its current angle when play resumes.
                        mediaPlayer.pause();
                        coverRotateAnimator.cancel();
                        startCoverRotation(coverRotation);
                        stopLoadingAnimation(loadingImage);
                        playButton.setImageResource(R.drawable.music_play_img);
                        playButton.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Clears preparing so the next tap can try again with a new prepare.
                preparing = false;
                e.printStackTrace();
                progressBar.setProgress(0);
                playButton.setImageResource(R.drawable.music_play_img);
                playButton.setVisibility(View.VISIBLE);
                stopLoadingAnimation(loadingImage);
                coverRotateAnimator.cancel();
            }
        }
    }

    /**
     * Fetches full details for the current song by its id with quality "h"; loadingSong stays true
     * until SongDetailLoadTask returns, and play taps meanwhile only show a tip.
     */
    private void loadSongDetail() {
        if (currentSong != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("song_id", "" + currentSong.getSongId());
            params.put("quality", "h");
            loadingSong = true;
            new SongDetailLoadTask(xiamiSdk, this).execute(params);
        }
    }

    /**
     * Must run after readIntentExtras and after app is set, because it reads the intent fields and
     * the application's first-use flags.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.footprint_post_scrollview);

        backLayout = findViewById(R.id.activity_banner_back_img_ll);
        backLayout.setOnClickListener(this);

        rightButton = findViewById(R.id.activity_banner_right_img);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.activity_banner_title_tv);

        avatarLayout = findViewById(R.id.footprint_post_avatar_rl);
        avatarImage = (SimpleDraweeView) findViewById(R.id.footprint_post_avatar_img);
        nicknameText = (TextView) findViewById(R.id.footprint_post_nickname_tv);

        changeMusicButton = findViewById(R.id.footprint_music_post_change_music_img);
        changeMusicButton.setOnClickListener(this);
        coverImage = (SimpleDraweeView) findViewById(R.id.footprint_music_post_music_cover_img);
        singerText = (TextView) findViewById(R.id.footprint_music_post_music_singer_tv);
        songNameText = (TextView) findViewById(R.id.footprint_music_post_music_name_tv);
        loadingImage = (ImageView) findViewById(R.id.footprint_music_post_music_loading_img);
        playButton = (ImageView) findViewById(R.id.footprint_music_post_music_btn);
        progressBar = (ProgressBar) findViewById(R.id.footprint_music_post_music_pb);

        playButton.setOnClickListener(this);
        findViewById(R.id.footprint_music_post_music_btn_fl).setOnClickListener(this);
        // Creates the cover animator here so that togglePlayback and onPause can start or cancel
        // it without a null check.
        startCoverRotation(0);
        bindSongInfo();

        contentEdit = (EditText) findViewById(R.id.footprint_music_post_edittext);

        labelLayout = findViewById(R.id.footprint_post_label_ll);
        labelText = (TextView) findViewById(R.id.footprint_post_label_tv);

        labelDeleteImage = (ImageView) findViewById(R.id.footprint_post_label_delete_img);
        labelDeleteImage.setOnClickListener(this);

        labelImage = (ImageView) findViewById(R.id.footprint_post_label_img);
        labelImage.setOnClickListener(this);

        labelGuideLayout = (LinearLayout) findViewById(R.id.footprint_post_label_guide_ll);
        labelGuideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_post_guide_label_confirm_ll);
        labelGuideConfirmLayout.setOnClickListener(this);

        musicGuideParentLayout = (LinearLayout) findViewById(R.id.footprint_music_post_guide_parent_ll);
        musicGuideConfirmLayout = (LinearLayout) findViewById(R.id.footprint_music_post_guide_confirm_ll);
        musicGuideConfirmLayout.setOnClickListener(this);
        isFirstPostMusic = app.isFirstPostMusic();

        // An organization given by the launching intent is fixed, so the label shows with no
        // delete or add button and the label guide is skipped.
        if (organizationId > 0 && (organizationName != null && !"".equals(organizationName))) {
            labelText.setText(Html.fromHtml(String.format(getString(R.string.zone_footprint_organization_label), String.format("<b>%s</b>", organizationName))));
            labelLayout.setVisibility(View.VISIBLE);
            labelText.setVisibility(View.VISIBLE);
            labelDeleteImage.setVisibility(View.GONE);
            labelImage.setVisibility(View.GONE);
            labelGuideLayout.setVisibility(View.GONE);
            if (isFirstPostMusic) {
                musicGuideParentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The label guide is shown first; the music guide waits until the label guide has been
            // dismissed.
            if (app.isFirstAddLabel()) {
                labelGuideLayout.setVisibility(View.VISIBLE);
            } else {
                labelGuideLayout.setVisibility(View.GONE);
            }
            if (!app.isFirstAddLabel() && isFirstPostMusic) {
                musicGuideParentLayout.setVisibility(View.VISIBLE);
            }
        }

        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both branches ask for the keyboard; only the title differs between a new post and a
        // replace.
        if (replacedFootprint == null) {
            titleText.setText(R.string.footprint_post_message);
            manager.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            titleText.setText(R.string.footprint_replace_message);
            manager.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
        }
        bindUserInfo();
        initLabelPopup();
    }

    /**
     * Does nothing without a song. Otherwise it resets progress and disables the play button until
     * the detail load re-enables it, then shows the cover, singer and song name.
     */
    private void bindSongInfo() {
        if (currentSong != null) {
            progressBar.setProgress(0);
            playButton.setImageResource(R.drawable.music_play_img);
            playButton.setVisibility(View.VISIBLE);
            playButton.setClickable(false);
            playButton.setEnabled(false);
            loadSongDetail();
            String logo = currentSong.getAlbumLogo();
            String songName = currentSong.getSongName();
            String singers = currentSong.getSingers();

            coverImage.setImageURI(StringUtils.safeUri(logo));
            singerText.setText(singers);
            songNameText.setText(songName);
        }
    }

    /**
     * The popup confirms the single-organization case in showOrganizationChooser; its click
     * handling is in MusicOrganizationConfirmListener.
     */
    private void initLabelPopup() {
        labelPopupListener = new MusicOrganizationConfirmListener(this);
        labelPopup = new ConfirmPopupWindow(this, labelPopupListener);
    }

    /**
     * A gender of 2 picks the female avatar background; any other value, including unknown, picks
     * the male one.
     */
    private void bindUserInfo() {
        if (userId > 0) {
            UserInfo2 userBO = UserManager.getInstance(getApplicationContext()).getUserById(userId);
            if (userBO != null) {
                avatarImage.setImageURI(StringUtils.safeUri(userBO.getAvatarNormal()));
                int gender = userBO.getGender();
                // 2 is female
                if (2 == gender) {
                    avatarLayout.setBackgroundResource(R.drawable.avatar_gender_female_samll_bg);
                } else {
                    avatarLayout.setBackgroundResource(R.drawable.avatar_gender_male_samll_bg);
                }
                nicknameText.setText(userBO.getNickname());
            }
        }
    }

    /**
     * The path depends on how many organizations the user has: none shows a toast, one opens the
     * confirm popup naming it, and two or more open ChooseOrganizationLabelActivity, whose result
     * comes back under organizationRequestCode.
     */
    private void showOrganizationChooser() {
        if (organizations == null) {
            int uid = app.getUid();
            UserOrganizationManager manager = UserOrganizationManager.getInstance(getApplicationContext());
            organizations = manager.getUserOrganizationBOList(uid);
        }

        if (organizations == null || organizations.size() == 0) {
            app.showToast(R.string.str_organization_label_none_tip2, false);
        } else if (organizations.size() == 1) {
            String organizationName = organizations.get(0).getName();
            labelPopup.getTitleTextView().setText(getString(R.string.str_organization_label_add_tip, organizationName));
            labelPopup.showAtLocation(findViewById(R.id.footprint_post_main_ll), Gravity.CENTER, 0, 0);
        } else {
            Intent chooseOrgLabelIntent = new Intent();
            chooseOrgLabelIntent.setClass(FootprintMusicPostActivity.this, ChooseOrganizationLabelActivity.class);
            startActivityForResult(chooseOrgLabelIntent, organizationRequestCode);
        }
    }

    /**
     * Checks are done in order: network, a listenable song, text length, then a song is present. A
     * new post is sent at once, while a replace first opens ReplaceNoteEditActivity and posts from
     * onActivityResult.
     */
    private void submitPost() {
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.str_network_error, false);
        } else if (!songListenable) {
            app.showToast(R.string.error_song_listen_file, false);
        } else {
            content = contentEdit.getText().toString();
            // Length is tested on the trimmed text, but the untrimmed text is what gets posted;
            // 5000 characters still pass, and 5001 are refused.
            if (content.trim().length() > 5000) {
                app.showToast(R.string.str_footprint_text_out_length_tip, false);
            } else {
                if (currentSong != null) {
                    if (replacedFootprint == null) {
                        postFootprint(false, null);
                    } else {
                        Intent replaceNoteIntent = new Intent();
                        replaceNoteIntent.setClass(this, ReplaceNoteEditActivity.class);
                        startActivityForResult(replaceNoteIntent, replaceRequestCode);
                    }
                } else {
                    app.showToast(R.string.error_song_listen_file, false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child results are ignored entirely, leaving the current song, label
        // and post state as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == replaceRequestCode) {
                // Posting happens only here for replaces, after the user confirms the note.
                String replaceNote = data.getStringExtra("REPLACE_NOTE");
                postFootprint(true, replaceNote);
            } else if (requestCode == organizationRequestCode) {
                // A result with no id reads as 0, which hides the label and leaves the post
                // without an organization.
                organizationId = data.getLongExtra("FOOTPRINT_ORGANIZATION_ID", 0);
                organizationName = data.getStringExtra("FOOTPRINT_ORGANIZATION_NAME");
                if (organizationId > 0 && (organizationName != null && !"".equals(organizationName))) {
                    labelLayout.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    labelDeleteImage.setVisibility(View.VISIBLE);
                    String desText = String.format(getString(R.string.zone_footprint_organization_label), String.format("<b>%s</b>", organizationName));
                    labelText.setText(Html.fromHtml(desText));
                } else {
                    labelLayout.setVisibility(View.GONE);
                }
            } else if (requestCode == searchMusicRequestCode) {
                // A different song object marks songChanged, so the next play tap builds a new
                // player instead of resuming the old one.
                currentSong = (OnlineSong) data.getSerializableExtra("FOOTPRINT_POST_SONG");
                if (previousSong != currentSong) {
                    songChanged = true;
                }
                // Reset because the new song has not been checked yet; bindSongInfo then starts
                // its detail load.
                songListenable = true;
                bindSongInfo();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent;
        switch (view.getId()) {
            case R.id.activity_banner_back_img_ll:
                manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;

            // Sends first, then hides the keyboard; a successful send finishes the activity right
            // away.
            case R.id.activity_banner_right_img:
                submitPost();
                manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            // The current song is handed to the search screen, and the chosen one comes back under
            // searchMusicRequestCode.
            case R.id.footprint_music_post_change_music_img:
                intent = new Intent();
                intent.putExtra("FOOTPRINT_POST_SONG", currentSong);
                intent.setClass(this, SearchMusicActivity.class);
                startActivityForResult(intent, searchMusicRequestCode);
                break;

            // Tapping the label also counts as seeing the label guide, so it hides that guide and
            // may then reveal the music guide.
            case R.id.footprint_post_label_img:
                // hide keyboard
                manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showOrganizationChooser();
                app.saveFirstAddLabel(false);
                if (labelGuideLayout.getVisibility() == View.VISIBLE) {
                    labelGuideLayout.setVisibility(View.GONE);
                }
                // for music guide
                if (!app.isFirstAddLabel() && isFirstPostMusic) {
                    musicGuideParentLayout.setVisibility(View.VISIBLE);
                }
                break;

            // Clears the chosen organization so postFootprint will not attach it.
            case R.id.footprint_post_label_delete_img:
                organizationId = 0;
                organizationName = "";
                labelLayout.setVisibility(View.GONE);
                labelText.setVisibility(View.GONE);
                labelDeleteImage.setVisibility(View.GONE);
                break;

            case R.id.footprint_post_guide_label_confirm_ll:
                app.saveFirstAddLabel(false);
                if (labelGuideLayout.getVisibility() == View.VISIBLE) {
                    labelGuideLayout.setVisibility(View.GONE);
                }

                // for music guide
                if (!app.isFirstAddLabel() && isFirstPostMusic) {
                    musicGuideParentLayout.setVisibility(View.VISIBLE);
                }
                break;

            // Shown at most once; confirming saves the flag so later visits skip the music guide.
            case R.id.footprint_music_post_guide_confirm_ll:
                if (isFirstPostMusic) {
                    isFirstPostMusic = false;
                    app.saveFirstPostMusic(false);
                    musicGuideParentLayout.setVisibility(View.GONE);
                }
                break;

            // The button and its frame share one action. Taps while details load show a tip, and a
            // song without a listen file is marked not listenable.
            case R.id.footprint_music_post_music_btn_fl:
            case R.id.footprint_music_post_music_btn:
                if (!loadingSong) {
                    if (currentSong != null && currentSong.getListenFile() != null && !"".equals(currentSong.getListenFile())) {
                        togglePlayback(songChanged);
                        // The cache path is the song folder plus the song id and ".mp3"; song id
                        // 123 gives SONG + "/123.mp3".
                        String fileUrl = StorageUtils.SONG.concat(File.separator).concat(String.valueOf(currentSong.getSongId())).concat(".mp3");
                        File oldFile = new File(fileUrl);
                        // A download starts only if the file is not already cached and its URL is
                        // not already in the downloader's list, so repeated taps do not start
                        // duplicate downloads.
                        if (!oldFile.exists() && !FileDownloader.getUrlList().contains(currentSong.getListenFile())) {
                            FileDownloader fileDownloader = new FileDownloader(currentSong.getListenFile(), fileUrl);
                            fileDownloader.start();
                        }
                    } else {
                        app.showToast(R.string.error_song_listen_file, false);
                        songListenable = false;
                    }
                } else {
                    app.showToast(R.string.search_detail_song_tip, false);
                }

                break;

        }
    }

    /**
     * Order matters: app and userId must be set before readIntentExtras uses app, and both must
     * come before initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footprint_music_post_layout);
        app = (MainApplication) getApplication();
        userId = app.getUid();
        handler = new Handler();
        xiamiSdk = new XiamiSDK(getApplicationContext(), "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        super.onDestroy();
    }

    /**
     * A playing player is paused; a player still preparing is released and dropped, so the next
     * tap builds a fresh one. Either way the controls return to the play state and preparing is
     * cleared.
     */
    @Override
    public void onPause() {
        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.onPause();
        if (mediaPlayer != null && songListenable && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            if (preparing && mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Shows the play icon even for a paused player, matching that playback is stopped while
        // the screen is hidden.
        playButton.setImageResource(R.drawable.music_play_img);
        playButton.setVisibility(View.VISIBLE);
        stopLoadingAnimation(loadingImage);
        coverRotateAnimator.cancel();
        preparing = false;

        MobclickAgent.onPageEnd("FootprintMusicPostActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FootprintMusicPostActivity");
        MobclickAgent.onResume(this);
        // Posted to the main handler so it runs after onResume returns.
        handler.post(new MusicScrollToBottomTask(this));
    }

    /**
     * Stamped when a new player starts preparing.
     */
    long playStartTime = 0;
    /**
     * Guards togglePlayback against taps while a player is preparing.
     */
    boolean preparing = false;

    /**
     * Loads full song details in the background; the shared result handling is in onSongLoaded.
     */
    class SongDetailLoadTask extends com.selbebex.kelu.xiami.SongDetailTask {

        public SongDetailLoadTask(XiamiSDK sdk, Context context) {
            super(sdk, context);
        }

        /**
         * Replaces currentSong with the loaded result, so the play tap checks the listen file of
         * the loaded song, then re-enables the play button.
         */
        protected void onSongLoaded(OnlineSong result) {
            super.onPostExecute(result);
            loadingSong = false;
            currentSong = result;
            playButton.setClickable(true);
            playButton.setEnabled(true);
        }

        /**
         * Routes the untyped result to onSongLoaded with a cast to OnlineSong.
         */
        @Override
        protected void onPostExecute(Object result2) {
            onSongLoaded((OnlineSong) result2);
        }

    }

    /**
     * True from loadSongDetail until onSongLoaded; while set, play taps show a tip instead of
     * playing.
     */
    private boolean loadingSong = false;
    /**
     * The cover angle at which the next cover animator starts after a pause.
     */
    float coverRotation = 0;
    /**
     * Created with the activity on the main thread, so its messages update views on that thread.
     */
    PlaybackHandler playbackHandler = new PlaybackHandler();

    /**
     * Runs a self-scheduling progress loop: each update reschedules itself, and the loop ends when
     * the player is paused or gone, so every resume must send a new MSG_UPDATE_TIME.
     */
    class PlaybackHandler extends Handler {

        private PlaybackHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_SONG:
                    if (currentSong != null) {
                        playButton.setImageResource(R.drawable.music_pause_img);
                        playButton.setVisibility(View.VISIBLE);
                        playbackHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                    }
                    break;

                // Max and position are both in milliseconds; a 180000 ms song at 45000 ms fills a
                // quarter of the bar.
                case MSG_UPDATE_TIME:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        progressBar.setMax(mediaPlayer.getDuration());
                        progressBar.setProgress(mediaPlayer.getCurrentPosition());
                        // Repeats every 200 ms only while playing, so progress updates about five
                        // times per second.
                        sendEmptyMessageDelayed(MSG_UPDATE_TIME, 200);
                    }
                    break;

            }
        }
    }

}
