/*
 * Binds a chat conversation between the local user and one peer into an Android list. Each row
 * gets one of sixteen view types from its message type and direction: received rows take even
 * numbers and sent rows odd ones, and unknown types fall back to an invalid-message layout.
 * getView inflates a layout for a new row, builds a view holder, stores it as the view's tag and
 * passes item and holder to a bind method for that kind of row; recycled rows read the tagged
 * holder back. Each bind method gets the row's ShortMessage list through the shortMessageMap
 * cache, then reads footprint, music, organization and video records from singleton managers.
 * Music and organization records are cached in their own maps. shortMessageMap and userSelf have
 * no default, so setShortMessageMap and setUserSelf must run before any row is bound; the item
 * list, peer and listeners are optional.
 */
package com.selbebex.kelu.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.PhotoGalleryActivity;
import com.selbebex.kelu.bean.ImMessageItem;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.database.IMFootprintCommentManager;
import com.selbebex.kelu.database.IMFootprintManager;
import com.selbebex.kelu.database.IMMusicManager;
import com.selbebex.kelu.database.IMVideoManager;
import com.selbebex.kelu.database.InviteIntoOrganizationManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintComment;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.IMFootprintMusic;
import com.selbebex.kelu.database.dao.IMFootprintText;
import com.selbebex.kelu.database.dao.IMFootprintVideo;
import com.selbebex.kelu.database.dao.IMFootprintVoice;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.database.dao.OrgMessage;
import com.selbebex.kelu.database.dao.SongShare;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ImageDisplayHelper;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.CircleProgressBar;
import com.selbebex.kelu.widget.CustomListView;
import com.selbebex.kelu.widget.LinearLayoutTextListView;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.NonScrollListView;
import com.selbebex.kelu.xiami.MusicPlayer;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each ImMessageItem may stand for several ShortMessage records grouped under one id. Rows
 * therefore resolve their content by the item id together with the item's id list, not from the
 * item alone.
 */
public class ConversationAdapter extends BaseAdapter {

    /**
     * Host activity. It inflates layouts, opens bundled assets, registers context menus, starts
     * the gallery and is handed to the child image and text adapters.
     */
    Activity activity;
    private LayoutInflater inflater;
    /**
     * Used for the manager singletons, for resources in the vote drawables and strings, and for
     * dip conversion in the vote and video sizing.
     */
    MainApplication application;
    /**
     * Rows in display order. Every bind method compares a row's post time with the row before it
     * to decide whether to show a time header. Rows are expected in ascending time: a later row
     * placed before an earlier one gives a negative gap, which counts as under five minutes and
     * hides the header.
     */
    private ArrayList<ImMessageItem> itemList = null;
    /**
     * Maps an item id to that item's ShortMessage list and is filled lazily by getCachedItems. It
     * starts null and has no fallback inside the bind path, so setShortMessageMap has to be called
     * before the list asks for its first view.
     */
    private HashMap<Long, ArrayList<ShortMessage>> shortMessageMap = null;
    /**
     * Upload percentage for each item id of sent images that are still loading. bindImageItem
     * seeds a missing id with 0 and schedules the status views to hide once the value reaches 100.
     * setProgressMap replaces the whole map, so the owner can update percentages in the same
     * object.
     */
    private HashMap<Long, Integer> progressMap = new HashMap<Long, Integer>();
    UserInfo2 userSelf;
    UserInfo2 userPeer;
    /**
     * Organization records keyed by message smsID, created in the constructor and filled by
     * getCachedOrg.
     */
    private HashMap<Long, OrgMessage> orgMap;
    /**
     * Shared song records keyed by message smsID, filled by getCachedMusic.
     */
    private HashMap<Long, SongShare> musicMap;
    ShortMessageManager messageDao;
    private IMFootprintManager footprintDao;
    private IMVideoManager videoDao;
    /**
     * Two adjacent font spans, the first argument drawn in black and the second in grey.
     * formatReplyText joins one or two of these to build a comment line.
     */
    private String replyFormat = "<font color=#000>%s</font><font color=#a3a3a3>%s</font>";
    /**
     * Screen size in pixels, read once in the constructor. Every image, grid, mask and bar size in
     * the bind methods is derived from these two values.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Bound to the looper of the thread that constructs the adapter. Its only use here is the
     * delayed hide of a finished image upload.
     */
    Handler handler;
    /**
     * Optional vote callbacks, null until their setters run.
     */
    OnClickVoteListener clickVoteListener;
    OnQueryVoteInfoListener queryVoteInfoListener;
    /**
     * When non-null, getView attaches a HideKeyboardTouchListener to every row it returns,
     * including recycled ones.
     */
    OnTouchListViewListener touchListViewListener;
    /**
     * Public and also settable through setOnCreateContextMenuListener. Every bind method wires
     * context menus only when both this listener and longClickListener are non-null.
     */
    public View.OnCreateContextMenuListener contextMenuListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Image helper that shows footprint images or gifs with their gif and long-image marks.
     */
    private ImageDisplayHelper imageShower;
    /**
     * Attached to the repost button of sent rows flagged as repost, with the row position as the
     * button's tag.
     */
    private View.OnClickListener rePostClickListener;
    /**
     * Click handler for the text of invalid rows, which are rows whose message type has no layout.
     */
    private View.OnClickListener upgradeListener;

    /**
     * Recomputed for each multi-image dolike row before it is read. It is true when the footprint
     * holds at most one gif and false when it holds two or more. It is a field rather than a
     * local, but each image bind writes it before use.
     */
    private boolean gifAutoPlay;

    /**
     * Caches the three manager singletons, the screen size, an image helper and a Handler. The
     * item list, message map and users are left for the setters.
     */
    public ConversationAdapter(Activity activity, MainApplication application) {
        this.activity = activity;
        this.application = application;
        this.inflater = LayoutInflater.from(activity);
        this.messageDao = ShortMessageManager.getInstance(application);
        this.footprintDao = IMFootprintManager.getInstance(application);
        this.videoDao = IMVideoManager.getInstance(application);
        // Created here, so it posts to the looper of the thread that builds the adapter.
        this.handler = new Handler();
        // Read once; the sizes are not refreshed later by anything in this class.
        this.screenWidth = ScreenUtils.getWidth(activity);
        this.screenHeight = ScreenUtils.getHeight(activity);
        this.imageShower = new ImageDisplayHelper(activity);
        this.orgMap = new HashMap<Long, OrgMessage>();
        musicMap = new HashMap<Long, SongShare>();
    }

    /**
     * Builds the holder only when none is passed. getView always passes null for a freshly
     * inflated view, so each view gets exactly one holder. Every child view is found once here,
     * which lets later binds on recycled views skip findViewById.
     */
    private DolikeHolder createDolikeHolder(DolikeHolder holder, View view) {
        if (holder == null) {
            holder = new DolikeHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.dolikeLayout = view.findViewById(R.id.im_conversation_dolike_ll);
            holder.dolikeDivider = view.findViewById(R.id.im_conversation_dolike_divider);
            holder.dolikeDivider2 = view.findViewById(R.id.im_conversation_dolike_divider2);
            holder.dolikeTextLayout = (LinearLayout) view.findViewById(R.id.im_conversation_dolike_text_ll);
            holder.dolikeText = (EmojiTextView) view.findViewById(R.id.im_conversation_dolike_text_tv);
            holder.dolikeImageLayout = (LinearLayout) view.findViewById(R.id.im_conversation_dolike_image_ll);
            holder.firstImageContainer = (RelativeLayout) view.findViewById(R.id.zone_footprint_item_image_count1_contain_rl);
            holder.firstImage = (SimpleDraweeView) view.findViewById(R.id.zone_footprint_item_image_count1_img);
            holder.firstGifMark = (ImageView) view.findViewById(R.id.zone_footprint_item_image_count1_img_gif_mark_iv);
            holder.firstLongMark = (RelativeLayout) view.findViewById(R.id.zone_footprint_item_image_count1_img_long_mark_rl);
            holder.secondImageContainer = (RelativeLayout) view.findViewById(R.id.zone_footprint_item_image_count2_contain_rl);
            holder.secondImage = (SimpleDraweeView) view.findViewById(R.id.zone_footprint_item_image_count2_img);
            holder.secondGifMark = (ImageView) view.findViewById(R.id.zone_footprint_item_image_count2_img_gif_mark_iv);
            holder.secondLongMark = (RelativeLayout) view.findViewById(R.id.zone_footprint_item_image_count2_img_long_mark_rl);
            holder.imageGrid = (NonScrollGridView) view.findViewById(R.id.im_conversation_dolike_image_gridview);
            holder.imageList = (NonScrollListView) view.findViewById(R.id.zone_footprint_item_image_lin_listview);
            holder.dolikeImageText = (EmojiTextView) view.findViewById(R.id.im_conversation_dolike_image_tv);
            holder.dolikeVoiceLayout = (LinearLayout) view.findViewById(R.id.im_conversation_dolike_voice_ll);
            holder.voiceImageContainer = (RelativeLayout) view.findViewById(R.id.zone_footprint_item_voice_image_contain_rl);
            holder.voiceImage = (SimpleDraweeView) view.findViewById(R.id.im_conversation_dolike_voice_image_img);
            holder.voiceGifMark = (ImageView) view.findViewById(R.id.zone_footprint_item_voice_image_gif_mark_iv);
            holder.voiceLongMark = (RelativeLayout) view.findViewById(R.id.zone_footprint_item_voice_image_long_mark_rl);
            holder.voiceProgress = (ProgressBar) view.findViewById(R.id.im_conversation_dolike_voice_pb);
            holder.voiceButton = (ImageButton) view.findViewById(R.id.im_conversation_dolike_voice_imgbtn);
            holder.voiceLoading = (ImageView) view.findViewById(R.id.im_conversation_dolike_voice_loading_img);
            holder.voiceLength = (TextView) view.findViewById(R.id.im_conversation_dolike_voice_length_tv);
            holder.voteLayout = (LinearLayout) view.findViewById(R.id.zone_footprint_item_vote_ll);
            holder.voteLeftImage = (SimpleDraweeView) view.findViewById(R.id.footprint_item_vote_left_image_iv);
            holder.voteLeftInfo = (RelativeLayout) view.findViewById(R.id.footprint_item_vote_left_vote_info_rl);
            holder.voteLeftProgress = (ProgressBar) view.findViewById(R.id.footprint_item_vote_left_supported_rate_pb);
            holder.voteLeftRate = (TextView) view.findViewById(R.id.footprint_item_vote_left_supported_rate_tv);
            holder.voteLeftVoted = (ImageView) view.findViewById(R.id.footprint_item_vote_left_voted_iv);
            holder.voteRightImage = (SimpleDraweeView) view.findViewById(R.id.footprint_item_vote_right_image_iv);
            holder.voteRightInfo = (RelativeLayout) view.findViewById(R.id.footprint_item_vote_right_vote_info_rl);
            holder.voteRightProgress = (ProgressBar) view.findViewById(R.id.footprint_item_vote_right_supported_rate_pb);
            holder.voteRightRate = (TextView) view.findViewById(R.id.footprint_item_vote_right_supported_rate_tv);
            holder.voteRightVoted = (ImageView) view.findViewById(R.id.footprint_item_vote_right_voted_iv);
            holder.voteAboutInfo = (RelativeLayout) view.findViewById(R.id.footprint_item_vote_about_info_rl);
            holder.voteLoading = (ImageView) view.findViewById(R.id.footprint_item_vote_loading_info_pb);
            holder.voteCount = (TextView) view.findViewById(R.id.footprint_item_vote_peoples_tv);
            holder.voteQueryInfo = (TextView) view.findViewById(R.id.footprint_item_vote_query_info_tv);
            holder.voteContent = (EmojiTextView) view.findViewById(R.id.footprint_item_vote_content_tv);
            holder.musicLayout = view.findViewById(R.id.zone_footprint_item_music_ll);
            holder.musicCover = (SimpleDraweeView) view.findViewById(R.id.zone_footprint_item_music_cover_img);
            holder.musicSinger = (TextView) view.findViewById(R.id.zone_footprint_item_music_singer_tv);
            holder.musicName = (TextView) view.findViewById(R.id.zone_footprint_item_music_name_tv);
            holder.musicLoading = (ImageView) view.findViewById(R.id.footprint_music_post_music_loading_img);
            holder.musicButtonLayout = view.findViewById(R.id.zone_footprint_item_music_btn_fl);
            holder.musicButton = (ImageView) view.findViewById(R.id.zone_footprint_item_music_btn);
            holder.musicProgress = (ProgressBar) view.findViewById(R.id.zone_footprint_item_music_pb);
            holder.musicText = (EmojiTextView) view.findViewById(R.id.zone_footprint_item_music_tv);
            holder.videoLayout = view.findViewById(R.id.zone_footprint_item_video_ll);
            holder.videoFrame = view.findViewById(R.id.zone_footprint_item_video_fl);
            holder.videoTexture = (TextureView) view.findViewById(R.id.zone_footprint_item_video_textureview);
            holder.videoImage = (SimpleDraweeView) view.findViewById(R.id.zone_footprint_item_video_img);
            holder.videoLoading = (ImageView) view.findViewById(R.id.zone_footprint_item_video_loading_img);
            holder.videoButton = (ImageView) view.findViewById(R.id.zone_footprint_item_video_btn);
            holder.videoText = (EmojiTextView) view.findViewById(R.id.zone_footprint_item_video_tv);
            holder.unrecognizedLayout = view.findViewById(R.id.im_conversation_footprint_unrecognized_ll);
            holder.deleteText = (TextView) view.findViewById(R.id.zone_footprint_item_del_tv);
            holder.likeButtonLayout = view.findViewById(R.id.im_conversation_dolike_btn_rl);
            holder.likeButton = (Button) view.findViewById(R.id.im_conversation_dolike_btn);
            holder.likeImage = (ImageView) view.findViewById(R.id.im_conversation_dolike_img);
            // Keeps the button's original background drawable. A recycled row that was switched to
            // the already-liked drawable can then restore it when it later shows a footprint that
            // is not yet liked.
            holder.likeButtonBackground = holder.likeButton.getBackground();
            // The tag is the only link between a recycled view and its holder. getView casts it
            // back by view type, so nothing else may replace the root view's tag.
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holder for image and video rows. imageGrid is a custom list whose adapter is created once
     * per view and reused on rebinding.
     */
    private ImageHolder createImageHolder(ImageHolder holder, View view) {
        if (holder == null) {
            holder = new ImageHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.imageLayout = view.findViewById(R.id.im_conversation_image_rl);
            holder.imageGrid = (CustomListView) view.findViewById(R.id.im_conversation_image_grid);
            holder.imageMask = view.findViewById(R.id.im_conversation_image_mask);
            holder.statusLayout = view.findViewById(R.id.im_conversation_status_rl);
            holder.progressBar = (CircleProgressBar) view.findViewById(R.id.im_conversation_progressbar);
            holder.progressText = (TextView) view.findViewById(R.id.im_conversation_progress_tv);
            holder.repostButton = (TextView) view.findViewById(R.id.im_conversation_repost_btn);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holder for rows whose message type has no layout: time header, avatar and a clickable text.
     */
    private InvalidHolder createInvalidHolder(InvalidHolder holder, View view) {
        if (holder == null) {
            holder = new InvalidHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.invalidText = (TextView) view.findViewById(R.id.im_conversation_invalid_tv);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holder for shared-song rows. The cover, button, loading image and progress bar are handed to
     * the music click listener.
     */
    private MusicHolder createMusicHolder(MusicHolder holder, View view) {
        if (holder == null) {
            holder = new MusicHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.musicLayout = view.findViewById(R.id.im_conversation_music_rl);
            holder.coverImage = (SimpleDraweeView) view.findViewById(R.id.im_conversation_cover_img);
            holder.songNameText = (TextView) view.findViewById(R.id.im_conversation_music_songname_tv);
            holder.singerText = (TextView) view.findViewById(R.id.im_conversation_music_singer_tv);
            holder.loadingImage = (ImageView) view.findViewById(R.id.im_conversation_music_loading_img);
            holder.musicButton = (ImageView) view.findViewById(R.id.im_conversation_music_btn);
            holder.musicProgress = (ProgressBar) view.findViewById(R.id.im_conversation_music_pb);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holder for organization invitation rows: time header, avatar, organization icon and tip
     * text.
     */
    private OrgHolder createOrgHolder(OrgHolder holder, View view) {
        if (holder == null) {
            holder = new OrgHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.orgLayout = view.findViewById(R.id.im_conversation_org_rl);
            holder.orgAvatar = (SimpleDraweeView) view.findViewById(R.id.im_conversation_org_avatar_img);
            holder.orgTipText = (TextView) view.findViewById(R.id.im_conversation_org_tip1_tv);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holder for reply rows. It covers the small footprint preview, the reply text and up to four
     * comment lines.
     */
    private ReplyHolder createReplyHolder(ReplyHolder holder, View view) {
        if (holder == null) {
            holder = new ReplyHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.replyLayout = view.findViewById(R.id.im_conversation_reply_ll);
            holder.replyFootprintLayout = view.findViewById(R.id.im_conversation_reply_footprint_ll);
            holder.replyText = (EmojiTextView) view.findViewById(R.id.im_conversation_reply_tv);
            holder.replyImage1 = (SimpleDraweeView) view.findViewById(R.id.im_conversation_reply_image_img1);
            holder.replyImage2 = (SimpleDraweeView) view.findViewById(R.id.im_conversation_reply_image_img2);
            holder.replyVoiceImage = (ImageView) view.findViewById(R.id.im_conversation_reply_voice_img);
            holder.replyTextLayout = (LinearLayout) view.findViewById(R.id.im_conversation_reply_text_ll);
            holder.replyTextContent = (EmojiTextView) view.findViewById(R.id.im_conversation_reply_text_tv);
            holder.replyMusicLayout = view.findViewById(R.id.im_conversation_reply_music_rl);
            holder.replyMusicCover = (SimpleDraweeView) view.findViewById(R.id.im_conversation_reply_music_cover_img);
            holder.replyVideoLayout = view.findViewById(R.id.im_conversation_reply_video_rl);
            holder.replyVideoCover = (SimpleDraweeView) view.findViewById(R.id.im_conversation_reply_video_cover_img);
            holder.unrecognizedLayout = view.findViewById(R.id.im_conversation_footprint_unrecognized_ll);
            holder.deleteLayout = view.findViewById(R.id.zone_footprint_item_del_ll);
            holder.deleteText = (TextView) view.findViewById(R.id.zone_footprint_item_del_tv);
            holder.commentText1 = (EmojiTextView) view.findViewById(R.id.im_conversation_reply_comment_tv1);
            holder.commentText2 = (EmojiTextView) view.findViewById(R.id.im_conversation_reply_comment_tv2);
            holder.commentText3 = (EmojiTextView) view.findViewById(R.id.im_conversation_reply_comment_tv3);
            holder.commentText4 = (EmojiTextView) view.findViewById(R.id.im_conversation_reply_comment_tv4);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holder for sticker rows: the animated sticker view, the send status area with its spinner,
     * and the repost button.
     */
    private StickerHolder createStickerHolder(StickerHolder holder, View view) {
        if (holder == null) {
            holder = new StickerHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.stickerImage = (SimpleDraweeView) view.findViewById(R.id.im_conversation_sticker_gif_img);
            holder.statusLayout = view.findViewById(R.id.im_conversation_status_rl);
            holder.loadingImage = (ImageView) view.findViewById(R.id.im_conversation_loading_img);
            holder.repostButton = (TextView) view.findViewById(R.id.im_conversation_repost_btn);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holder for text rows. textList hosts one child view per message, built from a
     * MessageTextAdapter on every bind.
     */
    private TextHolder createTextHolder(TextHolder holder, View view) {
        if (holder == null) {
            holder = new TextHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.textList = (LinearLayoutTextListView) view.findViewById(R.id.im_conversation_text_ll);
            holder.statusLayout = view.findViewById(R.id.im_conversation_status_rl);
            holder.loadingImage = (ImageView) view.findViewById(R.id.im_conversation_loading_img);
            holder.repostButton = (TextView) view.findViewById(R.id.im_conversation_repost_btn);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holder for voice-message rows, including the unread mark, the send spinner and the repost
     * button.
     */
    private VoiceHolder createVoiceHolder(VoiceHolder holder, View view) {
        if (holder == null) {
            holder = new VoiceHolder();
            holder.timeLayout = view.findViewById(R.id.im_conversation_time_ll);
            holder.timeText = (TextView) view.findViewById(R.id.im_conversation_time_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.im_conversation_avatar_img);
            holder.voiceLayout = view.findViewById(R.id.im_conversation_voice_rl);
            holder.voiceButton = (ImageButton) view.findViewById(R.id.im_conversation_voice_imgbtn);
            holder.voiceProgress = (ProgressBar) view.findViewById(R.id.im_conversation_voice_pb);
            holder.voiceLoading = (ImageView) view.findViewById(R.id.im_conversation_voice_loading_img);
            holder.voiceLength = (TextView) view.findViewById(R.id.im_conversation_voice_loading_length_tv);
            holder.unreadImage = (ImageView) view.findViewById(R.id.im_conversation_voice_unread_img);
            holder.statusLayout = view.findViewById(R.id.im_conversation_status_rl);
            holder.loadingImage = (ImageView) view.findViewById(R.id.im_conversation_loading_img);
            holder.repostButton = (TextView) view.findViewById(R.id.im_conversation_repost_btn);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Fills a dolike row with the time header, the avatar, a preview of the referenced footprint
     * and the like button. The preview depends on the footprint type: 0 to 3 show voice, images or
     * text; 4 shows a deleted notice; 5 a two-sided vote; 6 music; 7 video; anything else an
     * unrecognized block. Shared parts are reset before the switch because a recycled view keeps
     * whatever the previous row set.
     */
    private void bindDolikeItem(
            ImMessageItem item, DolikeHolder holder,
            int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        // The header text is set on every bind, even when the header ends up hidden, so a recycled
        // view never shows an older time.
        String time = formatPostTime(postTime);
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        // Hides the header when this row was posted less than five minutes (300000 ms) after the
        // previous row. For example, a previous row at 10:00:00 and this one at 10:04:59 differ by
        // 299000 ms, so no header shows. Position 0 always keeps its header.
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
        }
        // Every optional section starts hidden; the type switch below turns on only what this
        // footprint needs.
        holder.musicLayout.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.voteLayout.setVisibility(View.GONE);
        holder.unrecognizedLayout.setVisibility(View.GONE);
        holder.deleteText.setVisibility(View.GONE);
        // INVISIBLE keeps the like button area's space in the layout while hiding it. Received
        // rows make it visible again just below.
        holder.likeButtonLayout.setVisibility(View.INVISIBLE);
        holder.likeButton.setVisibility(View.GONE);
        holder.likeImage.setVisibility(View.GONE);
        holder.dolikeDivider.setVisibility(View.VISIBLE);
        holder.dolikeDivider2.setVisibility(View.VISIBLE);
        // Direction 1 marks a received row, which shows the peer avatar and the like controls. A
        // sent row shows the local user's avatar and leaves the like controls hidden.
        if (msgDirection == 1) {
            holder.likeButtonLayout.setVisibility(View.VISIBLE);
            holder.likeButton.setVisibility(View.VISIBLE);
            holder.likeImage.setVisibility(View.VISIBLE);
            if (userPeer != null) {
                holder.avatarView.setImageURI(StringUtils.safeUri(userPeer
                        .getAvatarNormal()));
                // Avatar clicks are wired only for peer uids above 1. A uid of 0 or 1 leaves the
                // avatar without a click listener.
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setOnClickListener(new LikePeerHomeListener(
                            this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                // Without a peer record the avatar falls back to the bundled default drawable. It
                // is addressed as a res: URI built from the resource id, which SimpleDraweeView
                // loads from resources.
                Uri uri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.default_avatar_normal))
                        .build();
                holder.avatarView.setImageURI(uri);
                holder.avatarView.setOnClickListener(null);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf
                    .getAvatarNormal()));
            holder.avatarView.setOnClickListener(new LikeSelfHomeListener(
                    this));
        }
        long id = item.getId();
        String idList = item.getIDList();
        // The first cached message carries the footprint id. get(0) has no guard, so the cached
        // list must hold at least one message.
        ArrayList<ShortMessage> items = getCachedItems(id, idList);
        ShortMessage dolikemsg = items.get(0);
        long smsID = dolikemsg.getSmsID();
        long footprintID = dolikemsg.getFootprintID();
        // When the footprint is not in the local database, the row keeps only its header, avatar,
        // context menu and the reset state above.
        IMFootprint imFootprint = footprintDao.getIMFootprint(footprintID);
        if (imFootprint != null) {
            // Once the footprint is found, the like image is hidden again even on received rows,
            // leaving only the button.
            holder.likeImage.setVisibility(View.GONE);
            // An unliked footprint gets an enabled button with its original background and a click
            // listener. A liked one gets a disabled button with the already-liked drawable and
            // keeps whatever listener the view had.
            if (!imFootprint.getIsLike()) {
                holder.likeButton.setEnabled(true);
                holder.likeButton.setBackgroundDrawable(holder.likeButtonBackground);
                // Tagged with the footprint id before the listener is attached. The listener also
                // receives the holder and the footprint itself.
                holder.likeButton.setTag(imFootprint.getFootprintID());
                holder.likeButton
                        .setOnClickListener(new LikeFootprintClickListener(this,
                                holder, imFootprint));
            } else {
                holder.likeButton.setEnabled(false);
                holder.likeButton
                        .setBackgroundResource(R.drawable.im_detail_invite_has_liked);
            }
            List<IMFootprintText> imFootprintTextList = imFootprint
                    .getIMFootprintTextList();
            List<IMFootprintImage> imFootprintImageList = imFootprint
                    .getIMFootprintImageList();
            // Works on a new list so that removing the first element later in this method, in the
            // three-image grid path, affects only this copy and not the footprint's own list.
            ArrayList<IMFootprintImage> footprintImages = new ArrayList<IMFootprintImage>();
            if (imFootprintImageList != null) {
                footprintImages.addAll(imFootprintImageList);
            }
            List<IMFootprintVoice> imFootprintVoiceList = imFootprint
                    .getIMFootprintVoiceList();
            // The three content areas for types 0 to 3 start hidden; exactly one of them is shown
            // below.
            holder.dolikeTextLayout.setVisibility(View.GONE);
            holder.dolikeVoiceLayout.setVisibility(View.GONE);
            holder.dolikeImageLayout.setVisibility(View.GONE);
            // Types 0 to 3 share one branch that looks at content rather than type. Voice wins
            // over images, and images win over plain text.
            switch (imFootprint.getType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // A footprint with any voice entry shows the voice player. Its first image, if
                    // any, is drawn above the player, and the text list is ignored in this layout.
                    if (imFootprintVoiceList != null
                            && imFootprintVoiceList.size() > 0) {
                        holder.dolikeVoiceLayout.setVisibility(View.VISIBLE);
                        holder.voiceImageContainer.setVisibility(View.GONE);
                        holder.voiceImage.setVisibility(View.GONE);
                        if (footprintImages != null
                                && footprintImages.size() > 0) {
                            holder.dolikeDivider.setVisibility(View.GONE);
                            IMFootprintImage imFootprintImage = footprintImages
                                    .get(0);
                            String resizeFileName = imFootprintImage
                                    .getNormalFileName();
                            holder.voiceImageContainer.setVisibility(View.VISIBLE);
                            holder.voiceImage.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = holder.voiceImage
                                    .getLayoutParams();
                            // Cover height for the voice layout starts from screen width minus
                            // 20dp, is scaled by the image's aspect ratio and is capped at screen
                            // height minus 200dp. On a 1080x1920 screen at density 3 the base is
                            // 1020, and an 800x1200 image gives 1200*1020/800 = 1530, which is
                            // capped to 1320. A zero width or height keeps the square base.
                            int newImageHeight = screenWidth
                                    - ScreenUtils.dip2px(activity, 20);
                            if (imFootprintImage.getWidth() == 0
                                    || imFootprintImage.getHeight() == 0) {
                                params.height = newImageHeight;
                            } else {
                                newImageHeight = imFootprintImage.getHeight()
                                        * newImageHeight
                                        / imFootprintImage.getWidth();
                                int maxHeight = screenHeight
                                        - ScreenUtils.dip2px(activity, 200);
                                if (newImageHeight > maxHeight) {
                                    newImageHeight = maxHeight;
                                    params.height = newImageHeight;
                                } else {
                                    params.height = newImageHeight;
                                }
                            }

                            // Preview info for the single cover image. It carries the normal file
                            // name, the gif flag and the stored size.
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setImageUrl(resizeFileName);
                            imageInfo.setGif(imFootprintImage.getIsGif());
                            imageInfo.setHeight(imFootprintImage.getHeight());
                            imageInfo.setWidth(imFootprintImage.getWidth());

                            holder.voiceImage.setLayoutParams(params);

                            // Passes true as the final flag, while the image paths below pass
                            // gifAutoPlay or a value derived from it.
                            imageShower.showIMFootprintImageOrGif(
                                    holder.voiceImage, holder.voiceGifMark,
                                    holder.voiceLongMark, null, imFootprintImage,
                                    screenWidth, newImageHeight, true);
                            holder.voiceImage.setOnClickListener(new PreviewSingleImageClickListener(this, imageInfo));
                        }
                        // Only the first voice entry is used. Its length in seconds goes through
                        // formatDuration, so 125 shows as 2' 5''.
                        IMFootprintVoice imFootprintVoice = imFootprintVoiceList
                                .get(0);
                        String voiceLength = formatDuration(imFootprintVoice
                                .getVoiceTimeLen());
                        String voiceFileName = imFootprintVoice.getFileName();
                        holder.voiceLength.setText(voiceLength);
                        // Both the progress bar and the button carry the row item as their tag,
                        // the same tagging bindVoiceItem uses.
                        holder.voiceProgress.setTag(item);
                        holder.voiceButton.setTag(item);
                        holder.voiceButton
                                .setOnClickListener(new PlayAudioClickListener(
                                        this, voiceFileName, holder));
                    } else if (footprintImages != null
                            && footprintImages.size() > 0) {
                        // Builds preview info for every image and counts gifs, remembering the
                        // index of the first gif, or -1 when there is none. For example, the
                        // images [jpg, gif, gif] give gifNumber 2 and firstGifPosition 1.
                        ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                        int firstGifPosition = -1;
                        int gifNumber = 0;
                        for (int i = 0; i < footprintImages.size(); i++) {
                            IMFootprintImage imFootprintImage = footprintImages
                                    .get(i);
                            if (imFootprintImage.getIsGif()) {
                                gifNumber++;
                                // Keeps the first index found; later gifs leave it unchanged.
                                firstGifPosition = firstGifPosition >= 0 ? firstGifPosition
                                        : i;
                            }
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setImageUrl(imFootprintImage
                                    .getNormalFileName());
                            imageInfo.setHeight(imFootprintImage.getHeight());
                            imageInfo.setWidth(imFootprintImage.getWidth());
                            imageInfo.setGif(imFootprintImage.getIsGif());
                            imageInfos.add(imageInfo);
                        }
                        // Autoplay stays on only while the footprint holds at most one gif.
                        if (gifNumber > 1) {
                            gifAutoPlay = false;
                        } else {
                            gifAutoPlay = true;
                        }
                        holder.dolikeImageLayout.setVisibility(View.VISIBLE);
                        holder.dolikeDivider.setVisibility(View.GONE);
                        holder.dolikeDivider2.setVisibility(View.GONE);
                        // Layout by count: 1 and 2 images use the large image views, 3 uses a
                        // large first image above a two-column grid, and 4 or more use a grid.
                        // With three or more images and at least two gifs, a vertical list
                        // replaces the grid.
                        int imageCount = footprintImages.size();
                        if (imageCount == 1) {
                            holder.firstImageContainer
                                    .setVisibility(View.VISIBLE);
                            holder.firstImage.setVisibility(View.VISIBLE);
                            holder.secondImageContainer
                                    .setVisibility(View.GONE);
                            holder.secondImage.setVisibility(View.GONE);
                            holder.imageGrid.setVisibility(View.GONE);
                            holder.imageList.setVisibility(View.GONE);
                            IMFootprintImage imFootprintImage = footprintImages
                                    .get(0);
                            String resizeFileName = imFootprintImage
                                    .getNormalFileName();
                            holder.firstImage.setTag(resizeFileName);
                            ViewGroup.LayoutParams params = holder.firstImage
                                    .getLayoutParams();
                            // Height is derived from the image's stored size, with no upper cap in
                            // this path.
                            int newImageHeight = 0;
                            if (imFootprintImage.getWidth() == 0
                                    || imFootprintImage.getHeight() == 0) {
                                newImageHeight = screenWidth;
                                params.height = newImageHeight;
                            } else {
                                // Uses integer division, so the image keeps its aspect ratio only
                                // while neither side is three or more times the other. On a 1080px
                                // screen an 800x600 image gives 800/600 = 1 and 600/800 = 0, so
                                // the height is 600*1080/800 = 810. A 3000x900 image gives
                                // 3000/900 = 3, so the height falls back to 1080.
                                if (imFootprintImage.getWidth()
                                        / imFootprintImage.getHeight() < 3
                                        && imFootprintImage.getHeight()
                                        / imFootprintImage.getWidth() < 3) {
                                    newImageHeight = screenWidth;
                                    newImageHeight = imFootprintImage
                                            .getHeight() * newImageHeight
                                            / imFootprintImage.getWidth();
                                } else {
                                    newImageHeight = screenWidth;
                                }
                                params.height = newImageHeight;
                            }

                            holder.firstImage.setLayoutParams(params);
                            // With a single image gifNumber is at most 1, so gifAutoPlay is true
                            // here.
                            imageShower.showIMFootprintImageOrGif(
                                    holder.firstImage, holder.firstGifMark,
                                    holder.firstLongMark, null,
                                    imFootprintImage, screenWidth,
                                    newImageHeight, gifAutoPlay);
                            holder.firstImage
                                    .setOnClickListener(new ImagePreviewClickListenerA(
                                            this, imageInfos));
                        } else if (imageCount == 2) {
                            // Two images are each sized with the same ratio rule as a single
                            // image, independently, so the two views may end up with different
                            // heights.
                            holder.firstImageContainer
                                    .setVisibility(View.VISIBLE);
                            holder.firstImage.setVisibility(View.VISIBLE);
                            holder.secondImageContainer
                                    .setVisibility(View.VISIBLE);
                            holder.secondImage.setVisibility(View.VISIBLE);
                            holder.imageGrid.setVisibility(View.GONE);
                            holder.imageList.setVisibility(View.GONE);
                            IMFootprintImage imFootprintImage = footprintImages
                                    .get(0);
                            String resizeFileName = imFootprintImage
                                    .getNormalFileName();
                            // The normal file name is kept as the view's tag, as in the
                            // single-image path.
                            holder.firstImage.setTag(resizeFileName);
                            int newImageHeight = 0;
                            ViewGroup.LayoutParams params = holder.firstImage
                                    .getLayoutParams();
                            if (imFootprintImage.getWidth() == 0
                                    || imFootprintImage.getHeight() == 0) {
                                newImageHeight = screenWidth;
                                params.height = newImageHeight;
                            } else {
                                if (imFootprintImage.getWidth()
                                        / imFootprintImage.getHeight() < 3
                                        && imFootprintImage.getHeight()
                                        / imFootprintImage.getWidth() < 3) {
                                    newImageHeight = screenWidth;
                                    newImageHeight = imFootprintImage
                                            .getHeight() * newImageHeight
                                            / imFootprintImage.getWidth();
                                } else {
                                    newImageHeight = screenWidth;
                                }
                                params.height = newImageHeight;
                            }

                            holder.firstImage.setLayoutParams(params);
                            // The first of two images always animates, while the second follows
                            // gifAutoPlay. When both are gifs, only the first plays on its own.
                            imageShower.showIMFootprintImageOrGif(
                                    holder.firstImage, holder.firstGifMark,
                                    holder.firstLongMark, null,
                                    imFootprintImage, screenWidth,
                                    newImageHeight, true);

                            // Reuses the local variable for the second image; newImageHeight is
                            // recomputed from scratch for it.
                            imFootprintImage = footprintImages.get(1);
                            String resizeFileName2 = imFootprintImage
                                    .getNormalFileName();
                            holder.secondImage.setTag(resizeFileName2);
                            ViewGroup.LayoutParams params2 = holder.secondImage
                                    .getLayoutParams();
                            if (imFootprintImage.getWidth() == 0
                                    || imFootprintImage.getHeight() == 0) {
                                newImageHeight = screenWidth;
                                params2.height = newImageHeight;
                            } else {
                                if (imFootprintImage.getWidth()
                                        / imFootprintImage.getHeight() < 3
                                        && imFootprintImage.getHeight()
                                        / imFootprintImage.getWidth() < 3) {
                                    newImageHeight = screenWidth;
                                    newImageHeight = imFootprintImage
                                            .getHeight() * newImageHeight
                                            / imFootprintImage.getWidth();
                                } else {
                                    newImageHeight = screenWidth;
                                }
                                params2.height = newImageHeight;
                            }

                            holder.secondImage.setLayoutParams(params2);
                            imageShower.showIMFootprintImageOrGif(
                                    holder.secondImage, holder.secondGifMark,
                                    holder.secondLongMark, null,
                                    imFootprintImage, screenWidth,
                                    newImageHeight, gifAutoPlay);
                            // Separate listener classes for the first and second image, each given
                            // the full preview list of both images.
                            holder.firstImage
                                    .setOnClickListener(new ImagePreviewClickListenerB(
                                            this, imageInfos));
                            holder.secondImage
                                    .setOnClickListener(new ImagePreviewSecondClickListener(
                                            this, imageInfos));
                        } else if (imageCount == 3) {
                            // Three images with two or more gifs go into the vertical list instead
                            // of the large-image-plus-grid layout.
                            if (gifNumber >= 2) {
                                holder.firstImageContainer
                                        .setVisibility(View.GONE);
                                holder.firstImage.setVisibility(View.GONE);
                                holder.secondImageContainer
                                        .setVisibility(View.GONE);
                                holder.secondImage.setVisibility(View.GONE);
                                holder.imageList.setVisibility(View.VISIBLE);
                                holder.imageGrid.setVisibility(View.GONE);
                                // An adapter already attached to a recycled view is updated in
                                // place. The autoplay flag, the first gif index and the new list
                                // are set on it; it is not replaced.
                                FootprintImageListAdapter listAdapter = (FootprintImageListAdapter) holder.imageList
                                        .getAdapter();
                                if (listAdapter == null) {
                                    listAdapter = new FootprintImageListAdapter(
                                            activity, footprintImages,
                                            screenWidth);
                                    listAdapter.setGifAutoAnimate(gifAutoPlay);
                                    listAdapter
                                            .setFirstGifPosition(firstGifPosition);
                                    holder.imageList.setAdapter(listAdapter);
                                } else {
                                    listAdapter.setGifAutoAnimate(gifAutoPlay);
                                    listAdapter
                                            .setFirstGifPosition(firstGifPosition);
                                    listAdapter.setList(footprintImages);
                                }
                            } else {
                                // With fewer than two gifs, the first image is shown large and the
                                // remaining two go into a two-column grid below it.
                                holder.firstImageContainer
                                        .setVisibility(View.VISIBLE);
                                holder.firstImage.setVisibility(View.VISIBLE);
                                holder.secondImageContainer
                                        .setVisibility(View.GONE);
                                holder.secondImage.setVisibility(View.GONE);
                                holder.imageList.setVisibility(View.GONE);
                                holder.imageGrid.setVisibility(View.VISIBLE);
                                IMFootprintImage imFootprintImage = footprintImages
                                        .get(0);
                                int newImageHeight = 0;
                                // Cast to LinearLayout params because a bottom margin is set
                                // below.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.firstImage
                                        .getLayoutParams();
                                if (imFootprintImage.getWidth() == 0
                                        || imFootprintImage.getHeight() == 0) {
                                    newImageHeight = screenWidth;
                                    params.height = newImageHeight;
                                } else {
                                    if (imFootprintImage.getWidth()
                                            / imFootprintImage.getHeight() < 3
                                            && imFootprintImage.getHeight()
                                            / imFootprintImage.getWidth() < 3) {
                                        newImageHeight = screenWidth;
                                        newImageHeight = imFootprintImage
                                                .getHeight() * newImageHeight
                                                / imFootprintImage.getWidth();
                                    } else {
                                        newImageHeight = screenWidth;
                                    }
                                    params.height = newImageHeight;
                                }
                                // A 6 px gap in raw pixels, not dp, between the large image and
                                // the grid.
                                params.bottomMargin = 6;
                                holder.firstImage.setLayoutParams(params);
                                // The large image animates when autoplay is on, and is forced to
                                // when it is itself the first gif.
                                boolean isHint = gifAutoPlay;
                                if (firstGifPosition == 0) {
                                    isHint = true;
                                }
                                imageShower.showIMFootprintImageOrGif(
                                        holder.firstImage, holder.firstGifMark,
                                        holder.firstLongMark, null,
                                        imFootprintImage, screenWidth,
                                        newImageHeight, isHint);
                                // The large image's listener gets the full three-item preview
                                // list, built before the first image is removed below.
                                holder.firstImage
                                        .setOnClickListener(new ImagePreviewClickListenerC(
                                                this, imageInfos));
                                holder.imageGrid.setNumColumns(2);
                                FootprintImageGridAdapter gridAdapter = (FootprintImageGridAdapter) holder.imageGrid
                                        .getAdapter();
                                // Removes the first image from the local copy so the grid shows
                                // only images two and three. imageInfos was built earlier and
                                // still holds all three for the preview.
                                footprintImages.remove(0);
                                if (gridAdapter == null) {
                                    gridAdapter = new FootprintImageGridAdapter(
                                            activity, footprintImages,
                                            screenWidth);
                                    gridAdapter.setGifAutoAnimate(gifAutoPlay);
                                    // The gif index is shifted down by one because the grid starts
                                    // at the original second image. A gif at original index 2
                                    // becomes grid position 1.
                                    gridAdapter
                                            .setFirstGifPosition(firstGifPosition - 1);
                                    holder.imageGrid.setAdapter(gridAdapter);
                                } else {
                                    gridAdapter.setGifAutoAnimate(gifAutoPlay);
                                    gridAdapter
                                            .setFirstGifPosition(firstGifPosition - 1);
                                    gridAdapter.setList(footprintImages);
                                }
                                holder.imageGrid
                                        .setOnItemClickListener(new ImagePreviewItemClickListenerA(
                                                this, imageInfos));
                            }
                        } else {
                            // Four or more images apply the same test: at least two gifs select
                            // the list over the grid.
                            if (gifNumber >= 2) {
                                holder.firstImageContainer
                                        .setVisibility(View.GONE);
                                holder.firstImage.setVisibility(View.GONE);
                                holder.secondImageContainer
                                        .setVisibility(View.GONE);
                                holder.secondImage.setVisibility(View.GONE);
                                holder.imageList.setVisibility(View.VISIBLE);
                                holder.imageGrid.setVisibility(View.GONE);
                                FootprintImageListAdapter listAdapter = (FootprintImageListAdapter) holder.imageList
                                        .getAdapter();
                                if (listAdapter == null) {
                                    listAdapter = new FootprintImageListAdapter(
                                            activity, footprintImages,
                                            screenWidth);
                                    listAdapter.setGifAutoAnimate(gifAutoPlay);
                                    listAdapter
                                            .setFirstGifPosition(firstGifPosition);
                                    holder.imageList.setAdapter(listAdapter);
                                } else {
                                    listAdapter.setGifAutoAnimate(gifAutoPlay);
                                    listAdapter
                                            .setFirstGifPosition(firstGifPosition);
                                    listAdapter.setList(footprintImages);
                                }
                            } else {
                                holder.firstImageContainer
                                        .setVisibility(View.GONE);
                                holder.firstImage.setVisibility(View.GONE);
                                holder.secondImageContainer
                                        .setVisibility(View.GONE);
                                holder.secondImage.setVisibility(View.GONE);
                                holder.imageGrid.setVisibility(View.VISIBLE);
                                holder.imageList.setVisibility(View.GONE);
                                // Two columns only for an even count below 6, which here means
                                // exactly 4; all other counts use three columns. So 4 images form
                                // two rows of 2, while 5, 6 or 7 images use three columns.
                                if (imageCount < 6 && (imageCount % 2 == 0)) {
                                    holder.imageGrid.setNumColumns(2);
                                } else {
                                    holder.imageGrid.setNumColumns(3);
                                }
                                FootprintImageGridAdapter gridAdapter = (FootprintImageGridAdapter) holder.imageGrid
                                        .getAdapter();
                                if (gridAdapter == null) {
                                    gridAdapter = new FootprintImageGridAdapter(
                                            activity, footprintImages,
                                            screenWidth);
                                    gridAdapter.setGifAutoAnimate(gifAutoPlay);
                                    gridAdapter
                                            .setFirstGifPosition(firstGifPosition);
                                    holder.imageGrid.setAdapter(gridAdapter);
                                } else {
                                    gridAdapter.setGifAutoAnimate(gifAutoPlay);
                                    gridAdapter
                                            .setFirstGifPosition(firstGifPosition);
                                    gridAdapter.setList(footprintImages);
                                }
                                holder.imageGrid
                                        .setOnItemClickListener(new ImagePreviewItemClickListenerB(
                                                this, imageInfos));
                            }
                        }
                        // The list click listener is attached in every image layout, including
                        // those where the list stays hidden.
                        holder.imageList
                                .setOnItemClickListener(new ImagePreviewItemClickListenerC(
                                        this, imageInfos));
                        // The caption under the images starts hidden. It is shown, with the second
                        // divider, only when the first text entry is non-blank after trimming.
                        holder.dolikeImageText.setVisibility(View.GONE);
                        if (holder.dolikeImageText != null
                                && imFootprintTextList != null
                                && imFootprintTextList.size() > 0) {
                            IMFootprintText imFootprintText = imFootprintTextList
                                    .get(0);
                            if (imFootprintText != null) {
                                String text = imFootprintText.getText();
                                if (text != null && text.trim().length() > 0) {
                                    holder.dolikeImageText.setText(text);
                                    holder.dolikeImageText
                                            .setVisibility(View.VISIBLE);
                                    holder.dolikeDivider2
                                            .setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // Neither voice nor images: a plain text row showing the first text entry.
                        // When the text list is empty, the text view is not set on this bind.
                        holder.dolikeTextLayout.setVisibility(View.VISIBLE);
                        if (imFootprintTextList != null
                                && imFootprintTextList.size() > 0) {
                            String word = imFootprintTextList.get(0).getText();
                            holder.dolikeText.setText(word);
                        }
                    }
                    break;

                case 4:
                    // A deleted footprint shows only a notice. The first text entry is formatted
                    // by StringUtils.formatFootprintDelDes and parsed as HTML.
                    holder.dolikeDivider.setVisibility(View.GONE);
                    holder.dolikeDivider2.setVisibility(View.GONE);
                    holder.deleteText.setVisibility(View.VISIBLE);
                    if (imFootprintTextList != null
                            && imFootprintTextList.size() > 0) {
                        String text = imFootprintTextList.get(0).getText();
                        holder.deleteText.setText(Html
                                .fromHtml(StringUtils.formatFootprintDelDes(text)));
                    }
                    break;

                case 5:
                    holder.dolikeDivider2.setVisibility(View.VISIBLE);
                    holder.dolikeDivider.setVisibility(View.VISIBLE);
                    // Computed from the screen width minus four times 4dp; it is not read later in
                    // this case.
                    int imageWidth = screenWidth
                            - ScreenUtils.dip2px(activity, 4 * 4);
                    IMFootprintVote imFootprintVote = imFootprint
                            .getIMFootprintVote();
                    if (imFootprintVote != null) {
                        holder.voteLayout.setVisibility(View.VISIBLE);
                        int leftVote = imFootprintVote.getLeftSupportedPeople();
                        int rightVote = imFootprintVote
                                .getRightSupportedPeople();
                        // Shares are computed only when at least one person voted. With zero
                        // voters both rates stay 0 and both percent labels stay empty, so both
                        // bars get height 0.
                        int peoples = leftVote + rightVote;
                        boolean isEqual = false;
                        double leftRate = 0;
                        String leftPercent = "";
                        double rightRate = 0;
                        String rightPercent = "";
                        if (peoples > 0) {
                            if (leftVote == rightVote) {
                                isEqual = true;
                            }
                            // For example, 3 left votes and 1 right vote give leftRate 0.75 and
                            // rightRate 0.25, with the percent text from StringUtils.getPercent.
                            leftRate = (double) leftVote / (double) peoples;
                            leftPercent = StringUtils.getPercent(leftVote,
                                    peoples);
                            rightRate = (double) rightVote / (double) peoples;
                            rightPercent = StringUtils.getPercent(rightVote,
                                    peoples);
                        }
                        // The bars are sized rather than filled: each bar's height is its share of
                        // 260dp, and progress is later pinned at 100 of 100. At density 3, 260dp
                        // is 780px, so a 0.75 share gives 585px and 0.25 gives 195px.
                        int heightSize = ScreenUtils.dip2px(application, 260);
                        int leftProgressHeight = (int) (leftRate * heightSize);
                        int rightProgressHeight = (int) (rightRate * heightSize);
                        // myVote 0 hides the results and makes both images clickable. -1 and 1
                        // mark the left and right choice respectively, show both results, and
                        // remove the image click listeners. Any other value changes neither
                        // visibility nor listeners.
                        switch (imFootprintVote.getMyVote()) {
                            case 0:
                                holder.voteLeftInfo.setVisibility(View.GONE);
                                holder.voteRightInfo.setVisibility(View.GONE);
                                holder.voteAboutInfo.setVisibility(View.GONE);
                                // The left image listener gets the left count and the right one
                                // the right count, each with the vote record and the footprint.
                                holder.voteLeftImage
                                        .setOnClickListener(new ConversationVoteDownClickListener(
                                                this, imFootprintVote, leftVote,
                                                imFootprint));
                                holder.voteRightImage
                                        .setOnClickListener(new ConversationVoteUpClickListener(
                                                this, imFootprintVote, rightVote,
                                                imFootprint));
                                break;
                            case -1:
                                holder.voteAboutInfo.setVisibility(View.VISIBLE);
                                holder.voteLeftInfo.setVisibility(View.VISIBLE);
                                holder.voteRightInfo.setVisibility(View.VISIBLE);
                                holder.voteRightVoted.setVisibility(View.GONE);
                                holder.voteLeftVoted.setVisibility(View.VISIBLE);
                                holder.voteLeftProgress
                                        .setVisibility(View.VISIBLE);
                                holder.voteRightProgress
                                        .setVisibility(View.VISIBLE);
                                // The side with more votes gets the "more" bar drawable and the
                                // other side the "less" one. On a tie, the side the user chose
                                // gets "more": left in this case.
                                if (isEqual) {
                                    holder.voteLeftProgress
                                            .setProgressDrawable(application
                                                    .getResources()
                                                    .getDrawable(
                                                            R.drawable.footprint_vote_more_progress_vertical_bar));
                                    holder.voteRightProgress
                                            .setProgressDrawable(application
                                                    .getResources()
                                                    .getDrawable(
                                                            R.drawable.footprint_vote_less_progress_vertical_bar));
                                } else {
                                    if (leftVote < rightVote) {
                                        holder.voteLeftProgress
                                                .setProgressDrawable(application
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.footprint_vote_less_progress_vertical_bar));
                                        holder.voteRightProgress
                                                .setProgressDrawable(application
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.footprint_vote_more_progress_vertical_bar));
                                    } else {
                                        holder.voteLeftProgress
                                                .setProgressDrawable(application
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.footprint_vote_more_progress_vertical_bar));
                                        holder.voteRightProgress
                                                .setProgressDrawable(application
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.footprint_vote_less_progress_vertical_bar));
                                    }
                                }
                                holder.voteLeftImage.setOnClickListener(null);
                                holder.voteRightImage.setOnClickListener(null);
                                break;
                            case 1:
                                holder.voteAboutInfo.setVisibility(View.VISIBLE);
                                holder.voteLeftInfo.setVisibility(View.VISIBLE);
                                holder.voteRightInfo.setVisibility(View.VISIBLE);
                                holder.voteRightVoted.setVisibility(View.VISIBLE);
                                holder.voteLeftVoted.setVisibility(View.GONE);
                                holder.voteLeftProgress
                                        .setVisibility(View.VISIBLE);
                                holder.voteRightProgress
                                        .setVisibility(View.VISIBLE);
                                // Mirror of the -1 case with right as the chosen side, so a tie
                                // colours the right bar as "more".
                                if (isEqual) {
                                    holder.voteLeftProgress
                                            .setProgressDrawable(application
                                                    .getResources()
                                                    .getDrawable(
                                                            R.drawable.footprint_vote_less_progress_vertical_bar));
                                    holder.voteRightProgress
                                            .setProgressDrawable(application
                                                    .getResources()
                                                    .getDrawable(
                                                            R.drawable.footprint_vote_more_progress_vertical_bar));
                                } else {
                                    if (rightVote < leftVote) {
                                        holder.voteLeftProgress
                                                .setProgressDrawable(application
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.footprint_vote_more_progress_vertical_bar));
                                        holder.voteRightProgress
                                                .setProgressDrawable(application
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.footprint_vote_less_progress_vertical_bar));
                                    } else {
                                        holder.voteLeftProgress
                                                .setProgressDrawable(application
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.footprint_vote_less_progress_vertical_bar));
                                        holder.voteRightProgress
                                                .setProgressDrawable(application
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.footprint_vote_more_progress_vertical_bar));
                                    }
                                }
                                holder.voteLeftImage.setOnClickListener(null);
                                holder.voteRightImage.setOnClickListener(null);
                                break;
                        }
                        // Bar heights and labels are applied after the switch for every myVote
                        // value, including 0, where the info views are hidden.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.voteLeftProgress
                                .getLayoutParams();
                        params.height = leftProgressHeight;
                        holder.voteLeftProgress.setLayoutParams(params);
                        // Full progress on both bars, so the bar height alone conveys the share.
                        holder.voteLeftProgress.setMax(100);
                        holder.voteLeftProgress.setProgress(100);
                        holder.voteLeftRate.setText(leftPercent);
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.voteRightProgress
                                .getLayoutParams();
                        params2.height = rightProgressHeight;
                        holder.voteRightProgress.setLayoutParams(params2);
                        holder.voteRightProgress.setMax(100);
                        holder.voteRightProgress.setProgress(100);
                        holder.voteRightRate.setText(rightPercent);
                        // The voter count string receives the total of both sides.
                        holder.voteCount.setText(application.getString(
                                R.string.footprint_vote_info_voted_peoples,
                                peoples));
                        // Image data is copied only when the footprint has exactly two images.
                        // Otherwise both VoteImage objects stay as newly constructed.
                        VoteImage leftVoteImage = new VoteImage();
                        VoteImage rightVoteImage = new VoteImage();
                        if (footprintImages != null
                                && footprintImages.size() == 2) {
                            IMFootprintImage imFootprintImage = footprintImages
                                    .get(0);
                            leftVoteImage.setId(imFootprintImage.getImageID());
                            leftVoteImage.setHeight(imFootprintImage.getHeight());
                            leftVoteImage.setWidth(imFootprintImage.getWidth());
                            leftVoteImage.setOriginalImage(imFootprintImage.getNormalFileName());
                            imFootprintImage = footprintImages.get(1);
                            rightVoteImage.setId(imFootprintImage.getImageID());
                            rightVoteImage.setHeight(imFootprintImage.getHeight());
                            rightVoteImage.setWidth(imFootprintImage.getWidth());
                            rightVoteImage.setOriginalImage(imFootprintImage.getNormalFileName());
                        }
                        if (leftVoteImage != null && rightVoteImage != null) {
                            String leftImage = leftVoteImage.getOriginalImage();
                            String rightImage = rightVoteImage
                                    .getOriginalImage();
                            int leftImageHeight = leftVoteImage.getHeight();
                            int rightImageHeight = rightVoteImage.getHeight();
                            int leftImageWidth = leftVoteImage.getWidth();
                            int rightImageWidth = rightVoteImage.getWidth();
                            // Small images, at most 300px on both sides, are centred without
                            // cropping; larger ones are cropped to fill the view. A 250x300 image
                            // fits, while 301x200 is cropped.
                            if (leftImageWidth <= 300 && leftImageHeight <= 300) {
                                holder.voteLeftImage.getHierarchy()
                                        .setActualImageScaleType(
                                                ScaleType.FIT_CENTER);
                            } else {
                                holder.voteLeftImage.getHierarchy()
                                        .setActualImageScaleType(
                                                ScaleType.CENTER_CROP);
                            }
                            if (rightImageWidth <= 300 && rightImageHeight <= 300) {
                                holder.voteRightImage.getHierarchy()
                                        .setActualImageScaleType(
                                                ScaleType.FIT_CENTER);
                            } else {
                                holder.voteRightImage.getHierarchy()
                                        .setActualImageScaleType(
                                                ScaleType.CENTER_CROP);
                            }
                            // Tags hold the original image names, while the displayed URI appends
                            // the small vote resize style.
                            holder.voteLeftImage.setTag(leftImage);
                            holder.voteRightImage.setTag(rightImage);
                            holder.voteLeftImage.setImageURI(StringUtils
                                    .safeUri(leftImage
                                            + ImageResizeStyles
                                            .getSmallVoteResizeStyle()));
                            holder.voteRightImage.setImageURI(StringUtils
                                    .safeUri(rightImage
                                            + ImageResizeStyles
                                            .getSmallVoteResizeStyle()));
                            if (imFootprintTextList != null
                                    && imFootprintTextList.size() > 0) {
                                String word = imFootprint
                                        .getIMFootprintTextList().get(0)
                                        .getText();
                                if (word != null && !"".equals(word)) {
                                    holder.voteContent.setText(word);
                                }
                            }
                            // The query button carries the footprint as its tag, and the loading
                            // spinner is stopped and hidden so a recycled row starts idle. The
                            // count text is set a second time with the same value.
                            holder.voteQueryInfo.setTag(imFootprint);
                            holder.voteLoading.clearAnimation();
                            holder.voteLoading
                                    .setVisibility(View.GONE);
                            holder.voteCount.setVisibility(View.VISIBLE);
                            holder.voteQueryInfo.setEnabled(true);
                            holder.voteCount
                                    .setText(application
                                            .getString(
                                                    R.string.footprint_vote_info_voted_peoples,
                                                    peoples));
                            // The query listener gets the whole holder so it can reach the
                            // spinner, the count and the button.
                            holder.voteQueryInfo
                                    .setOnClickListener(new QueryVoteInfoClickListener(
                                            this, holder));
                        }
                    } else {
                        holder.voteLayout.setVisibility(View.GONE);
                    }
                    break;

                case 6:
                    holder.dolikeDivider2.setVisibility(View.VISIBLE);
                    holder.dolikeDivider.setVisibility(View.VISIBLE);
                    // Without a music record the music block stays hidden, with both dividers
                    // visible.
                    IMFootprintMusic imFootprintMusic = imFootprint
                            .getIMFootprintMusic();
                    if (imFootprintMusic != null) {
                        holder.musicLayout.setVisibility(View.VISIBLE);
                        long songId = imFootprintMusic.getSongID();
                        String cover = imFootprintMusic.getCoverUrl();
                        String singer = imFootprintMusic.getSingerName();
                        String name = imFootprintMusic.getSongName();
                        holder.musicCover
                                .setImageURI(StringUtils.safeUri(cover));
                        holder.musicSinger.setText(singer);
                        holder.musicName.setText(name);
                        holder.musicText.setVisibility(View.GONE);
                        // The caption appears only when the first text entry is non-empty. It is
                        // hidden earlier in this case, so a recycled view never shows an old
                        // caption.
                        if (imFootprintTextList != null
                                && imFootprintTextList.size() > 0) {
                            String word = imFootprint.getIMFootprintTextList()
                                    .get(0).getText();
                            if (word != null && !"".equals(word)) {
                                holder.musicText.setVisibility(View.VISIBLE);
                                holder.musicText.setText(word);
                            }
                        }
                        // Compares this row's smsID with the footprint music player's current
                        // item. A match mirrors the player state; any other row shows the play
                        // icon with zero progress.
                        if (FootprintMusicPlayer.getLastItemID() == smsID) {
                            if (FootprintMusicPlayer.isPlay()) {
                                holder.musicButton
                                        .setImageResource(R.drawable.music_pause_img);
                                // Rotation animators are looked up in the player's map by cover
                                // view. Because cover views are recycled, each bind starts, pauses
                                // or cancels the animator tied to this view so that it matches the
                                // current row.
                                if (FootprintMusicPlayer.getObjectAnimatorMap() != null
                                        && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover) != null) {
                                    if (FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).isStarted()) {
                                        // Animator.isPaused and pause exist only from API 19
                                        // (KITKAT). A started but paused animator is started again
                                        // there, and one not started yet is simply started.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                                && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).isPaused()) {
                                            FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).start();
                                        }
                                    } else {
                                        FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).start();
                                    }
                                }
                            } else {
                                // Below API 19 the animator is cancelled, because pause is not
                                // available there.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    if (FootprintMusicPlayer.getObjectAnimatorMap() != null
                                            && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover) != null)
                                        FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).cancel();
                                } else {
                                    if (FootprintMusicPlayer.getObjectAnimatorMap() != null
                                            && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover) != null)
                                        FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).pause();
                                }
                                holder.musicButton
                                        .setImageResource(R.drawable.music_play_img);
                                holder.musicButton
                                        .setImageResource(R.drawable.music_play_img);
                                // Restores the paused position. The maximum is updated only when
                                // the player reports a positive value for this message; otherwise
                                // the bar keeps its previous maximum.
                                if (FootprintMusicPlayer.getMaxProgress(smsID) > 0) {
                                    holder.musicProgress
                                            .setMax(FootprintMusicPlayer
                                                    .getMaxProgress(smsID));
                                }
                                holder.musicProgress
                                        .setProgress(FootprintMusicPlayer
                                                .getCurrentPauseProgress(smsID));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                if (FootprintMusicPlayer.getObjectAnimatorMap() != null
                                        && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover) != null)
                                    FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).cancel();
                            } else {
                                if (FootprintMusicPlayer.getObjectAnimatorMap() != null
                                        && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover) != null)
                                    FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).pause();
                            }
                            holder.musicProgress.setProgress(0);
                            holder.musicButton
                                    .setImageResource(R.drawable.music_play_img);
                        }
                        // The play listener gets every view it must update, plus the song id,
                        // smsID, song name and singer.
                        holder.musicButtonLayout
                                .setOnClickListener(new ConversationMusicPlayClickListener(
                                        this, holder.musicCover, songId,
                                        holder.musicButton, smsID,
                                        holder.musicLoading, holder.musicProgress, name, singer));
                    }
                    break;

                case 7:
                    holder.dolikeDivider2.setVisibility(View.GONE);
                    holder.dolikeDivider.setVisibility(View.GONE);
                    // Without a video record the video block stays hidden and both dividers stay
                    // hidden.
                    IMFootprintVideo imFootprintVideo = imFootprint
                            .getIMFootprintVideo();
                    if (imFootprintVideo != null) {
                        holder.videoLayout.setVisibility(View.VISIBLE);
                        String cover = imFootprintVideo.getCover();
                        int coverWidth = imFootprintVideo.getCoverWidth();
                        int coverHeight = imFootprintVideo.getCoverHeight();
                        String video = imFootprintVideo.getVideo();
                        ViewGroup.LayoutParams params = holder.videoFrame
                                .getLayoutParams();
                        // Frame width is screen width minus 12dp, and the height follows the cover
                        // ratio, or equals the width when a cover side is 0. At 1080px and density
                        // 3 the width is 1044, and a 640x360 cover gives 1044*360/640 = 587.
                        params.width = ScreenUtils.getWidth(application)
                                - ScreenUtils.dip2px(application, 12);
                        if (coverWidth == 0 || coverHeight == 0) {
                            params.height = ScreenUtils.getWidth(application)
                                    - ScreenUtils.dip2px(application, 12);
                        } else {
                            params.height = params.width * coverHeight
                                    / coverWidth;
                        }
                        // The cover URL carries a resize style for the exact frame size computed
                        // above.
                        holder.videoImage.setImageURI(StringUtils
                                .safeUri(cover
                                        + ImageResizeStyles
                                        .getVideoCoverResizeStyle(
                                                params.width,
                                                params.height)));
                        holder.videoTexture.setVisibility(View.GONE);
                        holder.videoText.setVisibility(View.GONE);
                        // A non-empty caption shows with the second divider. In every other case
                        // both dividers end up hidden.
                        if (imFootprintTextList != null
                                && imFootprintTextList.size() > 0) {
                            String word = imFootprint.getIMFootprintTextList()
                                    .get(0).getText();
                            if (word != null && !"".equals(word)) {
                                holder.videoText.setVisibility(View.VISIBLE);
                                holder.videoText.setText(word);
                                holder.dolikeDivider2
                                        .setVisibility(View.VISIBLE);
                                holder.dolikeDivider.setVisibility(View.GONE);
                            }
                        } else {
                            holder.dolikeDivider2.setVisibility(View.GONE);
                            holder.dolikeDivider.setVisibility(View.GONE);
                        }
                        // When the video player's current item is this row, the texture is shown
                        // and the play button hidden. Any other row shows the cover and the button
                        // with the texture hidden.
                        if (VideoPlayerManager.getLastItemID() != smsID) {
                            holder.videoImage.setVisibility(View.VISIBLE);
                            holder.videoTexture.setVisibility(View.GONE);
                            holder.videoButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.videoButton.setVisibility(View.GONE);
                            holder.videoTexture.setVisibility(View.VISIBLE);
                        }
                        holder.videoLoading.setVisibility(View.GONE);

                        // Tags: smsID on the button, row position on the loading view and the
                        // video URL on the texture. Both listeners receive the same views and
                        // data.
                        holder.videoButton.setTag(smsID);
                        holder.videoLoading.setTag(position);
                        holder.videoTexture.setTag(video);

                        holder.videoButton
                                .setOnClickListener(new VideoItemClickListener(
                                        this, smsID, holder.videoButton,
                                        holder.videoLoading,
                                        holder.videoTexture, holder.videoImage,
                                        video, coverWidth, coverHeight));
                        holder.videoTexture
                                .setOnClickListener(new VideoItemClickListenerAlt(
                                        this, smsID, holder.videoButton,
                                        holder.videoLoading,
                                        holder.videoTexture, holder.videoImage,
                                        video, coverWidth, coverHeight));
                    }
                    break;

                // Unknown footprint types show only the unrecognized block, with both dividers
                // hidden.
                default:
                    holder.dolikeDivider.setVisibility(View.GONE);
                    holder.dolikeDivider2.setVisibility(View.GONE);
                    holder.unrecognizedLayout
                            .setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Context menu wiring needs both listeners. The tag is a one-entry SparseIntArray mapping
        // the row position to itself, which carries the position to the shared handlers and
        // replaces any earlier tag on that view.
        if (contextMenuListener != null && longClickListener != null) {
            activity.registerForContextMenu(holder.dolikeLayout);
            holder.dolikeLayout.setOnCreateContextMenuListener(contextMenuListener);
            SparseIntArray array = new SparseIntArray(1);
            array.put(position, position);
            holder.dolikeLayout.setTag(array);
            holder.dolikeLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Fills an image or video row. Received rows show the image grid. Sent rows show a sized mask
     * with a repost button when flagged as repost, a mask with circular progress while uploading,
     * and only the grid once sent. The grid adapter is created once per view and then refreshed
     * through setList.
     */
    private void bindImageItem(ImMessageItem item, ImageHolder holder,
                               int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        String time = formatPostTime(postTime);
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        // Same five-minute header rule as the other rows, but this layout never calls
        // setBubbleMargin.
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
        }
        holder.statusLayout.setVisibility(View.GONE);
        long id = item.getId();
        ArrayList<ShortMessage> items = getCachedItems(id, item.getIDList());
        int imageCount = items.size();
        // The mask is as wide as the screen minus 16dp. Its height follows the first message's
        // ratio and is capped at screen height minus 200dp for images but not for videos. On a
        // 1080x1920 screen at density 3 the width is 1032, and an 800x600 image gives 600*1032/800
        // = 774.
        int newImageWidth = screenWidth - ScreenUtils.dip2px(activity, 2 * 8);
        int maxHeight = screenHeight
                - ScreenUtils.dip2px(activity, 200);
        // The mask starts hidden and is shown only for sent rows that are reposts or still
        // loading.
        holder.imageMask.setVisibility(View.GONE);
        if (msgDirection == 1) {
            if (userPeer != null) {
                holder.avatarView.setImageURI(StringUtils.safeUri(userPeer.getAvatarNormal()));
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setOnClickListener(new HomePageOwnerClickListener(this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_avatar_normal)).build();
                holder.avatarView.setImageURI(uri);
                holder.avatarView.setOnClickListener(null);
            }
            // Listeners are attached only when the adapter is first created. Later binds only pass
            // the new messages, position and flags through setList.
            MessageImageGridAdapter gridAdapter = (MessageImageGridAdapter) holder.imageGrid.getAdapter();
            if (gridAdapter == null) {
                // Received images use the flag pair (true, true), the same as a finished sent row.
                gridAdapter = new MessageImageGridAdapter(activity, items, position,
                        true, true);
                gridAdapter
                        .setOnCreateContextMenuListener(contextMenuListener);
                gridAdapter.setOnLongClickListener(longClickListener);
                holder.imageGrid.setAdapter(gridAdapter);
            } else {
                gridAdapter.setList(items, position, true, true);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf
                    .getAvatarNormal()));
            holder.avatarView.setOnClickListener(new HomePageUserClickListener(
                    this));
            // The flag pair passed to the grid adapter depends on state: (false, true) for repost,
            // (false, false) while loading and (true, true) once sent.
            if (item.isRepost()) {
                // The mask is sized only when the row has at least one message; an empty list
                // leaves it hidden.
                if (imageCount > 0) {
                    ShortMessage msg = items.get(0);
                    int msgType = msg.getMsgType();
                    ViewGroup.LayoutParams params = holder.imageMask
                            .getLayoutParams();
                    // 11: video message
                    if (msgType == 11) {
                        // Video messages are sized from the cover dimensions held by the video
                        // manager, looked up by the message's _ID. A missing record or a zero side
                        // gives a square mask.
                        long videoID = msg.get_ID();
                        MediaMessage imVideo = videoDao
                                .getIMVideo(videoID);
                        if (imVideo != null) {
                            int coverWidth = imVideo.getCoverWidth();
                            int coverHeight = imVideo.getCoverHeight();
                            if (coverWidth == 0 || coverHeight == 0) {
                                params.height = newImageWidth;
                            } else {
                                params.height = coverHeight * newImageWidth
                                        / coverWidth;
                            }
                        } else {
                            params.height = newImageWidth;
                        }
                    } else {
                        // Image messages use their own stored size. A zero side gives a square
                        // mask, and tall images are capped at maxHeight.
                        if (msg.getWidth() == 0 || msg.getHeight() == 0) {
                            params.height = newImageWidth;
                        } else {
                            int newImageHeight = msg.getHeight()
                                    * newImageWidth / msg.getWidth();
                            if (newImageHeight > maxHeight) {
                                params.height = maxHeight;
                            } else {
                                params.height = newImageHeight;
                            }
                        }
                    }
                    holder.imageMask.setLayoutParams(params);
                    holder.imageMask.setVisibility(View.VISIBLE);
                }
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.repostButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                // The repost listener and its position tag are attached only when a listener was
                // registered; otherwise the button shows without one.
                if (rePostClickListener != null) {
                    holder.repostButton.setTag(position);
                    holder.repostButton.setOnClickListener(rePostClickListener);
                }
                MessageImageGridAdapter gridAdapter = (MessageImageGridAdapter) holder.imageGrid.getAdapter();
                if (gridAdapter == null) {
                    gridAdapter = new MessageImageGridAdapter(activity, items,
                            position, false, true);
                    gridAdapter
                            .setOnCreateContextMenuListener(contextMenuListener);
                    gridAdapter.setOnLongClickListener(longClickListener);
                    holder.imageGrid.setAdapter(gridAdapter);
                } else {
                    gridAdapter.setList(items, position, false, true);
                }
            } else {
                // Clears the repost button, so a recycled view that showed a repost row does not
                // keep its listener.
                holder.repostButton.setVisibility(View.GONE);
                holder.repostButton.setOnClickListener(null);
                if (item.isLoading()) {
                    if (imageCount > 0) {
                        ShortMessage msg = items.get(0);
                        int msgType = msg.getMsgType();
                        ViewGroup.LayoutParams params = holder.imageMask
                                .getLayoutParams();
                        if (msgType == 11) {
                            long videoID = msg.get_ID();
                            MediaMessage imVideo = videoDao
                                    .getIMVideo(videoID);
                            if (imVideo != null) {
                                int coverWidth = imVideo.getCoverWidth();
                                int coverHeight = imVideo.getCoverHeight();
                                if (coverWidth == 0 || coverHeight == 0) {
                                    params.height = newImageWidth;
                                } else {
                                    params.height = coverHeight * newImageWidth
                                            / coverWidth;
                                }
                            } else {
                                params.height = newImageWidth;
                            }
                        } else {
                            if (msg.getWidth() == 0 || msg.getHeight() == 0) {
                                params.height = newImageWidth;
                            } else {
                                int newImageHeight = msg.getHeight()
                                        * newImageWidth / msg.getWidth();
                                if (newImageHeight > maxHeight) {
                                    params.height = maxHeight;
                                } else {
                                    params.height = newImageHeight;
                                }
                            }
                        }
                        holder.imageMask.setLayoutParams(params);
                        holder.imageMask.setVisibility(View.VISIBLE);
                    }
                    // Seeds 0 for uploads not yet reported, so the int unboxing below never reads
                    // a missing key.
                    if (!progressMap.containsKey(id)) {
                        progressMap.put(id, 0);
                    }
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.VISIBLE);
                    int progress = progressMap.get(id);
                    holder.progressBar.setProgress(progress);
                    holder.progressText.setText(progress + "%");
                    // At 100% the status views are hidden 300 ms later by a HideViewsTask posted
                    // on the adapter's handler.
                    if (progress == 100) {
                        handler.postDelayed(new HideViewsTask(this, holder), 300);
                    }
                    MessageImageGridAdapter gridAdapter = (MessageImageGridAdapter) holder.imageGrid.getAdapter();
                    if (gridAdapter == null) {
                        gridAdapter = new MessageImageGridAdapter(activity, items,
                                position, false, false);
                        gridAdapter
                                .setOnCreateContextMenuListener(contextMenuListener);
                        gridAdapter.setOnLongClickListener(longClickListener);
                        holder.imageGrid.setAdapter(gridAdapter);
                    } else {
                        gridAdapter.setList(items, position, false, false);
                    }
                } else {
                    // A finished sent row leaves the status area hidden; only the grid is
                    // refreshed.
                    MessageImageGridAdapter gridAdapter = (MessageImageGridAdapter) holder.imageGrid.getAdapter();
                    if (gridAdapter == null) {
                        gridAdapter = new MessageImageGridAdapter(activity, items,
                                position, true, true);
                        gridAdapter
                                .setOnCreateContextMenuListener(contextMenuListener);
                        gridAdapter.setOnLongClickListener(longClickListener);
                        holder.imageGrid.setAdapter(gridAdapter);
                    } else {
                        gridAdapter.setList(items, position, true, true);
                    }
                }
            }
        }
    }

    /**
     * Fills a row for a message type that has no layout: header, margins, avatar and a text that
     * calls the upgrade listener when one is set.
     */
    private void bindInvalidItem(
            ImMessageItem item, InvalidHolder holder,
            int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        String time = formatPostTime(postTime);
        boolean isTop = true;
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
            isTop = false;
        }
        // Positions the avatar for direction and header; see setBubbleMargin.
        setBubbleMargin(holder.avatarView, msgDirection, isTop);
        if (msgDirection == 1) {
            if (userPeer != null) {
                // Unlike most row types, the peer avatar image here is loaded only when the uid is
                // above 1; otherwise the view keeps whatever image it had.
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setImageURI(StringUtils.safeUri(userPeer.getAvatarNormal()));
                    holder.avatarView.setOnClickListener(new HomePageReplyClickListener(this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                Uri uri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.default_avatar_normal)).build();
                holder.avatarView.setImageURI(uri);
                holder.avatarView.setOnClickListener(null);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf.getAvatarNormal()));
            holder.avatarView.setOnClickListener(new HomePageFollowerClickListener(this));
        }
        // Without an upgrade listener, the text keeps any listener left from an earlier bind of
        // this view.
        if (upgradeListener != null) {
            holder.invalidText.setOnClickListener(upgradeListener);
        }
    }

    /**
     * Fills a shared-song row: header, avatar, and the song block with the play state mirrored
     * from MusicPlayer. The block is wired to the music click listener and to the context menu.
     */
    private void bindMusicItem(ImMessageItem item, MusicHolder holder,
                               int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        String time = formatPostTime(postTime);
        boolean isTop = true;
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
            isTop = false;
        }
        setBubbleMargin(holder.avatarView, msgDirection, isTop);
        if (msgDirection == 1) {
            if (userPeer != null) {
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setImageURI(StringUtils.safeUri(userPeer.getAvatarNormal()));
                    holder.avatarView.setOnClickListener(new HomePageAuthorClickListener(this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                Uri uri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.default_avatar_normal)).build();
                holder.avatarView.setImageURI(uri);
                holder.avatarView.setOnClickListener(null);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf.getAvatarNormal()));
            holder.avatarView.setOnClickListener(new HomePageCreatorClickListener(this));
        }
        // The block stays hidden when no song record exists for the message's smsID.
        holder.musicLayout.setVisibility(View.GONE);
        long id = item.getId();
        ArrayList<ShortMessage> items = getCachedItems(id, item.getIDList());
        ShortMessage msgItem = items.get(0);
        long smsID = msgItem.getSmsID();
        // Looked up through the musicMap cache by the first message's smsID.
        SongShare imMusic = getCachedMusic(msgItem.getSmsID());
        if (imMusic != null) {
            holder.musicLayout.setVisibility(View.VISIBLE);
            long songUid = imMusic.getSongID();
            String songName = imMusic.getSongName();
            String singerName = imMusic.getSingerName();
            String coverUrl = imMusic.getCoverUrl();
            holder.coverImage.setImageURI(StringUtils.safeUri(coverUrl));
            holder.songNameText.setText(songName);
            holder.singerText.setText(singerName);
            // A row matching MusicPlayer's current item shows the pause icon while playing, or the
            // play icon with its stored paused progress. Other rows go back to the play icon with
            // progress 0.
            if (MusicPlayer.getLastItemID() == smsID) {
                if (MusicPlayer.isPlay()) {
                    holder.musicButton
                            .setImageResource(R.drawable.im_music_pause_img);
                } else {
                    holder.musicButton
                            .setImageResource(R.drawable.im_music_play_img);
                    // The maximum is changed only when the player reports a positive value for
                    // this message.
                    if (MusicPlayer.getMaxProgress(smsID) > 0) {
                        holder.musicProgress
                                .setMax(MusicPlayer.getMaxProgress(smsID));
                    }
                    holder.musicProgress
                            .setProgress(MusicPlayer
                                    .getCurrentPauseProgress(smsID));
                }
            } else {
                holder.musicProgress.setProgress(0);
                holder.musicButton
                        .setImageResource(R.drawable.im_music_play_img);
            }
            // Tags: the song id on the cover, and the smsID on the button, the loading image and
            // the progress bar.
            holder.coverImage.setTag(songUid);
            holder.musicButton.setTag(smsID);
            holder.loadingImage.setTag(smsID);
            holder.musicProgress.setTag(smsID);
            holder.musicButton.setOnClickListener(new MusicItemClickListener(
                    this, holder.coverImage, holder.loadingImage,
                    holder.musicButton, holder.musicProgress));
        }
        if (contextMenuListener != null && longClickListener != null) {
            activity.registerForContextMenu(holder.musicLayout);
            holder.musicLayout.setOnCreateContextMenuListener(contextMenuListener);
            SparseIntArray array = new SparseIntArray(1);
            array.put(position, position);
            holder.musicLayout.setTag(array);
            holder.musicLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Fills an organization invitation row. The icon comes from the cached organization record,
     * and the tip text is chosen by message type with the organization name in bold.
     */
    private void bindOrgItem(
            ImMessageItem item, OrgHolder holder,
            int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        String time = formatPostTime(postTime);
        boolean isTop = true;
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
            isTop = false;
        }
        setBubbleMargin(holder.avatarView, msgDirection, isTop);
        if (msgDirection == 1) {
            if (userPeer != null) {
                holder.avatarView.setImageURI(StringUtils.safeUri(userPeer.getAvatarNormal()));
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setOnClickListener(new HomePageLinkClickListener(this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_avatar_normal)).build();
                holder.avatarView.setImageURI(uri);
                holder.avatarView.setOnClickListener(null);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf.getAvatarNormal()));
            holder.avatarView.setOnClickListener(new HomePageSenderClickListener(this));
        }
        int msgType = item.getMsgType();
        long id = item.getId();
        String idList = item.getIDList();
        ArrayList<ShortMessage> items = getCachedItems(id, idList);
        ShortMessage orgItem = items.get(0);
        // The record is fetched by smsID together with the local and peer user ids from the
        // message, but cached under the smsID alone.
        OrgMessage orgMessage = getCachedOrg(orgItem.getSmsID(), orgItem.getSelfID(), orgItem.getPeerID());
        if (orgMessage != null) {
            holder.orgAvatar.setImageURI(StringUtils.safeUri(orgMessage.getOrgIconUrl()));
            // The name is HTML-escaped before it is wrapped in bold tags, so markup characters in
            // a name show literally after Html.fromHtml.
            String orgName = escapeHtml(orgMessage.getOrgName());
            // tip3 is the default text. msgType 7, 8 and 9 select tip1, tip2 and tip3, so any
            // other type keeps tip3.
            String tip = String.format(
                    activity.getString(R.string.im_conversation_org_tip3_text),
                    String.format("<b>%s</b>", orgName));
            if (msgType == 7) {
                tip = String.format(
                        activity.getString(R.string.im_conversation_org_tip1_text),
                        String.format("<b>%s</b>", orgName));
            } else if (msgType == 8) {
                tip = String.format(
                        activity.getString(R.string.im_conversation_org_tip2_text),
                        String.format("<b>%s</b>", orgName));
            } else if (msgType == 9) {
                tip = String.format(
                        activity.getString(R.string.im_conversation_org_tip3_text),
                        String.format("<b>%s</b>", orgName));
            }
            holder.orgTipText.setText(Html.fromHtml(tip));
            // Clicking the block passes the organization record to
            // OrganizationDetailClickListener.
            holder.orgLayout.setOnClickListener(new OrganizationDetailClickListener(this, orgMessage));
        }
        if (contextMenuListener != null && longClickListener != null) {
            activity.registerForContextMenu(holder.orgLayout);
            holder.orgLayout.setOnCreateContextMenuListener(contextMenuListener);
            SparseIntArray array = new SparseIntArray(1);
            array.put(position, position);
            holder.orgLayout.setTag(array);
            holder.orgLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Fills a reply row: header, avatar, a small preview of the replied footprint, the reply text
     * and up to four comment lines. The whole block is clickable only when the footprint is found
     * locally.
     */
    private void bindReplyItem(ImMessageItem item, ReplyHolder holder,
                               int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        String time = formatPostTime(postTime);
        boolean isTop = true;
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
            isTop = false;
        }
        // Deleted and unrecognized blocks and the preview start hidden; the type switch turns on
        // the one that applies.
        holder.unrecognizedLayout.setVisibility(View.GONE);
        holder.deleteLayout.setVisibility(View.GONE);
        holder.replyFootprintLayout.setVisibility(View.GONE);
        setBubbleMargin(holder.avatarView, msgDirection, isTop);
        if (msgDirection == 1) {
            if (userPeer != null) {
                holder.avatarView.setImageURI(StringUtils.safeUri(userPeer.getAvatarNormal()));
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setOnClickListener(new ReplyPeerHomeListener(this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                Uri uri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.default_avatar_normal)).build();
                holder.avatarView.setImageURI(uri);
                holder.avatarView.setOnClickListener(null);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf.getAvatarNormal()));
            holder.avatarView.setOnClickListener(new ReplySelfHomeListener(this));
        }
        long id = item.getId();
        ArrayList<ShortMessage> items = getCachedItems(id, item.getIDList());
        ShortMessage replyItem = items.get(0);
        long footprintID = replyItem.getFootprintID();
        IMFootprint imFootprint = footprintDao.getIMFootprint(footprintID);
        if (imFootprint != null) {
            List<IMFootprintText> imFootprintTextList = imFootprint
                    .getIMFootprintTextList();
            List<IMFootprintImage> imFootprintImageList = imFootprint
                    .getIMFootprintImageList();
            List<IMFootprintVoice> imFootprintVoiceList = imFootprint
                    .getIMFootprintVoiceList();
            // Every preview part starts hidden, so a recycled view never mixes two footprints.
            holder.replyTextLayout.setVisibility(View.GONE);
            holder.replyTextContent.setVisibility(View.GONE);
            holder.replyImage1.setVisibility(View.GONE);
            holder.replyImage2.setVisibility(View.GONE);
            holder.replyVoiceImage.setVisibility(View.GONE);
            holder.replyMusicLayout.setVisibility(View.GONE);
            holder.replyVideoLayout.setVisibility(View.GONE);
            // Preview by footprint type. Types 0 to 3 show up to two thumbnails, a voice icon or
            // text; 4 the deleted notice; 5 the vote text and both images; 6 and 7 a music or
            // video cover with caption.
            switch (imFootprint.getType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    holder.replyFootprintLayout.setVisibility(View.VISIBLE);
                    // With voice, only the first image thumbnail and the voice icon are shown, and
                    // the text is ignored.
                    if (imFootprintVoiceList != null
                            && imFootprintVoiceList.size() > 0) {
                        if (imFootprintImageList != null
                                && imFootprintImageList.size() > 0) {
                            String imageName = imFootprintImageList.get(0)
                                    .getNormalFileName();
                            holder.replyImage1.setVisibility(View.VISIBLE);
                            holder.replyImage1.setImageURI(StringUtils
                                    .safeUri(imageName
                                            + ImageResizeStyles
                                            .getSmallResizeStyle()));
                        }
                        holder.replyVoiceImage.setVisibility(View.VISIBLE);
                    } else {
                        if (imFootprintImageList != null
                                && imFootprintImageList.size() > 0) {
                            if (imFootprintTextList != null
                                    && imFootprintTextList.size() > 0) {
                                String word = imFootprintTextList.get(0)
                                        .getText();
                                holder.replyTextLayout
                                        .setVisibility(View.VISIBLE);
                                holder.replyTextContent
                                        .setVisibility(View.VISIBLE);
                                holder.replyTextContent.setText(word);
                            }
                            // At most two thumbnails; images beyond the second are not shown.
                            int imageCount = imFootprintImageList.size();
                            if (imageCount >= 1) {
                                String imageName = imFootprintImageList.get(0)
                                        .getNormalFileName();
                                holder.replyImage1.setVisibility(View.VISIBLE);
                                holder.replyImage1.setImageURI(StringUtils
                                        .safeUri(imageName
                                                + ImageResizeStyles
                                                .getSmallResizeStyle()));
                            }
                            if (imageCount >= 2) {
                                String imageName = imFootprintImageList.get(1)
                                        .getNormalFileName();
                                holder.replyImage2.setVisibility(View.VISIBLE);
                                holder.replyImage2.setImageURI(StringUtils
                                        .safeUri(imageName
                                                + ImageResizeStyles
                                                .getSmallResizeStyle()));
                            }
                        } else {
                            if (imFootprintTextList != null
                                    && imFootprintTextList.size() > 0) {
                                String word = imFootprintTextList.get(0)
                                        .getText();
                                holder.replyTextLayout
                                        .setVisibility(View.VISIBLE);
                                holder.replyTextContent
                                        .setVisibility(View.VISIBLE);
                                holder.replyTextContent.setText(word);
                            }
                        }
                    }
                    break;

                case 4:
                    holder.deleteLayout.setVisibility(View.VISIBLE);
                    if (imFootprintTextList != null
                            && imFootprintTextList.size() > 0) {
                        String text = imFootprintTextList.get(0).getText();
                        holder.deleteText.setText(Html
                                .fromHtml(StringUtils.formatFootprintDelDes(text)));
                    }
                    break;

                case 5:
                    holder.replyFootprintLayout.setVisibility(View.VISIBLE);
                    if (imFootprintTextList != null
                            && imFootprintTextList.size() > 0) {
                        String text = imFootprintTextList.get(0).getText();
                        holder.replyTextLayout.setVisibility(View.VISIBLE);
                        holder.replyTextContent.setVisibility(View.VISIBLE);
                        holder.replyTextContent.setText(text);
                    }
                    // Vote footprints show both sides only when exactly two images exist. They use
                    // the small file names directly, without a resize suffix.
                    if (imFootprintImageList != null
                            && imFootprintImageList.size() == 2) {
                        String imageName = imFootprintImageList.get(0)
                                .getSmallFileName();
                        holder.replyImage1.setVisibility(View.VISIBLE);
                        holder.replyImage1.setImageURI(StringUtils
                                .safeUri(imageName));
                        imageName = imFootprintImageList.get(1)
                                .getSmallFileName();
                        holder.replyImage2.setVisibility(View.VISIBLE);
                        holder.replyImage2.setImageURI(StringUtils
                                .safeUri(imageName));
                    }
                    break;

                case 6:
                    holder.replyFootprintLayout.setVisibility(View.VISIBLE);
                    IMFootprintMusic imFootprintMusic = imFootprint
                            .getIMFootprintMusic();
                    if (imFootprintMusic != null) {
                        holder.replyMusicLayout.setVisibility(View.VISIBLE);
                        String cover = imFootprintMusic.getCoverUrl();
                        holder.replyMusicCover.setImageURI(StringUtils
                                .safeUri(cover));
                        // The caption view is shown or hidden only when the text list is
                        // non-empty; an empty list leaves its visibility as reset above.
                        if (imFootprintTextList != null
                                && imFootprintTextList.size() > 0) {
                            String word = imFootprint.getIMFootprintTextList()
                                    .get(0).getText();
                            if (word != null && !"".equals(word)) {
                                holder.replyTextContent
                                        .setVisibility(View.VISIBLE);
                                holder.replyTextContent.setText(word);
                            } else {
                                holder.replyTextContent.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;

                case 7:
                    holder.replyFootprintLayout.setVisibility(View.VISIBLE);
                    IMFootprintVideo imFootprintVideo = imFootprint
                            .getIMFootprintVideo();
                    if (imFootprintVideo != null) {
                        holder.replyVideoLayout.setVisibility(View.VISIBLE);
                        String cover = imFootprintVideo.getCover();
                        // The video cover uses the same small resize suffix as the image
                        // thumbnails.
                        holder.replyVideoCover.setImageURI(StringUtils
                                .safeUri(cover + ImageResizeStyles
                                        .getSmallResizeStyle()));
                        if (imFootprintTextList != null
                                && imFootprintTextList.size() > 0) {
                            String word = imFootprint.getIMFootprintTextList()
                                    .get(0).getText();
                            if (word != null && !"".equals(word)) {
                                holder.replyTextContent
                                        .setVisibility(View.VISIBLE);
                                holder.replyTextContent.setText(word);
                            } else {
                                holder.replyTextContent.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;

                default:
                    holder.unrecognizedLayout.setVisibility(View.VISIBLE);
                    break;
            }
            // The reply body is escaped and placed after a bold literal prefix, then parsed as
            // HTML.
            String replyMessage = replyItem.getMessage();
            String word = String.format("<b>回复：</b>%s", escapeHtml(replyMessage));
            holder.replyText.setText(Html.fromHtml(word));
            holder.commentText1.setVisibility(View.GONE);
            holder.commentText2.setVisibility(View.GONE);
            holder.commentText3.setVisibility(View.GONE);
            holder.commentText4.setVisibility(View.GONE);
            // Comments are loaded by the reply's comment id list, and the first four are shown
            // through formatReplyText. Any beyond four are dropped, and an empty or null id list
            // shows none.
            String commentIDList = replyItem.getReplyIDList();
            if (commentIDList != null && !"".equals(commentIDList)) {
                ArrayList<IMFootprintComment> comments = IMFootprintCommentManager
                        .getInstance(
                                activity.getApplicationContext())
                        .getIMFootprintComment(commentIDList);
                int commentCount = comments.size();
                String comment = "";
                if (commentCount >= 1) {
                    IMFootprintComment footprintComment = comments.get(0);
                    holder.commentText1.setVisibility(View.VISIBLE);
                    int authorId = footprintComment.getAuthorID();
                    String postName = footprintComment.getComment();
                    int toUid = footprintComment.getToUid();
                    String toUserName = footprintComment.getToUserName();
                    comment = formatReplyText(authorId, postName, toUid, toUserName);
                    holder.commentText1.setText(Html.fromHtml(comment));
                }
                if (commentCount >= 2) {
                    IMFootprintComment footprintComment = comments.get(1);
                    holder.commentText2.setVisibility(View.VISIBLE);
                    int authorId = footprintComment.getAuthorID();
                    String postName = footprintComment.getComment();
                    int toUid = footprintComment.getToUid();
                    String toUserName = footprintComment.getToUserName();
                    comment = formatReplyText(authorId, postName, toUid, toUserName);
                    holder.commentText2.setText(Html.fromHtml(comment));
                }
                if (commentCount >= 3) {
                    IMFootprintComment footprintComment = comments.get(2);
                    holder.commentText3.setVisibility(View.VISIBLE);
                    int authorId = footprintComment.getAuthorID();
                    String postName = footprintComment.getComment();
                    int toUid = footprintComment.getToUid();
                    String toUserName = footprintComment.getToUserName();
                    comment = formatReplyText(authorId, postName, toUid, toUserName);
                    holder.commentText3.setText(Html.fromHtml(comment));
                }
                if (commentCount >= 4) {
                    IMFootprintComment footprintComment = comments.get(3);
                    holder.commentText4.setVisibility(View.VISIBLE);
                    int authorId = footprintComment.getAuthorID();
                    String postName = footprintComment.getComment();
                    int toUid = footprintComment.getToUid();
                    String toUserName = footprintComment.getToUserName();
                    comment = formatReplyText(authorId, postName, toUid, toUserName);
                    holder.commentText4.setText(Html.fromHtml(comment));
                }
            }
            // The click listener is attached only when the footprint exists; otherwise the block
            // keeps its earlier listener.
            holder.replyLayout.setOnClickListener(new FootprintDetailClickListener(this, imFootprint));
        }
        // Context menu wiring runs even when the footprint is missing.
        if (contextMenuListener != null && longClickListener != null) {
            activity.registerForContextMenu(holder.replyLayout);
            holder.replyLayout.setOnCreateContextMenuListener(contextMenuListener);
            SparseIntArray array = new SparseIntArray(1);
            array.put(position, position);
            holder.replyLayout.setTag(array);
            holder.replyLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Fills a sticker row with a bundled gif, or with the message text used as a URL when the
     * asset is absent. Received rows always get the context menu when both listeners are set. Sent
     * rows get it unless the sticker is still loading.
     */
    private void bindStickerItem(ImMessageItem item,
                                 StickerHolder holder, int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        String time = formatPostTime(postTime);
        boolean isTop = true;
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
            isTop = false;
        }
        holder.statusLayout.setVisibility(View.GONE);
        setBubbleMargin(holder.avatarView, msgDirection, isTop);
        if (msgDirection == 1) {
            if (userPeer != null) {
                holder.avatarView.setImageURI(StringUtils.safeUri(userPeer.getAvatarNormal()));
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setOnClickListener(new StickerPeerHomeListener(this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_avatar_normal)).build();
                holder.avatarView.setImageURI(uri);
                holder.avatarView.setOnClickListener(null);
            }
            ArrayList<ShortMessage> items = getCachedItems(item.getId(), item.getIDList());
            // An image is loaded only when the row holds exactly one message; other counts leave
            // the view showing its previous sticker.
            if (items.size() == 1) {
                ShortMessage stickerItem = items.get(0);
                String stickerPackage = stickerItem.getStickerPackageID();
                String stickerID = stickerItem.getStickerID();
                String stickerMessage = stickerItem.getMessage();
                // Asset path built from the package and sticker ids, for example
                // sticker/p1/gif/s2.gif for package p1 and sticker s2.
                String assetPath = "sticker/" + stickerPackage + "/gif/" + stickerID + ".gif";
                try {
                    // The message's own url is used when the asset is missing or empty.
                    // Prefer the bundled gif, fall back to the message url
                    String imageUri = stickerMessage;
                    if (isAssetAvailable(assetPath)) {
                        imageUri = "asset:///" + assetPath;
                    }
                    // setOldController reuses the recycled view's controller, and animations start
                    // automatically once the gif loads.
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(StringUtils.safeUri(imageUri))
                            .setAutoPlayAnimations(true)
                            .setOldController(holder.stickerImage.getController())
                            .build();
                    holder.stickerImage.setController(draweeController);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (contextMenuListener != null && longClickListener != null) {
                activity.registerForContextMenu(holder.stickerImage);
                holder.stickerImage.setOnCreateContextMenuListener(contextMenuListener);
                SparseIntArray array = new SparseIntArray(1);
                array.put(position, position);
                holder.stickerImage.setTag(array);
                holder.stickerImage.setOnLongClickListener(longClickListener);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf.getAvatarNormal()));
            holder.avatarView.setOnClickListener(new StickerSelfHomeListener(this));
            ArrayList<ShortMessage> items = getCachedItems(item.getId(), item.getIDList());
            if (items.size() == 1) {
                ShortMessage stickerItem = items.get(0);
                String stickerPackage = stickerItem.getStickerPackageID();
                String stickerID = stickerItem.getStickerID();
                String stickerMessage = stickerItem.getMessage();
                // Same asset-or-URL choice as for received stickers.
                String imagePath = "sticker/" + stickerPackage + "/gif/"
                        + stickerID + ".gif";
                try {
                    String imageUri = stickerMessage;
                    if (isAssetAvailable(imagePath)) {
                        imageUri = "asset:///" + imagePath;
                    }
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(StringUtils.safeUri(imageUri))
                            .setAutoPlayAnimations(true)
                            .setOldController(holder.stickerImage.getController())
                            .build();
                    holder.stickerImage.setController(draweeController);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // A repost row stops the spinner, shows the repost button and keeps the context menu.
            if (item.isRepost()) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.repostButton.setVisibility(View.VISIBLE);
                stopLoading(holder.loadingImage);
                if (rePostClickListener != null) {
                    holder.repostButton.setTag(position);
                    holder.repostButton.setOnClickListener(rePostClickListener);
                }

                if (contextMenuListener != null && longClickListener != null) {
                    activity.registerForContextMenu(holder.stickerImage);
                    holder.stickerImage.setOnCreateContextMenuListener(contextMenuListener);
                    SparseIntArray array = new SparseIntArray(1);
                    array.put(position, position);
                    holder.stickerImage.setTag(array);
                    holder.stickerImage.setOnLongClickListener(longClickListener);
                }
            } else {
                holder.repostButton.setVisibility(View.GONE);
                holder.repostButton.setOnClickListener(null);
                // While a sent sticker is still loading, the spinner runs and no context menu is
                // attached by this bind.
                if (item.isLoading()) {
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    startLoading(holder.loadingImage);
                } else {
                    stopLoading(holder.loadingImage);
                    if (contextMenuListener != null && longClickListener != null) {
                        activity.registerForContextMenu(holder.stickerImage);
                        holder.stickerImage.setOnCreateContextMenuListener(contextMenuListener);
                        SparseIntArray array = new SparseIntArray(1);
                        array.put(position, position);
                        holder.stickerImage.setTag(array);
                        holder.stickerImage.setOnLongClickListener(longClickListener);
                    }
                }
            }
        }
    }

    /**
     * Fills a text row. Every message of the item becomes a child view of the text list, and sent
     * rows show the repost button or the loading spinner by state.
     */
    private void bindTextItem(ImMessageItem item, TextHolder holder,
                              int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        String time = formatPostTime(postTime);
        boolean isTop = true;
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
            isTop = false;
        }
        holder.statusLayout.setVisibility(View.GONE);
        setBubbleMargin(holder.avatarView, msgDirection, isTop);
        // Old child views are removed and a new MessageTextAdapter is built on every bind, so the
        // list holds exactly this row's messages.
        holder.textList.removeAllViews();
        ArrayList<ShortMessage> items = getCachedItems(item.getId(), item.getIDList());
        MessageTextAdapter adapter = new MessageTextAdapter(activity, items);
        holder.textList.setBaseAdapter(adapter);
        if (msgDirection == 1) {
            if (userPeer != null) {
                holder.avatarView.setImageURI(StringUtils.safeUri(userPeer.getAvatarNormal()));
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setOnClickListener(new TextPeerHomeListener(this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                holder.avatarView.setOnClickListener(null);
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_avatar_normal)).build();
                holder.avatarView.setImageURI(uri);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf.getAvatarNormal()));
            holder.avatarView.setOnClickListener(new TextSelfHomeListener(this));
            // Repost wins over loading. A repost row stops the spinner and shows the button;
            // otherwise the spinner follows item.isLoading.
            if (item.isRepost()) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.repostButton.setVisibility(View.VISIBLE);
                stopLoading(holder.loadingImage);
                if (rePostClickListener != null) {
                    holder.repostButton.setTag(position);
                    holder.repostButton.setOnClickListener(rePostClickListener);
                }
            } else {
                holder.repostButton.setVisibility(View.GONE);
                holder.repostButton.setOnClickListener(null);
                if (item.isLoading()) {
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    startLoading(holder.loadingImage);
                } else {
                    stopLoading(holder.loadingImage);
                }
            }
        }
        // The context menu goes on the whole text list, not on each message view.
        if (contextMenuListener != null && longClickListener != null) {
            activity.registerForContextMenu(holder.textList);
            holder.textList.setOnCreateContextMenuListener(contextMenuListener);
            SparseIntArray array = new SparseIntArray(1);
            array.put(position, position);
            holder.textList.setTag(array);
            holder.textList.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Fills a voice row. The first message supplies the length and read state, and playback is
     * handled by VoiceMessageClickListener with that message and the holder.
     */
    private void bindVoiceItem(ImMessageItem item, VoiceHolder holder,
                               int position) {
        int msgDirection = item.getMsgDirection();
        Date postTime = item.getPostTime();
        String time = formatPostTime(postTime);
        boolean isTop = true;
        holder.timeText.setText(time);
        holder.timeLayout.setVisibility(View.VISIBLE);
        if (position > 0
                && (postTime.getTime() - itemList.get(position - 1)
                .getPostTime().getTime()) < (5 * 60 * 1000)) {
            holder.timeLayout.setVisibility(View.GONE);
            isTop = false;
        }
        setBubbleMargin(holder.avatarView, msgDirection, isTop);
        ArrayList<ShortMessage> items = getCachedItems(item.getId(), item.getIDList());
        holder.statusLayout.setVisibility(View.GONE);
        holder.unreadImage.setVisibility(View.GONE);
        // get(0) has no guard, so the cached list must hold at least one message.
        ShortMessage msgItem = items.get(0);
        int voiceLength = msgItem.getVoiceLength();
        if (msgDirection == 1) {
            if (userPeer != null) {
                holder.avatarView.setImageURI(StringUtils.safeUri(userPeer.getAvatarNormal()));
                if (userPeer.getUid() > 1) {
                    holder.avatarView.setOnClickListener(new HomePageMemberClickListener(this));
                } else {
                    holder.avatarView.setOnClickListener(null);
                }
            } else {
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_avatar_normal)).build();
                holder.avatarView.setImageURI(uri);
                holder.avatarView.setOnClickListener(null);
            }
            // Received voice shows the unread mark until its first message is marked read.
            if (msgItem != null && msgItem.getIsRead()) {
                holder.unreadImage.setVisibility(View.GONE);
            } else {
                holder.unreadImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.avatarView.setImageURI(StringUtils.safeUri(userSelf.getAvatarNormal()));
            holder.avatarView.setOnClickListener(new HomePageFansClickListener(this));
            // Same repost and loading handling as sent text rows.
            if (item.isRepost()) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.repostButton.setVisibility(View.VISIBLE);
                stopLoading(holder.loadingImage);
                if (rePostClickListener != null) {
                    holder.repostButton.setTag(position);
                    holder.repostButton.setOnClickListener(rePostClickListener);
                }
            } else {
                holder.repostButton.setVisibility(View.GONE);
                holder.repostButton.setOnClickListener(null);
                if (item.isLoading()) {
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    startLoading(holder.loadingImage);
                } else {
                    stopLoading(holder.loadingImage);
                }
            }
        }
        // Length is shown as raw seconds followed by two apostrophes, so 7 gives 7''. Unlike
        // formatDuration, there is no split into minutes.
        holder.voiceLength.setText(String.valueOf(voiceLength) + "''");
        // Both button and progress bar carry the row item, matching the tagging in the dolike
        // voice block.
        holder.voiceButton.setTag(item);
        holder.voiceProgress.setTag(item);
        holder.voiceButton.setOnClickListener(new VoiceMessageClickListener(this, msgItem, holder));
        if (contextMenuListener != null && longClickListener != null) {
            activity.registerForContextMenu(holder.voiceLayout);
            holder.voiceLayout.setOnCreateContextMenuListener(contextMenuListener);
            SparseIntArray array = new SparseIntArray(1);
            array.put(position, position);
            holder.voiceLayout.setTag(array);
            holder.voiceLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Splits seconds into minutes and seconds. 125 gives 2' 5'', 45 gives 45'' and 0 gives 0''.
     */
    private String formatDuration(int duration) {
        String ret = "";
        int minutes = duration / 60;
        int seconds = duration % 60;
        if (minutes > 0) {
            ret += minutes + "' ";
        }
        ret += seconds;
        return ret += "''";
    }

    /**
     * Two-line label: the date with weekday in the YMD format, a space and a newline, then the
     * 12-hour time.
     */
    private String formatPostTime(Date date) {
        StringBuffer sb = new StringBuffer();
        String date2Str = DateUtils.toStringWithWeek(date, DateUtils.DATE_FORMAT_YMD_EN);
        String time2Str = DateUtils.getTimeBy12(date);
        sb.append(date2Str).append(" ").append("\n").append(time2Str);
        return sb.toString();
    }

    /**
     * Builds one HTML comment line from two or four replyFormat spans. With a target user it reads
     * author, reply verb, then target name and text; without one it reads author then text. The
     * author shows as the literal self label when authorID equals the local uid, otherwise as the
     * peer's nickname. All user text is escaped first, and the result is empty when no peer is
     * set.
     */
    private String formatReplyText(int authorID, String postName, int toUid,
                                   String toUserName) {
        String word = "";
        String postText = escapeHtml(postName);
        if (userPeer != null) {
            String peerName = escapeHtml(userPeer.getNickname());
            // A target counts only when toUid is non-zero and a name is present; otherwise the
            // short form is used.
            if (toUid != 0 && toUserName != null) {
                String toName = escapeHtml(toUserName);
                if (userSelf.getUid() == authorID) {
                    word = String.format(replyFormat, "我", "回复了");
                    word += String.format(replyFormat, toName + ": ", postText);
                } else {
                    word = String.format(replyFormat, peerName, "回复了");
                    word += String.format(replyFormat, toName + ": ", postText);
                }
            } else {
                if (userSelf.getUid() == authorID) {
                    word = String.format(replyFormat, "我: ", postText);
                } else {
                    word = String.format(replyFormat, peerName + ": ", postText);
                }
            }
        }
        return word;
    }

    /**
     * Escapes HTML special characters through TextUtils.htmlEncode, so user text stays literal
     * after Html.fromHtml. Null passes through as null.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * True only when the asset opens and reports bytes available. A missing asset throws
     * IOException and yields false. The stream is closed on every path, and close errors are
     * ignored.
     */
    private boolean isAssetAvailable(String path) {
        InputStream inputStream = null;
        try {
            inputStream = activity.getAssets().open(path);
            return inputStream.available() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the cached message list for an item id, querying the message manager with the id
     * list on first use. The cache test is for null, so a null query result is stored and queried
     * again on the next call.
     */
    private ArrayList<ShortMessage> getCachedItems(long id, String idList) {
        if (shortMessageMap.get(id) == null) {
            ArrayList<ShortMessage> items = messageDao.getIMItemData(idList);
            shortMessageMap.put(id, items);
        }
        return shortMessageMap.get(id);
    }

    /**
     * 缓存音乐
     */
    private SongShare getCachedMusic(long smsID) {
        // Recreates the map if it is null, then loads the song record by smsID on first request. A
        // null record fails the cache test and is fetched again on the next call.
        if (musicMap == null) {
            musicMap = new HashMap<Long, SongShare>();
        }
        if (musicMap.get(smsID) == null) {
            SongShare imMusic = IMMusicManager.getInstance(application).getIMMusic(smsID);
            musicMap.put(smsID, imMusic);
        }
        return musicMap.get(smsID);
    }

    /**
     * Same lazy pattern as getCachedMusic. The key is the smsID alone, so the first result for an
     * id is returned whatever user ids later calls pass.
     */
    private OrgMessage getCachedOrg(long id, int userID, int sendID) {
        if (orgMap == null) {
            orgMap = new HashMap<Long, OrgMessage>();
        }
        if (orgMap.get(id) == null) {
            OrgMessage org = InviteIntoOrganizationManager.getInstance(application).getInviteIntoOrganization(id, userID, sendID);
            orgMap.put(id, org);
        }
        return orgMap.get(id);
    }

    /**
     * Replaces the avatar's layout params. The new params copy only width and height, because the
     * ViewGroup.LayoutParams constructor drops rules and margins. Then the top margin is 42dp when
     * a time header shows and 0 otherwise, and an 18dp margin goes on the aligned side: left for
     * received rows, right for sent ones.
     */
    private void setBubbleMargin(View avatarView, int direction, boolean isTop) {
        int topSpace = ScreenUtils.dip2px(activity, 42);
        int margin = ScreenUtils.dip2px(activity, 18);
        int marginTop = isTop ? topSpace : 0;
        // Because rules are not copied, the alignment rule below is the only one the avatar keeps.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarView.getLayoutParams());
        params.topMargin = marginTop;
        if (direction == 1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = margin;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = margin;
        }
        avatarView.setLayoutParams(params);
    }

    /**
     * Spins the image around its centre from 0 to 359 degrees every 720 ms, linearly and without
     * end. The image resource is cleared with id 0 before starting.
     */
    private void startLoading(ImageView view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(720);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.setImageResource(0);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Cancels any running animation, clears it from the view and hides the view. It is safe to
     * call when nothing is running.
     */
    private void stopLoading(ImageView view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws for an out-of-range position, like the list it reads.
        return itemList != null ? itemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id; BaseAdapter reports no stable ids by default.
        return position;
    }

    /**
     * Returns -1 for a null item or an unknown type. -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so
     * such rows are not recycled, and getView inflates the invalid layout for them.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemList != null) {
            ImMessageItem item = itemList.get(position);
            if (item != null) {
                int msgType = item.getMsgType();
                int msgDirection = item.getMsgDirection();
                // Even view types are received items, odd ones are sent items
                switch (msgType) {
                    case 1: // text
                        return msgDirection == 1 ? 0 : 1;
                    case 2: // voice
                        return msgDirection == 1 ? 2 : 3;
                    case 3: // image
                    case 11: // video
                        return msgDirection == 1 ? 4 : 5;
                    case 4: // reply
                        return msgDirection == 1 ? 6 : 7;
                    case 5: // like
                        return msgDirection == 1 ? 8 : 9;
                    case 6: // sticker
                        return msgDirection == 1 ? 10 : 11;
                    case 7: // organization
                        return msgDirection == 1 ? 12 : 13;
                    // Types 8 and 9 share the organization layout; bindOrgItem picks the tip text
                    // from the type.
                    case 8:
                        return msgDirection == 1 ? 12 : 13;
                    case 9:
                        return msgDirection == 1 ? 12 : 13;
                    case 10: // music
                        return msgDirection == 1 ? 14 : 15;
                    default:
                        break;
                }
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row: inflate the layout for its view type, build its
        // holder and bind. Otherwise the tagged holder is cast by view type, which relies on the
        // list handing back only views of the same type.
        ImMessageItem item = itemList.get(position);
        int viewType = getItemViewType(position);
        View holderView = convertView;
        if (holderView == null) {
            switch (viewType) {
                case 0:
                    holderView = inflater.inflate(R.layout.im_conversation_text_recv_layout, null);
                    bindTextItem(item, createTextHolder(null, holderView), position);
                    break;
                case 1:
                    holderView = inflater.inflate(R.layout.im_conversation_text_sent_layout, null);
                    bindTextItem(item, createTextHolder(null, holderView), position);
                    break;
                case 2:
                    holderView = inflater.inflate(R.layout.im_conversation_voice_recv_layout, null);
                    bindVoiceItem(item, createVoiceHolder(null, holderView), position);
                    break;
                case 3:
                    holderView = inflater.inflate(R.layout.im_conversation_voice_sent_layout, null);
                    bindVoiceItem(item, createVoiceHolder(null, holderView), position);
                    break;
                case 4:
                    holderView = inflater.inflate(R.layout.im_conversation_image_recv_layout, null);
                    bindImageItem(item, createImageHolder(null, holderView), position);
                    break;
                case 5:
                    holderView = inflater.inflate(R.layout.im_conversation_image_sent_layout, null);
                    bindImageItem(item, createImageHolder(null, holderView), position);
                    break;
                case 6:
                    holderView = inflater.inflate(R.layout.im_conversation_reply_recv_layout, null);
                    bindReplyItem(item, createReplyHolder(null, holderView), position);
                    break;
                case 7:
                    holderView = inflater.inflate(R.layout.im_conversation_reply_sent_layout, null);
                    bindReplyItem(item, createReplyHolder(null, holderView), position);
                    break;
                case 8:
                    holderView = inflater.inflate(R.layout.im_conversation_dolike_recv_layout, null);
                    bindDolikeItem(item, createDolikeHolder(null, holderView), position);
                    break;
                case 9:
                    holderView = inflater.inflate(R.layout.im_conversation_dolike_sent_layout, null);
                    bindDolikeItem(item, createDolikeHolder(null, holderView), position);
                    break;
                case 10:
                    holderView = inflater.inflate(R.layout.im_conversation_sticker_recv_layout, null);
                    bindStickerItem(item, createStickerHolder(null, holderView), position);
                    break;
                case 11:
                    holderView = inflater.inflate(R.layout.im_conversation_sticker_sent_layout, null);
                    bindStickerItem(item, createStickerHolder(null, holderView), position);
                    break;
                case 12:
                    holderView = inflater.inflate(R.layout.im_conversation_org_recv_layout, null);
                    bindOrgItem(item, createOrgHolder(null, holderView), position);
                    break;
                case 13:
                    holderView = inflater.inflate(R.layout.im_conversation_org_sent_layout, null);
                    bindOrgItem(item, createOrgHolder(null, holderView), position);
                    break;
                case 14:
                    holderView = inflater.inflate(R.layout.im_conversation_music_recv_layout, null);
                    bindMusicItem(item, createMusicHolder(null, holderView), position);
                    break;
                case 15:
                    holderView = inflater.inflate(R.layout.im_conversation_music_sent_layout, null);
                    bindMusicItem(item, createMusicHolder(null, holderView), position);
                    break;
                default:
                    // Also reached for -1, the type returned for unknown messages.
                    holderView = inflater.inflate(R.layout.im_conversation_invalid_layout, null);
                    bindInvalidItem(item, createInvalidHolder(null, holderView), position);
                    break;
            }
        } else {
            switch (viewType) {
                case 0:
                case 1:
                    bindTextItem(item, (TextHolder) holderView.getTag(), position);
                    break;
                case 2:
                case 3:
                    bindVoiceItem(item, (VoiceHolder) holderView.getTag(), position);
                    break;
                case 4:
                case 5:
                    bindImageItem(item, (ImageHolder) holderView.getTag(), position);
                    break;
                case 6:
                case 7:
                    bindReplyItem(item, (ReplyHolder) holderView.getTag(), position);
                    break;
                case 8:
                case 9:
                    bindDolikeItem(item, (DolikeHolder) holderView.getTag(), position);
                    break;
                case 10:
                case 11:
                    bindStickerItem(item, (StickerHolder) holderView.getTag(), position);
                    break;
                case 12:
                case 13:
                    bindOrgItem(item, (OrgHolder) holderView.getTag(), position);
                    break;
                case 14:
                case 15:
                    bindMusicItem(item, (MusicHolder) holderView.getTag(), position);
                    break;
                default:
                    bindInvalidItem(item, (InvalidHolder) holderView.getTag(), position);
                    break;
            }
        }
        // Attached again on each call, so rows bound after the listener is registered also get it.
        if (touchListViewListener != null) {
            holderView.setOnTouchListener(new HideKeyboardTouchListener(this));
        }
        return holderView;
    }

    /**
     * Must stay above the largest type getItemViewType returns, which is 15. The list sizes its
     * recycle pools from this count.
     */
    @Override
    public int getViewTypeCount() {
        return 16;
    }

    /**
     * Opens the photo gallery with the image list, the clicked index and the calling activity's
     * class name as extras.
     */
    void previewZoneImage(ArrayList<ImageInfo> items, int position) {
        Intent intent = new Intent();
        intent.putExtra("HAS_SELECTED_IMAGES", items);
        intent.putExtra("HAS_CLICK_POSITION", position);
        intent.putExtra("PARENT_ACTIVITY", activity.getClass().getCanonicalName());
        intent.setClass(activity, PhotoGalleryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Keeps the given list by reference, and null becomes an empty list. The rows change only
     * after the list is told the data changed.
     */
    public void setIMItemList(ArrayList<ImMessageItem> items) {
        if (items != null) {
            this.itemList = items;
        } else {
            this.itemList = new ArrayList<>();
        }
    }

    public void setOnClickVoteListener(OnClickVoteListener clickVoteListener) {
        this.clickVoteListener = clickVoteListener;
    }

    /**
     * Together with setOnLongClickListener, enables context-menu wiring in every bind method.
     */
    public void setOnCreateContextMenuListener(
            View.OnCreateContextMenuListener listener) {
        this.contextMenuListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnQueryVoteInfoListener(
            OnQueryVoteInfoListener queryVoteInfoListener) {
        this.queryVoteInfoListener = queryVoteInfoListener;
    }

    public void setOnRePostClickListener(View.OnClickListener listener) {
        this.rePostClickListener = listener;
    }

    public void setOnTouchListViewListener(
            OnTouchListViewListener touchListViewListener) {
        this.touchListViewListener = touchListViewListener;
    }

    public void setOnUpgradeListener(View.OnClickListener listener) {
        this.upgradeListener = listener;
    }

    /**
     * Replaces the map by reference, so the caller and the adapter read and write the same object.
     */
    public void setProgressMap(HashMap<Long, Integer> progressMap) {
        this.progressMap = progressMap;
    }

    /**
     * A null argument becomes an empty map, so getCachedItems always has a map to read after this
     * call.
     */
    public void setShortMessageMap(
            HashMap<Long, ArrayList<ShortMessage>> messges) {
        if (messges != null) {
            this.shortMessageMap = messges;
        } else {
            this.shortMessageMap = new HashMap<Long, ArrayList<ShortMessage>>();
        }
    }

    /**
     * May be null; rows then fall back to the default avatar, and formatReplyText returns an empty
     * string.
     */
    public void setUserPeer(UserInfo2 userPeer) {
        this.userPeer = userPeer;
    }

    /**
     * Read without a null check in sent rows and in formatReplyText.
     */
    public void setUserSelf(UserInfo2 userSelf) {
        this.userSelf = userSelf;
    }

    /**
     * View cache for dolike rows. likeButtonBackground is not a view but the button's original
     * drawable, captured when the holder is created.
     */
    static class DolikeHolder {
        View timeLayout;
        TextView timeText;
        SimpleDraweeView avatarView;
        View dolikeLayout;
        View dolikeDivider;
        View dolikeDivider2;
        LinearLayout dolikeTextLayout;
        EmojiTextView dolikeText;
        LinearLayout dolikeImageLayout;
        RelativeLayout firstImageContainer;
        SimpleDraweeView firstImage;
        ImageView firstGifMark;
        RelativeLayout firstLongMark;
        RelativeLayout secondImageContainer;
        SimpleDraweeView secondImage;
        ImageView secondGifMark;
        RelativeLayout secondLongMark;
        NonScrollGridView imageGrid;
        NonScrollListView imageList;
        EmojiTextView dolikeImageText;
        LinearLayout dolikeVoiceLayout;
        SimpleDraweeView voiceImage;
        ImageView voiceGifMark;
        RelativeLayout voiceImageContainer;
        RelativeLayout voiceLongMark;
        ProgressBar voiceProgress;
        ImageButton voiceButton;
        ImageView voiceLoading;
        TextView voiceLength;
        LinearLayout voteLayout;
        SimpleDraweeView voteLeftImage;
        RelativeLayout voteLeftInfo;
        ProgressBar voteLeftProgress;
        TextView voteLeftRate;
        ImageView voteLeftVoted;
        SimpleDraweeView voteRightImage;
        RelativeLayout voteRightInfo;
        ProgressBar voteRightProgress;
        TextView voteRightRate;
        ImageView voteRightVoted;
        RelativeLayout voteAboutInfo;
        ImageView voteLoading;
        TextView voteCount;
        TextView voteQueryInfo;
        EmojiTextView voteContent;
        View musicLayout;
        SimpleDraweeView musicCover;
        TextView musicSinger;
        TextView musicName;
        ImageView musicLoading;
        View musicButtonLayout;
        ImageView musicButton;
        ProgressBar musicProgress;
        EmojiTextView musicText;
        View videoLayout;
        View videoFrame;
        TextureView videoTexture;
        SimpleDraweeView videoImage;
        ImageView videoLoading;
        ImageView videoButton;
        EmojiTextView videoText;
        View unrecognizedLayout;
        TextView deleteText;
        View likeButtonLayout;
        Button likeButton;
        ImageView likeImage;
        Drawable likeButtonBackground;
    }

    /**
     * View cache for image and video rows; imageMask covers the grid while a sent row is a repost
     * or loading.
     */
    static class ImageHolder {
        View timeLayout;
        TextView timeText;
        View imageLayout;
        SimpleDraweeView avatarView;
        CustomListView imageGrid;
        View imageMask;
        View statusLayout;
        CircleProgressBar progressBar;
        TextView progressText;
        TextView repostButton;
    }

    /**
     * View cache for rows with no layout of their own.
     */
    static class InvalidHolder {
        View timeLayout;
        TextView timeText;
        SimpleDraweeView avatarView;
        TextView invalidText;
    }

    /**
     * View cache for shared-song rows.
     */
    static class MusicHolder {
        View timeLayout;
        TextView timeText;
        SimpleDraweeView avatarView;
        View musicLayout;
        SimpleDraweeView coverImage;
        TextView songNameText;
        TextView singerText;
        ImageView loadingImage;
        ImageView musicButton;
        ProgressBar musicProgress;
    }

    /**
     * View cache for organization rows.
     */
    static class OrgHolder {
        View timeLayout;
        TextView timeText;
        SimpleDraweeView avatarView;
        View orgLayout;
        SimpleDraweeView orgAvatar;
        TextView orgTipText;
    }

    /**
     * View cache for reply rows. The four comment views match the four-comment limit in
     * bindReplyItem.
     */
    static class ReplyHolder {
        View timeLayout;
        TextView timeText;
        SimpleDraweeView avatarView;
        View replyLayout;
        View replyFootprintLayout;
        EmojiTextView replyText;
        SimpleDraweeView replyImage1;
        SimpleDraweeView replyImage2;
        ImageView replyVoiceImage;

        LinearLayout replyTextLayout;
        EmojiTextView replyTextContent;
        View replyMusicLayout;
        SimpleDraweeView replyMusicCover;
        View replyVideoLayout;
        SimpleDraweeView replyVideoCover;
        View unrecognizedLayout;
        View deleteLayout;
        TextView deleteText;
        EmojiTextView commentText1;
        EmojiTextView commentText2;
        EmojiTextView commentText3;
        EmojiTextView commentText4;
    }

    /**
     * View cache for sticker rows.
     */
    static class StickerHolder {
        View timeLayout;
        TextView timeText;
        SimpleDraweeView avatarView;
        SimpleDraweeView stickerImage;
        View statusLayout;
        ImageView loadingImage;
        TextView repostButton;
    }

    /**
     * View cache for text rows.
     */
    static class TextHolder {
        View timeLayout;
        TextView timeText;
        SimpleDraweeView avatarView;
        LinearLayoutTextListView textList;
        View statusLayout;
        ImageView loadingImage;
        TextView repostButton;
    }

    /**
     * View cache for voice rows; unreadImage is used only on received rows.
     */
    static class VoiceHolder {
        View timeLayout;
        TextView timeText;
        SimpleDraweeView avatarView;
        View voiceLayout;
        ProgressBar voiceProgress;
        ImageButton voiceButton;
        ImageView voiceLoading;
        TextView voiceLength;
        ImageView unreadImage;
        View statusLayout;
        ImageView loadingImage;
        TextView repostButton;
    }

    /**
     * Callback type stored by setOnClickVoteListener.
     */
    public interface OnClickVoteListener {
        public void onClickVote(long footprintID, int oppositeVote);
    }

    /**
     * Callback type stored by setOnQueryVoteInfoListener, taking a footprint id and its vote
     * record.
     */
    public interface OnQueryVoteInfoListener {
        public void onQueryVoteInfo(long footprintID, IMFootprintVote vote);
    }

    /**
     * Callback type whose presence makes getView attach a keyboard-hiding touch listener to each
     * row.
     */
    public interface OnTouchListViewListener {
        public void hideKeyBoard();
    }

}
