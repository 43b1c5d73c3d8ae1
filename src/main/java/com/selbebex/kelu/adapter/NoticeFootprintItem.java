/*
 * Binds one notice row that describes a footprint (a post that may hold text, images, voice, a
 * vote, music or video) to its views. initView reuses or inflates the row, looks up every
 * sub-view, hides every content section, sets the date or "new" badge, then switches on the
 * footprint type to fill one section. Playback state for music, voice and video comes from static
 * players keyed by footprint ID, so a recycled row shows the right play or pause state. Taps are
 * handled by listener objects built with this item and the bound data, and onClick forwards the
 * send button to the reply listener.
 */
package com.selbebex.kelu.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.PhotoGalleryActivity;
import com.selbebex.kelu.bean.NoticeFootprint;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.ImageDisplayHelper;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.NonScrollListView;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Built once per notice row, then initView fills the row; the views, the computed widths and the
 * GIF autoplay flag are only valid after initView has run.
 */
public class NoticeFootprintItem extends BaseNoticeItem implements View.OnClickListener {

    /**
     * Widest an image may be drawn, in pixels; set at the start of initView and used as both the
     * width and the default height of image slots.
     */
    int imageMaxWidth = 0;
    int screenHeight = 0;
    /**
     * True when the footprint holds at most one GIF; bindFootprint sets it, and the loaders and
     * adapters get it to decide whether GIFs animate on their own.
     */
    private boolean autoPlayGif;

    /**
     * Receives the notice and its sender when the send button is tapped.
     */
    NoticeListAdapter.OnItemReplyListener replyListener;
    NoticeListAdapter.OnItemVoteListener footprintListener;
    NoticeListAdapter.OnItemQueryVoteListener voteListener;
    /**
     * Loads still images and GIFs into image views; only the listener-taking constructor creates
     * it.
     */
    private ImageDisplayHelper imageLoader;

    /**
     * Passes the row data to the base item and sets nothing else, so the listeners and image
     * loader stay unset.
     */
    public NoticeFootprintItem(int type, Notice oneNotice, Activity activity,
                               LayoutInflater inflater, View rootView, MainApplication mainApp) {
        super(type, oneNotice, activity, inflater, rootView, mainApp);
    }

    /**
     * Stores the three adapter callbacks and creates the image loader for this activity;
     * bindFootprint uses that loader for every image path.
     */
    public NoticeFootprintItem(int type, Notice oneNotice, Activity activity,
                               LayoutInflater inflater, View rootView, MainApplication mainApp,
                               NoticeListAdapter.OnItemReplyListener replyListener,
                               NoticeListAdapter.OnItemVoteListener footprintListener,
                               NoticeListAdapter.OnItemQueryVoteListener voteListener) {
        super(type, oneNotice, activity, inflater, rootView, mainApp);
        this.replyListener = replyListener;
        this.footprintListener = footprintListener;
        this.voteListener = voteListener;
        imageLoader = new ImageDisplayHelper(activity);
    }

    TextView timeTv;
    TextView contentTv;
    TextView expandTv;
    TextView findTv;
    SimpleDraweeView replyAvatar;

    EmojiTextView footprintTextTv;

    LinearLayout imageLayout;

    RelativeLayout singleImageContainer;
    SimpleDraweeView singleImage;
    ImageView singleGifMark;
    RelativeLayout singleLongMark;

    RelativeLayout doubleImageContainer;
    SimpleDraweeView doubleImage;
    ImageView doubleGifMark;
    RelativeLayout doubleLongMark;

    NonScrollGridView imageGrid;

    NonScrollListView imageList;

    EmojiTextView imageTextTv;

    LinearLayout voiceLayout;
    ImageButton voiceButton;
    ProgressBar voiceProgress;
    TextView voiceLengthTv;
    ImageView voiceLoadingImg;
    SimpleDraweeView voiceImage;

    ImageView voiceGifMark;

    RelativeLayout voiceLongMark;

    LinearLayout voteLayout;
    SimpleDraweeView leftVoteImage;
    RelativeLayout leftVoteInfo;
    ProgressBar leftVoteProgress;
    TextView leftVoteRateTv;
    ImageView leftVotedIcon;
    SimpleDraweeView rightVoteImage;
    RelativeLayout rightVoteInfo;
    ProgressBar rightVoteProgress;
    TextView rightVoteRateTv;
    ImageView rightVotedIcon;
    RelativeLayout voteAboutInfo;
    ImageView voteLoadingIcon;
    TextView votedPeoplesTv;
    TextView voteQueryTv;
    EmojiTextView voteContentTv;
    View musicLayout;
    SimpleDraweeView musicCoverImage;
    TextView musicSingerTv;
    TextView musicNameTv;
    ImageView musicLoadingImg;
    View musicButtonFrame;
    ImageView musicPlayButton;
    ProgressBar musicProgress;
    EmojiTextView musicTextTv;
    View videoLayout;
    View videoFrame;
    TextureView videoTexture;
    SimpleDraweeView videoCover;
    ImageView videoPlayButton;
    ImageView videoLoadingImg;
    EmojiTextView videoTextTv;
    View unrecognizedLayout;
    TextView deleteTv;
    ImageButton sendButton;

    @Override
    public View initView() {

        // Leaves 16dp of side space, e.g. on a 1080-pixel screen where 16dp is 48px this gives
        // 1032.
        imageMaxWidth = application.getScreenWidth()
                - ScreenUtils.dip2px(activity, 16.0F);
        screenHeight = application.getScreenHeight();
        // A non-null rootView is a recycled row and keeps its existing child views; only a missing
        // one is inflated, with no parent attached.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.im_notice_list_item_gmmsg_adapter, null);
        }
        sendButton = (ImageButton) ViewFinder.get(rootView, R.id.btn_sendmsg);
        // The send button is handled by this item's onClick, which opens a reply.
        sendButton.setOnClickListener(this);
        contentTv = (TextView) ViewFinder.get(rootView, R.id.tv_content);
        timeTv = (TextView) ViewFinder.get(rootView, R.id.tv_time);
        expandTv = (TextView) ViewFinder.get(rootView, R.id.tv_expand);
        findTv = (TextView) ViewFinder.get(rootView, R.id.tv_findByfootprint);
        replyAvatar = (SimpleDraweeView) ViewFinder.get(rootView, R.id.im_notice_footprint_reply_item_id_img);
        footprintTextTv = (EmojiTextView) ViewFinder.get(rootView, R.id.zone_footprint_item_text_tv);

        imageLayout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_image_ll);
        singleImageContainer = (RelativeLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_image_count1_contain_rl);
        singleImage = (SimpleDraweeView) ViewFinder.get(rootView, R.id.zone_footprint_item_image_count1_img);
        singleGifMark = (ImageView) ViewFinder.get(rootView, R.id.zone_footprint_item_image_count1_img_gif_mark_iv);
        singleLongMark = (RelativeLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_image_count1_img_long_mark_rl);
        doubleImageContainer = (RelativeLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_image_count2_contain_rl);
        doubleImage = (SimpleDraweeView) ViewFinder.get(rootView, R.id.zone_footprint_item_image_count2_img);
        doubleGifMark = (ImageView) ViewFinder.get(rootView, R.id.zone_footprint_item_image_count2_img_gif_mark_iv);
        doubleLongMark = (RelativeLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_image_count2_img_long_mark_rl);
        imageGrid = (NonScrollGridView) ViewFinder.get(rootView, R.id.zone_footprint_item_image_gridview);
        imageList = (NonScrollListView) ViewFinder.get(rootView, R.id.zone_footprint_item_image_lin_listview);
        imageTextTv = (EmojiTextView) ViewFinder.get(rootView, R.id.zone_footprint_item_image_tv);

        voiceLayout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_ll);
        voiceButton = (ImageButton) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_btn_operation);
        voiceProgress = (ProgressBar) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_progress_pb);
        voiceLengthTv = (TextView) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_voice_length_tv);
        voiceLoadingImg = (ImageView) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_loading_img);
        voiceImage = (SimpleDraweeView) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_image_img);
        voiceGifMark = (ImageView) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_image_gif_mark_iv);
        voiceLongMark = (RelativeLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_image_long_mark_rl);

        // Reset the text, image and voice sections now; bindFootprint shows again only the one
        // that applies.
        footprintTextTv.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);

        voteLayout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_vote_ll);
        leftVoteImage = (SimpleDraweeView) ViewFinder.get(rootView, R.id.footprint_item_vote_left_image_iv);
        leftVoteInfo = (RelativeLayout) ViewFinder.get(rootView, R.id.footprint_item_vote_left_vote_info_rl);
        leftVoteProgress = (ProgressBar) ViewFinder.get(rootView, R.id.footprint_item_vote_left_supported_rate_pb);
        leftVoteRateTv = (TextView) ViewFinder.get(rootView, R.id.footprint_item_vote_left_supported_rate_tv);
        leftVotedIcon = (ImageView) ViewFinder.get(rootView, R.id.footprint_item_vote_left_voted_iv);
        rightVoteImage = (SimpleDraweeView) ViewFinder.get(rootView, R.id.footprint_item_vote_right_image_iv);
        rightVoteInfo = (RelativeLayout) ViewFinder.get(rootView, R.id.footprint_item_vote_right_vote_info_rl);
        rightVoteProgress = (ProgressBar) ViewFinder.get(rootView, R.id.footprint_item_vote_right_supported_rate_pb);
        rightVoteRateTv = (TextView) ViewFinder.get(rootView, R.id.footprint_item_vote_right_supported_rate_tv);
        rightVotedIcon = (ImageView) ViewFinder.get(rootView, R.id.footprint_item_vote_right_voted_iv);
        voteAboutInfo = (RelativeLayout) ViewFinder.get(rootView, R.id.footprint_item_vote_about_info_rl);
        voteLoadingIcon = (ImageView) ViewFinder.get(rootView, R.id.footprint_item_vote_loading_info_pb);
        votedPeoplesTv = (TextView) ViewFinder.get(rootView, R.id.footprint_item_vote_peoples_tv);
        voteQueryTv = (TextView) ViewFinder.get(rootView, R.id.footprint_item_vote_query_info_tv);
        voteContentTv = (EmojiTextView) ViewFinder.get(rootView, R.id.footprint_item_vote_content_tv);

        musicLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_music_ll);
        musicCoverImage = (SimpleDraweeView) ViewFinder.get(rootView, R.id.zone_footprint_item_music_cover_img);
        musicSingerTv = (TextView) ViewFinder.get(rootView, R.id.zone_footprint_item_music_singer_tv);
        musicNameTv = (TextView) ViewFinder.get(rootView, R.id.zone_footprint_item_music_name_tv);
        musicLoadingImg = (ImageView) ViewFinder.get(rootView, R.id.footprint_music_post_music_loading_img);
        musicButtonFrame = ViewFinder.get(rootView, R.id.zone_footprint_item_music_btn_fl);
        musicPlayButton = (ImageView) ViewFinder.get(rootView, R.id.zone_footprint_item_music_btn);
        musicProgress = (ProgressBar) ViewFinder.get(rootView, R.id.zone_footprint_item_music_pb);
        musicTextTv = (EmojiTextView) ViewFinder.get(rootView, R.id.zone_footprint_item_music_tv);

        videoLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_video_ll);
        videoFrame = ViewFinder.get(rootView, R.id.zone_footprint_item_video_fl);
        videoTexture = (TextureView) ViewFinder.get(rootView, R.id.zone_footprint_item_video_textureview);
        videoCover = (SimpleDraweeView) ViewFinder.get(rootView, R.id.zone_footprint_item_video_img);
        videoLoadingImg = (ImageView) ViewFinder.get(rootView, R.id.zone_footprint_item_video_loading_img);
        videoPlayButton = (ImageView) ViewFinder.get(rootView, R.id.zone_footprint_item_video_btn);
        videoTextTv = (EmojiTextView) ViewFinder.get(rootView, R.id.zone_footprint_item_video_tv);

        unrecognizedLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_unrecognized_ll);

        deleteTv = (TextView) ViewFinder.get(rootView, R.id.zone_footprint_item_del_tv);

        // The remaining sections are reset the same way, so a row last used for another footprint
        // type starts blank.
        voteLayout.setVisibility(View.GONE);
        musicLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        deleteTv.setVisibility(View.GONE);
        unrecognizedLayout.setVisibility(View.GONE);


        // Tapping anywhere on the row that no child claims opens the notice detail.
        rootView.setOnClickListener(new OpenDetailClickListener(this));
        Date d = notice.getPosttime();
        // Clear the old text first, so a new notice or one without a post time shows no stale date
        // from a reused row.
        timeTv.setText("");
        // New notices show only the badge background; read ones show the post date instead.
        if (notice.isNew() == true) {
            timeTv.setBackgroundResource(R.drawable.ic_notice_msg_new_tip);
        } else {
            // Resource 0 removes a badge left by the row's previous binding.
            timeTv.setBackgroundResource(0);
            if (d != null) {
                // Month and day only, e.g. a post time on March 5 prints as 03月05日.
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
                String sendDate = format.format(d);
                timeTv.setText(sendDate);
            }
        }
        // Types 0 to 3 share bindFootprint, which decides by content (voice, then images, then
        // text) rather than by the number.
        NoticeFootprint footprint2 = notice.getNoticeFootprint();
        // 0-3: text / image / voice, 4: deleted, 5: vote, 6: music, 7: video
        switch (notice.getNoticeFootprint().getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
                bindFootprint(footprint2);
                break;
            // A deleted footprint shows only a formatted description of its text, rendered as HTML
            // markup.
            case 4:
                deleteTv.setVisibility(View.VISIBLE);
                deleteTv.setText(Html.fromHtml(StringUtils.formatFootprintDelDes(notice.getNoticeFootprint().getFootprintText())));
                break;
            case 5:
                bindVote(footprint2);
                break;
            case 6:
                if (footprint2 == null) {
                    break;
                }
                // The footprint is handed to the music click listener together with the views it
                // must update.
                final NoticeFootprint f = footprint2;
                MusicInfo musicInfo = f.getFootprintMusicBO();
                // Without music data the music section stays hidden and the row shows nothing for
                // this type.
                if (musicInfo != null) {
                    musicLayout.setVisibility(View.VISIBLE);
                    final long songId = musicInfo.getSongID();
                    String cover = musicInfo.getCoverUrl();
                    final String singerName = musicInfo.getSingerName();
                    final String musicName = musicInfo.getSongName();

                    musicCoverImage.setImageURI(StringUtils.safeUri(cover));
                    musicSingerTv.setText(singerName);
                    musicNameTv.setText(musicName);
                    musicTextTv.setVisibility(View.GONE);
                    // Optional caption: shown only when the footprint text is neither null nor
                    // empty, otherwise hidden.
                    if (footprint2.getFootprintText() != null && (!"".equals(footprint2.getFootprintText()))) {
                        musicTextTv.setVisibility(View.VISIBLE);
                        musicTextTv.setText(footprint2.getFootprintText());
                    }

                    // Playback state is global in FootprintMusicPlayer and keyed by footprint ID. Only the
                    // row for the last played item mirrors the playing or paused state; every
                    // other row shows idle.
                    if (FootprintMusicPlayer.getLastItemID() == footprint2.getFootprintID()) {
                        // While this footprint is playing the button shows pause and the cover's
                        // rotation animator, looked up by the cover view, is made to run again.
                        if (FootprintMusicPlayer.isPlay()) {
                            musicPlayButton.setImageResource(R.drawable.music_pause_img);
                            if (FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage) != null) {
                                if (FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).isStarted()) {
                                    // Animator.isPaused and pause exist only from API 19 (KitKat),
                                    // so older devices take the branch that just calls start.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        if (FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).isPaused()) {
                                            FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).start();
                                        }
                                    } else {
                                        FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).start();
                                    }
                                } else {
                                    FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).start();
                                }
                            }
                        } else {
                            // Paused or stopped: halt the cover rotation, pausing where the API
                            // allows it and cancelling on older devices.
                            if (FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage) != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).pause();
                                } else {
                                    FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).cancel();
                                }
                            }

                            musicPlayButton.setImageResource(R.drawable.music_play_img);
                            musicPlayButton.setImageResource(R.drawable.music_play_img);
                            // A saved maximum of 0 or less is not applied, so the bar keeps its
                            // current maximum.
                            if (FootprintMusicPlayer.getMaxProgress(footprint2.getFootprintID()) > 0) {
                                musicProgress.setMax(FootprintMusicPlayer.getMaxProgress(footprint2.getFootprintID()));
                            }
                            // Restores the position saved for this footprint, so scrolling back to
                            // a paused song shows where it stopped.
                            musicProgress.setProgress(FootprintMusicPlayer.getCurrentPauseProgress(footprint2.getFootprintID()));
                        }
                    } else {
                        // Rows for other songs stop any animator tied to this cover view, because
                        // a recycled view may still carry the rotation of the song it showed
                        // before.
                        if (FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage) != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).pause();
                            } else {
                                FootprintMusicPlayer.getObjectAnimatorMap().get(musicCoverImage).cancel();
                            }
                        }
                        // Idle rows show an empty bar and the play icon.
                        musicProgress.setProgress(0);
                        musicPlayButton.setImageResource(R.drawable.music_play_img);
                    }

                    final SimpleDraweeView coverImage = musicCoverImage;
                    final ImageView musicButton = musicPlayButton;
                    final ImageView loadingImage = musicLoadingImg;
                    final ProgressBar pb = musicProgress;

                    // The whole frame around the button is the tap target; the listener gets the
                    // cover, button, loading image and progress bar to update, plus the song ID
                    // and names.
                    musicButtonFrame.setOnClickListener(new NoticeFootprintMusicPlayClickListener(this, coverImage, songId, musicButton, f, loadingImage, pb, musicName, singerName));
                    break;
                }
                break;
            case 7:
                if (footprint2 == null) {
                    break;
                }
                // The video section is shown once a footprint exists; it is filled only when video
                // data is present.
                videoLayout.setVisibility(View.VISIBLE);
                final NoticeFootprint video = footprint2;
                final VideoInfo vi = video.getFootprintVideoBO();

                if (vi != null) {
                    videoLayout.setVisibility(View.VISIBLE);
                    String coverUrl = vi.getCover();
                    int width = vi.getCoverWidth();
                    int height = vi.getCoverHeight();
                    final String url = vi.getVideo();

                    ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
                    // The frame is the screen width minus 12dp, and its height follows the cover's
                    // aspect ratio.
                    params.width = ScreenUtils.getWidth(application) - ScreenUtils.dip2px(application, 12);
                    // Integer math, e.g. width 1044 with a 640 by 360 cover gives 1044 * 360 / 640
                    // = 587; a zero dimension falls back to a square frame.
                    if (width != 0 && height != 0) {
                        params.height = (params.width * height / width);
                    } else {
                        params.height = ScreenUtils.getWidth(application) - ScreenUtils.dip2px(application, 12);
                    }

                    // The resize style for the computed frame size is appended to the cover URL so
                    // the image is requested at display size.
                    videoCover.setImageURI(StringUtils.safeUri(coverUrl + ImageResizeStyles.getVideoCoverResizeStyle(params.width, params.height)));

                    videoTexture.setVisibility(View.GONE);
                    videoTextTv.setVisibility(View.GONE);
                    // Caption shown only for non-empty footprint text, otherwise left hidden.
                    if (video.getFootprintText() != null && (!"".equals(video.getFootprintText()))) {
                        videoTextTv.setVisibility(View.VISIBLE);
                        videoTextTv.setText(video.getFootprintText());
                    }

                    // Only the row whose footprint ID matches the last played video shows its
                    // texture surface; every other row shows the cover and play button.
                    if (VideoPlayerManager.getLastItemID() != video.getFootprintID()) {
                        videoCover.setVisibility(View.VISIBLE);
                        videoTexture.setVisibility(View.GONE);
                        videoPlayButton.setVisibility(View.VISIBLE);
                    } else {
                        videoPlayButton.setVisibility(View.GONE);
                        videoTexture.setVisibility(View.VISIBLE);
                    }

                    // The loading spinner always starts hidden when the row is bound.
                    videoLoadingImg.setVisibility(View.GONE);

                    // Stores the footprint ID, this row's view type and the video URL as tags on
                    // the three views.
                    videoPlayButton.setTag(video.getFootprintID());
                    videoLoadingImg.setTag(viewType);
                    videoTexture.setTag(url);

                    final ImageView playButton = videoPlayButton;
                    final ImageView loadingImage = videoLoadingImg;
                    final TextureView texture = videoTexture;
                    final SimpleDraweeView coverView = videoCover;

                    // The play button and a tap on the playing surface get listeners with the same
                    // views, URL and cover size.
                    videoPlayButton.setOnClickListener(new NoticeFootprintVideoPlayClickListener(this, video, playButton, loadingImage, texture,
                            coverView, url, width, height));
                    videoTexture.setOnClickListener(new NoticeFootprintVideoPreviewClickListener(this, video, playButton, loadingImage, texture,
                            coverView, url, width, height));
                }

                break;
            // Unknown type numbers show a placeholder section instead of content.
            default:
                unrecognizedLayout.setVisibility(View.VISIBLE);
                break;
        }
        return rootView;
    }

    /**
     * Opens the photo gallery on the given list at the tapped position, and passes the current
     * activity's class name as PARENT_ACTIVITY.
     */
    final void openPhotoGallery(ArrayList<ImageInfo> photoInfoList, int position) {

        Intent intent = new Intent();
        intent.putExtra("HAS_SELECTED_IMAGES", photoInfoList);
        intent.putExtra("HAS_CLICK_POSITION", position);
        intent.putExtra("PARENT_ACTIVITY", activity.getClass().getCanonicalName());
        intent.setClass(activity, PhotoGalleryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Fills the vote section: works out each side's share, sizes the two bars, shows either voting
     * taps or results depending on the user's own vote, then loads the two images and the voter
     * count.
     */
    private void bindVote(final NoticeFootprint fp2) {

        final String contentStr = fp2.getFootprintText();
        Vote vote = fp2.getFootprintVoteBO();
        if (vote != null) {
            voteLayout.setVisibility(View.VISIBLE);
            int leftCount = vote.getLeftSupportedPeople();
            int rightCount = vote.getRightSupportedPeople();
            // With 3 left and 1 right votes, allCount is 4, the left share is 0.75 and the right
            // share 0.25.
            int allCount = leftCount + rightCount;

            boolean sameCount = false;
            final String leftRate;
            final String rightRate;
            double leftOccupy = 0;
            double rightOccupy = 0;

            // With no votes, both shares stay 0, both rate texts are empty and sameCount stays
            // false, so the bars collapse to zero height.
            if (allCount > 0) {
                sameCount = leftCount == rightCount;

                leftOccupy = (double) leftCount / (double) allCount;
                leftRate = StringUtils.getPercent(leftCount, allCount);

                rightOccupy = (double) rightCount / (double) allCount;
                rightRate = StringUtils.getPercent(rightCount, allCount);
            } else {
                leftRate = "";
                rightRate = "";
            }

            // The bar length shows the share: bar height is the share times 260dp, e.g. 0.75 of
            // 780px (260dp at 3x density) is 585px.
            int max = ScreenUtils.dip2px(application, 260);

            RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) leftVoteProgress.getLayoutParams();
            temp.height = (int) (max * leftOccupy);
            leftVoteProgress.setLayoutParams(temp);
            // Progress is always full; only the layout height set above carries the share.
            leftVoteProgress.setMax(100);
            leftVoteProgress.setProgress(100);
            leftVoteRateTv.setText(leftRate);

            temp = (RelativeLayout.LayoutParams) rightVoteProgress.getLayoutParams();
            temp.height = (int) (max * rightOccupy);
            rightVoteProgress.setLayoutParams(temp);
            rightVoteProgress.setMax(100);
            rightVoteProgress.setProgress(100);
            rightVoteRateTv.setText(rightRate);

            boolean doVoted;
            int myVote = vote.getMyVote();

            // doVoted marks a vote just cast; the result animations below run only while it is
            // set.
            doVoted = vote.isDoVoted();

            // myVote: -1 voted left, 0 not voted yet, 1 voted right
            switch (myVote) {
                // Not voted yet: results and voted icons are hidden, and tapping an image casts a
                // vote, the left image with the left count and the right with the right count.
                case 0:
                    leftVoteInfo.setVisibility(View.INVISIBLE);
                    rightVoteInfo.setVisibility(View.INVISIBLE);
                    voteAboutInfo.setVisibility(View.INVISIBLE);
                    leftVotedIcon.setVisibility(View.INVISIBLE);
                    rightVotedIcon.setVisibility(View.INVISIBLE);
                    leftVoteProgress.setVisibility(View.INVISIBLE);
                    rightVoteProgress.setVisibility(View.INVISIBLE);

                    leftVoteImage.setOnClickListener(new NoticeFootprintVoteDownClickListener(this, vote, leftCount, fp2));
                    rightVoteImage.setOnClickListener(new NoticeFootprintVoteUpClickListener(this, vote, rightCount, fp2));
                    break;
                // Voted left: results are shown with the voted mark on the left side.
                case -1:
                    voteAboutInfo.setVisibility(View.VISIBLE);
                    leftVoteInfo.setVisibility(View.VISIBLE);
                    rightVoteInfo.setVisibility(View.VISIBLE);
                    rightVotedIcon.setVisibility(View.INVISIBLE);
                    leftVotedIcon.setVisibility(View.VISIBLE);
                    leftVoteProgress.setVisibility(View.VISIBLE);
                    rightVoteProgress.setVisibility(View.VISIBLE);

                    // The larger side gets the "more" bar; a tie favours the left side the user
                    // chose, e.g. left 2 and right 5 gives the left bar "less".
                    if (sameCount) {
                        leftVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
                        rightVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
                    } else if (leftCount < rightCount) {
                        leftVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
                        rightVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
                    } else {
                        leftVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
                        rightVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
                    }

                    // Plays the mark and bar animations once, then clears the flag so rebinding
                    // the row while scrolling does not replay them.
                    if (doVoted) {
                        Animation scale = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_scale_animation);
                        leftVotedIcon.startAnimation(scale);
                        Animation anim1 = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_rate_animation);
                        leftVoteProgress.startAnimation(anim1);
                        Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_rate_animation);
                        rightVoteProgress.startAnimation(anim2);

                        vote.setDoVoted(false);
                    }

                    // After a vote the images no longer cast votes.
                    leftVoteImage.setOnClickListener(null);
                    rightVoteImage.setOnClickListener(null);
                    break;
                // Voted right: same as the left case, mirrored, so on a tie the right bar gets the
                // "more" style.
                case 1:
                    voteAboutInfo.setVisibility(View.VISIBLE);
                    leftVoteInfo.setVisibility(View.VISIBLE);
                    rightVoteInfo.setVisibility(View.VISIBLE);
                    rightVotedIcon.setVisibility(View.VISIBLE);
                    leftVotedIcon.setVisibility(View.INVISIBLE);

                    leftVoteProgress.setVisibility(View.VISIBLE);
                    rightVoteProgress.setVisibility(View.VISIBLE);

                    if (sameCount) {
                        leftVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
                        rightVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
                    } else if (rightCount < leftCount) {
                        leftVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
                        rightVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
                    } else {
                        leftVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
                        rightVoteProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
                    }

                    if (doVoted) {
                        Animation scale = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_scale_animation);
                        rightVotedIcon.startAnimation(scale);
                        Animation anim1 = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_rate_animation);
                        leftVoteProgress.startAnimation(anim1);
                        Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_rate_animation);
                        rightVoteProgress.startAnimation(anim2);

                        vote.setDoVoted(false);
                    }

                    leftVoteImage.setOnClickListener(null);
                    rightVoteImage.setOnClickListener(null);

                    break;
                default:
                    break;
            }

            // The voter count always uses the sum of both sides.
            votedPeoplesTv.setText(application.getString(R.string.footprint_vote_info_voted_peoples, allCount));

            VoteImage leftImage = vote.getFootprintVoteLeftImageBO();
            VoteImage rightImage = vote.getFootprintVoteRightImageBO();

            // Images, caption, query button and loading state are only updated when both vote
            // images are present.
            if (leftImage != null && rightImage != null) {
                String leftUrl = leftImage.getOriginalImage();
                String rightUrl = rightImage.getOriginalImage();
                int leftHeight = leftImage.getHeight();
                int rightHeight = rightImage.getHeight();
                int leftWidth = leftImage.getWidth();
                int rightWidth = rightImage.getWidth();
                // Images at most 300 in both width and height are fitted whole; anything larger is
                // cropped to fill, e.g. 250 by 400 is cropped.
                if (leftWidth <= 300 && leftHeight <= 300) {
                    leftVoteImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    leftVoteImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (rightWidth <= 300 && rightHeight <= 300) {
                    rightVoteImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    rightVoteImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // The tag keeps the original URL while the view loads the small resized version.
                leftVoteImage.setTag(leftUrl);
                rightVoteImage.setTag(rightUrl);

                leftVoteImage.setImageURI(StringUtils.safeUri(leftUrl + ImageResizeStyles.getSmallVoteResizeStyle()));
                rightVoteImage.setImageURI(StringUtils.safeUri(rightUrl + ImageResizeStyles.getSmallVoteResizeStyle()));

                voteContentTv.setText(contentStr);

                // The query button carries the whole footprint as its tag.
                voteQueryTv.setTag(fp2);

                boolean loadingVotePeoples = vote.isLoadingVotedPeoples();


                // One full turn about the icon's centre every 720 ms, repeating forever at a
                // constant speed; the animation is started on every bind and cleared below when
                // nothing is loading.
                RotateAnimation r = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                r.setInterpolator(new LinearInterpolator());
                r.setDuration(720);
                r.setRepeatCount(Animation.INFINITE);
                voteLoadingIcon.startAnimation(r);


                // While voters are loading, the spinner replaces the count and the query button is
                // disabled.
                if (loadingVotePeoples) {
                    voteLoadingIcon.setVisibility(View.VISIBLE);
                    votedPeoplesTv.setVisibility(View.GONE);
                    voteQueryTv.setEnabled(false);
                } else {
                    // When not loading, the spin stops, the count shows and the query button is
                    // enabled again with a new click listener.
                    voteLoadingIcon.clearAnimation();
                    voteLoadingIcon.setVisibility(View.GONE);
                    votedPeoplesTv.setVisibility(View.VISIBLE);
                    voteQueryTv.setEnabled(true);

                    votedPeoplesTv.setText(application.getString(R.string.footprint_vote_info_voted_peoples, allCount));
                    voteQueryTv.setOnClickListener(new QueryVoteClickListener(this, fp2, vote));
                }
            }
        } else {
            // Without vote data the whole vote section is hidden.
            voteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides by content, in this order: voice (with an optional image), then images, then plain
     * text; exactly one of the three sections is shown.
     */
    private void bindFootprint(final NoticeFootprint f) {
        final String text = f.getFootprintText();

        final VoiceInfo voice = f.getFootprintVoiceBO();
        // The images are copied into a new list because the three-image grid branch removes its
        // first entry, and this keeps the footprint's own list whole.
        final ArrayList<FootprintImageInfo> images = new ArrayList<FootprintImageInfo>();
        if (f.getFootprintImageBOs() != null
                && f.getFootprintImageBOs().size() > 0) {
            images.addAll(f.getFootprintImageBOs());
        }

        // Voice takes priority; only the first image, if any, is shown next to it.
        if (voice != null) {

            footprintTextTv.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);

            voiceProgress.setVisibility(View.GONE);

            final String voiceUrl = voice.getVoiceUrl();
            // Length is written as minutes and seconds, e.g. 75 seconds gives "1' 15''" and 42
            // seconds gives "42''"; with no voice URL the label is blank.
            if (voiceUrl != null && !"".equals(voiceUrl)) {
                String length = "";

                int len = voice.getVoiceTimeLenInSecond();

                int min = len / 60;
                int      sec = len % 60;
                if (min > 0) {
                    length += min + "' ";
                }
                length += sec + "''";
                voiceLengthTv.setText(length);
            } else {
                voiceLengthTv.setText("");
            }

            // The footprint ID is stored as a tag on the button, progress bar and loading image.
            voiceButton.setTag(f.getFootprintID());
            voiceProgress.setTag(f.getFootprintID());
            voiceLoadingImg.setTag(f.getFootprintID());

            voiceLoadingImg.setVisibility(View.GONE);

            ImageButton vb = voiceButton;
            ProgressBar vp = voiceProgress;
            ImageView vl = voiceLoadingImg;

            // Only the row of the last played clip can show pause and progress, and only while the
            // shared media player is actually playing.
            if (AudioPlayer.getLastItemID() == f.getFootprintID()) {
                if (AudioPlayer.getMediaPlayer() != null && AudioPlayer.getMediaPlayer().isPlaying()) {
                    voiceProgress.setVisibility(View.VISIBLE);
                    voiceButton.setImageResource(R.drawable.im_conversation_voice_recv_pause);
                } else {
                    voiceProgress.setVisibility(View.GONE);
                    voiceButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
                }
            } else {
                voiceButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
            }

            // The listener gets the voice URL and the three views it toggles.
            voiceButton.setOnClickListener(new NoticeFootprintAudioPlayClickListener(this, voiceUrl, vb, vp, vl));

            if (images != null && images.size() > 0) {
                voiceImage.setVisibility(View.VISIBLE);
                final FootprintImageInfo i = images.get(0);
                final String url = i.getOriginalImage();
                final boolean isGif = i.isGif();

                if (url != null && !"".equals(url)) {
                    // Height scales the image to the full width, e.g. an 800 by 600 image with a
                    // 1032 width gets 600 * 1032 / 800 = 774; long or wide pictures, and images
                    // with no recorded size, get a square slot instead.
                    int picHeight = imageMaxWidth;

                    ViewGroup.LayoutParams l = voiceImage.getLayoutParams();

                    if (i.getWidth() != 0 && i.getHeight() != 0) {
                        if (i.isLongPic() || i.isWidePic())
                            picHeight = imageMaxWidth;
                        else
                            picHeight = i.getHeight() * imageMaxWidth
                                    / i.getWidth();

                        l.height = picHeight;
                    } else {
                        picHeight = imageMaxWidth;
                        l.height = picHeight;
                    }
                    voiceImage.setLayoutParams(l);

                    voiceImage.setTag(url);

                    int cacheWidth = imageMaxWidth;
                    int cacheHeight = picHeight;

                    // The last argument is always true, so a GIF beside a voice clip always
                    // animates.
                    imageLoader.showImageOrGif(voiceImage, voiceGifMark, voiceLongMark, null, i, cacheWidth, cacheHeight, true);

                    // The preview uses an ImageInfo built from the same URL, GIF flag and size.
                    ImageInfo ii = new ImageInfo();
                    ii.setImageUrl(url);
                    ii.setGif(isGif);
                    ii.setHeight(i.getHeight());
                    ii.setWidth(i.getWidth());

                    voiceImage.setOnClickListener(new SingleImagePreviewClickListener(this, ii));
                }
            } else {
                voiceImage.setVisibility(View.GONE);
            }

        } else if (images != null && images.size() > 0) {

            // Image-only footprints: every image is also turned into an ImageInfo for the preview
            // listeners.
            ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();

            // mp is the index of the first GIF, or -1 when there is none; gifCount counts all
            // GIFs.
            int mp = -1;
            int gifCount = 0;

            for (int i = 0; i < images.size(); i++) {
                FootprintImageInfo vi = images.get(i);
                if (vi.isGif()) {
                    gifCount++;
                    if (mp < 0) {
                        mp = i;
                    }
                }

                ImageInfo ii = new ImageInfo();
                ii.setImageUrl(vi.getOriginalImage());
                ii.setHeight(vi.getHeight());
                ii.setWidth(vi.getWidth());
                ii.setGif(vi.isGif());

                imageInfos.add(ii);
            }

            // Only a single GIF animates on its own; e.g. jpg, gif, gif gives gifCount 2, mp 1 and
            // autoPlayGif false.
            if (gifCount > 1) {
                autoPlayGif = false;
            } else {
                autoPlayGif = true;
            }

            footprintTextTv.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);

            int count = images.size();

            // One image: a single large slot with its height derived from the aspect ratio; with
            // one image there can be at most one GIF, so autoPlayGif is true here.
            if (count == 1) {

                singleImageContainer.setVisibility(View.VISIBLE);
                singleImage.setVisibility(View.VISIBLE);
                doubleImageContainer.setVisibility(View.GONE);
                doubleImage.setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
                imageList.setVisibility(View.GONE);

                final FootprintImageInfo i = images.get(0);
                singleImage.setTag(i.getOriginalImage());

                int picHeight = 0;
                ViewGroup.LayoutParams l = singleImage.getLayoutParams();

                if (i.getWidth() != 0 && i.getHeight() != 0) {
                    if (i.isLongPic() || i.isWidePic())
                        picHeight = imageMaxWidth;
                    else
                        picHeight = i.getHeight() * imageMaxWidth
                                / i.getWidth();
                    l.height = picHeight;
                } else {
                    picHeight = imageMaxWidth;
                    l.height = picHeight;
                }
                singleImage.setLayoutParams(l);

                int cacheWidth = imageMaxWidth;
                int cacheHeight = picHeight;

                imageLoader.showImageOrGif(singleImage, singleGifMark, singleLongMark, null, i, cacheWidth, cacheHeight, autoPlayGif);

                singleImage.setOnClickListener(new FirstImagePreviewClickListener(this, imageInfos));
            } else if (count == 2) {

                singleImageContainer.setVisibility(View.VISIBLE);
                singleImage.setVisibility(View.VISIBLE);
                doubleImageContainer.setVisibility(View.VISIBLE);
                doubleImage.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                imageList.setVisibility(View.GONE);

                FootprintImageInfo i = images.get(0);
                singleImage.setTag(i.getOriginalImage());

                int picHeight = 0;
                ViewGroup.LayoutParams l = singleImage.getLayoutParams();

                if (i.getWidth() != 0 && i.getHeight() != 0) {
                    if (i.isLongPic() || i.isWidePic())
                        picHeight = imageMaxWidth;
                    else
                        picHeight = i.getHeight() * imageMaxWidth
                                / i.getWidth();
                    l.height = picHeight;
                } else {
                    picHeight = imageMaxWidth;
                    l.height = picHeight;
                }
                singleImage.setLayoutParams(l);

                int cacheWidth = imageMaxWidth;
                int cacheHeight = picHeight;

                imageLoader.showImageOrGif(singleImage, singleGifMark, singleLongMark, null, i, cacheWidth, cacheHeight, true);

                i = images.get(1);
                doubleImage.setTag(i.getOriginalImage());
                picHeight = 0;
                l = doubleImage.getLayoutParams();

                if (i.getWidth() != 0 && i.getHeight() != 0) {
                    if (i.isLongPic() || i.isWidePic())
                        picHeight = imageMaxWidth;
                    else
                        picHeight = i.getHeight() * imageMaxWidth
                                / i.getWidth();
                    l.height = picHeight;
                } else {
                    picHeight = imageMaxWidth;
                    l.height = picHeight;
                }
                doubleImage.setLayoutParams(l);

                cacheWidth = imageMaxWidth;
                cacheHeight = picHeight;

                imageLoader.showImageOrGif(doubleImage, doubleGifMark, doubleLongMark, null, i, cacheWidth, cacheHeight, autoPlayGif);

                // The two slots use different preview listeners over the same full list.
                singleImage.setOnClickListener(new ListPreviewClickListener(this, imageInfos));
                doubleImage.setOnClickListener(new SecondImagePreviewClickListener(this, imageInfos));
            } else if (count == 3) {
                // Three images with two or more GIFs go to a vertical list; an adapter already on
                // a recycled row is reused and given the new list.
                if (gifCount >= 2) {

                    singleImageContainer.setVisibility(View.GONE);
                    singleImage.setVisibility(View.GONE);
                    doubleImageContainer.setVisibility(View.GONE);
                    doubleImage.setVisibility(View.GONE);
                    imageList.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.GONE);

                    ImageListAdapter adapter = (ImageListAdapter) imageList.getAdapter();
                    if (adapter == null) {
                        adapter = new ImageListAdapter(activity, images, imageMaxWidth);
                        adapter.setGifAutoAnimate(autoPlayGif);
                        adapter.setFirstGifPosition(mp);

                        imageList.setAdapter(adapter);
                    } else {
                        adapter.setGifAutoAnimate(autoPlayGif);
                        adapter.setFirstGifPosition(mp);
                        adapter.setList(images);
                    }
                } else {
                    // Three images with at most one GIF: the first is shown large and the other
                    // two in a two-column grid.
                    singleImageContainer.setVisibility(View.VISIBLE);
                    singleImage.setVisibility(View.VISIBLE);
                    doubleImageContainer.setVisibility(View.GONE);
                    doubleImage.setVisibility(View.GONE);
                    imageList.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);

                    FootprintImageInfo i = images.get(0);

                    int picHeight = 0;
                    RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) singleImage.getLayoutParams();

                    if (i.getWidth() != 0 && i.getHeight() != 0) {
                        if (i.isLongPic() || i.isWidePic())
                            picHeight = imageMaxWidth;
                        else
                            picHeight = i.getHeight() * imageMaxWidth
                                    / i.getWidth();
                        l.height = picHeight;
                    } else {
                        l.height = imageMaxWidth;
                    }

                    l.bottomMargin = 6;

                    singleImage.setLayoutParams(l);

                    int cacheWidth = imageMaxWidth;
                    int cacheHeight = picHeight;

                    boolean autoPlay = autoPlayGif;
                    // The first image may animate when it is the GIF.
                    if (mp == 0) {
                        autoPlay = true;
                    }
                    imageLoader.showImageOrGif(singleImage, singleGifMark, singleLongMark, null, i, cacheWidth, cacheHeight, autoPlay);

                    singleImage.setOnClickListener(new ImageClickListener(this, imageInfos));

                    imageGrid.setNumColumns(2);

                    ImageGridAdapter adapter = (ImageGridAdapter) imageGrid.getAdapter();
                    // The first image is removed so the grid shows only the other two, and the
                    // first GIF index shifts down by one, e.g. mp 2 becomes grid position 1.
                    images.remove(0);
                    if (adapter == null) {
                        adapter = new ImageGridAdapter(activity, images, imageMaxWidth);
                        adapter.setGifAutoAnimate(autoPlayGif);
                        adapter.setFirstGifPosition(mp - 1);
                        imageGrid.setAdapter(adapter);
                    } else {
                        adapter.setGifAutoAnimate(autoPlayGif);
                        adapter.setFirstGifPosition(mp - 1);
                        adapter.setList(images);
                    }

                    // The grid click listener still gets the full list, including the large first
                    // image.
                    imageGrid.setOnItemClickListener(new ImageItemClickNextListener(this, imageInfos));
                }
            } else {
                // Four or more images: two or more GIFs use the vertical list, otherwise a grid.
                if (gifCount >= 2) {
                    imageGrid.setVisibility(View.GONE);
                    singleImageContainer.setVisibility(View.GONE);
                    singleImage.setVisibility(View.GONE);
                    doubleImageContainer.setVisibility(View.GONE);
                    doubleImage.setVisibility(View.GONE);
                    imageList.setVisibility(View.VISIBLE);

                    ImageListAdapter adapter = (ImageListAdapter) imageList.getAdapter();
                    if (adapter == null) {
                        adapter = new ImageListAdapter(activity, images, imageMaxWidth);
                        adapter.setGifAutoAnimate(autoPlayGif);
                        adapter.setFirstGifPosition(mp);
                        imageList.setAdapter(adapter);
                    } else {
                        adapter.setGifAutoAnimate(autoPlayGif);
                        adapter.setFirstGifPosition(mp);
                        adapter.setList(images);
                    }
                } else {

                    singleImageContainer.setVisibility(View.GONE);
                    singleImage.setVisibility(View.GONE);
                    doubleImageContainer.setVisibility(View.GONE);
                    doubleImage.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);
                    imageList.setVisibility(View.GONE);

                    // Columns: 4 images use 2 columns, 5 use 3, and 6 or more always use 3.
                    if (count < 6) {
                        if (count % 2 == 0) {
                            imageGrid.setNumColumns(2);
                        } else {

                            imageGrid.setNumColumns(3);
                        }
                    } else {
                        imageGrid.setNumColumns(3);
                    }

                    ImageGridAdapter adapter = (ImageGridAdapter) imageGrid
                            .getAdapter();

                    if (adapter == null) {
                        adapter = new ImageGridAdapter(activity, images,
                                imageMaxWidth);
                        adapter.setGifAutoAnimate(autoPlayGif);
                        adapter.setFirstGifPosition(mp);
                        imageGrid.setAdapter(adapter);
                    } else {
                        adapter.setGifAutoAnimate(autoPlayGif);
                        adapter.setFirstGifPosition(mp);
                        adapter.setList(images);
                    }
                    imageGrid
                            .setOnItemClickListener(new ImageGridClickListener(
                                    this, imageInfos));
                }
            }

            // The list click listener is set whichever layout is visible.
            imageList.setOnItemClickListener(
                    new PreviewImageClickListener(this, imageInfos));
            // The caption under the images is shown only for non-empty text.
            imageTextTv.setVisibility(View.GONE);
            if (text != null && !"".equals(text)) {
                imageTextTv.setText(text);
                imageTextTv.setVisibility(View.VISIBLE);
            }
        } else {

            // With neither voice nor images, the text section is shown and its text is set only
            // when it is not empty.
            footprintTextTv.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);

            if (text != null && !"".equals(text)) {
                footprintTextTv.setText(text);
            }
        }
    }

    /**
     * Only the send button is given this listener in initView; it passes the notice and its sender
     * to the reply callback.
     */
    @Override
    public void onClick(View v) {
        replyListener.onItemReply(notice, notice.getSendUser());
    }

}
