/*
 * Turns a list of Footprint records into rows of a scrolling list, reusing each inflated row
 * through a ViewHolder that caches its child views. getView binds the zone header and the author
 * avatars for one record. It then hides every content block and shows exactly one: blocks chosen
 * by type codes 4 to 7, a voice, image or text block for other codes up to 7, and an unrecognized
 * block above 7. Last it binds the like, reply, replace, delete-or-report and replaced-author
 * rows. The caller supplies the list, the self user and the click listeners through setters before
 * rows are drawn. Static state in FootprintMusicPlayer, VideoPlayerManager and AudioPlayer decides
 * how a currently playing row looks.
 */
package com.selbebex.kelu.adapter;

import android.animation.ObjectAnimator;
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

import com.facebook.drawee.drawable.ScalingUtils;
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
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.ImageDisplayHelper;
import com.selbebex.kelu.util.ImageResizeStyles;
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

/**
 * A BaseAdapter whose whole binding lives in getView; the private format helpers and
 * bindActionButtons are called only from getView.
 */
public class ZoneFootprintAdapter2 extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row bound most
	 * recently; code in getView must not expect it to survive across calls.
	 */
	ViewHolder holder;
	/**
	 * Holds whatever list setZoneFootprintList received, by reference; getCount and getItem treat
	 * a null list as empty.
	 */
	ArrayList<Footprint> zoneFootprints;
	/**
	 * Attached to the like button only while the footprint is not yet liked; the button's tag is
	 * then the tip TextView, whose own tag is the Footprint.
	 */
	private View.OnClickListener clickLikeListener; 
	/**
	 * Set on the vote query text only when the vote is not loading its voter list; that text
	 * view's tag is the Footprint.
	 */
	private View.OnClickListener queryVotedListener;
	/**
	 * Posts a LikeTipDismissTask 1000 ms after a row with a visible like tip is bound;
	 * getClickLikeHandler exposes the same instance.
	 */
	private Handler clickLikeHandler = new Handler();
	/**
	 * Given to the replace button only when bindActionButtons decides the button should show.
	 */
	private View.OnClickListener replaceListener;
	/**
	 * When false, the invite-like layout is hidden even on the user's own root footprint.
	 */
	private boolean canDelete = true;
	/**
	 * bindActionButtons reads its gender and uid to decide on the replace button, and getView
	 * compares its uid with the author's to choose between delete and report.
	 */
	private UserInfo2 userSelf;
	/**
	 * Width in pixels used for single, paired and voice images and handed to the grid and list
	 * adapters; setDisplayWidth can overwrite the constructor value.
	 */
	private int displayWidth = 0;
	/**
	 * Stored by setOnClickVoteListener; the vote listeners built in getView get this adapter
	 * rather than this field.
	 */
	VoteClickListener voteListener;
	
	/**
	 * Used for inflating rows, reading strings and drawables, loading animations and starting the
	 * photo gallery.
	 */
	Activity activity;
	View parentView;
	ConfirmPopupWindow footprintWidget;
	/**
	 * Supplies the screen width for the layout sizes and the current zone ID that getView compares
	 * with each footprint's root zone.
	 */
	MainApplication app;
	/**
	 * Recomputed for every image footprint: true when the footprint has at most one gif, false
	 * when it has two or more.
	 */
	private boolean gifAutoAnimate;
	private ImageDisplayHelper imageHelper;
	/**
	 * When false, the delete-or-report text is hidden after all other bindings have run.
	 */
	private boolean showReport;
	/**
	 * Fixed width for the organization label, set once in the constructor. On a 1080-pixel screen
	 * at density 3 it is 1080 - 60 = 1020, then 1020 * 3 / 8 = 382 after integer truncation, then
	 * 382 - 75 = 307.
	 */
	private int labelMaxWidth;
	
	/**
	 * Works out both layout widths once from the application's screen size, so a later rotation or
	 * resize does not change them unless setDisplayWidth is called.
	 */
	public ZoneFootprintAdapter2(Activity activity, boolean canDelete, View v,boolean showReport) {
		super();
		this.activity = activity;
		this.parentView = v;
		this.showReport = true;
		app = (MainApplication) this.activity.getApplication();
		imageHelper = new ImageDisplayHelper(activity);
		
		// On a 1080-pixel screen at density 3 this is 1080 - 48 = 1032 pixels.
		displayWidth = ScreenUtils.getWidth(app)-ScreenUtils.dip2px(app, 16);
		this.canDelete = canDelete;
		labelMaxWidth = ScreenUtils.getWidth(app)-ScreenUtils.dip2px(app, 20);
		labelMaxWidth = labelMaxWidth * 3 / 8;
		labelMaxWidth = labelMaxWidth - ScreenUtils.dip2px(app, 25);
	}
	
	/**
	 * Formats a distance that the caller has already multiplied by 0.001, rounded half-up to two
	 * decimals. For example, 1.2345 gives "1.23" and 2.5 gives "2.5", because converting back to
	 * double drops trailing zeros.
	 */
	private String formatDistance(double distance) {
		// Values within 1e-15 of zero return "0", so the result never reads "0.0" or "-0.0".
		if (Math.abs(distance) <= 1e-15) {
			return "0";
		} else {
			// new BigDecimal(double) keeps the exact binary value. For example, 1.005 is stored
			// just below 1.005, so it rounds down to 1.00 and prints as "1.0".
			return String.valueOf(new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
	}
	
	/**
	 * Shortens reply counts with integer division. For example, 12345 gives 1 in the ten-thousand
	 * string, 2500 gives 2 in the thousand string, and 999 stays "999". Negative counts fall
	 * through unchanged.
	 */
	private String formatReplyCount(long replyCount) {
		String replyCountStr;
		String replyCountString = String.valueOf(replyCount);
		if (replyCount >= 10000) {
			replyCountStr = String.format(activity.getString(R.string.zone_footprint_reply_count_more_ten_thousand)
					, String.valueOf(replyCount / 10000));
		} else if (replyCount >= 1000) {
			replyCountStr = String.format(activity.getString(R.string.zone_footprint_reply_count_thousand)
					, String.valueOf(replyCount / 1000));
		} else {
			replyCountStr = replyCountString;
		}
		return replyCountStr;
	}
	
	/**
	 * Builds "province.city" from whichever parts are present. For example, "A","B" gives "A.B";
	 * null,"B" gives "B"; "A","" gives "A."; with neither part it falls back to the address, and
	 * then to a fixed text when the address is null or empty.
	 */
	private String formatLocation(String province, String city, String address) {
		if (province == null || "".equals(province)) {
			province = "";
		}
		// The dot is added as soon as a province exists, before it is known whether a city
		// follows.
		if (!"".equals(province)) {
			province += ".";
		}
		if (city != null && !"".equals(city)) {
			province += city;
		}
		// Only an empty province and city together lead to the address; the address is never
		// joined with the other parts.
		if ("".equals(province)) {
			province = address;
			if (province == null || "".equals(province)) {
				province = "未知位置";
			}
		}
		return province;
	}
	
	/**
	 * Sets the tags that the like and replace listeners read, wires the reply text to open
	 * comments, and decides whether the replace button shows. getView calls it only when the
	 * author is not null, so otherwise the row keeps its previous button state.
	 */
	private void bindActionButtons(ImageView likeImg, TextView clickLikeTv,
			ImageView replaceImg, TextView replyTextView, Footprint footprint, int authorGender) {
		long footprintId = footprint.getFootprintID();
		// With no self user the gender stays 0, which passes the gender test below for every
		// author.
		int selfGender = 0;
		if (userSelf != null) {
			selfGender =  userSelf.getGender();
		}
		clickLikeTv.setTag(footprint);
		// Replaces the tag getView set on the like button with the same tip view; a like listener
		// can go from this tag to the tip and from the tip's tag to the Footprint.
		likeImg.setTag(clickLikeTv);
		replaceImg.setTag(footprint);
		replyTextView.setTag(Long.valueOf(footprintId));
		likeImg.setVisibility(View.VISIBLE);
		replyTextView.setVisibility(View.VISIBLE);
		replyTextView.setOnClickListener(new FootprintCommentOpenListener(this, footprint));
		// The button shows when the self gender is 0 or equals the author's gender. The ownership
		// test that follows can still hide it.
		boolean showReplaceImg = selfGender == 0 || selfGender == authorGender;
		// the own footprint cannot be replaced
		if (userSelf != null && footprint != null 
				&& footprint.getAuthor() != null 
				&& userSelf.getUid() == footprint.getAuthor().getUid()) {
			showReplaceImg = false;
		}
		if (showReplaceImg) {
			replaceImg.setVisibility(View.VISIBLE);
			replaceImg.setOnClickListener(replaceListener);
		} else {
			replaceImg.setVisibility(View.GONE);
			// Clearing the listener matters because rows are recycled; otherwise a hidden button
			// would keep the listener from an earlier footprint.
			replaceImg.setOnClickListener(null);
		}
	}

	/**
	 * Opens PhotoGalleryActivity at clickPosition within images and passes the calling activity's
	 * canonical class name as the parent.
	 */
	final void openPhotoGallery(ArrayList<ImageInfo> images,int clickPosition) {
		Intent intent = new Intent();
		// An ArrayList matches the Serializable overload of putExtra, so the ImageInfo elements
		// must be serializable for the extra to be delivered.
		intent.putExtra("HAS_SELECTED_IMAGES", images);
		intent.putExtra("HAS_CLICK_POSITION", clickPosition);
		intent.putExtra("PARENT_ACTIVITY", activity.getClass()
				.getCanonicalName());
		intent.setClass(activity,PhotoGalleryActivity.class);
		activity.startActivity(intent);		
	}

	/**
	 * Exposes the handler that getView posts tip-dismiss tasks to.
	 */
	public Handler getClickLikeHandler() {
		return clickLikeHandler;
	}

	@Override
	public int getCount() {
		// Returns 0 until setZoneFootprintList has given a non-null list.
		return zoneFootprints != null ? zoneFootprints.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return zoneFootprints != null ? zoneFootprints.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable when the list is reordered or
		// items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated only when the list has no recycled view to offer; the holder
		// built here is stored as the row's tag and read back in the else branch.
		if (convertView == null) {
			// Inflating with a null root means the root layout's layout_* attributes are not
			// applied against the list; the list then uses its own default layout parameters.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.zone_footprint_item, null);
			holder = new ViewHolder();
			holder.zoneImage = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_description_zone_img);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_description_tv);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_address_tv);
			holder.divider = convertView.findViewById(R.id.zone_footprint_item_divider);

			holder.contentText = (EmojiTextView) convertView
					.findViewById(R.id.zone_footprint_item_text_tv);
			holder.voiceLayout = (LinearLayout) convertView
					.findViewById(R.id.zone_footprint_item_voice_ll);
			holder.voiceImageContainer = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_voice_image_contain_rl);
			holder.voiceImage = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_voice_image_img);
			holder.voiceGifMark = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_voice_image_gif_mark_iv);
			holder.voiceLongMark = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_voice_image_long_mark_rl);
			holder.voiceProgress = (ProgressBar) convertView
					.findViewById(R.id.zone_footprint_item_voice_progress_pb);
			holder.voiceButton = (ImageButton) convertView
					.findViewById(R.id.zone_footprint_item_voice_btn_operation);
			holder.voiceLoading = (ImageView) convertView.findViewById(R.id.zone_footprint_item_voice_loading_img);
			holder.voiceLength = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_voice_voice_length_tv);
			holder.clickLikeTip = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_click_like_tip_tv);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_ll);
			holder.imageOneContainer = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_count1_contain_rl);
			holder.imageOne = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_image_count1_img);
			holder.imageOneGifMark = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_image_count1_img_gif_mark_iv);
			holder.imageOneLongMark = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_count1_img_long_mark_rl);
			holder.imageTwoContainer = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_contain_rl);
			holder.imageTwo = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_img);
			holder.imageTwoGifMark = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_img_gif_mark_iv);
			holder.imageTwoLongMark = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_img_long_mark_rl);
			holder.imageGrid = (NonScrollGridView) convertView
					.findViewById(R.id.zone_footprint_item_image_gridview);
			holder.imageList = (NonScrollListView) convertView
					.findViewById(R.id.zone_footprint_item_image_lin_listview);
			holder.imageText = (EmojiTextView) convertView
					.findViewById(R.id.zone_footprint_item_image_tv);
			holder.voteLayout = (LinearLayout) convertView.findViewById(R.id.zone_footprint_item_vote_ll);
			holder.voteLeftImage = (SimpleDraweeView) convertView.findViewById(R.id.footprint_item_vote_left_image_iv);
			holder.voteLeftInfo = (RelativeLayout) convertView.findViewById(R.id.footprint_item_vote_left_vote_info_rl);
			holder.voteLeftProgress = (ProgressBar) convertView.findViewById(R.id.footprint_item_vote_left_supported_rate_pb);
			holder.voteLeftRate = (TextView) convertView.findViewById(R.id.footprint_item_vote_left_supported_rate_tv);
			holder.voteLeftVoted = (ImageView) convertView.findViewById(R.id.footprint_item_vote_left_voted_iv);
			holder.voteRightImage = (SimpleDraweeView) convertView.findViewById(R.id.footprint_item_vote_right_image_iv);
			holder.voteRightInfo = (RelativeLayout) convertView.findViewById(R.id.footprint_item_vote_right_vote_info_rl);
			holder.voteRightProgress = (ProgressBar) convertView.findViewById(R.id.footprint_item_vote_right_supported_rate_pb);
			holder.voteRightRate = (TextView) convertView.findViewById(R.id.footprint_item_vote_right_supported_rate_tv);
			holder.voteRightVoted = (ImageView) convertView.findViewById(R.id.footprint_item_vote_right_voted_iv);
			holder.voteInfo = (RelativeLayout) convertView.findViewById(R.id.footprint_item_vote_about_info_rl);
			holder.voteLoading = (ImageView) convertView.findViewById(R.id.footprint_item_vote_loading_info_pb);
			holder.votePeoplesText = (TextView) convertView.findViewById(R.id.footprint_item_vote_peoples_tv);
			holder.voteQueryText = (TextView) convertView.findViewById(R.id.footprint_item_vote_query_info_tv);
			holder.voteContent = ((EmojiTextView) convertView.findViewById(R.id.footprint_item_vote_content_tv));
			holder.musicLayout = convertView.findViewById(R.id.zone_footprint_item_music_ll);
			holder.musicCover = (SimpleDraweeView) convertView.findViewById(R.id.zone_footprint_item_music_cover_img);
			holder.musicSinger = (TextView) convertView.findViewById(R.id.zone_footprint_item_music_singer_tv);
			holder.musicName = (TextView) convertView.findViewById(R.id.zone_footprint_item_music_name_tv);
			holder.musicLoading = (ImageView) convertView.findViewById(R.id.footprint_music_post_music_loading_img);
			holder.musicButtonContainer = convertView.findViewById(R.id.zone_footprint_item_music_btn_fl);
			holder.musicButton = (ImageView) convertView.findViewById(R.id.zone_footprint_item_music_btn);
			holder.musicProgress = (ProgressBar) convertView.findViewById(R.id.zone_footprint_item_music_pb);
			holder.musicText = (EmojiTextView) convertView.findViewById(R.id.zone_footprint_item_music_tv);
			holder.videoLayout = convertView.findViewById(R.id.zone_footprint_item_video_ll);
			holder.videoFrame = convertView.findViewById(R.id.zone_footprint_item_video_fl);
			holder.videoTexture = (TextureView) convertView.findViewById(R.id.zone_footprint_item_video_textureview);
			holder.videoCover = (SimpleDraweeView) convertView.findViewById(R.id.zone_footprint_item_video_img);
			holder.videoLoading = (ImageView) convertView.findViewById(R.id.zone_footprint_item_video_loading_img);
			holder.videoPlayButton = (ImageView) convertView.findViewById(R.id.zone_footprint_item_video_btn);
			holder.videoText = (EmojiTextView) convertView.findViewById(R.id.zone_footprint_item_video_tv);
			holder.unrecognizedLayout = convertView.findViewById(R.id.zone_footprint_item_unrecognized_ll);
			holder.orgDeleteLayout = convertView.findViewById(R.id.zone_footprint_item_org_delete_ll);
			holder.orgDeleteText = (TextView) convertView.findViewById(R.id.zone_footprint_item_org_delete_tv);
			
			holder.arrowLayout = convertView.findViewById(R.id.zone_footprint_item_arrow_ll);
			holder.arrowLayout2 = convertView.findViewById(R.id.zone_footprint_item_arrow_ll2);
			
			holder.authorLayout = convertView.findViewById(R.id.zone_footprint_item_author_ll);
			holder.authorAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_root_author_avatar_img);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_author_name_tv);
			holder.labelLayout = convertView.findViewById(R.id.zone_footprint_item_label_ll);
			holder.labelText = (TextView) convertView.findViewById(R.id.footprint_post_label_tv);
			
			holder.authorLayout2 = convertView.findViewById(R.id.zone_footprint_item_author_ll2);
			holder.authorAvatar2 = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_root_author_avatar_img2);
			holder.authorName2 = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_author_name_tv2);
			holder.coverDesc1 = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_cover_desc1_tv);
			holder.coverDesc2 = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_cover_desc2_tv);
			
			holder.sourceText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_source_tv);
			holder.replaceButton = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_replace_img);
			holder.likeButton = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_like_img);
			holder.replyText = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_reply_tv);
			holder.disappearTime = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_disappear_time_tv);
			holder.inviteLikeLayout = (RelativeLayout) convertView.findViewById(R.id.zone_footprint_item_invite_dolike_rl);
			holder.disappearDelete = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_disappear_delete_tv);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.zone_footprint_item_cover_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getCount guards the null case, so reaching here implies a non-null list that holds this
		// position.
		Footprint footprint = zoneFootprints.get(position);
		int type = footprint.getType();
		UserInfo2 author = footprint.getAuthor();
		double distance = footprint.getFloatDistance();
		// The raw distance is scaled by 0.001 before formatting. For example, 1234 becomes 1.234
		// and is shown as "1.23".
		distance = distance * 0.001;
		// Reset because a recycled row may come from any earlier footprint.
		holder.addressText.setVisibility(View.VISIBLE);
		Zone rootZone = footprint.getRootZone();
		
		// With no root zone the ID stays 0 and the name stays empty; these defaults feed the
		// local-or-drifted comparison below.
		long zoneID = 0;
		String zoneName = "";
		if (rootZone != null) {
			zoneID = rootZone.getZoneID();
			zoneName = rootZone.getZoneName();
			String cover = rootZone.getZoneCover();
			// The cover is loaded only when it is a non-empty string; otherwise the image keeps
			// whatever it showed before.
			if (cover != null && !"".equals(cover)) {
				holder.zoneImage.setTag(cover);
				holder.zoneImage.setImageURI(StringUtils.safeUri(cover));
			}
			holder.zoneImage.setOnClickListener(new ZoneHeaderClickListener(this, rootZone));
			String rootProvince = rootZone.getProvince();
			String rootCity = rootZone.getCity();
			String rootAddress = rootZone.getAddress();
			String address = formatLocation(rootProvince, rootCity, rootAddress);
			holder.addressText.setText(address);
		} else {
			// A "res" scheme URI with the drawable ID as its path loads a bundled resource through
			// the same setImageURI call that network images use.
			Uri uri =
				new Uri.Builder().scheme("res")
				.path(String.valueOf(R.drawable.default_zone_bg)).build();
			holder.zoneImage.setImageURI(uri);
			holder.addressText.setText("未知位置");
		}
		// A footprint whose root zone differs from the application's current zone gets the drifted
		// description with the zone name in bold; a matching zone gets a fixed bold text.
		if (zoneID != app.getZoneID()) {
			String bName = activity.getString(R.string.zone_footprint_item_drift_desc_text1, String.format("<b>%s</b>", zoneName));
			holder.descriptionText.setText(Html.fromHtml(bName));
		} else {
			String text = String.format("<b>%s</b>", "本地的印迹");
			holder.descriptionText.setText(Html.fromHtml(text));
		}
		String distanceText = formatDistance(distance);
		distanceText = activity.getString(R.string.footprint_distance_text, distanceText);
		
		// The source text shows the formatted distance and, further down, opens the push history
		// when tapped.
		holder.sourceText.setText(distanceText);
		
		if (author != null) {
			holder.authorAvatar.setTag(author.getAvatarNormal());
			holder.authorAvatar2.setTag(author.getAvatarNormal());
			// Type -1 shows the launcher icon instead of the author's avatar, although the tag
			// still holds the avatar URL.
			if (type == -1) {
				Uri uri =
					new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_launcher)).build();
				holder.authorAvatar.setImageURI(uri);
				holder.authorAvatar2.setImageURI(uri);
			} else {
				holder.authorAvatar.setImageURI(StringUtils.safeUri(author.getAvatarNormal()));
				holder.authorAvatar2.setImageURI(StringUtils.safeUri(author.getAvatarNormal()));
			}
			// The two avatars sit in the two author layouts, and only one layout shows per row;
			// the first listener also receives the type, the second only the author.
			holder.authorAvatar.setOnClickListener(new ZoneFootprintHomePageClickListener(this, type, author));
			holder.authorAvatar2.setOnClickListener(new HomePageOpenListener(this, author));
			// pink avatar border for female authors, blue otherwise
			if (2 == author.getGender()) {
				// getRoundingParams can return null, and then the border is skipped. A returned
				// object is changed and set back, because the hierarchy applies changes only
				// through setRoundingParams.
				RoundingParams roundingParams = holder.authorAvatar.getHierarchy().getRoundingParams();
				if (roundingParams != null) {
					roundingParams.setBorder(-43657, 1);
					holder.authorAvatar.getHierarchy().setRoundingParams(roundingParams);
				}
				roundingParams = holder.authorAvatar2.getHierarchy().getRoundingParams();
				if (roundingParams != null) {
					roundingParams.setBorder(-43657, 1);
					holder.authorAvatar2.getHierarchy().setRoundingParams(roundingParams);
				}
			} else {
				RoundingParams roundingParams = holder.authorAvatar.getHierarchy().getRoundingParams();
				if (roundingParams != null) {
					roundingParams.setBorder(-16733441, 1);
					holder.authorAvatar.getHierarchy().setRoundingParams(roundingParams);
				}
				roundingParams = holder.authorAvatar2.getHierarchy().getRoundingParams();
				if (roundingParams != null) {
					roundingParams.setBorder(-16733441, 1);
					holder.authorAvatar2.getHierarchy().setRoundingParams(roundingParams);
				}
			}
			holder.authorName.setText(author.getNickname());
			holder.authorName2.setText(author.getNickname());
		}
		
		// Every arrow and content block is reset here because rows are recycled; the chosen branch
		// below turns back on only what it needs.
		holder.arrowLayout.setVisibility(View.GONE);
		holder.arrowLayout2.setVisibility(View.GONE);
		holder.divider.setVisibility(View.VISIBLE);
		
		holder.contentText.setVisibility(View.GONE);
		holder.imageLayout.setVisibility(View.GONE);
		holder.voiceLayout.setVisibility(View.GONE);
		holder.voteLayout.setVisibility(View.GONE);
		holder.musicLayout.setVisibility(View.GONE);
		holder.videoLayout.setVisibility(View.GONE);
		holder.unrecognizedLayout.setVisibility(View.GONE);
		holder.orgDeleteLayout.setVisibility(View.GONE);
		String content = footprint.getFootprintText();
		// A private copy is needed because the three-image grid branch removes its first element,
		// and that removal must not reach the footprint's own list. The copy holds the same
		// element objects.
		ArrayList<FootprintImageInfo> imgInfos = new ArrayList<FootprintImageInfo>();
		if (footprint.getFootprintImageBOList() != null
				&& footprint.getFootprintImageBOList().size() > 0) {
			imgInfos.addAll(footprint.getFootprintImageBOList());
		}
		VoiceInfo voiceInfo = footprint.getFootprintVoiceBO();
		// types above 7 are not supported by this version
		if (type <= 7) { 
			// Type 4 shows only the organization-deleted block, with the footprint text passed
			// through formatFootprintDelDes and rendered as HTML.
			if (type == 4) {
				holder.arrowLayout.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.GONE);
				holder.orgDeleteLayout.setVisibility(View.VISIBLE);
				holder.orgDeleteText.setText(Html.fromHtml(StringUtils.formatFootprintDelDes(content)));
			} else if (type == 5) {
				holder.arrowLayout.setVisibility(View.GONE);
				holder.arrowLayout2.setVisibility(View.VISIBLE);
				holder.voteLayout.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.GONE);
				Vote vote = footprint.getFootprintVoteBO();
				if (vote != null) {
					int leftSupport = vote.getLeftSupportedPeople();
					int rightSupport = vote.getRightSupportedPeople();
					// The percentages and bar heights are computed from this total. When both
					// counts are 0 the rates stay 0 and the percentage texts stay empty.
					int sum = leftSupport + rightSupport;
					double leftRate = 0d;
					double rightRate = 0d;
					boolean isSame = false;
					String leftRatePercent = "";
					String rightRatePercent = "";
					if (sum > 0) {
						if (leftSupport == rightSupport) {
							isSame = true;
						}
						// For example, 3 left and 1 right give rates of 0.75 and 0.25.
						leftRate = (double) leftSupport / sum;
						leftRatePercent = StringUtils.getPercent(leftSupport, sum);
						rightRate = (double) rightSupport / sum;
						rightRatePercent = StringUtils.getPercent(rightSupport, sum);
					}
					// Each bar's height is its rate times 260 dp. At density 3 that box is 780
					// pixels, so a 0.75 rate gives a 585-pixel bar.
					int bottomHeight = ScreenUtils.dip2px(activity, 260);
					RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) holder.voteLeftProgress.getLayoutParams();
					leftParams.height = (int) (leftRate * bottomHeight);
					holder.voteLeftProgress.setLayoutParams(leftParams);
					// The progress value is always full; the bar's height carries the share, and
					// the progress drawable chosen below marks the larger or smaller side.
					holder.voteLeftProgress.setMax(100);
					holder.voteLeftProgress.setProgress(100);
					holder.voteLeftRate.setText(leftRatePercent);
					RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) holder.voteRightProgress.getLayoutParams();
					rightParams.height = (int) (rightRate * bottomHeight);
					holder.voteRightProgress.setLayoutParams(rightParams);
					holder.voteRightProgress.setMax(100);
					holder.voteRightProgress.setProgress(100);  
					holder.voteRightRate.setText(rightRatePercent);
					int isVoted = vote.getMyVote();
					boolean doVoted = vote.isDoVoted();
					// 0: not voted yet, -1: voted left, 1: voted right
					switch (isVoted) {
					// Not yet voted: all results stay hidden and both images take vote listeners
					// that receive their side's count and the footprint.
					case 0:
						holder.voteLeftInfo.setVisibility(View.INVISIBLE);
						holder.voteRightInfo.setVisibility(View.INVISIBLE);
						holder.voteInfo.setVisibility(View.INVISIBLE);
						holder.voteRightVoted.setVisibility(View.INVISIBLE);
						holder.voteLeftVoted.setVisibility(View.INVISIBLE);
						holder.voteLeftProgress.setVisibility(View.INVISIBLE);
						holder.voteRightProgress.setVisibility(View.INVISIBLE);
						holder.voteLeftImage.setOnClickListener(new ZoneFootprintVoteUpClickListener(this, vote, leftSupport, footprint));
						holder.voteRightImage.setOnClickListener(new ZoneFootprintVoteDownClickListener(this, vote, rightSupport, footprint));
						break;
					// On a tie, the side the user voted for gets the "more" drawable; otherwise
					// the larger count gets it.
					case -1:
						holder.voteInfo.setVisibility(View.VISIBLE);
						holder.voteLeftInfo.setVisibility(View.VISIBLE);
						holder.voteRightInfo.setVisibility(View.VISIBLE);
						holder.voteRightVoted.setVisibility(View.INVISIBLE);
						holder.voteLeftVoted.setVisibility(View.VISIBLE);
						holder.voteLeftProgress.setVisibility(View.VISIBLE);
						holder.voteRightProgress.setVisibility(View.VISIBLE);
						if (isSame) {
							holder.voteLeftProgress.setProgressDrawable(activity.getResources().
									getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
							holder.voteRightProgress.setProgressDrawable(activity.getResources().
									getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
						} else {
							if (leftSupport < rightSupport) {
								holder.voteLeftProgress.setProgressDrawable(activity.getResources().
										getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
								holder.voteRightProgress.setProgressDrawable(activity.getResources().
										getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
							} else {
								holder.voteLeftProgress.setProgressDrawable(activity.getResources().
										getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
								holder.voteRightProgress.setProgressDrawable(activity.getResources().
										getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
							}
						}
						// doVoted is a one-shot flag. The animations play once, right after the
						// vote, and clearing the flag stops them from replaying when the row is
						// bound again.
						if (doVoted) {
							Animation scaleVotedAnim = AnimationUtils.loadAnimation(activity,
									R.anim.footprint_vote_scale_animation);
							holder.voteLeftVoted.startAnimation(scaleVotedAnim);
							Animation rateAnim = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_rate_animation);
							holder.voteLeftProgress.startAnimation(rateAnim);
							rateAnim = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_rate_animation);
							holder.voteRightProgress.startAnimation(rateAnim);
							vote.setDoVoted(false);
						}
						// Once voted, neither image accepts another vote.
						holder.voteLeftImage.setOnClickListener(null);
						holder.voteRightImage.setOnClickListener(null);
						break;
					case 1:
						holder.voteInfo.setVisibility(View.VISIBLE);
						holder.voteLeftInfo.setVisibility(View.VISIBLE);
						holder.voteRightInfo.setVisibility(View.VISIBLE);
						holder.voteRightVoted.setVisibility(View.VISIBLE);
						holder.voteLeftVoted.setVisibility(View.INVISIBLE);
						holder.voteLeftProgress.setVisibility(View.VISIBLE);
						holder.voteRightProgress.setVisibility(View.VISIBLE);
						if (isSame) {
							holder.voteLeftProgress.setProgressDrawable(activity.getResources().
									getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
							holder.voteRightProgress.setProgressDrawable(activity.getResources().
									getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
						} else {
							// Mirror of the left-vote case: the right side wins ties here because
							// the user picked it.
							if (rightSupport < leftSupport) {
								holder.voteLeftProgress.setProgressDrawable(activity.getResources().
										getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
								holder.voteRightProgress.setProgressDrawable(activity.getResources().
										getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
							} else {
								holder.voteLeftProgress.setProgressDrawable(activity.getResources().
										getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
								holder.voteRightProgress.setProgressDrawable(activity.getResources().
										getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
							}
						}
						if (doVoted) {
							Animation scaleVotedAnim = AnimationUtils.loadAnimation(activity,
									R.anim.footprint_vote_scale_animation);
							holder.voteRightVoted.startAnimation(scaleVotedAnim);
							Animation rateAnim = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_rate_animation);
							holder.voteLeftProgress.startAnimation(rateAnim);
							rateAnim = AnimationUtils.loadAnimation(activity, R.anim.footprint_vote_rate_animation);
							holder.voteRightProgress.startAnimation(rateAnim);
							vote.setDoVoted(false);
						}
						holder.voteLeftImage.setOnClickListener(null);
						holder.voteRightImage.setOnClickListener(null);
						break;
					}
					// The voter count is set whatever the vote state; the loading check below may
					// hide it.
					holder.votePeoplesText.setText(activity.getString(R.string.footprint_vote_info_voted_peoples,sum));
					VoteImage leftImage = vote.getFootprintVoteLeftImageBO();
					VoteImage rightImage = vote.getFootprintVoteRightImageBO();
					// The images, content text and voter-query controls are bound only when both
					// vote images exist.
					if (leftImage != null && rightImage != null) {
						String leftImgUrl = leftImage.getOriginalImage();
						String rightImgUrl = rightImage.getOriginalImage();
						int leftImgHeight = leftImage.getHeight();
						int rightImgHeight = rightImage.getHeight();
						int leftImgWidth = leftImage.getWidth();
						int rightImgWidth = rightImage.getWidth();
						// Images no larger than 300 in both dimensions are fitted whole; larger
						// ones are cropped to fill the view.
						if (leftImgWidth <= 300 && leftImgHeight <= 300) {
							holder.voteLeftImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
						} else {
							holder.voteLeftImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
						}
						if (rightImgWidth <= 300 && rightImgHeight <= 300) {
							holder.voteRightImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
						} else {
							holder.voteRightImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
						}
						holder.voteLeftImage.setTag(leftImgUrl);
						holder.voteRightImage.setTag(rightImgUrl);
						// The small vote resize style string is appended to each URL before
						// loading; the tag keeps the plain URL.
						holder.voteLeftImage.setImageURI(StringUtils.safeUri(leftImgUrl + ImageResizeStyles.getSmallVoteResizeStyle()));
						holder.voteRightImage.setImageURI(StringUtils.safeUri(rightImgUrl + ImageResizeStyles.getSmallVoteResizeStyle()));
						holder.voteContent.setText(content);
						holder.voteQueryText.setTag(footprint);
						boolean queryVoted = vote.isLoadingVotedPeoples();
						// One full turn every 720 ms, repeated forever. It starts on every bind
						// and is cleared again below when no voter list is loading.
						RotateAnimation anim = new RotateAnimation(0, 359, 
								Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
						anim.setInterpolator(new LinearInterpolator());
						anim.setDuration(720);
						anim.setRepeatCount(Animation.INFINITE);
						holder.voteLoading.startAnimation(anim);
						// While the voter list loads, the spinner replaces the count and the query
						// text is disabled, so a second query cannot be started.
						if (queryVoted) {
							holder.voteLoading.setVisibility(View.VISIBLE);
							holder.votePeoplesText.setVisibility(View.GONE);
							holder.voteQueryText.setEnabled(false);
						} else {
							holder.voteLoading.clearAnimation();
							holder.voteLoading.setVisibility(View.GONE);
							holder.votePeoplesText.setVisibility(View.VISIBLE);
							holder.voteQueryText.setEnabled(true);
							holder.votePeoplesText.setText(activity.getString(R.string.footprint_vote_info_voted_peoples, sum));
							holder.voteQueryText.setOnClickListener(queryVotedListener);
						}
					}
				} else {
					// A vote-type footprint without vote data shows no vote block at all.
					holder.voteLayout.setVisibility(View.GONE);
				}
			} else if (type == 6) {
				holder.arrowLayout.setVisibility(View.GONE);
				holder.arrowLayout2.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				// Music rows show the cover, singer and song name, plus the footprint text only
				// when it is non-empty.
				final MusicInfo musicInfo = footprint.getFootprintMusicBO();
				if (musicInfo != null) {
					holder.musicLayout.setVisibility(View.VISIBLE);
					final long id = musicInfo.getSongID();
					String cover = musicInfo.getCoverUrl();
					String singer = musicInfo.getSingerName();
					String name = musicInfo.getSongName();
					holder.musicCover.setImageURI(StringUtils.safeUri(cover));
					holder.musicSinger.setText(singer);
					holder.musicName.setText(name);
					
					holder.musicText.setVisibility(View.GONE);
					if (content != null && !"".equals(content)) {
						holder.musicText.setVisibility(View.VISIBLE);
						holder.musicText.setText(content);
					}
					// FootprintMusicPlayer tracks the last footprint ID it played. Only the row
					// with that ID reflects play or pause; every other row is reset to the play
					// icon with zero progress.
					if (FootprintMusicPlayer.getLastItemID() == footprint.getFootprintID()) {
						if (FootprintMusicPlayer.isPlay()) {
							holder.musicButton.setImageResource(R.drawable.music_pause_img);
							// The rotation animators are keyed by the cover view itself. Because
							// views are recycled, the animator follows the view, which is why rows
							// that are not playing pause or cancel it.
							if (FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover) != null) {
								if (FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).isStarted()) {
									// pause and isPaused need API 19 (KITKAT). A started but
									// paused animator is started again; one that was never started
									// is simply started.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).isPaused()) {
										FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).start();
									}
								} else {
									FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).start();
								}
							}
						} else {
							if (FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover) != null) {
								// Below API 19 there is no pause, so the animator is cancelled
								// instead.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).pause();
								} else {
									FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).cancel();
								}
							}
							holder.musicButton.setImageResource(R.drawable.music_play_img);
							// The stored maximum is applied only when it is positive, so a missing
							// value does not set the bar's maximum to zero.
							if (FootprintMusicPlayer.getMaxProgress(footprint.getFootprintID()) > 0) {
								holder.musicProgress.setMax(FootprintMusicPlayer.getMaxProgress(footprint.getFootprintID()));
							}
							holder.musicProgress.setProgress(FootprintMusicPlayer.getCurrentPauseProgress(footprint.getFootprintID()));
						}
					} else {
						if (FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover) != null) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).pause();
							} else {
								FootprintMusicPlayer.getObjectAnimatorMap().get(holder.musicCover).cancel();
							}
						}
						holder.musicProgress.setProgress(0);
						holder.musicButton.setImageResource(R.drawable.music_play_img);
					}
					final SimpleDraweeView musicCoverImage = holder.musicCover;
					final ImageView musicButton = holder.musicButton;
					final ImageView loadingImage = holder.musicLoading;
					final ProgressBar musicProgress = holder.musicProgress;
					// The listener gets these views together with the song ID, footprint, row
					// position, name and singer, so it can update this row directly when tapped.
					holder.musicButtonContainer.setOnClickListener(new ZoneFootprintAudioPlayClickListener(this, musicCoverImage, id, musicButton, footprint, loadingImage, musicProgress, position, name, singer));
				}
			} else if (type == 7) {
				// These arrow settings are replaced below when video data exists, depending on
				// whether there is text.
				holder.arrowLayout.setVisibility(View.VISIBLE);
				holder.arrowLayout2.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				final VideoInfo videoInfo = footprint.getFootprintVideoBO();
				if (videoInfo != null) {
					holder.videoLayout.setVisibility(View.VISIBLE);
					String coverUrl = videoInfo.getCover();
					int coverWidth = videoInfo.getCoverWidth();
					int coverHeight = videoInfo.getCoverHeight();
					final String videoUrl = videoInfo.getVideo();
					ViewGroup.LayoutParams lp = holder.videoFrame.getLayoutParams();
					// The frame spans the screen minus 12 dp, and its height follows the cover's
					// aspect ratio. For example, width 1044 with a 640x360 cover gives 1044 * 360
					// / 640 = 587. A zero dimension gives a square frame.
					lp.width = ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 12);
					if (coverWidth != 0 && coverHeight != 0) {
						lp.height = lp.width * coverHeight / coverWidth;
					} else {
						lp.height = ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 12);
					}
					// The cover URL gets a resize style built from the frame's pixel size.
					holder.videoCover.setImageURI(StringUtils.safeUri(coverUrl + ImageResizeStyles.getVideoCoverResizeStyle(lp.width, lp.height)));
					holder.videoTexture.setVisibility(View.GONE);
					holder.videoText.setVisibility(View.GONE);
					if (content != null && !"".equals(content)) {
						holder.videoText.setVisibility(View.VISIBLE);
						holder.videoText.setText(content);
						holder.arrowLayout.setVisibility(View.GONE);
						holder.arrowLayout2.setVisibility(View.VISIBLE);
					} else {
						holder.arrowLayout.setVisibility(View.VISIBLE);
						holder.arrowLayout2.setVisibility(View.GONE);
					}
					// Only the footprint that VideoPlayerManager last played shows its
					// TextureView; every other row shows the cover with a play button.
					if (VideoPlayerManager.getLastItemID() != footprint.getFootprintID()) {
						holder.videoCover.setVisibility(View.VISIBLE);
						holder.videoTexture.setVisibility(View.GONE);
						holder.videoPlayButton.setVisibility(View.VISIBLE);
					} else {
						holder.videoPlayButton.setVisibility(View.GONE);
						holder.videoTexture.setVisibility(View.VISIBLE);
					}
					holder.videoLoading.setVisibility(View.GONE);
					final int finalCoverWidth = coverWidth;
					final int finalCoverHeight = coverHeight;
					// The play button is tagged with the footprint ID, the loading image with the
					// row position and the texture with the video URL.
					holder.videoPlayButton.setTag(footprint.getFootprintID());
					holder.videoLoading.setTag(position);
					holder.videoTexture.setTag(videoUrl);
					final ImageView playBtn = holder.videoPlayButton;
					final ImageView loading = holder.videoLoading;
					final TextureView textureView = holder.videoTexture;
					final SimpleDraweeView coverImage = holder.videoCover;
					// The play button and the texture each get a listener with the same arguments,
					// so tapping either one reaches the player with the same views and cover size.
					holder.videoPlayButton.setOnClickListener(new ZoneFootprintVideoPlayClickListener(this, footprint, playBtn, loading, textureView, coverImage, videoUrl, finalCoverWidth, finalCoverHeight));
					holder.videoTexture.setOnClickListener(new VideoPlayClickListenerAlt(this, footprint, playBtn, loading, textureView, coverImage, videoUrl, finalCoverWidth, finalCoverHeight));
				}
			} else if (voiceInfo != null) {
				holder.contentText.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.GONE);
				holder.voiceLayout.setVisibility(View.VISIBLE);
				holder.voteLayout.setVisibility(View.GONE);
				holder.voiceProgress.setVisibility(View.GONE);
				String url = voiceInfo.getVoiceUrl();
				// With an empty or null URL the length text is cleared and the progress bar is
				// left as it was.
				if (url != null && !"".equals(url)) {
					String voiceLen = "";
					int len = voiceInfo.getVoiceTimeLenInSecond();
					// For example, 75 seconds gives "1' 15''" and 45 seconds gives "45''"; a
					// minute part appears only when it is positive.
					int minutes = len/ 60;
					int second = len % 60;
					if (minutes > 0) {
						voiceLen += minutes + "' ";
					}
					voiceLen += second +"''";
					holder.voiceLength.setText(voiceLen);
					holder.voiceProgress.setProgress(0);
					holder.voiceProgress.setMax(100);
				} else {
					holder.voiceLength.setText("");
				}
				
				// All three views are tagged with the footprint ID.
				holder.voiceButton.setTag(footprint.getFootprintID());
				holder.voiceProgress.setTag(footprint.getFootprintID());
				
				holder.voiceLoading.setTag(footprint.getFootprintID());
				holder.voiceLoading.setVisibility(ProgressBar.GONE);
				final ImageButton btn = holder.voiceButton;
				final ProgressBar progressBar = holder.voiceProgress;
				final ImageView loadingImage = holder.voiceLoading;
				// AudioPlayer's last item ID picks the one row that may show the pause icon and
				// progress; that happens only while its MediaPlayer is actually playing.
				if(AudioPlayer.getLastItemID() == footprint.getFootprintID()) {
					if(AudioPlayer.getMediaPlayer() != null && AudioPlayer.getMediaPlayer().isPlaying()){
						holder.voiceProgress.setVisibility(View.VISIBLE);
						btn.setImageResource(R.drawable.im_conversation_voice_recv_pause);
					} else {
						holder.voiceProgress.setVisibility(View.GONE);
						btn.setImageResource(R.drawable.im_conversation_voice_recv_play);
					}
				} else {
					btn.setImageResource(R.drawable.im_conversation_voice_recv_play);
				}
				final String file = url;
				holder.voiceButton.setOnClickListener(new AudioPlayStartListener(this, file, btn, progressBar, loadingImage));
				if (imgInfos != null && imgInfos.size() > 0) {
					holder.voiceImageContainer.setVisibility(View.VISIBLE);
					holder.voiceImage.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.GONE);
					FootprintImageInfo info = imgInfos.get(0);
					boolean isGif = info.isGif();
					String imgUrl = info.getOriginalImage();
					if (imgUrl != null && !"".equals(imgUrl)) {
						ViewGroup.LayoutParams lp = holder.voiceImage.getLayoutParams();
						int width = displayWidth;
						int height = 0;
						// The height follows the aspect ratio. For example, width 1032 and an
						// 800x600 image give 774. Long or wide images and zero dimensions get a
						// square.
						if (info.getWidth() != 0 && info.getHeight() != 0) {
							height = width * info.getHeight() / info.getWidth();
							if (info.isLongPic() || info.isWidePic()) {
								height = width;
							}
							lp.height = height;
						} else {
							lp.height = width;
							height = width;
						}
						holder.voiceImage.setLayoutParams(lp);
						holder.voiceImage.setTag(imgUrl);
						// The gallery works with ImageInfo, so the FootprintImageInfo data is copied field
						// by field into a new object.
						final ImageInfo imgInfo = new ImageInfo();
						imgInfo.setImageUrl(imgUrl);
						imgInfo.setGif(isGif);
						imgInfo.setHeight(info.getHeight());
						imgInfo.setWidth(info.getWidth());
						// Voice images are always given true for automatic gif animation, whatever
						// the gif count.
						imageHelper.showImageOrGif
						(holder.voiceImage, holder.voiceGifMark, holder.voiceLongMark,
								null, info, width, height, true
								);
						holder.voiceImage.setOnClickListener(new ZoneFootprintSinglePhotoClickListener(this, imgInfo));
					}
				} else {
					holder.voiceImageContainer.setVisibility(View.GONE);
					holder.voiceImage.setVisibility(View.GONE);
				}
				holder.arrowLayout2.setVisibility(View.VISIBLE);
			} else if (imgInfos != null && imgInfos.size() > 0) {
				ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
				int gifCount = 0;
				int first = -1;
				// One pass builds the ImageInfo list for the gallery, counts the gifs and records
				// the index of the first gif, which stays -1 when there is none.
				for (int i = 0; i < imgInfos.size(); i++) {
					FootprintImageInfo info = imgInfos.get(i);
					if (info.isGif()) {
						gifCount++;
						first = first < 0 ? i : first;
					}
					ImageInfo imgInfo = new ImageInfo();
					imgInfo.setImageUrl(info.getOriginalImage());
					imgInfo.setHeight(info.getHeight());
					imgInfo.setWidth(info.getWidth());
					imgInfo.setGif(info.isGif());
					infos.add(imgInfo);
				}
				// only animate gifs automatically when there is at most one of them
				gifAutoAnimate = gifCount > 1 ? false : true;
				holder.contentText.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.voiceLayout.setVisibility(View.GONE);
				holder.voteLayout.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				int size = imgInfos.size();
				// A single image is shown full width; for type -1 the original image string is
				// used as the path of a "res" URI instead of being fetched.
				if (size == 1) {
					holder.imageOneContainer.setVisibility(View.VISIBLE);
					holder.imageOne.setVisibility(View.VISIBLE);
					holder.imageTwoContainer.setVisibility(View.GONE);
					holder.imageTwo.setVisibility(View.GONE);
					holder.imageGrid.setVisibility(View.GONE);
					holder.imageList.setVisibility(View.GONE);
					FootprintImageInfo imgInfo = imgInfos.get(0);
					holder.imageOne.setTag(imgInfo.getOriginalImage());
					String img = imgInfo.getOriginalImage();
					ViewGroup.LayoutParams lp = holder.imageOne.getLayoutParams();
					int width = displayWidth;
					int height = 0;
					if (imgInfo.getWidth() != 0 && imgInfo.getHeight() != 0) {
						if (imgInfo.isLongPic() || imgInfo.isWidePic()) {
							height = width;
						} else {
							height = width * imgInfo.getHeight() / imgInfo.getWidth();
						}
						lp.height = height;
					} else {
						lp.height = width;
						height = width;
					}
					
					holder.imageOne.setLayoutParams(lp);
					
					if (type == -1) {
						Uri uri =
							new Uri.Builder().scheme("res").path(img).build();
						holder.imageOne.setImageURI(uri);
					} else {
						imageHelper.showImageOrGif
						(holder.imageOne, holder.imageOneGifMark, holder.imageOneLongMark, null, imgInfo, width, height, gifAutoAnimate);
					}
					
					// The single image's listener also receives the type, while the multi-image
					// cases use listeners that receive only the info list.
					holder.imageOne.setOnClickListener(new UpgradeClickListener(this, type, infos));
				} else if (size == 2) {
					holder.imageOneContainer.setVisibility(View.VISIBLE);
					holder.imageOne.setVisibility(View.VISIBLE);
					holder.imageTwoContainer.setVisibility(View.VISIBLE);
					holder.imageTwo.setVisibility(View.VISIBLE);
					holder.imageGrid.setVisibility(View.GONE);
					holder.imageList.setVisibility(View.GONE);
					int width = displayWidth;
					ViewGroup.LayoutParams lp = null;
					int height = 0;
					FootprintImageInfo imgInfo = imgInfos.get(0);
					holder.imageOne.setTag(imgInfo.getOriginalImage());
					lp = holder.imageOne.getLayoutParams();
					height = 0;
					if (imgInfo.getWidth() != 0 && imgInfo.getHeight() != 0) {
						if (imgInfo.isLongPic() || imgInfo.isWidePic()) {
							height = width;
						} else {
							height = width * imgInfo.getHeight() / imgInfo.getWidth();
						}
						lp.height = height;
					} else {
						lp.height = width;
						height = width;
					}
					
					holder.imageOne.setLayoutParams(lp);
					imageHelper.showImageOrGif
					(holder.imageOne, holder.imageOneGifMark, holder.imageOneLongMark, null, imgInfo, width, height, true);
					FootprintImageInfo imgInfo2 = imgInfos.get(1);
					holder.imageTwo.setTag(imgInfo2.getOriginalImage());
					lp = holder.imageTwo.getLayoutParams();
					height = 0;
					if (imgInfo2.getWidth() != 0 && imgInfo2.getHeight() != 0) {
						if (imgInfo2.isLongPic() || imgInfo2.isWidePic()) {
							height = width;
						} else {
							height = width * imgInfo2.getHeight() / imgInfo2.getWidth();
						}
						lp.height = height;
					} else {
						lp.height = width;
						height = width;
					}
					
					holder.imageTwo.setLayoutParams(lp);
					imageHelper.showImageOrGif
					(holder.imageTwo, holder.imageTwoGifMark, holder.imageTwoLongMark, null, imgInfo2, width, height, gifAutoAnimate);
					
					holder.imageOne.setOnClickListener(new PhotoListClickListener(this, infos));
					holder.imageTwo.setOnClickListener(new PhotoListFromSecondClickListener(this, infos));
				} else if (size == 3) {
					// With two or more gifs among three images, all three go into the vertical
					// list; otherwise the first image is shown large above a two-column grid of
					// the rest.
					if (gifCount >= 2) {
						holder.imageOneContainer.setVisibility(View.GONE);
						holder.imageOne.setVisibility(View.GONE);
						holder.imageTwoContainer.setVisibility(View.GONE);
						holder.imageTwo.setVisibility(View.GONE);
						holder.imageList.setVisibility(View.VISIBLE);
						holder.imageGrid.setVisibility(View.GONE);
						// A recycled row reuses the adapter it already holds and only swaps in the
						// new list; a new adapter is created only the first time.
						ImageListAdapter listAdapter = (ImageListAdapter) holder.imageList.getAdapter();
						if (listAdapter == null) {
							listAdapter = new ImageListAdapter(activity, imgInfos, displayWidth);
							listAdapter.setGifAutoAnimate(gifAutoAnimate);
							listAdapter.setFirstGifPosition(first);
							holder.imageList.setAdapter(listAdapter);
						} else {
							listAdapter.setGifAutoAnimate(gifAutoAnimate);
							listAdapter.setList(imgInfos);
						}
					} else {
						holder.imageOneContainer.setVisibility(View.VISIBLE);
						holder.imageOne.setVisibility(View.VISIBLE);
						holder.imageTwoContainer.setVisibility(View.GONE);
						holder.imageTwo.setVisibility(View.GONE);
						holder.imageList.setVisibility(View.GONE);
						holder.imageGrid.setVisibility(View.VISIBLE);
						FootprintImageInfo imgInfo = imgInfos.get(0);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageOne.getLayoutParams();
						int width = displayWidth;
						int height = 0;
						if (imgInfo.getWidth() != 0 && imgInfo.getHeight() != 0) {
							if (imgInfo.isLongPic() || imgInfo.isWidePic()) {
								height = width;
							} else {
								height = width * imgInfo.getHeight() / imgInfo.getWidth();
							}
							lp.height = height;
						} else {
							lp.height = width;
							height = width;
						}
						// The bottom margin is in raw pixels, not dp.
						lp.bottomMargin = 6;
						holder.imageOne.setLayoutParams(lp);
						
						boolean autoAnima = gifAutoAnimate;
						if (first == 0) {
							autoAnima = true;
						}
						imageHelper.showImageOrGif
						(holder.imageOne, holder.imageOneGifMark, holder.imageOneLongMark, null, imgInfo, width, height, autoAnima);
						
						holder.imageOne.setOnClickListener(new PhotoListDefaultClickListener(this, infos));
						holder.imageGrid.setNumColumns(2);
						ImageGridAdapter imageGridAdapter = (ImageGridAdapter) holder.imageGrid.getAdapter();
						// the first image is shown above the grid
						imgInfos.remove(0);
						if (imageGridAdapter == null) {
							imageGridAdapter = new ImageGridAdapter(activity, imgInfos, displayWidth);
							imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
							imageGridAdapter.setFirstGifPosition(first - 1);
							holder.imageGrid.setAdapter(imageGridAdapter);
						} else {
							imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
							imageGridAdapter.setFirstGifPosition(first - 1);
							imageGridAdapter.setList(imgInfos);
						}
						// The grid listener gets the full three-image list, while the grid itself
						// shows only images two and three.
						holder.imageGrid.setOnItemClickListener(new PhotoItemOffsetClickListener(this, infos));
					}
				} else {
					// Four or more images: two or more gifs go into the vertical list, otherwise
					// into a grid.
					if (gifCount >= 2) {
						holder.imageOneContainer.setVisibility(View.GONE);
						holder.imageOne.setVisibility(View.GONE);
						holder.imageTwoContainer.setVisibility(View.GONE);
						holder.imageTwo.setVisibility(View.GONE);
						holder.imageList.setVisibility(View.VISIBLE);
						holder.imageGrid.setVisibility(View.GONE);
						ImageListAdapter listAdapter = (ImageListAdapter) holder.imageList.getAdapter();
						if (listAdapter == null) {
							listAdapter = new ImageListAdapter(activity, imgInfos, displayWidth);
							listAdapter.setGifAutoAnimate(gifAutoAnimate);
							listAdapter.setFirstGifPosition(first);
							holder.imageList.setAdapter(listAdapter);
						} else {
							listAdapter.setFirstGifPosition(first);
							listAdapter.setGifAutoAnimate(gifAutoAnimate);
							listAdapter.setList(imgInfos);
						}
					} else {
						holder.imageOneContainer.setVisibility(View.GONE);
						holder.imageOne.setVisibility(View.GONE);
						holder.imageTwoContainer.setVisibility(View.GONE);
						holder.imageTwo.setVisibility(View.GONE);
						holder.imageGrid.setVisibility(View.VISIBLE);
						holder.imageList.setVisibility(View.GONE);
						// Four images use two columns (2 by 2). Five, six or more use three; for
						// example, nine fills a 3 by 3 grid.
						if (size < 6 && size % 2 == 0) {
							holder.imageGrid.setNumColumns(2);
						} else {
							holder.imageGrid.setNumColumns(3);
						}
						ImageGridAdapter imageGridAdapter = (ImageGridAdapter) holder.imageGrid.getAdapter();
						if (imageGridAdapter == null) {
							imageGridAdapter = new ImageGridAdapter(activity, imgInfos, displayWidth);
							imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
							holder.imageGrid.setAdapter(imageGridAdapter);
						} else {
							imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
							imageGridAdapter.setList(imgInfos);
						}
						holder.imageGrid.setOnItemClickListener(new PhotoItemSecondClickListener(this, infos));
					}
				}
				
				// Set for every image count, even when the list is hidden, so a reused list always
				// has a current listener.
				holder.imageList.setOnItemClickListener(new ZoneFootprintPhotoItemClickListener(this, infos));
				
				holder.arrowLayout.setVisibility(View.VISIBLE);
				holder.arrowLayout2.setVisibility(View.GONE);
				holder.imageText.setVisibility(View.GONE);
				// A caption moves the arrow from the first arrow layout to the second, the same
				// switch the video block makes.
				if (content != null && content.length() > 0) {
					holder.arrowLayout.setVisibility(View.GONE);
					holder.arrowLayout2.setVisibility(View.VISIBLE);
					holder.imageText.setText(content);
					holder.imageText.setVisibility(View.VISIBLE);
				}
			} else {
				// Plain text: the fallback for codes up to 7 with no type-specific block, no voice
				// and no images.
				holder.contentText.setVisibility(View.VISIBLE);
				holder.imageLayout.setVisibility(View.GONE);
				holder.voiceLayout.setVisibility(View.GONE);
				holder.voteLayout.setVisibility(View.GONE);
				holder.arrowLayout2.setVisibility(View.VISIBLE);
				holder.contentText.setText(content);
			}
		} else {
			// Type codes above 7 show only the unrecognized block.
			holder.arrowLayout.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
			holder.unrecognizedLayout.setVisibility(View.VISIBLE);
		}
		// A liked footprint has its listener removed, so it cannot be liked again from this row.
		if (footprint.isLike()) {
			holder.likeButton.setOnClickListener(null);
			holder.likeButton.setImageResource(R.drawable.zone_footprint_item_like_img); 
		} else {
			holder.likeButton.setTag(holder.clickLikeTip);
			holder.likeButton.setOnClickListener(clickLikeListener);
			holder.likeButton.setImageResource(R.drawable.zone_footprint_item_unlike_img);
		}
		// The tip shows and a dismiss task is posted for 1000 ms later. Every bind while the flag
		// is set posts another task.
		if (footprint.isShowClickLike()) {
			holder.clickLikeTip.setVisibility(View.VISIBLE);
			clickLikeHandler.postDelayed(new LikeTipDismissTask(this, footprint), 1000);
		} else {
			holder.clickLikeTip.setVisibility(View.GONE);
		}
		long replyCount = footprint.getReplyCount();
		String replyCountStr = formatReplyCount(replyCount);
		holder.replyText.setText(replyCountStr);
		if (author != null) {
			bindActionButtons(holder.likeButton, holder.clickLikeTip, 
					holder.replaceButton, holder.replyText, footprint, author.getGender());
		}
		
		// left time is in milliseconds
		String disappearTime = "";
		// Left time is divided with integer division before scaling. For example, 7,200,000 ms
		// gives 2000 * 0.001 = 2 hours; 3,599,999 gives 999 * 0.001, truncated to 0, so the
		// minutes branch runs.
		if (footprint.getLeftTime() > 0) {
			int lefttime = (int) (footprint.getLeftTime() / 3600 * 0.001);
			if (lefttime >= 1) {
				disappearTime = activity.getString(R.string.footprint_timelen_hours_text, lefttime);
			} else if (lefttime >= 0){
				// For example, 1,800,000 ms gives 30000 * 0.001 = 30 minutes. Since lefttime is at
				// least 0 here, this branch runs whenever the hour count truncates to 0.
				lefttime = (int) (footprint.getLeftTime() / 60 * 0.001);
				disappearTime = activity.getString(R.string.footprint_timelen_miniutes_text, lefttime);
			}
		}
		long id = footprint.getFootprintID();
		long replyId = footprint.getRootMsgID();
		// A root message ID of 0 or less disables the reply, replace, source, like and delete
		// controls and hides the invite and delete rows. The time text becomes a seconds count for
		// type -1 and a fixed ongoing text otherwise.
		if (footprint.getRootMsgID() <= 0) {
			int total = 0;
			if (type == -1) {
				// For example, 5000 ms of left time shows 5 seconds.
				total = (int) (footprint.getLeftTime() * 0.001);
				disappearTime = activity.getString(R.string.footprint_timelen_seconds_text, total);
				holder.disappearTime.setText(disappearTime);
			} else {
				holder.disappearTime.setText(app.getString(R.string.footprint_post_ongoing));
			}
			holder.replyText.setEnabled(false);
			holder.replaceButton.setEnabled(false);
			holder.sourceText.setEnabled(false);
			holder.likeButton.setEnabled(false);
			holder.disappearDelete.setEnabled(false);
			holder.disappearDelete.setVisibility(View.GONE);
			holder.inviteLikeLayout.setVisibility(View.GONE);
			holder.inviteLikeLayout.setOnClickListener(null);
		} else {
			holder.disappearTime.setText(disappearTime);
			holder.replyText.setEnabled(true);
			holder.replaceButton.setEnabled(true);
			holder.sourceText.setEnabled(true);
			holder.likeButton.setEnabled(true);
			holder.disappearDelete.setEnabled(true);
			holder.disappearDelete.setVisibility(View.VISIBLE);
			// Only the root footprint itself, posted by the self user, gets the invite-like layout
			// and a delete action; every other footprint gets a report action for its author.
			if (id == replyId && author != null && author.getUid() == userSelf.getUid()) {
				holder.inviteLikeLayout.setVisibility(View.VISIBLE);
				holder.inviteLikeLayout.setTag(id);
				holder.inviteLikeLayout.setOnClickListener(new InviteLikeClickListener(this, footprint));
				holder.disappearDelete.setText(activity.getString(R.string.str_delete));
				holder.disappearDelete.setOnClickListener(new ZoneFootprintDeleteClickListener(this, footprint, position));
			} else {
				holder.inviteLikeLayout.setVisibility(View.GONE);
				holder.inviteLikeLayout.setOnClickListener(null);
				holder.disappearDelete.setText(activity.getString(R.string.homepage_report_text));
				holder.disappearDelete.setOnClickListener(new ReportUserClickListener(this, author, replyId));
			}
			// canDelete only hides the invite layout; the delete-or-report text keeps the state
			// chosen above.
			if (!canDelete) {
				holder.inviteLikeLayout.setVisibility(View.GONE);
				holder.inviteLikeLayout.setOnClickListener(null);
			}
		}
		// Runs after the branches above, so it hides the text even on the self user's own
		// footprint.
		if (!showReport) {
			holder.disappearDelete.setVisibility(View.GONE);
		}
		holder.sourceText.setOnClickListener(new PushHistoryClickListener(this, footprint));
		// Both author layouts and the label start hidden; the replaced-author test below decides
		// which one shows.
		holder.authorLayout.setVisibility(View.GONE);
		holder.authorLayout2.setVisibility(View.GONE);
		holder.labelLayout.setVisibility(View.GONE);
		Organization org = footprint.getFootprintOrganizationBO();
		int repliedAuthorId = footprint.getReplacedMsgAuthorID();
		String repliedName = footprint.getReplacedMsgAuthorName();
		// A positive replaced author ID shows the second author layout with cover descriptions. If
		// the replaced footprint had an organization, its name links to that organization;
		// otherwise the replaced author's name is shown in bold.
		if (repliedAuthorId > 0) {
			Organization repliedOrg = footprint.getReplacedFootprintOrganization();
			if (repliedOrg != null) {
				holder.authorLayout2.setVisibility(View.VISIBLE);
				holder.coverDesc1.setVisibility(View.GONE);
				holder.coverDesc2.setVisibility(View.VISIBLE);
				String orgName = repliedOrg.getOrganizationName();
				String des = String.format(activity.getString(R.string.zone_footprint_cover_desc_text2), String.format("<b>%s</b>", orgName));
				holder.coverDesc2.setText(Html.fromHtml(des));
				holder.coverDesc2.setOnClickListener(new OrganizationDetailOpenListener(this, repliedOrg));
				// The current footprint's own organization, when present, adds a second line with
				// its own detail listener.
				if (org != null) {
					holder.coverDesc1.setVisibility(View.VISIBLE);
					orgName = org.getOrganizationName();
					des = String.format(activity.getString(R.string.zone_footprint_organization_label), String.format("<b>%s</b>", orgName));
					holder.coverDesc1.setText(Html.fromHtml(des));
					holder.coverDesc1.setOnClickListener(new OrganizationDetailOpenListenerAlt(this, org));
				}
			} else {
				holder.authorLayout2.setVisibility(View.VISIBLE);
				holder.coverDesc1.setVisibility(View.GONE);
				holder.coverDesc2.setVisibility(View.VISIBLE);
				String des = String.format(activity.getString(R.string.zone_footprint_cover_desc_text1), String.format("<b>%s</b>", repliedName));
				holder.coverDesc2.setText(Html.fromHtml(des));
				// The name-only description still gets a listener, so a tap on it does not fall
				// through to the one left by an earlier bind of this recycled view.
				holder.coverDesc2.setOnClickListener(new EmptyClickListener(this));
				if (org != null) {
					holder.coverDesc1.setVisibility(View.VISIBLE);
					String orgName = org.getOrganizationName();
					des = String.format(activity.getString(R.string.zone_footprint_organization_label), String.format("<b>%s</b>", orgName));
					holder.coverDesc1.setText(Html.fromHtml(des));
					holder.coverDesc1.setOnClickListener(new OrganizationDetailOpenListenerThird(this, org));
				}
			}
		} else {
			// Without a replaced author, the first author layout shows, and the organization label
			// appears only when the footprint has an organization.
			holder.authorLayout.setVisibility(View.VISIBLE);
			if (org != null) {
				holder.labelText.setText(org.getOrganizationName());
				// The label gets the fixed width computed in the constructor, whatever the length
				// of the name.
				holder.labelText.setWidth(labelMaxWidth);
				holder.labelLayout.setVisibility(View.VISIBLE);
				holder.labelLayout.setOnClickListener(new OrganizationDetailOpenListenerFourth(this, org));
			}
		}
		// The cover image's listener receives the list's parent view, passed in from getView's
		// parent argument.
		holder.coverImage.setOnClickListener(new PopupShowListener(this, parent));
		return convertView;
	}
	
	/**
	 * Affects only rows bound after the call; the constructor's value is replaced.
	 */
	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}
	
	public void setOnClickLikeListener(View.OnClickListener listener){
		this.clickLikeListener = listener;
	}
	
	public void setOnClickQueryVotedListener(View.OnClickListener listener){
		this.queryVotedListener = listener;
	}
	
	public void setOnClickReplaceListener(View.OnClickListener listener) {
		replaceListener = listener;
	}
	
	public void setOnClickVoteListener(VoteClickListener voteListener){
		this.voteListener = voteListener;
	}
	
	/**
	 * Needed before rows whose author is not null are bound, because getView reads this user's uid
	 * there.
	 */
	public void setUserSelf(UserInfo2 userSelf) {
		this.userSelf = userSelf;
	}
	
	/**
	 * Stores the caller's list by reference; changes to it appear in the list only after the
	 * adapter is notified of the change.
	 */
	public void setZoneFootprintList(ArrayList<Footprint> zoneFootprints){
		this.zoneFootprints = zoneFootprints;
	}
	
	/**
	 * Callback taking a footprint ID and a vote type; the shown code stores an implementation but
	 * never calls it.
	 */
	public interface VoteClickListener{
		public void onClickVote(final long footprintId,final int voteType);
	}
	
	/**
	 * Holds the row's child views, looked up once after inflation and stored as the row's tag, so
	 * recycled rows skip findViewById.
	 */
	static class ViewHolder {
		SimpleDraweeView zoneImage;
		TextView addressText;
		TextView descriptionText;
		View arrowLayout;
		View arrowLayout2;
		TextView clickLikeTip;
		ImageView likeButton;
		ImageView replaceButton;
		TextView replyText;
		TextView sourceText;
		TextView disappearTime;
		TextView disappearDelete;
		RelativeLayout inviteLikeLayout;
		LinearLayout voiceLayout;
		SimpleDraweeView voiceImage;
		TextView voiceLength;
		ProgressBar voiceProgress;
		LinearLayout voteLayout;
		RelativeLayout voiceImageContainer;
		ImageButton voiceButton;
		ImageView voiceLoading; 
		ImageView voiceGifMark; 
		RelativeLayout voiceLongMark;
		View divider;
		EmojiTextView contentText;
		EmojiTextView imageText;
		NonScrollGridView imageGrid;
		LinearLayout imageLayout;
		SimpleDraweeView imageOne;
		ImageView imageOneGifMark;
		RelativeLayout imageOneLongMark;
		RelativeLayout imageOneContainer;
		RelativeLayout imageTwoContainer;
		SimpleDraweeView imageTwo;
		ImageView imageTwoGifMark;
		RelativeLayout imageTwoLongMark;
		NonScrollListView imageList;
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
		ImageView coverImage;
		RelativeLayout voteInfo;
		ImageView voteLoading;
		TextView votePeoplesText;
		TextView voteQueryText;
		EmojiTextView voteContent;
		View musicLayout;
		SimpleDraweeView musicCover;
		TextView musicSinger;
		TextView musicName;
		ImageView musicLoading;
		View musicButtonContainer;
		ImageView musicButton;
		ProgressBar musicProgress;
		EmojiTextView musicText;
		View videoLayout;
		View videoFrame;
		TextureView videoTexture;
		SimpleDraweeView videoCover;
		ImageView videoLoading;
		ImageView videoPlayButton;
		EmojiTextView videoText;
		View unrecognizedLayout;
		
		View orgDeleteLayout;
		TextView orgDeleteText;
		SimpleDraweeView authorAvatar;
		TextView authorName;
		SimpleDraweeView authorAvatar2;
		TextView authorName2;
		TextView coverDesc1;
		TextView coverDesc2;
		View authorLayout;
		View labelLayout;
		TextView labelText;
		View authorLayout2;
	}
}
