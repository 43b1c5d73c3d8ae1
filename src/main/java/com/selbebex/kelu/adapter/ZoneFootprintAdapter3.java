/*
 * Binds a list of footprint posts to list rows, drawing each one as text, voice, an image set, a
 * two-sided vote, music or video, with shared author, zone, like, reply and expiry parts around
 * it. The host calls the setters first (the list, degree, organization flags, click listeners),
 * because getView reads those fields on every bind and reads the list without a null check.
 * getView fills a cached ViewHolder, hides every content section, and then shows the one section
 * the footprint's type and attachments select. Playback state for music, voice and video comes
 * from static players, compared by footprint ID against the row being bound. Taps go to small
 * listener objects that hold this adapter, and they reach back through package-level helpers such
 * as hideLoadingView and openPhotoGallery.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.PhotoGalleryActivity;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ImageDisplayHelper;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.NonScrollListView;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Adapter for a ListView or similar AdapterView; one instance serves every row, so the per-row
 * fields below (holder, gifAutoAnimate) only hold the values of the row bound last.
 */
public class ZoneFootprintAdapter3 extends BaseAdapter {
	/**
	 * Host activity, used for inflating rows, reading strings and drawables, and starting the
	 * photo gallery.
	 */
	Activity activity;
	View parentView;
	/**
	 * Backing data; the caller's list is held as given, so changes to it show after the list
	 * rebinds its rows.
	 */
	ArrayList<Footprint> footprintList;
	/**
	 * Popup menu widget kept on the adapter for the listener classes that take this adapter.
	 */
	ConfirmPopupWindow menuWidget;
	private UserInfo2 userSelf;
	/**
	 * One like listener shared by every row; each like icon carries its own footprint in its tag.
	 */
	private View.OnClickListener onClickLikeListener;
	/**
	 * Vote callback set by the host through setOnClickVoteListener.
	 */
	OnVoteListener onClickVoteListener;
	/**
	 * One listener shared by every vote query text; each query text carries its footprint in its
	 * tag.
	 */
	private View.OnClickListener onClickQueryVotedListener;
    /**
     * Set again for each image row: true when the row has at most one GIF, false when it has two
     * or more.
     */
    private boolean gifAutoAnimate;

	/**
	 * Caches a row's child views after the first findViewById pass so that recycled rows skip the
	 * lookups; each group of fields matches one content section of the row layout.
	 */
	static class ViewHolder {
		View footprintLayout;
		TextView timelineText;
		RelativeLayout zoneLayout;
		SimpleDraweeView zoneImage;
		TextView descriptionText;

		RelativeLayout authorLayout;
		SimpleDraweeView authorAvatar;

		View dividerView;

		EmojiTextView contentText;

		LinearLayout voiceLayout;
		RelativeLayout voiceImageLayout;
		SimpleDraweeView voiceImage;
		ImageView voiceGifMark;
		RelativeLayout voiceLongMark;
		ProgressBar voiceProgress;
		ImageButton voiceButton;
		ImageView voiceLoading;
		TextView  voiceLengthText;
		TextView clickLikeTipText;

		LinearLayout imageLayout;

		RelativeLayout image1Layout;
		SimpleDraweeView image1;
		ImageView image1GifMark;
		RelativeLayout image1LongMark;
		RelativeLayout image2Layout;
		SimpleDraweeView image2;
		ImageView image2GifMark;
		RelativeLayout image2LongMark;
		
		NonScrollGridView imageGrid;
		NonScrollListView imageList;
		EmojiTextView     imageText;

		LinearLayout voteLayout;
		SimpleDraweeView voteLeftImage;
		RelativeLayout voteLeftInfoLayout;
		ProgressBar voteLeftRateBar;
		TextView voteLeftRateText;
		ImageView voteLeftVotedIcon;
		SimpleDraweeView voteRightImage;
		RelativeLayout voteRightInfoLayout;
		ProgressBar voteRightRateBar;
		TextView voteRightRateText;
		ImageView voteRightVotedIcon;
		RelativeLayout voteAboutInfoLayout;
		ImageView voteLoadingIcon;
		TextView votePeoplesText;
		TextView voteQueryText;
		EmojiTextView voteContentText;
		
		View musicLayout;
		SimpleDraweeView musicCover;
		TextView musicSingerText;
		TextView musicNameText;
		ImageView musicLoadingIcon;
		View musicButtonLayout;
		ImageView musicButton;
		ProgressBar musicProgress;
		EmojiTextView musicText;
		
		View videoLayout;
		View videoFrameLayout;
		TextureView videoTextureView;
		SimpleDraweeView videoImage;
		ImageView videoButton;
		ImageView videoLoadingIcon;
		EmojiTextView videoText;
		
		View unrecognizedLayout;
		View orgDeletedLayout;
		TextView orgDeletedText;
		
		View noLabelDivider;
		View labelLayout;
		TextView labelText;
		
		TextView sourceText;
		ImageView likeIcon;
		TextView replyText;
		TextView disappearTimeText;
		TextView disappearDeleteText;
		View expiredTitleLayout;
	}

	/**
	 * The holder of the row bound most recently; getView overwrites it on every call, so it is
	 * only meaningful during one getView call.
	 */
	ViewHolder holder = null;

	/**
	 * Runs the delayed like-tip runnables posted from getView; getClickLikeHandler exposes it so
	 * other code can post to or clear the same queue.
	 */
	private Handler handler = new Handler();

	/**
	 * When true, the organization label is hidden on every row even if the footprint has an
	 * organization.
	 */
	private boolean orgUsed = false;
	/**
	 * When true, the organization label gets a click listener that opens that organization.
	 */
	private boolean needToOrgan = false;
	/**
	 * Degree of the viewer set through setDegree; the default -1 matches none of the 1, 2 or 3
	 * branches in getView, so no one gets the club-member delete option until it is set.
	 */
	private int degree = -1;
	String organizationName;
	/**
	 * Overwritten in getView with the organization user string that matches the degree branch
	 * taken.
	 */
	String organizationUserText="";
	/**
	 * Width in pixels that a single large image is scaled to; heights are derived from it by
	 * aspect ratio.
	 */
	private int displayWidth = 0;
	MainApplication application;
	/**
	 * Users whose names formatAuthorName colours; only the map's values are checked, not its keys.
	 */
	private HashMap<Integer, UserInfo2> organizationCoreMemberMap;// 组织核心成员HashMap
	/**
	 * Fixed pixel width given to the organization label text.
	 */
	private int organizationTagWidth;
	/**
	 * Loads still images and GIFs into the drawee views and sets their GIF and long-image marks.
	 */
	private ImageDisplayHelper imageDisplayer;

	/**
	 * Needs an Activity whose application is a MainApplication, since the cast below fails for any
	 * other application class.
	 */
	public ZoneFootprintAdapter3(Activity activity, View parentView) {
		this.activity = activity;
		this.parentView = parentView;
		this.application = (MainApplication) this.activity.getApplication();
		this.imageDisplayer = new ImageDisplayHelper(this.activity);
		// Screen width minus 16dp of horizontal padding; for example, a 1080 px screen at 3x
		// density gives 1080 - 48 = 1032 px.
		this.displayWidth = ScreenUtils.getWidth(this.application) - ScreenUtils.dip2px(this.application, 16);
		// Three eighths of (screen width minus 20dp), minus 25dp; on a 1080 px screen at 3x
		// density, (1080 - 60) * 3 / 8 = 382 (integer division), and 382 - 75 = 307 px.
		organizationTagWidth = (ScreenUtils.getWidth(this.application) - ScreenUtils.dip2px(this.application, 20)) * 3 / 8
				- ScreenUtils.dip2px(this.application, 25);
	}

	/**
	 * Formats a distance already converted to kilometres with at most two decimals, rounding half
	 * up, and returns "0" for values within 1e-15 of zero.
	 */
	private String formatDistance(double distance) {
		if (Math.abs(distance) <= 1e-15) {
			return "0";
		} else {
			// The rounded value goes back through double before becoming a string, so trailing
			// zeros are dropped: 2.5 gives "2.5", not "2.50", and 1.234 gives "1.23".
			BigDecimal b = new BigDecimal(distance);
			return String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue());
		}
	}

	// 停止加载动画并隐藏
	private void stopLoadingAnimation(ImageView view) {
		if (view != null) {
			// The animation is cancelled before clearAnimation so that its listeners see an end
			// before the view is detached from it; the view ends up GONE either way.
			Animation animation = view.getAnimation();
			if (animation != null) {
				animation.cancel();
			}
			view.clearAnimation();
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Static entry point to the private stopLoadingAnimation, for helper classes that hold an
	 * adapter reference; a null view is ignored.
	 */
	static void hideLoadingView(ZoneFootprintAdapter3 adapter, ImageView view) {
		adapter.stopLoadingAnimation(view);
	}

	/**
	 * Opens the full-screen gallery at the given index of the image list, and passes the canonical
	 * name of the current activity class in the PARENT_ACTIVITY extra.
	 */
	final void openPhotoGallery(ArrayList<ImageInfo> paths,int postion)
	{

		Intent intent = new Intent();
		// The list goes into the intent as a Serializable or Parcelable extra, so ImageInfo must
		// be one of those for putExtra to accept it.
		intent.putExtra("HAS_SELECTED_IMAGES", paths);
		intent.putExtra("HAS_CLICK_POSITION", postion);
		intent.putExtra("PARENT_ACTIVITY",activity.getClass().getCanonicalName());
		intent.setClass(activity, PhotoGalleryActivity.class);
		activity.startActivity(intent);
	}
	/**
	 * Turns a reply count into its display text: under 1000 it is the plain number, from 1000 it
	 * is the count of thousands (truncated) in one string, and from 10000 the count of
	 * ten-thousands in another; for example 12345 gives the ten-thousand string with "1" and 2500
	 * gives the thousand string with "2".
	 */
	private String formatReplyCount(long replyCount) {
		String descriptionText;
			descriptionText = String.valueOf(replyCount);
			// The ten-thousand check must come first, since any count of 10000 or more also passes
			// the 1000 check.
			if (replyCount >= 10000) {
				replyCount = replyCount / 10000;
				descriptionText = activity.getString(R.string.zone_footprint_reply_count_more_ten_thousand, String.valueOf(replyCount));
			}else if(replyCount >= 1000){
				replyCount = replyCount / 1000;
				descriptionText = activity.getString(R.string.zone_footprint_reply_count_thousand, String.valueOf(replyCount));
			}
		return descriptionText;
	}

	/**
	 * Builds the HTML author name for the description line; a null user gives an empty string, and
	 * any gender other than 1 or 2 leaves the name as plain text.
	 */
	private String formatAuthorName(UserInfo2 user) {
		String descriptionText = "";
		if (user != null) {
			String text = "%s";
			// Gender 1 and 2 are bolded; a member found among the core-member map's values also
			// gets blue (gender 1) or pink (gender 2) text.
			switch (user.getGender()) {
				case 1:
					text = "<b>%s</b>";
					// containsValue compares with UserInfo2.equals and scans the whole map, so the
					// cost grows with the number of core members.
					if (organizationCoreMemberMap != null && organizationCoreMemberMap.containsValue(user)) {
						text = "<b><font color='#00aaff'>%s</font></b>";
					}
					break;
				case 2:
					text = "<b>%s</b>";
					if (organizationCoreMemberMap != null && organizationCoreMemberMap.containsValue(user)) {
						text = "<b><font color='#ff5577'>%s</font></b>";
					}
					break;
				default:
					break;
			}
			// The nickname is put into the HTML template as it stands, and the result later goes
			// through Html.fromHtml.
			descriptionText = String.format(text, user.getNickname());
		}
		return descriptionText;
	}
	
	/**
	 * Returns the same handler that getView posts the like-tip runnables to, so a caller can
	 * remove those callbacks, for example when the screen is closed.
	 */
	public Handler getClickLikeHandler() {
		return handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never calls getView before setZoneFootprintList
		// has been called.
		return footprintList != null ? footprintList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list; a position out of range still throws from ArrayList.get.
		return footprintList != null ? footprintList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable when the list changes.
		return position;
	}

	public UserInfo2 getUserSelf() {
		return userSelf;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list is read without a null check; this is only reached when getCount is above zero.
		final Footprint footprint = footprintList.get(position);
		// A new row inflates the layout once and caches every child in a ViewHolder kept on the
		// row's tag; a recycled row reads that holder back. Every field below must have its view
		// in friend_dynamic_list_item, or the cast or a later call fails.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's own layout parameters from XML are not
			// applied.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.friend_dynamic_list_item, null);

			holder.footprintLayout = convertView
					.findViewById(R.id.dynamic_footprint_list_item_footprint_layout);
			holder.timelineText = (TextView) convertView
					.findViewById(R.id.friend_dynamic_footprint_list_item_timeline_tv);
			holder.zoneLayout = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_description_zone_rl);
			holder.zoneImage = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_description_zone_img);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_description_tv);

			holder.authorLayout = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_author_ll);
			holder.authorAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_root_author_avatar_img);

			holder.dividerView = convertView
					.findViewById(R.id.zone_footprint_item_divider);

			holder.contentText = (EmojiTextView) convertView
					.findViewById(R.id.zone_footprint_item_text_tv);

			holder.voiceLayout=(LinearLayout) convertView.findViewById(R.id.zone_footprint_item_voice_ll);
			holder.voiceImageLayout = (RelativeLayout) convertView.findViewById(R.id.zone_footprint_item_voice_image_contain_rl);
			holder.voiceImage = (SimpleDraweeView) convertView.findViewById(R.id.zone_footprint_item_voice_image_img);
			holder.voiceGifMark=(ImageView) convertView.findViewById(R.id.zone_footprint_item_voice_image_gif_mark_iv);
			holder.voiceLongMark = (RelativeLayout) convertView.findViewById(R.id.zone_footprint_item_voice_image_long_mark_rl);
			holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.zone_footprint_item_voice_progress_pb);
			holder.voiceButton=(ImageButton) convertView.findViewById(R.id.zone_footprint_item_voice_btn_operation);
			holder.voiceLoading=(ImageView) convertView.findViewById(R.id.zone_footprint_item_voice_loading_img);
			holder.voiceLengthText=(TextView) convertView.findViewById(R.id.zone_footprint_item_voice_voice_length_tv);
			holder.clickLikeTipText=(TextView) convertView.findViewById(R.id.zone_footprint_item_click_like_tip_tv);

			holder.imageLayout=(LinearLayout) convertView.findViewById(R.id.zone_footprint_item_image_ll);

			holder.image1Layout = (RelativeLayout) convertView.findViewById(R.id.zone_footprint_item_image_count1_contain_rl);
			holder.image1 = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_image_count1_img);
			holder.image1GifMark=(ImageView) convertView.findViewById(R.id.zone_footprint_item_image_count1_img_gif_mark_iv);
			holder.image1LongMark=(RelativeLayout) convertView.findViewById(R.id.zone_footprint_item_image_count1_img_long_mark_rl);
			holder.image2Layout = (RelativeLayout) convertView.findViewById(R.id.zone_footprint_item_image_count2_contain_rl);
			holder.image2 = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_img);
			holder.image2GifMark=(ImageView) convertView.findViewById(R.id.zone_footprint_item_image_count2_img_gif_mark_iv);
			holder.image2LongMark=(RelativeLayout) convertView.findViewById(R.id.zone_footprint_item_image_count2_img_long_mark_rl);
			holder.imageGrid = (NonScrollGridView) convertView
					.findViewById(R.id.zone_footprint_item_image_gridview);
			holder.imageList = (NonScrollListView) convertView
					.findViewById(R.id.zone_footprint_item_image_lin_listview);
			holder.imageText= (EmojiTextView) convertView
					.findViewById(R.id.zone_footprint_item_image_tv);
			
			holder.voteLayout=(LinearLayout) convertView.findViewById(R.id.zone_footprint_item_vote_ll);
			holder.voteLeftImage = (SimpleDraweeView) convertView.findViewById(R.id.footprint_item_vote_left_image_iv);
			holder.voteLeftInfoLayout = (RelativeLayout) convertView
					.findViewById(R.id.footprint_item_vote_left_vote_info_rl);
			holder.voteLeftRateBar = (ProgressBar) convertView
					.findViewById(R.id.footprint_item_vote_left_supported_rate_pb);
			holder.voteLeftRateText = (TextView) convertView
					.findViewById(R.id.footprint_item_vote_left_supported_rate_tv);
			holder.voteLeftVotedIcon = (ImageView) convertView
					.findViewById(R.id.footprint_item_vote_left_voted_iv);
			holder.voteRightImage = (SimpleDraweeView) convertView
					.findViewById(R.id.footprint_item_vote_right_image_iv);
			holder.voteRightInfoLayout = (RelativeLayout) convertView
					.findViewById(R.id.footprint_item_vote_right_vote_info_rl);
			holder.voteRightRateBar = (ProgressBar) convertView
					.findViewById(R.id.footprint_item_vote_right_supported_rate_pb);
			holder.voteRightRateText = (TextView) convertView
					.findViewById(R.id.footprint_item_vote_right_supported_rate_tv);
			holder.voteRightVotedIcon = (ImageView) convertView
					.findViewById(R.id.footprint_item_vote_right_voted_iv);
			holder.voteAboutInfoLayout = (RelativeLayout) convertView
					.findViewById(R.id.footprint_item_vote_about_info_rl);
			holder.voteLoadingIcon = (ImageView) convertView
					.findViewById(R.id.footprint_item_vote_loading_info_pb);
			holder.votePeoplesText = (TextView) convertView
					.findViewById(R.id.footprint_item_vote_peoples_tv);
			holder.voteQueryText = (TextView) convertView
					.findViewById(R.id.footprint_item_vote_query_info_tv);
			holder.voteContentText = (EmojiTextView) convertView
					.findViewById(R.id.footprint_item_vote_content_tv);
			
			holder.musicLayout = convertView
					.findViewById(R.id.zone_footprint_item_music_ll);
			holder.musicCover = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_music_cover_img);
			holder.musicSingerText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_music_singer_tv);
			holder.musicNameText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_music_name_tv);
			holder.musicLoadingIcon = (ImageView) convertView
					.findViewById(R.id.footprint_music_post_music_loading_img);
			holder.musicButtonLayout = convertView
					.findViewById(R.id.zone_footprint_item_music_btn_fl);
			holder.musicButton = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_music_btn);
			holder.musicProgress = (ProgressBar) convertView
					.findViewById(R.id.zone_footprint_item_music_pb);
			holder.musicText = (EmojiTextView) convertView
					.findViewById(R.id.zone_footprint_item_music_tv);
			
			holder.videoLayout = convertView
					.findViewById(R.id.zone_footprint_item_video_ll);
			holder.videoFrameLayout = convertView
					.findViewById(R.id.zone_footprint_item_video_fl);
			holder.videoTextureView = (TextureView) convertView
					.findViewById(R.id.zone_footprint_item_video_textureview);
			holder.videoImage = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_video_img);
			holder.videoLoadingIcon = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_video_loading_img);
			holder.videoButton = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_video_btn);
			holder.videoText = (EmojiTextView) convertView
					.findViewById(R.id.zone_footprint_item_video_tv);
			
			holder.unrecognizedLayout = convertView
					.findViewById(R.id.zone_footprint_item_unrecognized_ll);
			holder.orgDeletedLayout = convertView
					.findViewById(R.id.zone_footprint_item_org_delete_ll);
			holder.orgDeletedText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_org_delete_tv);
			

			holder.noLabelDivider = convertView
					.findViewById(R.id.zone_footprint_item_no_label_divider);
			holder.labelLayout = convertView
					.findViewById(R.id.zone_footprint_item_label_ll);
			holder.labelText = (TextView) convertView
					.findViewById(R.id.footprint_post_label_tv);

			holder.sourceText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_source_tv);
			holder.likeIcon = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_like_img);
			holder.replyText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_reply_tv);
			holder.disappearTimeText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_disappear_time_tv);
			holder.disappearDeleteText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_disappear_delete_tv);
			holder.expiredTitleLayout = convertView.findViewById(R.id.dynamic_footprint_list_expired_title_layout);

			// Storing the holder as the tag is what lets the else branch below get it back when
			// the view is recycled.
			convertView.setTag(holder);
		} else {
			// A recycled row keeps every visibility, text and listener left by its last footprint,
			// which is why the code below sets each section explicitly.
			holder = (ViewHolder) convertView.getTag();
		}
		// Only view type 1 shows a full footprint; any other value hides the footprint layout and
		// shows the expired title header instead.
		int viewType=footprint.getOrgViewType();
		if(viewType==1){
			holder.footprintLayout.setVisibility(View.VISIBLE);
			holder.expiredTitleLayout.setVisibility(View.GONE);
			UserInfo2 author = footprint.getAuthor();
			Zone rootZone = footprint.getRootZone();
			// The viewer counts as a club member for this footprint only when the viewer's degree
			// is 1, or is 2 and the poster's is not 1, or is 3 and the poster's is neither 1 nor
			// 2; for example, viewer degree 2 with poster degree 3 gives true.
			boolean isClubMember=false;
			int degreePoster = footprint.getPosterDegree();
			if(degree==1){
				isClubMember=true;
				organizationUserText=activity.getString(R.string.organization_user_1st_text);
			}else if(degree==2){
				if(degreePoster !=1){
					isClubMember=true;
					organizationUserText=activity.getString(R.string.organization_user_2nd_text);
				}
			}else if(degree == 3){
				if(degreePoster != 1&&degreePoster != 2){
					isClubMember=true;
					organizationUserText=activity.getString(R.string.organization_user_3rd_text);
				}
			}
			// The action text has three cases, checked in order: the viewer's own post gets delete
			// through DeleteFootprintClickListener3, a club member gets delete through
			// FootprintDeleteClickListener, and anyone else gets report through
			// BlockUserClickListener. The own-post check needs a non-null author.
			if (author != null && author.getUid() == application.getUid()) {
				holder.disappearDeleteText.setText(activity.getString(R.string.str_delete));
				holder.disappearDeleteText.setOnClickListener(new DeleteFootprintClickListener3(this, footprint, position));
			}else if(isClubMember){
				holder.disappearDeleteText.setText(activity.getString(R.string.str_delete));
				holder.disappearDeleteText.setOnClickListener(new FootprintDeleteClickListener(this, footprint));
			} else {
				holder.disappearDeleteText.setText(activity.getString(R.string.homepage_report_text));
				holder.disappearDeleteText.setOnClickListener(new BlockUserClickListener(this, author, footprint));
			}
			// A missing post time is treated as now, so such a footprint shows the fixed Chinese
			// label for today.
			Date txtDate = footprint.getPostTime();
			if (txtDate == null) {
				txtDate = new Date();
			}

			Date txtDate2 = new Date();
			holder.timelineText.setVisibility(View.VISIBLE);
			// Posts from the current calendar day show that label; older ones get a date with the
			// weekday in the Chinese year-month-day format.
			if (DateUtils.isSameDay(txtDate, txtDate2)) {
			holder.timelineText.setText("今天");
		} else {
			holder.timelineText.setText(DateUtils.toStringWithWeek(txtDate,
					DateUtils.DATE_FORMAT_YMD_CH));
		}
			// The raw distance is scaled by 0.001, so 1234 becomes 1.234 and shows as 1.23 after
			// formatDistance.
			double floatDistance=footprint.getFloatDistance()*0.001;//float转double并换算成千米数
			String authorSignature = "";
			// With a zone, its name goes into the description and its cover is loaded if the URL
			// is non-empty; tapping the cover opens the zone through ZoneInfoClickListener.
			if (rootZone != null) {
				authorSignature = rootZone.getZoneName();
				String coverUrl = rootZone.getZoneCover();
				if (coverUrl != null && !"".equals(coverUrl)) {
					holder.zoneImage.setTag(coverUrl);
					holder.zoneImage.setImageURI(StringUtils.safeUri(coverUrl));
				}
				holder.zoneImage
						.setOnClickListener(new ZoneInfoClickListener(this, rootZone));
			} else {
				// Without a zone, the cover shows the default drawable through a res: URI, the
				// resource scheme Fresco uses for drawable IDs; the click listener from an earlier
				// footprint is not changed here.
				Uri uri = new Uri.Builder()
						.scheme("res")
						.path(String.valueOf(R.drawable.default_zone_bg))
						.build();
				holder.zoneImage
						.setImageURI(uri);
			}
			// The zone name (empty when there is no zone) is bolded and then put into a fixed
			// Chinese sentence with font colour #cc000000, a partly transparent black, before the
			// author name is put in front of it.
			authorSignature = String.format("<b>%s</b>", authorSignature);
			authorSignature = String.format("<font color='#cc000000'>在 %s 留下印迹</font>", authorSignature);
			String descriptionText = formatAuthorName(author) + " " + authorSignature;
			holder.descriptionText.setText(Html.fromHtml(descriptionText));

			// The source line shows the formatted kilometre distance through the
			// footprint_distance_text string.
			String descriptionText2=activity.getString(R.string.footprint_distance_text,formatDistance(floatDistance));
			holder.sourceText.setText(descriptionText2);

			if (author != null) {
				holder.authorLayout.setVisibility(View.VISIBLE);
				holder.authorAvatar.setTag(author.getAvatarNormal());
				holder.authorAvatar.setImageURI(StringUtils
						.safeUri(author.getAvatarNormal()));
				holder.authorAvatar
						.setOnClickListener(new UserHomePageClickListener(this,
								author));
				// The avatar's rounding parameters are changed in place and then set back on the
				// hierarchy, because the change only shows after setRoundingParams; gender 2 gets
				// a pink 1 px border and every other value gets a blue one.
				RoundingParams mPointRoundingParams =
						holder.authorAvatar.getHierarchy().getRoundingParams();
				if (mPointRoundingParams != null) {
					if (2 == author.getGender()) {
						mPointRoundingParams.setBorder(0xffff5577, 1.0f);
					} else {
						mPointRoundingParams.setBorder(0xff00aaff, 1.0f);
					}
					holder.authorAvatar.getHierarchy().setRoundingParams(mPointRoundingParams);
				}
			}

			// Every content section is hidden and the dividers set to defaults before the branches
			// below, since a recycled row may still show a section from its last footprint; each
			// branch then turns on only what it needs.
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.noLabelDivider.setVisibility(View.GONE);

			holder.contentText.setVisibility(View.GONE);

			holder.imageLayout.setVisibility(View.GONE);

			holder.voiceLayout.setVisibility(View.GONE);
			holder.voteLayout.setVisibility(View.GONE);
			holder.musicLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.GONE);

			holder.unrecognizedLayout.setVisibility(View.GONE);
			holder.orgDeletedLayout.setVisibility(View.GONE);
			
			// images is a new list holding copies of the footprint's image references, so the
			// removal done for the three-image grid does not change the footprint's own list.
			String content = footprint.getFootprintText();
			ArrayList<FootprintImageInfo> images = new ArrayList<FootprintImageInfo>();
			if (footprint.getFootprintImageBOList() != null
					&& footprint.getFootprintImageBOList().size() > 0) {
				images.addAll(footprint.getFootprintImageBOList());
			}
			// The voice attachment is only read when the type is not 4, 5, 6 or 7 and is above 7
			// is false; it is checked before images, so a voice footprint with images shows them
			// inside the voice section.
			VoiceInfo voiceInfo=footprint.getFootprintVoiceBO();

			// Types above 7 show the unrecognized layout with both dividers hidden; types 4 to 7
			// have their own branches, and every lower type falls through to the voice, image or
			// plain-text checks.
			if ((footprint.getType()) > 7) {
				holder.noLabelDivider.setVisibility(View.GONE);
				holder.dividerView.setVisibility(View.GONE);
				holder.unrecognizedLayout.setVisibility(View.VISIBLE);
			} else {
				// Type 4 shows the organization-deleted notice built from the footprint text,
				// instead of the content.
				if (footprint.getType() == 4) {
					holder.noLabelDivider.setVisibility(View.GONE);
					holder.dividerView.setVisibility(View.GONE);
					holder.unrecognizedLayout.setVisibility(View.GONE);
					holder.orgDeletedLayout.setVisibility(View.VISIBLE);
					// The description is produced by StringUtils and rendered as HTML.
					String contentFormatDelete = StringUtils.formatFootprintDelDes(content);
					holder.orgDeletedText.setText(Html.fromHtml(contentFormatDelete));
					// For a club member the delete action chosen above becomes a "deleted" label
					// with no click listener, so it cannot be used twice.
					if(isClubMember){
					holder.disappearDeleteText.setText(activity.getString(R.string.str_has_delete));
					holder.disappearDeleteText.setOnClickListener(null);
					}
				} else if (footprint.getType() == 5) {
					// Type 5 draws a two-sided vote; with a null vote the section stays hidden,
					// and the no-label divider is shown in both cases.
					holder.voteLayout.setVisibility(View.VISIBLE);
					holder.dividerView.setVisibility(View.GONE);
					Vote vote = footprint.getFootprintVoteBO();
					if (vote != null) {
						// Each side's share is its count over the total; for example, 3 left and 1
						// right give 0.75 and 0.25. With no votes both rates stay 0 and both
						// strings stay empty, which avoids dividing by zero.
						int leftSupportedPeople = vote.getLeftSupportedPeople();
						int rightSupportedPeople = vote.getRightSupportedPeople();
						boolean sameVotes = false;
						int votedTotalPeoples = leftSupportedPeople
								+ rightSupportedPeople;
						double leftRate = 0d;
						String leftRateString = "";
						double rightRate = 0d;
						String rightRateString = "";
						if (votedTotalPeoples > 0) {
							if (leftSupportedPeople == rightSupportedPeople) {
								sameVotes = true;
							}
							leftRate = (double) leftSupportedPeople
									/ (double) (votedTotalPeoples);
							leftRateString = StringUtils.getPercent(
									leftSupportedPeople, votedTotalPeoples);
							rightRate = (double) rightSupportedPeople
									/ (double) (votedTotalPeoples);
							rightRateString = StringUtils.getPercent(
									rightSupportedPeople, votedTotalPeoples);
						}
						// The bar height is the side's share of 260dp, so with 0.75 left the left
						// bar is 0.75 * 260dp tall and the right bar 0.25 * 260dp; progress is
						// fixed at 100 of 100, so the height alone shows the share.
						int fullHeight = ScreenUtils.dip2px(activity, 260);
						RelativeLayout.LayoutParams leftRateParams = (RelativeLayout.LayoutParams) holder.voteLeftRateBar
								.getLayoutParams();
						leftRateParams.height = (int) (leftRate * fullHeight);
						holder.voteLeftRateBar.setLayoutParams(leftRateParams);
						holder.voteLeftRateBar.setMax(100);
						holder.voteLeftRateBar.setProgress(100);
						holder.voteLeftRateText.setText(leftRateString);
						RelativeLayout.LayoutParams rightRateParams = (RelativeLayout.LayoutParams) holder.voteRightRateBar
								.getLayoutParams();
						rightRateParams.height = (int) (rightRate * fullHeight);
						holder.voteRightRateBar
								.setLayoutParams(rightRateParams);
						holder.voteRightRateBar.setMax(100);
						holder.voteRightRateBar.setProgress(100);
						holder.voteRightRateText.setText(rightRateString);
						// getMyVote selects the display: -1 and 1 show results with the left or
						// the right voted icon, 0 hides every result view and makes both images
						// clickable, and any other value changes nothing from the recycled row.
						int votedResult = vote.getMyVote();
						// isDoVoted marks a vote that was just cast; it is cleared after the
						// animations start, so they play only once.
						boolean isNeedAnimatedAfterVoted = vote.isDoVoted();
						switch (votedResult) {
						// Results with the left side voted: on a tie the left bar takes the "more"
						// drawable, otherwise the side with more votes does.
						case -1:
							holder.voteAboutInfoLayout
									.setVisibility(View.VISIBLE);
							holder.voteLeftInfoLayout
									.setVisibility(View.VISIBLE);
							holder.voteRightInfoLayout
									.setVisibility(View.VISIBLE);
							holder.voteRightVotedIcon
									.setVisibility(View.INVISIBLE);
							holder.voteLeftVotedIcon
									.setVisibility(View.VISIBLE);
							holder.voteLeftRateBar.setVisibility(View.VISIBLE);
							holder.voteRightRateBar.setVisibility(View.VISIBLE);
							if (sameVotes) {
								holder.voteLeftRateBar
										.setProgressDrawable(activity
												.getResources()
												.getDrawable(
														R.drawable.footprint_vote_more_progress_vertical_bar));
								holder.voteRightRateBar
										.setProgressDrawable(activity
												.getResources()
												.getDrawable(
														R.drawable.footprint_vote_less_progress_vertical_bar));
							} else {
								// Left has fewer votes than right here, so right gets the "more"
								// drawable; equal counts were handled by the tie branch above.
								if (leftSupportedPeople < rightSupportedPeople) {
									holder.voteLeftRateBar
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_less_progress_vertical_bar));
									holder.voteRightRateBar
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_more_progress_vertical_bar));
								} else {
									holder.voteLeftRateBar
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_more_progress_vertical_bar));
									holder.voteRightRateBar
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_less_progress_vertical_bar));
								}
							}
							// Each bar loads its own Animation instance, since one Animation
							// object cannot run on two views at the same time.
							if (isNeedAnimatedAfterVoted) {
								Animation scaleAnimation = AnimationUtils.loadAnimation(activity,
										R.anim.footprint_vote_scale_animation);
								holder.voteLeftVotedIcon.startAnimation(scaleAnimation);
								Animation rateAnimation = AnimationUtils.loadAnimation(activity,
										R.anim.footprint_vote_rate_animation);
								holder.voteLeftRateBar.startAnimation(rateAnimation);
								Animation rateAnimation2 = AnimationUtils.loadAnimation(activity,
										R.anim.footprint_vote_rate_animation);
								holder.voteRightRateBar.startAnimation(rateAnimation2);
								// Cleared on the vote object itself, so rebinding or scrolling
								// back to this row does not replay the animations.
								vote.setDoVoted(false);
							}
							// Once the viewer has voted, both images lose their click listeners,
							// so a second vote cannot be started from this row.
							holder.voteLeftImage.setOnClickListener(null);
							holder.voteRightImage.setOnClickListener(null);
							break;
						// Not voted yet: results are hidden, and the left image starts
						// VoteDownClickListener and the right one VoteUpClickListener, each given
						// that side's current count.
						case 0:
							holder.voteLeftInfoLayout.setVisibility(View.INVISIBLE);
							holder.voteRightInfoLayout.setVisibility(View.INVISIBLE);
							holder.voteAboutInfoLayout.setVisibility(View.INVISIBLE);
							holder.voteRightVotedIcon.setVisibility(View.INVISIBLE);
							holder.voteLeftVotedIcon.setVisibility(View.INVISIBLE);
							holder.voteLeftRateBar.setVisibility(View.INVISIBLE);
							holder.voteRightRateBar.setVisibility(View.INVISIBLE);
							holder.voteLeftImage.setOnClickListener(new VoteDownClickListener(this, vote, leftSupportedPeople, footprint));
							holder.voteRightImage.setOnClickListener(new VoteUpClickListener(this, vote, rightSupportedPeople, footprint));
							break;
						// Results with the right side voted: the mirror of case -1, so on a tie
						// the right bar takes the "more" drawable, and otherwise the side with
						// more votes does.
						case 1:
							holder.voteAboutInfoLayout
									.setVisibility(View.VISIBLE);
							holder.voteLeftInfoLayout
									.setVisibility(View.VISIBLE);
							holder.voteRightInfoLayout
									.setVisibility(View.VISIBLE);
							holder.voteRightVotedIcon
									.setVisibility(View.VISIBLE);
							holder.voteLeftVotedIcon
									.setVisibility(View.INVISIBLE);
							holder.voteLeftRateBar.setVisibility(View.VISIBLE);
							holder.voteRightRateBar.setVisibility(View.VISIBLE);
							if (sameVotes) {
								holder.voteLeftRateBar
										.setProgressDrawable(activity
												.getResources()
												.getDrawable(
														R.drawable.footprint_vote_less_progress_vertical_bar));
								holder.voteRightRateBar
										.setProgressDrawable(activity
												.getResources()
												.getDrawable(
														R.drawable.footprint_vote_more_progress_vertical_bar));
							} else {
								// With right below left the left bar gets "more"; the else branch
								// here only covers right above left, because ties went to the
								// branch above.
								if (rightSupportedPeople < leftSupportedPeople) {
									holder.voteLeftRateBar
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_more_progress_vertical_bar));
									holder.voteRightRateBar
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_less_progress_vertical_bar));
								} else {
									holder.voteLeftRateBar
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_less_progress_vertical_bar));
									holder.voteRightRateBar
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_more_progress_vertical_bar));
								}
							}
							if (isNeedAnimatedAfterVoted) {
								Animation scaleAnimation = AnimationUtils.loadAnimation(activity,
										R.anim.footprint_vote_scale_animation);
								holder.voteRightVotedIcon.startAnimation(scaleAnimation);
								Animation rateAnimation = AnimationUtils.loadAnimation(activity,
										R.anim.footprint_vote_rate_animation);
								holder.voteLeftRateBar.startAnimation(rateAnimation);
								Animation rateAnimation2 = AnimationUtils.loadAnimation(activity,
										R.anim.footprint_vote_rate_animation);
								holder.voteRightRateBar.startAnimation(rateAnimation2);
								vote.setDoVoted(false);
							}
							holder.voteLeftImage.setOnClickListener(null);
							holder.voteRightImage.setOnClickListener(null);
							break;
						default:
							break;
						}
						// The total is written here and again in the not-loading branch below; the
						// loading branch hides this text.
						holder.votePeoplesText.setText(activity.getString(R.string.footprint_vote_info_voted_peoples,
							votedTotalPeoples));
						VoteImage leftImage = vote.getFootprintVoteLeftImageBO();
						VoteImage rightImage = vote.getFootprintVoteRightImageBO();
						// Both side images must be present; if either is missing, the images,
						// content text and query state are left as they were on the recycled row.
						if (leftImage != null && rightImage != null) {
							String leftImageURL = leftImage.getOriginalImage();
							String rightImageURL = rightImage.getOriginalImage();
							int leftHeight = leftImage.getHeight();
							int rigthHeight = rightImage.getHeight();
							int leftWidth = leftImage.getWidth();
							int rightWidth = rightImage.getWidth();
							// Images wider or taller than 300 are center-cropped to fill the view;
							// smaller ones are fitted inside it.
							if ((leftWidth > 300) || (leftHeight > 300)) {
								holder.voteLeftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
							} else {
								holder.voteLeftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}
							if ((rightWidth > 300) || (rigthHeight > 300)) {
								holder.voteRightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
							} else {
								holder.voteRightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}
							holder.voteLeftImage.setTag(leftImageURL);
							holder.voteRightImage.setTag(rightImageURL);
							// The small vote resize style from ImageResizeStyles is added to each
							// original URL before loading, while the view tag keeps the plain URL.
							holder.voteLeftImage.setImageURI(StringUtils.safeUri(leftImageURL + ImageResizeStyles.getSmallVoteResizeStyle()));
							holder.voteRightImage.setImageURI(StringUtils.safeUri(rightImageURL + ImageResizeStyles.getSmallVoteResizeStyle()));
							holder.voteContentText.setText(content);
							holder.voteQueryText.setTag(footprint);
							// The spinner animation is started every time, and then cleared again
							// when no voter list is loading.
							boolean isLoadingPeoplesVote = vote.isLoadingVotedPeoples();
							// One full turn around the view's centre every 720 ms, with a linear
							// interpolator and infinite repeats, so the spin keeps an even speed.
							RotateAnimation animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							LinearInterpolator lir = new LinearInterpolator();
							animation.setInterpolator(lir);
							animation.setDuration(360 * 2);
							animation.setRepeatCount(-1);
							holder.voteLoadingIcon.startAnimation(animation);
							// While the voter list loads, the count is hidden and the query text
							// is disabled so it cannot be tapped again; once loaded, the count
							// returns and the shared query listener is attached.
							if (isLoadingPeoplesVote) {
								holder.voteLoadingIcon.setVisibility(View.VISIBLE);
								holder.votePeoplesText.setVisibility(View.GONE);
								holder.voteQueryText.setEnabled(false);
							} else {
								holder.voteLoadingIcon.clearAnimation();
								holder.voteLoadingIcon.setVisibility(View.GONE);
								holder.votePeoplesText.setVisibility(View.VISIBLE);
								holder.voteQueryText.setEnabled(true);
								holder.votePeoplesText.setText(activity.getString(R.string.footprint_vote_info_voted_peoples, votedTotalPeoples));
								holder.voteQueryText.setOnClickListener(onClickQueryVotedListener);
							}
						}
					} else {
						holder.voteLayout.setVisibility(View.GONE);
					}
					holder.noLabelDivider.setVisibility(View.VISIBLE);
				} else if (footprint.getType() == 6) {
					holder.noLabelDivider.setVisibility(View.VISIBLE);
					MusicInfo musicInfo = footprint.getFootprintMusicBO();
					if (musicInfo != null) {
						holder.musicLayout.setVisibility(View.VISIBLE);
						long songID = musicInfo.getSongID();
						String coverURL = musicInfo.getCoverUrl();
						String singerName = musicInfo.getSingerName();
						String musicName = musicInfo.getSongName();
						holder.musicCover.setImageURI(StringUtils
								.safeUri(coverURL));
						holder.musicSingerText.setText(singerName);
						holder.musicNameText.setText(musicName);
						holder.musicText.setVisibility(View.GONE);
						if (content != null && !"".equals(content)) {
							holder.musicText.setVisibility(View.VISIBLE);
							holder.musicText.setText(content);
						}

						// The play state is restored only on the row whose footprint ID matches
						// the static player's last item; every other row is reset to play, with
						// progress at zero and the cover rotation stopped.
						if (FootprintMusicPlayer.getLastItemID() == footprint
								.getFootprintID()) {
							// While playing, the cover's animator from the player's map, looked up
							// by this cover view, is resumed if paused or started if not yet
							// started.
							if (FootprintMusicPlayer.isPlay()) {
								holder.musicButton
										.setImageResource(R.drawable.music_pause_img);
								if (FootprintMusicPlayer.getObjectAnimatorMap() != null
										&& FootprintMusicPlayer.getObjectAnimatorMap()
												.get(holder.musicCover) != null) {
									if (FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).isStarted()) {
											// On API 19 (KitKat) and above, a started animator may
											// be paused and is only restarted when paused; below
											// that, pause does not exist, so start is called
											// again.
											if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
												if(FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).isPaused()){
													FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).start();
												}
											}else{
												FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).start();
											}
									} else {
										FootprintMusicPlayer.getObjectAnimatorMap()
												.get(holder.musicCover).start();
									}
								}
							} else {
								// Paused: the cover animator is paused on API 19 and above and
								// cancelled below, since Animator.pause only exists from API 19.
								if (FootprintMusicPlayer.getObjectAnimatorMap() != null
										&& FootprintMusicPlayer.getObjectAnimatorMap()
												.get(holder.musicCover) != null) {
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
										FootprintMusicPlayer.getObjectAnimatorMap()
												.get(holder.musicCover).pause();
									}else{
										FootprintMusicPlayer.getObjectAnimatorMap()
												.get(holder.musicCover).cancel();
									}
								}
								holder.musicButton
										.setImageResource(R.drawable.music_play_img);
								// The max is only set when the player knows a positive max for
								// this footprint, so a zero never becomes the bar's maximum; the
								// bar then shows the saved pause position.
								if (FootprintMusicPlayer.getMaxProgress(footprint
										.getFootprintID()) > 0) {
									holder.musicProgress.setMax(FootprintMusicPlayer
											.getMaxProgress(footprint
													.getFootprintID()));
								}
								holder.musicProgress
										.setProgress(FootprintMusicPlayer
												.getCurrentPauseProgress(footprint
														.getFootprintID()));
							}
						} else {
							// Stops a rotation that may still be attached to this recycled cover
							// view from another song.
							if (FootprintMusicPlayer.getObjectAnimatorMap() != null
									&& FootprintMusicPlayer.getObjectAnimatorMap().get(
											holder.musicCover) != null) {
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
									FootprintMusicPlayer.getObjectAnimatorMap().get(
											holder.musicCover).pause();
								}else{
									FootprintMusicPlayer.getObjectAnimatorMap().get(
											holder.musicCover).cancel();
								}
							}
							holder.musicProgress.setProgress(0);
							holder.musicButton
									.setImageResource(R.drawable.music_play_img);
						}
						// The views are passed to MusicPlayClickListener together with the song ID
						// and names, so the listener acts on this row's views.
						SimpleDraweeView cover = holder.musicCover;
						ImageView playBtn = holder.musicButton;
						ImageView loadingIcon = holder.musicLoadingIcon;
						ProgressBar progressBar = holder.musicProgress;
						holder.musicButtonLayout
								.setOnClickListener(new MusicPlayClickListener(
										this, cover, songID, playBtn, footprint,
										loadingIcon, progressBar, musicName,
										singerName));
					}
				} else if (footprint.getType() == 7) {
					// Type 7 shows a video card when video info exists; the row divider is hidden
					// for it.
					holder.dividerView.setVisibility(View.GONE);
					VideoInfo videoInfo = footprint.getFootprintVideoBO();
					if (videoInfo != null) {
						holder.videoLayout.setVisibility(View.VISIBLE);
						String cover = videoInfo.getCover();
						int coverWidth = videoInfo.getCoverWidth();
						int coverHeight = videoInfo.getCoverHeight();
						String videoURL = videoInfo.getVideo();
						ViewGroup.LayoutParams videoFrameLayoutParams = holder.videoFrameLayout
								.getLayoutParams();
						// The frame is the screen width minus 12dp, and its height keeps the
						// cover's aspect ratio; for example, a 640x360 cover in a 1044 px frame
						// gives 1044 * 360 / 640 = 587 px (integer division).
						videoFrameLayoutParams.width = ScreenUtils
								.getWidth(application)
								- ScreenUtils.dip2px(application, 12);
						// A cover with a zero width or height would give a division by zero or a
						// zero height, so the frame falls back to a square.
						if (coverWidth != 0 && coverHeight != 0) {
							videoFrameLayoutParams.height = (videoFrameLayoutParams.width * coverHeight)
									/ coverWidth;
						} else {
							videoFrameLayoutParams.height = ScreenUtils
									.getWidth(application)
									- ScreenUtils.dip2px(application, 12);
						}
						// The cover URL gets a resize style built from the frame's final width and
						// height, so the requested image matches the frame.
						holder.videoImage.setImageURI(StringUtils
								.safeUri(cover
										+ ImageResizeStyles
										.getVideoCoverResizeStyle(
												videoFrameLayoutParams.width,
												videoFrameLayoutParams.height)));
						// The texture view is hidden first and shown again below only for the row
						// that is the current video.
						holder.videoTextureView.setVisibility(View.GONE);

						holder.videoText.setVisibility(View.GONE);
						if (content != null && !"".equals(content)) {
							holder.videoText.setVisibility(View.VISIBLE);
							holder.videoText
									.setText(content);
							holder.noLabelDivider.setVisibility(View.VISIBLE);
						} else {
							holder.noLabelDivider.setVisibility(View.GONE);
						}
						// The row whose footprint ID matches the video manager's last item shows
						// the texture surface with no play button; every other row shows the cover
						// and the play button.
						if (VideoPlayerManager.getLastItemID() != footprint
								.getFootprintID()) {
							holder.videoImage.setVisibility(View.VISIBLE);
							holder.videoTextureView.setVisibility(View.GONE);
							holder.videoButton.setVisibility(View.VISIBLE);
						} else {
							holder.videoButton.setVisibility(View.GONE);
							holder.videoTextureView.setVisibility(View.VISIBLE);
						}

						holder.videoLoadingIcon.setVisibility(View.GONE);

						// Each view gets a tag: the button holds the footprint ID as a Long, the
						// loading icon the list position and the texture view the video URL.
						holder.videoButton.setTag(Long.valueOf(footprint
								.getFootprintID()));
						holder.videoLoadingIcon.setTag(position);
						holder.videoTextureView.setTag(videoURL);
						ImageView playBtn = holder.videoButton;
						ImageView loadingIcon = holder.videoLoadingIcon;
						TextureView videoFrameLayout = holder.videoTextureView;
						SimpleDraweeView cover2 = holder.videoImage;
						// The play button and a tap on the playing surface get separate listener
						// classes built from the same views, URL and cover size.
						holder.videoButton
								.setOnClickListener(new VideoPlayClickListener(
										this, footprint, playBtn, loadingIcon,
										videoFrameLayout, cover2, videoURL,
										coverWidth, coverHeight));
						holder.videoTextureView
								.setOnClickListener(new FootprintVideoClickListener(
										this, footprint, playBtn, loadingIcon,
										videoFrameLayout, cover2, videoURL,
										coverWidth, coverHeight));
					}
				 }  else if(voiceInfo!=null){
					// Voice footprint: the other sections are hidden again, and progress stays
					// hidden unless this row is the one playing.
					holder.contentText.setVisibility(View.GONE);
					holder.imageLayout.setVisibility(View.GONE);
					holder.voiceLayout.setVisibility(View.VISIBLE);
					holder.voiceProgress.setVisibility(View.GONE);
					holder.voteLayout.setVisibility(View.GONE);
					holder.musicLayout.setVisibility(View.GONE);

					// The length shows as minutes and seconds, with the minutes left out under one
					// minute; for example, 125 s gives "2' 5''" and 45 s gives "45''". A null URL
					// leaves the length text empty.
					String voiceUrl=voiceInfo.getVoiceUrl();
					if(voiceUrl!=null)
					{
						int _timeSecs=voiceInfo.getVoiceTimeLenInSecond();
						int _minuteTime=(int)Math.floor(_timeSecs/60);
						int _secTime=_timeSecs%60;
						String str="";
						if(_minuteTime>0)
						{
							str+=""+_minuteTime+"' ";
						}
						str+=""+_secTime+"''";
						holder.voiceLengthText.setText(str);
						holder.voiceProgress.setProgress(0);
						holder.voiceProgress.setMax(100);
					}else{
						holder.voiceLengthText.setText("");
					}

					// The button, progress bar and loading icon are each tagged with the footprint
					// ID as a Long.
					holder.voiceButton.setTag(Long.valueOf(footprint.getFootprintID()));
					holder.voiceProgress.setTag(Long.valueOf(footprint.getFootprintID()));
					holder.voiceLoading.setTag(Long.valueOf(footprint.getFootprintID()));
					holder.voiceLoading.setVisibility(View.GONE);

					final ImageButton voicePlayBtn = holder.voiceButton;
					final ProgressBar progressBar = holder.voiceProgress;
					final ImageView loadingIcon = holder.voiceLoading;
					// Compared with the static AudioPlayer's last item ID: only the matching row
					// with a media player that is still playing shows the pause icon and progress;
					// in every other case the row shows play.
					final long currPlayingLocalId = AudioPlayer.getLastItemID();
					if(currPlayingLocalId == footprint.getFootprintID())
					{
						if(AudioPlayer.getMediaPlayer()!=null)
						{
							if(AudioPlayer.getMediaPlayer().isPlaying()){
								holder.voiceProgress.setVisibility(View.VISIBLE);
								voicePlayBtn.setImageResource(R.drawable.im_conversation_voice_recv_pause);
							}else{
								holder.voiceProgress.setVisibility(View.GONE);
								voicePlayBtn.setImageResource(R.drawable.im_conversation_voice_recv_play);
							}
						}else{
							voicePlayBtn.setImageResource(R.drawable.im_conversation_voice_recv_play);
						}
					}else{
						voicePlayBtn.setImageResource(R.drawable.im_conversation_voice_recv_play);
					}

					// The listener is built with this row's voice URL and views, so playback
					// updates the right row.
					holder.voiceButton.setOnClickListener(new FootprintAudioClickListener(this,voiceUrl, voicePlayBtn,progressBar,loadingIcon));
					// With images, only the first one is shown above the voice player, at full
					// display width; GIFs always animate here.
					if(images != null && images.size() > 0){
						holder.voiceImageLayout.setVisibility(View.VISIBLE);
						holder.voiceImage.setVisibility(View.VISIBLE);
						holder.dividerView.setVisibility(View.GONE);
						FootprintImageInfo imageInfo=images.get(0);
						boolean isAnimate=imageInfo.isGif();
						String imageUrl=imageInfo.getOriginalImage();
						if(imageUrl != null && !"".equals(imageUrl)){
							ViewGroup.LayoutParams params =  holder.voiceImage.getLayoutParams();
							int width = imageInfo.getWidth();
							int height = imageInfo.getHeight();
							// Normal images keep their aspect ratio at displayWidth, for example
							// 800x600 with displayWidth 1032 gives 1032 * 600 / 800 = 774; long or
							// wide images and images with an unknown size become displayWidth
							// squares.
							if(width != 0 && height != 0){
								if(imageInfo.isLongPic() || imageInfo.isWidePic()){
									height = displayWidth;
								}else{
									height = displayWidth * height / width;
								}
								width = displayWidth;
								params.height = height;
							}else{
								width = displayWidth;
								height = displayWidth;
								params.height = height;
							}
							holder.voiceImage.setLayoutParams(params);


							holder.voiceImage.setTag(imageUrl);
							// A separate ImageInfo copy is built for the single-image tap
							// listener, with the URL, GIF flag and the original width and height.
							final ImageInfo imageInfo2 = new ImageInfo();
							imageInfo2.setImageUrl(imageUrl);
							imageInfo2.setGif(isAnimate);
							imageInfo2.setHeight(imageInfo.getHeight());
							imageInfo2.setWidth(imageInfo.getWidth());
							imageDisplayer.showImageOrGif(holder.voiceImage, holder.voiceGifMark, holder.voiceLongMark,
									null,imageInfo, width, height,true);
							holder.voiceImage.setOnClickListener(new FootprintSingleItemListener(this,imageInfo2));
						}
					}else{
						holder.voiceImageLayout.setVisibility(View.GONE);
						holder.voiceImage.setVisibility(View.GONE);
					}
					holder.noLabelDivider.setVisibility(View.VISIBLE);
				}else if (images != null && images.size() > 0) {//最后判断图片组
					// Each image is copied into an ImageInfo for the gallery listeners, while the
					// loop counts GIFs and records the index of the first one (-1 if there is
					// none).
					ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
					int gifCount = 0;
					int gifPosition = -1;
					for (int index = 0; index < images.size(); index++) {
						FootprintImageInfo image = images.get(index);
						if (image.isGif()) {
							gifCount++;
							gifPosition = (gifPosition < 0) ? index : gifPosition;
						}
						ImageInfo imageInfo = new ImageInfo();
						imageInfo.setImageUrl(image.getOriginalImage());
						imageInfo.setHeight(image.getHeight());
						imageInfo.setWidth(image.getWidth());
						imageInfo.setGif(image.isGif());
						imageInfos.add(imageInfo);

					}
					// With two or more GIFs only the first one is allowed to play, so adapters and
					// single views are told not to auto-animate GIFs.
					if (gifCount > 1) {
						gifAutoAnimate = false;
					} else {
						gifAutoAnimate = true;
					}

					holder.contentText.setVisibility(View.GONE);
					holder.imageLayout.setVisibility(View.VISIBLE);
					holder.voiceLayout.setVisibility(View.GONE);
					holder.voteLayout.setVisibility(View.GONE);
					holder.musicLayout.setVisibility(View.GONE);
					holder.dividerView.setVisibility(View.GONE);
					// The layout depends on the count: one image alone, two stacked, three as one
					// large image over a two-column grid, and more in a grid; any set of three or
					// more with at least two GIFs uses a vertical list instead.
					int imageCount = images.size();
					// A single image is sized like the voice image and animates only when the row
					// has at most one GIF, which is always the case here.
					if (imageCount == 1) {
						holder.image1Layout.setVisibility(View.VISIBLE);
						holder.image1.setVisibility(View.VISIBLE);
						holder.image2Layout.setVisibility(View.GONE);
						holder.image2.setVisibility(View.GONE);
						holder.imageGrid.setVisibility(View.GONE);
						holder.imageList.setVisibility(View.GONE);
						FootprintImageInfo imageInfo = images.get(0);
						holder.image1.setTag(imageInfo.getOriginalImage());
						ViewGroup.LayoutParams params =  holder.image1.getLayoutParams();
						int width = imageInfo.getWidth();
						int height = imageInfo.getHeight();
						if(width != 0 && height != 0){
							if(imageInfo.isLongPic() || imageInfo.isWidePic()){
								height = displayWidth;
							}else{
								height = displayWidth * height / width;
							}
							width = displayWidth;
							params.height = height;
						}else{
							width = displayWidth;
							height = displayWidth;
							params.height = height;
						}
						holder.image1.setLayoutParams(params);
						imageDisplayer.showImageOrGif(holder.image1, holder.image1GifMark, holder.image1LongMark,
								null, imageInfo, width, height, gifAutoAnimate);
						// Tapping the single image opens the gallery through
						// FootprintFirstImageListener with the full image list.
						holder.image1.setOnClickListener(new FootprintFirstImageListener(this, imageInfos));
					} else if (imageCount == 2) {
						// Two images are each sized to displayWidth; the first always animates and
						// the second only when the row has at most one GIF, so with two GIFs only
						// the top one plays.
						holder.image1Layout.setVisibility(View.VISIBLE);
						holder.image1.setVisibility(View.VISIBLE);
						holder.image2Layout.setVisibility(View.VISIBLE);
						holder.image2.setVisibility(View.VISIBLE);
						holder.imageGrid.setVisibility(View.GONE);
						holder.imageList.setVisibility(View.GONE);
						FootprintImageInfo firstImageInfo = images.get(0);
						ViewGroup.LayoutParams fitstP =  holder.image1.getLayoutParams();
						int width = firstImageInfo.getWidth();
						int height = firstImageInfo.getHeight();
						if(width != 0 && height != 0){
							if(firstImageInfo.isLongPic() || firstImageInfo.isWidePic()){
								height = displayWidth;
							}else{
								height = displayWidth * height / width;
							}
							width = displayWidth;
							fitstP.height = height;
						}else{
							width = displayWidth;
							height = displayWidth;
							fitstP.height = height;
						}
						holder.image1.setLayoutParams(fitstP);
						imageDisplayer.showImageOrGif(holder.image1, holder.image1GifMark, holder.image1LongMark,
								null, firstImageInfo, width, height, true);


						FootprintImageInfo secondImageInfo = images.get(1);
						holder.image2.setTag(secondImageInfo.getOriginalImage());
						ViewGroup.LayoutParams secondP =  holder.image2.getLayoutParams();
						int width2 = secondImageInfo.getWidth();
						int height2 = secondImageInfo.getHeight();
						if(width2 != 0 && height2 != 0){
							if(secondImageInfo.isLongPic() || secondImageInfo.isWidePic()){
								height2 = displayWidth;
							}else{
								height2 = displayWidth * height2 / width2;
							}
							width2 = displayWidth;
							secondP.height = height2;
						}else{
							width2 = displayWidth;
							height2 = displayWidth;
							secondP.height = height2;
						}
						holder.image2.setLayoutParams(secondP);
						imageDisplayer.showImageOrGif(holder.image2, holder.image2GifMark, holder.image2LongMark,
								null, secondImageInfo, width2, height2, gifAutoAnimate);

						// Each image gets its own listener class with the full image list.
						holder.image1.setOnClickListener(new FootprintImageListener(this, imageInfos));
						holder.image2.setOnClickListener(new FootprintSecondImageListener(this, imageInfos));
					} else if (imageCount == 3) {
						// Three images with two or more GIFs go into the non-scrolling list, and
						// the adapter is reused when present so only its data and GIF settings
						// change.
						if (gifCount >= 2) {
							holder.image1Layout.setVisibility(View.GONE);
							holder.image1.setVisibility(View.GONE);
							holder.image2Layout.setVisibility(View.GONE);
							holder.image2.setVisibility(View.GONE);
							holder.imageList.setVisibility(View.VISIBLE);
							holder.imageGrid.setVisibility(View.GONE);
							ImageListAdapter imageListAdapter = (ImageListAdapter) holder.imageList.getAdapter();
							if (imageListAdapter == null) {
								imageListAdapter = new ImageListAdapter(
										activity, images,
										displayWidth);
								imageListAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageListAdapter.setFirstGifPosition(gifPosition);
								holder.imageList.setAdapter(imageListAdapter);
							} else {
								imageListAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageListAdapter.setFirstGifPosition(gifPosition);
								imageListAdapter.setList(images);
							}
						} else {
							// Otherwise the first image is shown large above a two-column grid
							// with the other two.
							holder.image1Layout.setVisibility(View.VISIBLE);
							holder.image1.setVisibility(View.VISIBLE);
							holder.image2Layout.setVisibility(View.GONE);
							holder.image2.setVisibility(View.GONE);
							holder.imageList.setVisibility(View.GONE);
							holder.imageGrid.setVisibility(View.VISIBLE);
							FootprintImageInfo imageInfo = images.get(0);
							ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
							int width = imageInfo.getWidth();
							int height = imageInfo.getHeight();
							if(width != 0 && height != 0){
								if(imageInfo.isLongPic() || imageInfo.isWidePic()){
									height = displayWidth;
								}else{
									height = displayWidth * height / width;
								}
								width = displayWidth;
								params.height = height;

							}else{
								width = displayWidth;
								height = displayWidth;
								params.height = height;
							}
							((RelativeLayout.LayoutParams) params).bottomMargin = 6;
							holder.image1.setLayoutParams(params);
							// The large first image animates if it is the first GIF, even when the
							// GIF rule is off.
							boolean animate = gifAutoAnimate;
							if (gifPosition == 0) {
								animate = true;
							}
							imageDisplayer.showImageOrGif(holder.image1, holder.image1GifMark, holder.image1LongMark,
									null, imageInfo, width, height, animate);
							// Tapping the large image opens the preview through
							// FootprintPreviewListener with all three images.
							holder.image1.setOnClickListener(new FootprintPreviewListener(this, imageInfos));

							// 设置Grid以两列的形式展示
							holder.imageGrid.setNumColumns(2);
							// The first image is removed from the local copy so the grid shows
							// only the other two; its first-GIF position shifts down by one, so a
							// GIF at index 2 becomes grid index 1, and no GIF (-1) becomes -2.
							ImageGridAdapter imageGridAdapter = (ImageGridAdapter) holder.imageGrid.getAdapter();
							images.remove(0);
							if (imageGridAdapter == null) {
								imageGridAdapter = new ImageGridAdapter(activity, images, displayWidth);
								imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageGridAdapter.setFirstGifPosition(gifPosition - 1);
								holder.imageGrid.setAdapter(imageGridAdapter);
							} else {
								imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageGridAdapter.setFirstGifPosition(gifPosition - 1);
								imageGridAdapter.setList(images);
							}
							// The grid's click listener gets the full three-image list, so grid
							// positions are one behind those indexes.
							holder.imageGrid.setOnItemClickListener(new FootprintItemClickListener2(this, imageInfos));
						}
					} else {
						// Four or more images with at least two GIFs use the vertical list, as in
						// the three-image case.
						if (gifCount >= 2) {
						holder.image1Layout.setVisibility(View.GONE);
							holder.image1.setVisibility(View.GONE);
							holder.image2Layout.setVisibility(View.GONE);
							holder.image2.setVisibility(View.GONE);
							holder.imageList.setVisibility(View.VISIBLE);
							holder.imageGrid.setVisibility(View.GONE);
							ImageListAdapter imageListAdapter = (ImageListAdapter) holder.imageList.getAdapter();
							if (imageListAdapter == null) {
								imageListAdapter = new ImageListAdapter(activity, images, displayWidth);
								imageListAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageListAdapter.setFirstGifPosition(gifPosition);
								holder.imageList.setAdapter(imageListAdapter);
							} else {
								imageListAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageListAdapter.setFirstGifPosition(gifPosition);
								imageListAdapter.setList(images);
							}
						} else {
							holder.image1Layout.setVisibility(View.GONE);
							holder.image1.setVisibility(View.GONE);
							holder.image2Layout.setVisibility(View.GONE);
							holder.image2.setVisibility(View.GONE);
							holder.imageGrid.setVisibility(View.VISIBLE);
							holder.imageList.setVisibility(View.GONE);

							// Two columns only for an even count below 6, which means 4 images; 5,
							// 6 and more use three columns.
							if (imageCount < 6 && imageCount % 2 == 0) {
								holder.imageGrid.setNumColumns(2);
							} else {
								holder.imageGrid.setNumColumns(3);
							}
							// The existing grid adapter is reused with new data when the recycled
							// row has one, instead of building a new adapter on each bind.
							ImageGridAdapter imageGridAdapter = (ImageGridAdapter) holder.imageGrid.getAdapter();
							if (imageGridAdapter == null) {
								imageGridAdapter = new ImageGridAdapter(activity, images, displayWidth);
								imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageGridAdapter.setFirstGifPosition(gifPosition);
								holder.imageGrid.setAdapter(imageGridAdapter);
							} else {
								imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageGridAdapter.setFirstGifPosition(gifPosition);
								imageGridAdapter.setList(images);
							}
							// Grid positions line up with the full image list here, since nothing
							// was removed from it.
							holder.imageGrid.setOnItemClickListener(new FootprintItemPositionListener(this, imageInfos));
						}
					}
					// Set for every image layout, even when the list is hidden.
					holder.imageList.setOnItemClickListener(new FootprintItemClickListener(this, imageInfos));

					// The caption and its divider are shown only for non-empty text.
					holder.imageText.setVisibility(View.GONE);
					if (content != null && !"".equals(content)) {
						holder.imageText.setText(content);
						holder.imageText.setVisibility(View.VISIBLE);
						holder.noLabelDivider.setVisibility(View.VISIBLE);
					}
				} else {
					// Plain text: none of the earlier cases matched, so only the text section
					// shows.
					holder.contentText.setVisibility(View.VISIBLE);
					holder.imageLayout.setVisibility(View.GONE);
					holder.voiceLayout.setVisibility(View.GONE);
					holder.voteLayout.setVisibility(View.GONE);
					holder.musicLayout.setVisibility(View.GONE);
					holder.contentText.setText(content);
					holder.noLabelDivider.setVisibility(View.VISIBLE);
				}
			}

			// A liked footprint shows the filled icon with no listener; otherwise the shared like
			// listener is attached and the icon's tag is set to this footprint.
			if (footprint.isLike()) {
				holder.likeIcon.setOnClickListener(null);
				holder.likeIcon.setImageResource(R.drawable.zone_footprint_item_like_img);
			} else {
			holder.likeIcon.setTag(footprint);
			holder.likeIcon.setOnClickListener(onClickLikeListener);
			holder.likeIcon
					.setImageResource(R.drawable.zone_footprint_item_unlike_img);
			}
			// When the footprint asks for the like tip, the tip shows and FootprintLikeTipRunnable
			// is posted to run one second later; every other row hides the tip.
			if(footprint.isShowClickLike()){
				holder.clickLikeTipText.setVisibility(View.VISIBLE);
				handler.postDelayed(new FootprintLikeTipRunnable(this, footprint), 1000);
			}else{
				holder.clickLikeTipText.setVisibility(View.GONE);
			}
			// The reply counter uses formatReplyCount; the comment listener is attached only when
			// there is an author.
			long replyCount = footprint.getReplyCount();
			holder.replyText.setText(formatReplyCount(replyCount));
			holder.replyText.setEnabled(true);
			holder.sourceText.setEnabled(true);
			holder.likeIcon.setEnabled(true);
			if (author != null) {
				holder.replyText
						.setOnClickListener(new FootprintCommentClickListener(
								this, footprint));
			}
			holder.likeIcon.setVisibility(View.VISIBLE);
			// A root message ID of zero or below gives the in-progress status text and disables
			// reply, source and like until the post has an ID.
			if (footprint.getRootMsgID() <= 0) {
				holder.disappearTimeText.setText(application
						.getString(R.string.footprint_post_ongoing));
				holder.replyText
						.setEnabled(false);
				holder.sourceText
						.setEnabled(false);
				holder.likeIcon
						.setEnabled(false);
			} else {
				// With time left, the status shows whole hours, or whole minutes when under one
				// hour; with none left it shows the disappear tip and hides the like icon and the
				// date.
				long lefttime = footprint.getLeftTime();
				if (lefttime > 0) {
					String descText = "";
					// Dividing by 3600 and scaling by 0.001 turns milliseconds into hours; for
					// example, 7,200,000 gives 2000 * 0.001 = 2 hours, and 1,800,000 gives 0
					// hours, so the minute branch gives (1,800,000 / 60) * 0.001 = 30 minutes.
					int hours = (int) ((footprint.getLeftTime() / 3600L)
							* 0.001);
					if (hours >= 1) {
						descText = activity.getString(R.string.footprint_timelen_hours_text, hours);
					} else if (hours >= 0) {
						int miniutes = (int) ((footprint.getLeftTime() / 60L) * 0.001);
						descText = activity.getString(R.string.footprint_timelen_miniutes_text, miniutes);
					}

					holder.disappearTimeText.setText(descText);
				} else {
					holder.disappearTimeText
							.setText(R.string.footprint_disappear_tip_text);
					holder.likeIcon.setVisibility(View.GONE);
					holder.timelineText.setVisibility(View.GONE);
				}
				holder.replyText
						.setEnabled(true);
				holder.sourceText
						.setEnabled(true);
				holder.likeIcon
						.setEnabled(true);
			}
			// The source line, which shows the distance, opens the footprint's push history
			// through FootprintPushHistoryClickListener.
			holder.sourceText.setOnClickListener(new FootprintPushHistoryClickListener(this,footprint));

			// The label starts hidden, so only a footprint with an organization can show it.
			holder.labelLayout.setVisibility(View.GONE);
			Organization footPrintOrgan = footprint.getFootprintOrganizationBO();
			if (footPrintOrgan != null) {
				holder.labelText.setText(footPrintOrgan.getOrganizationName());
				// orgUsed hides the label even when the footprint has an organization; the name is
				// still set, and the width is still applied.
				if (orgUsed) {
					holder.labelLayout.setVisibility(View.GONE);
				} else {
					holder.labelLayout.setVisibility(View.VISIBLE);
				}
				holder.labelText.setWidth(organizationTagWidth);
				// Only when needToOrgan is set does tapping the label open that organization;
				// otherwise the listener from the recycled row is left as it was.
				if (needToOrgan) {
					holder.labelText
							.setOnClickListener(new OrganizationClickListener(
									this, footPrintOrgan));
				}
			}
		}else{
			// A row with any other view type shows only the expired header.
			holder.footprintLayout.setVisibility(View.GONE);
			holder.expiredTitleLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Reports the flag that getView reads to hide organization labels.
	 */
	public boolean isOrgUsed() {
		return orgUsed;
	}

	/**
	 * Sets the viewer's degree used for the club-member delete option; it applies to rows bound
	 * after the call.
	 */
	public void setDegree(int degree) {
		this.degree = degree;
	}

	/**
	 * Replaces the width from the constructor for every image sized after the call, and the grid
	 * and list adapters built after it.
	 */
	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	/**
	 * Changes apply when rows are bound again, for example after notifyDataSetChanged.
	 */
	public void setNeedToOrgan(boolean needToOrgan) {
		this.needToOrgan = needToOrgan;
	}

	/**
	 * One listener for every unliked row; it can read the footprint from the like icon's tag.
	 */
	public void setOnClickLikeListener(View.OnClickListener onClickLikeListener) {
		this.onClickLikeListener = onClickLikeListener;
	}

	/**
	 * One listener for every vote query text; the footprint is on that view's tag.
	 */
	public void setOnClickQueryVotedListener(View.OnClickListener onClickQueryVotedListener) {
		this.onClickQueryVotedListener = onClickQueryVotedListener;
	}

	/**
	 * Stores the vote callback; nothing in getView calls it directly.
	 */
	public void setOnClickVoteListener(OnVoteListener onClickVoteListener) {
		this.onClickVoteListener = onClickVoteListener;
	}

	/**
	 * Hides organization labels on every row bound after the call.
	 */
	public void setOrgUsed(boolean orgUsed) {
		this.orgUsed = orgUsed;
	}

	/**
	 * Stored for code that holds this adapter; getView does not read it.
	 */
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	/**
	 * A null map turns off the name colouring in formatAuthorName.
	 */
	public void setOrganizatonCoreMemberMap(
			HashMap<Integer, UserInfo2> organizationCoreMemberMap) {
		this.organizationCoreMemberMap = organizationCoreMemberMap;
	}

	/**
	 * Stored for getUserSelf; getView finds the viewer's own posts by comparing the application's
	 * UID.
	 */
	public void setUserSelf(UserInfo2 userSelf) {
		this.userSelf = userSelf;
	}

	/**
	 * Holds the caller's list itself, not a copy, so the list is read from again on each getView
	 * call.
	 */
	public void setZoneFootprintList(ArrayList<Footprint> footprintList) {
		this.footprintList = footprintList;
	}

	/**
	 * Callback for a vote on a footprint, set on the adapter through setOnClickVoteListener.
	 */
	public interface OnVoteListener {

		/**
		 * Receives the footprint ID and the int vote position chosen for it.
		 */
		public void onClickVote(long footprintID, int votePosition);
	}

}
