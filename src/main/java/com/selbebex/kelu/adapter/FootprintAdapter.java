/*
 * Fills one list row per Footprint item and picks its layout from the item's type and its attached
 * content: org deletion, vote, music, video, voice, images or plain text. It also fills the shared
 * header (zone, author, distance) and the footer (like, replies, time left, delete). bindView
 * looks up every child view again from the recycled row, stores them in the adapter's fields,
 * hides every optional section and then shows only what the current footprint needs. Clicks go to
 * small listener objects created on each bind, each given this adapter plus the views and data of
 * its own row, because the fields are overwritten by the next bind. Music and video playback state
 * lives in FootprintMusicPlayer and VideoPlayerManager, keyed by footprint ID, and the row only
 * reflects it. The like, query-voted and vote listeners must be set before rows are bound, since
 * bindView hands out whatever is stored at that moment.
 */
package com.selbebex.kelu.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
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

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.PhotoGalleryActivity;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.MainApplication;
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
 * Relies on BaseListAdapter for the activity, inflater and items fields used below, and implements
 * only bindView.
 */
public class FootprintAdapter extends BaseListAdapter<Footprint> {

	/**
	 * The view fields hold no per-row state of their own. bindView reassigns each one from
	 * convertView on every call, so after a bind they point at the views of the last bound row.
	 */
	View itemView;
	MainApplication app;
	SimpleDraweeView zoneCoverImage;
	TextView zoneAddress;
	TextView zoneDescription;
	View divider;
	EmojiTextView contentText;
	LinearLayout zoneImage;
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
	ImageView voteLoadingIcon;
	TextView votedPeoplesText;
	TextView voteQueryText;
	EmojiTextView voteContentText;
	LinearLayout voiceLayout;
	ImageButton voicePlayButton;
	ImageView voiceLoading;
	ProgressBar voiceProgress;
	TextView voiceLength;
	RelativeLayout voiceContainer;
	SimpleDraweeView voiceImage;
	
	ImageView voiceGifMark;
	RelativeLayout voiceLongMark;
	LinearLayout imageLayout;
	RelativeLayout image1Container;
	RelativeLayout image2Container;
	SimpleDraweeView image1;
	ImageView image1GifMark;
	SimpleDraweeView image2;
	ImageView image2GifMark;
	RelativeLayout image1LongMark;
	RelativeLayout image2LongMark;
	
	NonScrollGridView imageGrid;
	NonScrollListView imageList;
	EmojiTextView imageText;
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
	ImageView videoButton;
	ImageView videoLoading;
	EmojiTextView videoText;
	View unrecognizedLayout;
	View orgDeleteLayout;
	TextView orgDeleteText;
	View arrowLayout;
	View arrowLayout2;
	
	
	SimpleDraweeView authorAvatar;
	TextView authorName;
	TextView coverDesc1;
	TextView coverDesc2;
	TextView sourceText;
	ImageView likeImage;
	TextView replyText;
	TextView clickLikeTip;
	TextView disappearTime;
	TextView disappearDelete;
	
	/**
	 * One like listener is shared by every row. The row is identified only through the tags
	 * bindView sets on likeImage and clickLikeTip.
	 */
	View.OnClickListener likeClickListener;
	/**
	 * Attached to voteQueryText only while a vote is not loading its voter count.
	 */
	private View.OnClickListener queryVotedListener;
	VoteListener voteListener;
	ConfirmPopupWindow confirmWindow;

	/**
	 * Callback for a vote on the left or right option of a vote footprint, carrying the footprint
	 * ID and the chosen option.
	 */
	public static interface VoteListener {

		public abstract void onClickVote(long footprintID, int voteOption);

	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the adapter. It is used
	 * to post the delayed dismissal of the like tip.
	 */
	Handler handler = new Handler();
	int selectedPosition = -1;

	/**
	 * Width in pixels available to single images, used both as the display width and as the base
	 * for aspect-ratio heights.
	 */
	int contentWidth;
	private ImageDisplayHelper imageShower;
	/**
	 * Shared across binds and overwritten by each image footprint: false when the footprint has
	 * more than one GIF, true otherwise.
	 */
	private boolean gifAutoAnimate;

	public FootprintAdapter(Activity activity, MainApplication app, View itemView) {
		super(activity);
		this.app = app;
		// Screen width minus 16dp. On a 1080 px screen where 16dp is 48 px this gives 1032.
		contentWidth = ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 16);
		this.imageShower = new ImageDisplayHelper(activity);
		this.itemView = itemView;
	}
	
	/**
	 * Formats a kilometre value to two decimals, rounding half up. For example 1.234567 becomes
	 * "1.23" and 2.5 becomes "2.5". Any value within 1e-15 of zero returns "0".
	 */
	private String formatDistance(double d)
	{
		String newDateStr = "0";
		if(Math.abs(d) > 1e-15)
		{
			newDateStr = String.valueOf(new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
		
		return newDateStr;
	}
	
	/**
	 * Shortens large counts with scaled format strings. 25,300 passes 2 (25,300 / 10,000) to the
	 * ten-thousand string, 3,500 passes 3 to the thousand string, and 999 or any negative count is
	 * shown as the plain number.
	 */
	private String formatReplyCount(long replyCount)
	{
		String replyCountText = String.valueOf(replyCount);
		if(replyCount >= 10000)
		{
			long rReplyCount = replyCount / 10000;
			replyCountText = String.format(activity.getString(R.string.zone_footprint_reply_count_more_ten_thousand), String.valueOf(rReplyCount));
		}
		else if(replyCount >= 1000)
		{
			long rReplyCount = replyCount / 1000;
			replyCountText = String.format(activity.getString(R.string.zone_footprint_reply_count_thousand), String.valueOf(rReplyCount));
		}
		else
		{
			replyCountText = String.valueOf(replyCount);
		}
		
		return replyCountText;
	}
	
	/**
	 * Builds "province.city" when either part is present: "A" and "B" give "A.B", "A" alone gives
	 * "A.", and "B" alone gives "B". Only when both are null or empty is the address used, and
	 * when that is also empty the fixed unknown-location text is used instead.
	 */
	private String formatLocation(String province, String city, String address)
	{
		if(province == null || "".equals(province))
		{
			province = "";
		}
		
		if(!("".equals(province)))
		{
			province = province + ".";
		}
		
		if(city != null && !"".equals(city))
		{
			province = province + city;
		}
		
		// At this point province holds the combined province and city text, so an empty value
		// means neither was given.
		if("".equals(province))
		{
			if(address == null || "".equals(address))
			{
				address = "未知位置";
			}
		}
		else
		{
			address = province;
		}
		
		return address;
	}
	
	/**
	 * Stored only; rows that are already bound keep the listener they received earlier.
	 */
	public void setOnClickLikeListener(View.OnClickListener listener) {
		this.likeClickListener = listener;
	}
	
	public void setOnClickQueryVotedListener(View.OnClickListener queryVotedListener)
	{
		this.queryVotedListener = queryVotedListener;
	}
	
	public void setOnClickVoteListener(VoteListener voteListener)
	{
		this.voteListener = voteListener;
	}
	
	/**
	 * Passes the image list, the clicked index and the calling activity's canonical class name as
	 * extras, then starts PhotoGalleryActivity from the adapter's activity.
	 */
	final void openGallery(ArrayList<ImageInfo> currentList, int index) {
		Intent intent = new Intent();
		intent.putExtra("HAS_SELECTED_IMAGES", currentList);
		intent.putExtra("HAS_CLICK_POSITION", index);
		intent.putExtra("PARENT_ACTIVITY", activity.getClass().getCanonicalName());
		intent.setClass(activity, PhotoGalleryActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Binds one row in four stages: look up the views, fill the header, pick and fill the content
	 * section for the type, then fill the footer. Every visibility, listener and tag a branch may
	 * change is reset or set again, because convertView can come from a row of a different type.
	 */
	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated only when nothing is recycled. Otherwise the old row is reused
		// as it is, which is why the sections are reset further down.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.my_organization_footprint_item, null);
		}
		zoneCoverImage = ViewFinder.get(convertView, R.id.zone_footprint_item_description_zone_img);
		zoneDescription = ViewFinder.get(convertView, R.id.zone_footprint_item_description_tv);
		zoneAddress = ViewFinder.get(convertView, R.id.zone_footprint_item_address_tv);
		divider = ViewFinder.get(convertView, R.id.zone_footprint_item_divider);
		contentText = ViewFinder.get(convertView, R.id.zone_footprint_item_text_tv);
		voiceLayout = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_ll);
		voiceContainer = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_image_contain_rl);
		voiceImage = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_image_img);
		voiceGifMark = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_image_gif_mark_iv);
		voiceLongMark = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_image_long_mark_rl);
		voiceProgress = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_progress_pb);
		voicePlayButton = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_btn_operation);
		voiceLoading = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_loading_img);
		voiceLength = ViewFinder.get(convertView, R.id.zone_footprint_item_voice_voice_length_tv);
		clickLikeTip = ViewFinder.get(convertView, R.id.zone_footprint_item_click_like_tip_tv);
		imageLayout = ViewFinder.get(convertView, R.id.zone_footprint_item_image_ll);
		image1Container = ViewFinder.get(convertView, R.id.zone_footprint_item_image_count1_contain_rl);
		image1 = ViewFinder.get(convertView, R.id.zone_footprint_item_image_count1_img);
		image1GifMark = ViewFinder.get(convertView, R.id.zone_footprint_item_image_count1_img_gif_mark_iv);
		image1LongMark = ViewFinder.get(convertView, R.id.zone_footprint_item_image_count1_img_long_mark_rl);
		image2Container =  ViewFinder.get(convertView, R.id.zone_footprint_item_image_count2_contain_rl);
		image2 = ViewFinder.get(convertView, R.id.zone_footprint_item_image_count2_img);
		image2GifMark = ViewFinder.get(convertView, R.id.zone_footprint_item_image_count2_img_gif_mark_iv);
		image2LongMark = ViewFinder.get(convertView, R.id.zone_footprint_item_image_count2_img_long_mark_rl);
		imageGrid = ViewFinder.get(convertView, R.id.zone_footprint_item_image_gridview);
		imageList = ViewFinder.get(convertView, R.id.zone_footprint_item_image_lin_listview);
		imageText = ViewFinder.get(convertView, R.id.zone_footprint_item_image_tv);
		zoneImage = ViewFinder.get(convertView, R.id.zone_footprint_item_vote_ll);
		voteLeftImage = ViewFinder.get(convertView, R.id.footprint_item_vote_left_image_iv);
		voteLeftInfo = ViewFinder.get(convertView, R.id.footprint_item_vote_left_vote_info_rl);
		voteLeftProgress = ViewFinder.get(convertView, R.id.footprint_item_vote_left_supported_rate_pb);
		voteLeftRate = ViewFinder.get(convertView, R.id.footprint_item_vote_left_supported_rate_tv);
		voteLeftVoted = ViewFinder.get(convertView, R.id.footprint_item_vote_left_voted_iv);
		voteRightImage = ViewFinder.get(convertView, R.id.footprint_item_vote_right_image_iv);
		voteRightInfo = ViewFinder.get(convertView, R.id.footprint_item_vote_right_vote_info_rl);
		voteRightProgress = ViewFinder.get(convertView, R.id.footprint_item_vote_right_supported_rate_pb);
		voteRightRate = ViewFinder.get(convertView, R.id.footprint_item_vote_right_supported_rate_tv);
		voteRightVoted = ViewFinder.get(convertView, R.id.footprint_item_vote_right_voted_iv);
		voteAboutInfo = ViewFinder.get(convertView, R.id.footprint_item_vote_about_info_rl);
		voteLoadingIcon = ViewFinder.get(convertView, R.id.footprint_item_vote_loading_info_pb);
		votedPeoplesText = ViewFinder.get(convertView, R.id.footprint_item_vote_peoples_tv);
		voteQueryText = ViewFinder.get(convertView, R.id.footprint_item_vote_query_info_tv);
		voteContentText = ViewFinder.get(convertView, R.id.footprint_item_vote_content_tv);
		musicLayout = ViewFinder.get(convertView, R.id.zone_footprint_item_music_ll);
		musicCover = ViewFinder.get(convertView, R.id.zone_footprint_item_music_cover_img);
		musicSinger = ViewFinder.get(convertView, R.id.zone_footprint_item_music_singer_tv);
		musicName = ViewFinder.get(convertView, R.id.zone_footprint_item_music_name_tv);
		musicLoading = ViewFinder.get(convertView, R.id.footprint_music_post_music_loading_img);
		
		musicButtonLayout = ViewFinder.get(convertView, R.id.zone_footprint_item_music_btn_fl);
		musicButton = ViewFinder.get(convertView, R.id.zone_footprint_item_music_btn);
		musicProgress = ViewFinder.get(convertView, R.id.zone_footprint_item_music_pb);
		musicText = ViewFinder.get(convertView, R.id.zone_footprint_item_music_tv);
		videoLayout = ViewFinder.get(convertView, R.id.zone_footprint_item_video_ll);
		videoFrame = ViewFinder.get(convertView, R.id.zone_footprint_item_video_fl);
		videoTexture = ViewFinder.get(convertView, R.id.zone_footprint_item_video_textureview);
		videoImage = ViewFinder.get(convertView, R.id.zone_footprint_item_video_img);
		videoLoading = ViewFinder.get(convertView, R.id.zone_footprint_item_video_loading_img);
		videoButton = ViewFinder.get(convertView, R.id.zone_footprint_item_video_btn);
		videoText = ViewFinder.get(convertView, R.id.zone_footprint_item_video_tv);
		unrecognizedLayout = ViewFinder.get(convertView, R.id.zone_footprint_item_unrecognized_ll);
		orgDeleteLayout = ViewFinder.get(convertView, R.id.zone_footprint_item_org_delete_ll);
		orgDeleteText = ViewFinder.get(convertView, R.id.zone_footprint_item_org_delete_tv);
		arrowLayout = ViewFinder.get(convertView, R.id.zone_footprint_item_arrow_ll);
		arrowLayout2 = ViewFinder.get(convertView, R.id.zone_footprint_item_arrow_ll2);
		
		authorAvatar = ViewFinder.get(convertView, R.id.zone_footprint_root_author_avatar_img);
		authorName = ViewFinder.get(convertView, R.id.zone_footprint_item_author_name_tv);
		coverDesc1 = ViewFinder.get(convertView, R.id.zone_footprint_item_cover_desc1_tv);
		coverDesc2 = ViewFinder.get(convertView, R.id.zone_footprint_item_cover_desc2_tv);
		sourceText = ViewFinder.get(convertView, R.id.zone_footprint_item_source_tv);
		likeImage = ViewFinder.get(convertView, R.id.zone_footprint_item_like_img);
		replyText = ViewFinder.get(convertView, R.id.zone_footprint_item_reply_tv);
		disappearTime = ViewFinder.get(convertView, R.id.zone_footprint_item_disappear_time_tv);
		disappearDelete = ViewFinder.get(convertView, R.id.zone_footprint_item_disappear_delete_tv);
		// Row data is read from the base adapter's items list, so position must be within its
		// range.
		Footprint footprint = items.get(position);
		long footprintID = footprint.getFootprintID();
		long rootMsgID = footprint.getRootMsgID();
		UserInfo2 author = footprint.getAuthor();
		// The raw distance is multiplied by 0.001 before formatting. A raw 1234.567 shows as 1.23.
		double distance = footprint.getFloatDistance() * 0.001;
		Zone zone = footprint.getRootZone();
		String zoneName = "";
		// Made visible on every bind so that a recycled row never keeps an earlier hidden state.
		zoneAddress.setVisibility(View.VISIBLE);
		if(zone != null)
		{
			zoneName = zone.getZoneName();
			String zoneCover = zone.getZoneCover();
			if(zoneCover != null && !"".equals(zoneCover))
			{
				// The cover URL is stored as the view's tag as well as loaded. The image is
				// replaced only when the zone has a non-empty cover.
				zoneCoverImage.setTag(zoneCover);
				zoneCoverImage.setImageURI(StringUtils.safeUri(zoneCover));
			}
			
			// The zone click listener is created with this row's zone, because the zoneCoverImage
			// field changes on the next bind.
			zoneCoverImage.setOnClickListener(new MyOrganizationFootprintZoneInfoClickListener(this, zone));
			
			String province = zone.getProvince();
			String city = zone.getCity();
			String address = zone.getAddress();
			zoneAddress.setText(formatLocation(province, city, address));
		}
		else
		{
			// Builds a "res" scheme URI whose path is the drawable resource ID, so the default
			// zone background loads through the same setImageURI path as remote images.
			Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_zone_bg)).build();
			zoneCoverImage.setImageURI(uri);
			zoneAddress.setText("未知位置");
		}
		// The zone name is wrapped in <b> tags, put into the format string and parsed with
		// Html.fromHtml, so it appears bold inside the sentence. A null zone gives an empty name.
		String descText = activity.getString(R.string.zone_footprint_item_drift_desc_text2, String.format("<b>%s</b>", zoneName));			
		zoneDescription.setText(Html.fromHtml(descText));
		// The distance is already converted and rounded by formatDistance before it goes into the
		// text.
		String sourceDesc = activity.getString(R.string.footprint_distance_text, formatDistance(distance));
		sourceText.setText(sourceDesc);
		if(author != null)
		{
			authorAvatar.setTag(author.getAvatarNormal());
			authorAvatar.setImageURI(StringUtils.safeUri(author.getAvatarNormal()));
			authorAvatar.setOnClickListener(new UserProfileClickListener(this, author));
			// When the avatar hierarchy has no rounding params, the border step is skipped and the
			// avatar keeps whatever border it had.
			RoundingParams params = authorAvatar.getHierarchy()
					.getRoundingParams();
			
			if(params != null)
			{
				// A gender value of 2 gets one border colour and every other value gets the
				// second. Both borders are 1 px wide, and the params are written back so the
				// change takes effect.
				if((2 == author.getGender()))
				{
					params.setBorder(0xffff5577, 1.0f);
				}
				else
				{
					params.setBorder(0xff00aaff, 1.0f);
				}
				
				authorAvatar.getHierarchy().setRoundingParams(params);
			}
			authorName.setText(author.getNickname());
		}
		
		// Resets every optional section before the type switch. Without this, a recycled row would
		// still show a section from the footprint it displayed before.
		arrowLayout.setVisibility(View.GONE);
		arrowLayout2.setVisibility(View.GONE);
		divider.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);
		zoneImage.setVisibility(View.GONE);
		musicLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		unrecognizedLayout.setVisibility(View.GONE);
		orgDeleteLayout.setVisibility(View.GONE);
		String footprintText = footprint.getFootprintText();
		// Copies the footprint's image list into a new list, because the three-image grid branch
		// removes the first entry. Removing from the copy leaves the footprint's own list whole
		// for later binds.
		ArrayList<FootprintImageInfo> tempList = new ArrayList<FootprintImageInfo>();
		if(footprint.getFootprintImageBOList() != null && footprint.getFootprintImageBOList().size() > 0)
		{
			tempList.addAll(footprint.getFootprintImageBOList());
		}
		VoiceInfo voiceInfo = footprint.getFootprintVoiceBO();

		// Types above 7 fall to the unrecognized layout. Types 4 to 7 have their own branches, and
		// every other type up to 7, negatives included, is shown as voice, images or text
		// depending on what the footprint carries.
		int footprintType = footprint.getType();
		if(footprintType <= 7)
		{
			if(footprintType == 4)
			{
				//删除组织的足迹
				arrowLayout.setVisibility(View.VISIBLE);
				divider.setVisibility(View.GONE);
				unrecognizedLayout.setVisibility(View.GONE);
				orgDeleteLayout.setVisibility(View.VISIBLE);
				// The footprint text is turned into an HTML description by StringUtils and parsed
				// with Html.fromHtml.
				String originVoyageDelText = StringUtils.formatFootprintDelDes(footprintText);
				orgDeleteText.setText(Html.fromHtml(originVoyageDelText));
			}
			else if(footprintType == 5)
			{
				//这是一条投票
				arrowLayout.setVisibility(View.GONE);
				arrowLayout2.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				zoneImage.setVisibility(View.VISIBLE);
				Vote vote = footprint.getFootprintVoteBO();
				if(vote != null)
				{
					int leftSupportedPeoples = vote.getLeftSupportedPeople();
					int rightSupportedPeoples = vote.getRightSupportedPeople();
					// The shares are computed only when someone has voted. With zero voters both
					// rates stay 0, both strings stay empty and isConsistency stays false.
					int votedPeoples = leftSupportedPeoples + rightSupportedPeoples;
					double leftSupportedRateDouble = 0;
					String leftSupportedRateStr = "";
					double rightSupportedRateDouble = 0;
					String rightSupportedRateStr = "";
					boolean isConsistency = false;
					if(votedPeoples > 0)
					{
						isConsistency = leftSupportedPeoples==rightSupportedPeoples;	
						leftSupportedRateDouble = (double)leftSupportedPeoples / votedPeoples;
						leftSupportedRateStr = StringUtils.getPercent(leftSupportedPeoples, votedPeoples);
						rightSupportedRateDouble = (double)rightSupportedPeoples / votedPeoples;
						rightSupportedRateStr = StringUtils.getPercent(rightSupportedPeoples, votedPeoples);
					}

					// The bars show the share through their height, not through progress: each is
					// set to a full 100 of 100. With 3 left and 1 right, and 260dp converting to
					// 780 px, the left bar is 0.75 × 780 = 585 px and the right bar is 195 px.
					int voteProgressHeight = ScreenUtils.dip2px(app, 260);
					RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) voteLeftProgress.getLayoutParams();
					leftParams.height = (int)(leftSupportedRateDouble * voteProgressHeight);
					voteLeftProgress.setLayoutParams(leftParams);
					voteLeftProgress.setMax(100);
					voteLeftProgress.setProgress(100);					
					voteLeftRate.setText(leftSupportedRateStr);
					RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) voteRightProgress.getLayoutParams();
					rightParams.height = (int)(rightSupportedRateDouble * voteProgressHeight);
					voteRightProgress.setLayoutParams(rightParams);
					voteRightProgress.setMax(100);
					voteRightProgress.setProgress(100);
					//更新投票块区域
					voteRightRate.setText(rightSupportedRateStr);
					int myVote = vote.getMyVote();
					//标识是刚刚投完票
					boolean isDoVoted = vote.isDoVoted();
					// myVote 0 means this user has not voted, -1 means the left option and 1 means
					// the right option. Any other value leaves the vote views as they are.
					switch(myVote)
					{
					case 0:
						// Before voting, the results and bars are hidden and both images take vote
						// clicks with this row's vote, counts and footprint.
						voteLeftInfo.setVisibility(View.INVISIBLE);
						voteRightInfo.setVisibility(View.INVISIBLE);
						voteAboutInfo.setVisibility(View.INVISIBLE);
						voteRightVoted.setVisibility(View.INVISIBLE);
						voteLeftVoted.setVisibility(View.INVISIBLE);
						voteLeftProgress.setVisibility(View.INVISIBLE);
						voteRightProgress.setVisibility(View.INVISIBLE);
						voteLeftImage.setOnClickListener(new VoteLeftClickListener(this, vote, leftSupportedPeoples, footprint));
						voteRightImage.setOnClickListener(new VoteRightClickListener(this, vote, rightSupportedPeoples, footprint));
						break;
						//左边
					case -1:
						voteAboutInfo.setVisibility(View.VISIBLE);
						voteLeftInfo.setVisibility(View.VISIBLE);
						voteRightInfo.setVisibility(View.VISIBLE);
						voteRightVoted.setVisibility(View.INVISIBLE);
						voteLeftVoted.setVisibility(View.VISIBLE);
						voteLeftProgress.setVisibility(View.VISIBLE);
						voteRightProgress.setVisibility(View.VISIBLE);
						// On the side the user picked, a tie or a win gets the "more" drawable and
						// the other side gets "less". Only a strict loss for the picked side swaps
						// them.
						if(isConsistency)
						{
							voteLeftProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
							voteRightProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
						}
						else if(leftSupportedPeoples < rightSupportedPeoples)
						{
							voteLeftProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
							voteRightProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
						}
						else
						{
							voteLeftProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
							voteRightProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
						}
						// The just-voted animations play once. Clearing the flag stops a later
						// rebind of the same item from playing them again.
						if(isDoVoted)
						{
							Animation scaleAnimation = AnimationUtils.loadAnimation(app, R.anim.footprint_vote_scale_animation);
							voteLeftVoted.startAnimation(scaleAnimation);
							Animation rateAnimation = AnimationUtils.loadAnimation(app, R.anim.footprint_vote_rate_animation);
							voteLeftProgress.startAnimation(rateAnimation);
							Animation rateAnimation2 = AnimationUtils.loadAnimation(app, R.anim.footprint_vote_rate_animation);
							voteRightProgress.startAnimation(rateAnimation2);
							vote.setDoVoted(false);
						}
						// Once a vote exists, taps on either image are removed, so a second vote
						// cannot be cast from this row.
						voteLeftImage.setOnClickListener(null);
						voteRightImage.setOnClickListener(null);
						break;
					case 1:	
						//右边
						voteAboutInfo.setVisibility(View.VISIBLE);
						voteLeftInfo.setVisibility(View.VISIBLE);
						voteRightInfo.setVisibility(View.VISIBLE);
						voteRightVoted.setVisibility(View.VISIBLE);
						voteLeftVoted.setVisibility(View.INVISIBLE);
						voteLeftProgress.setVisibility(View.VISIBLE);
						voteRightProgress.setVisibility(View.VISIBLE);
						
						// The mirror of the left-vote case: the right side gets "more" on a tie or
						// a win.
						if(isConsistency)
						{
							voteLeftProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
							voteRightProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
						}
						else if(rightSupportedPeoples < leftSupportedPeoples)
						{
							voteLeftProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
							voteRightProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
						}
						else
						{
							voteLeftProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_less_progress_vertical_bar));
							voteRightProgress.setProgressDrawable(app.getResources().getDrawable(R.drawable.footprint_vote_more_progress_vertical_bar));
						}
						
						if(isDoVoted)
						{
							Animation scaleAnimation = AnimationUtils.loadAnimation(app, R.anim.footprint_vote_scale_animation);
							voteRightVoted.startAnimation(scaleAnimation);
							Animation rateAnimation = AnimationUtils.loadAnimation(app, R.anim.footprint_vote_rate_animation);
							voteLeftProgress.startAnimation(rateAnimation);
							Animation rateAnimation2 = AnimationUtils.loadAnimation(app, R.anim.footprint_vote_rate_animation);
							voteRightProgress.startAnimation(rateAnimation2);
							vote.setDoVoted(false);
						}
						voteLeftImage.setOnClickListener(null);
						voteRightImage.setOnClickListener(null);
						break;
					}
					votedPeoplesText.setText(app.getString(R.string.footprint_vote_info_voted_peoples, votedPeoples));
					VoteImage leftOptionImage = vote.getFootprintVoteLeftImageBO();
					VoteImage rightOptionImage = vote.getFootprintVoteRightImageBO();
					if(leftOptionImage != null && rightOptionImage != null)
					{
						//设置原图
						String leftOriginImage = leftOptionImage.getOriginalImage();
						String rightOriginImage = rightOptionImage.getOriginalImage();
						int leftImageHeight = leftOptionImage.getHeight();
						int rightImageHeight = rightOptionImage.getHeight();
						int leftImageWidth = leftOptionImage.getWidth();
						int rightImageWidth = rightOptionImage.getWidth();
						// An option image wider or taller than 300 is cropped to fill its view. A
						// smaller one is fitted whole inside the view.
						if(leftImageWidth > 300 || leftImageHeight > 300)
						{
							voteLeftImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
						}
						else
						{
							voteLeftImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
						}
						
						if(rightImageWidth > 300 || rightImageHeight > 300)
						{
							voteRightImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
						}
						else
						{
							voteRightImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
						}
						
						// The tags keep the original URL, while the loaded URI has the small vote
						// resize style added to it.
						voteLeftImage.setTag(leftOriginImage);
						voteRightImage.setTag(rightOriginImage);
						voteLeftImage.setImageURI(StringUtils.safeUri(leftOriginImage + ImageResizeStyles.getSmallVoteResizeStyle()));
						voteRightImage.setImageURI(StringUtils.safeUri(rightOriginImage + ImageResizeStyles.getSmallVoteResizeStyle()));
					
						voteContentText.setText(footprintText);
						// queryVotedListener is one object shared by every row, so this footprint
						// tag is what ties a click back to this row.
						voteQueryText.setTag(footprint);
						boolean isLoadingVotedPeoples = vote.isLoadingVotedPeoples();
						//投票人数 loading
						RotateAnimation animation = new RotateAnimation(0, 359,  
								Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
						animation.setInterpolator(new LinearInterpolator());  
						// One full turn every 720 ms, repeated without end.
						animation.setDuration(720);  
						animation.setRepeatCount(Animation.INFINITE);  
						// The spinner is started on every bind and stopped in the not-loading
						// branch, so it keeps turning only while voter counts are loading. The
						// query text is disabled during loading and gets its listener only
						// afterwards.
						voteLoadingIcon.startAnimation(animation);
						if(isLoadingVotedPeoples)
						{
							voteLoadingIcon.setVisibility(View.VISIBLE);
							votedPeoplesText.setVisibility(View.GONE);
							voteQueryText.setEnabled(false);
						}
						else
						{
							voteLoadingIcon.clearAnimation();
							voteLoadingIcon.setVisibility(View.GONE);
							votedPeoplesText.setVisibility(View.VISIBLE);
							voteQueryText.setEnabled(true);
							votedPeoplesText.setText(app.getString(R.string.footprint_vote_info_voted_peoples, votedPeoples));
							voteQueryText.setOnClickListener(queryVotedListener);
						}
					}
				}
				else
				{
					// A vote footprint without vote data shows no vote section.
					zoneImage.setVisibility(View.GONE);
				}
			}//音乐
			else if(footprintType == 6)
			{
				arrowLayout.setVisibility(View.GONE);
				arrowLayout2.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				//这是一条音乐
				MusicInfo music = footprint.getFootprintMusicBO();
				if(music != null)
				{
					musicLayout.setVisibility(View.VISIBLE);
					long songID = music.getSongID();
					String coverUrl = music.getCoverUrl();
					String singerName = music.getSingerName();
					String songName = music.getSongName();
					musicCover.setImageURI(StringUtils.safeUri(coverUrl));
					musicSinger.setText(singerName);
					musicName.setText(songName);
					musicText.setVisibility(View.GONE);
					// The text line appears only for a non-empty footprint text, and stays hidden
					// otherwise.
					if(footprintText != null && !"".equals(footprintText))
					{
						musicText.setVisibility(View.VISIBLE);
						musicText.setText(footprintText);
					}

					// Playback state belongs to FootprintMusicPlayer and is keyed by footprint ID; only
					// the matching row shows pause, a running cover animation and the saved
					// progress, and every other row is reset to play at zero.
					if(FootprintMusicPlayer.getLastItemID() == footprint.getFootprintID())
					{
						// While playing, the button shows pause. If the cover animator has not
						// started it is started. Otherwise the animator keyed by musicButton is
						// resumed: only when it is paused on API 19 and later, where isPaused
						// exists, and in every case on older versions.
						if(FootprintMusicPlayer.isPlay())
						{
							musicButton.setImageResource(R.drawable.music_pause_img);
							if(FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(musicCover) != null)
							{
								if(!FootprintMusicPlayer.getObjectAnimatorMap().get(musicCover).isStarted())
								{
									FootprintMusicPlayer.getObjectAnimatorMap().get(musicCover).start();
								}
								else
								{
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
									{
										if(FootprintMusicPlayer.getObjectAnimatorMap().get(musicButton).isPaused())
										{
											FootprintMusicPlayer.getObjectAnimatorMap().get(musicButton).start();
										}
									}
									else
									{
										FootprintMusicPlayer.getObjectAnimatorMap().get(musicButton).start();
									}
								}
							}
						}
						else
						{
							if(FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(musicCover) != null)
							{
								// Animator.pause needs API 19 (KitKat). Older versions cancel the
								// animator instead.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
								{
									FootprintMusicPlayer.getObjectAnimatorMap().get(musicButton).pause();
								}
								else
								{
									FootprintMusicPlayer.getObjectAnimatorMap().get(musicButton).cancel();
								}
							}

							musicButton.setImageResource(R.drawable.music_play_img);
							//如果 不等于0，需要做处理。如果是0，就 保持不动。
							if(FootprintMusicPlayer.getMaxProgress(footprint.getFootprintID()) > 0)
							{
								musicProgress.setMax(FootprintMusicPlayer.getMaxProgress(footprint.getFootprintID()));
							}
							// The paused position is restored from the player for this footprint
							// ID, so a paused song shows its progress again after scrolling.
							musicProgress.setProgress(FootprintMusicPlayer.getCurrentPauseProgress(footprint.getFootprintID()));
						}
					}
					else
					{
						if(FootprintMusicPlayer.getObjectAnimatorMap() != null && FootprintMusicPlayer.getObjectAnimatorMap().get(musicCover) != null)
						{
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
							{
								FootprintMusicPlayer.getObjectAnimatorMap().get(musicButton).pause();
							}
							else
							{
								FootprintMusicPlayer.getObjectAnimatorMap().get(musicButton).cancel();
							}
						}
						
						// Rows other than the current song always show play at zero, whatever
						// their recycled view showed before.
						musicProgress.setProgress(0);
						musicButton.setImageResource(R.drawable.music_play_img);
					}
					// The play listener gets the cover, button, loading and progress views of this
					// row directly, because the adapter fields will point at another row after the
					// next bind.
					musicButtonLayout.setOnClickListener(new MyOrganizationFootprintAudioPlayClickListener(this, musicCover, songID, musicButton, footprint, musicLoading, musicProgress, songName, singerName));
				}
			}//视频
			else if(footprintType == 7)
			{
				arrowLayout.setVisibility(View.GONE);
				arrowLayout2.setVisibility(View.VISIBLE);
				divider.setVisibility(View.GONE);
				VideoInfo videoInfo = footprint.getFootprintVideoBO();
				if(videoInfo != null)
				{
					videoLayout.setVisibility(View.VISIBLE);
					String cover = videoInfo.getCover();
					int coverWidth = videoInfo.getCoverWidth();
					int coverHeight = videoInfo.getCoverHeight();
					String video = videoInfo.getVideo();
					
					ViewGroup.LayoutParams videoParams = videoFrame.getLayoutParams();
					// The frame is 12dp narrower than the screen, and its height keeps the cover's
					// aspect ratio. At 1068 px wide, a 1280×720 cover gives 1068 × 720 / 1280 =
					// 600 px. A zero cover dimension gives a square frame.
					videoParams.width = ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 12);
					if(coverWidth != 0 && coverHeight != 0)
					{
						videoParams.height = videoParams.width * coverHeight / coverWidth;
					}
					else
					{
						videoParams.height = ScreenUtils.getWidth(app) - ScreenUtils.dip2px(app, 12);
					}
					// The cover is requested at the frame's pixel size through the video resize
					// style added to the cover URL.
					videoImage.setImageURI(StringUtils.safeUri(cover + ImageResizeStyles.getVideoCoverResizeStyle(videoParams.width, videoParams.height)));
					videoTexture.setVisibility(View.GONE);
					videoText.setVisibility(View.GONE);
					// With text the second arrow layout is shown, and without text the first one
					// is shown.
					if(footprintText != null && !"".equals(footprintText))
					{
						videoText.setVisibility(View.VISIBLE);
						videoText.setText(footprintText);
						arrowLayout.setVisibility(View.GONE);
						arrowLayout2.setVisibility(View.VISIBLE);
					}
					else
					{
						arrowLayout.setVisibility(View.VISIBLE);
						arrowLayout2.setVisibility(View.GONE);
					}
					
					// Only the row whose footprint ID matches VideoPlayerManager's last item shows
					// the texture view and hides the play button. Every other row shows the cover
					// and play button.
					if(VideoPlayerManager.getLastItemID() != footprint.getFootprintID())
					{
						videoImage.setVisibility(View.VISIBLE);
						videoTexture.setVisibility(View.GONE);
						videoButton.setVisibility(View.VISIBLE);
					}
					else
					{
						videoButton.setVisibility(View.GONE);
						videoTexture.setVisibility(View.VISIBLE);
					}
					
					videoLoading.setVisibility(View.GONE);
					// Tags carry the footprint ID, the list position and the video URL on the
					// views handed to the listeners.
					videoButton.setTag(footprint.getFootprintID());
					videoLoading.setTag(position);
					videoTexture.setTag(video);
					// Both video listeners get this row's views and video data directly, because
					// the adapter fields change on the next bind.
					videoButton.setOnClickListener(new MyOrganizationFootprintVideoPlayClickListener(this, footprint, videoButton, videoLoading, videoTexture, videoImage, video, coverWidth, coverHeight));
					videoTexture.setOnClickListener(new MyOrganizationFootprintVideoPreviewClickListener(this, footprint, videoButton, videoLoading, videoTexture, videoImage, video, coverWidth, coverHeight));
				}
			}
			else
			{
				if(voiceInfo != null)
				{
					contentText.setVisibility(View.GONE);
					imageLayout.setVisibility(View.GONE);
					voiceLayout.setVisibility(View.VISIBLE);
					voiceProgress.setVisibility(View.GONE);
					String voiceUrl = voiceInfo.getVoiceUrl();
					if(voiceUrl != null && !"".equals(voiceUrl))
					{
						String voiceSeconds = "";
						int secondsLen = voiceInfo.getVoiceTimeLenInSecond();
						// Minutes are shown only when at least 60 seconds: 75 seconds gives "1'
						// 15''" and 45 seconds gives "45''".
						int minute = secondsLen / 60;
						int seconds = secondsLen % 60;
						if(minute > 0)
						{
							voiceSeconds = voiceSeconds + minute;
							voiceSeconds = voiceSeconds + "' ";
						}

						voiceSeconds = voiceSeconds + seconds;
						voiceSeconds = voiceSeconds +"''";
						voiceLength.setText(voiceSeconds);
						voiceProgress.setProgress(0);
						voiceProgress.setMax(100);
					}
					else
					{
						// Without a voice URL the length is blank, and the progress bar keeps its
						// earlier max and progress.
						voiceLength.setText("");
					}
					// Every bind resets the button to the play image and tags the play, progress
					// and loading views with the position. The listener receives the same views
					// and the voice URL.
					voicePlayButton.setImageResource(R.drawable.im_conversation_voice_recv_play);
					voicePlayButton.setTag(position);
					voiceProgress.setTag(position);
					voiceLoading.setTag(position);
					voiceLoading.setVisibility(View.GONE);
					voicePlayButton.setOnClickListener(new AudioItemClickListener(this, position, voiceUrl, voicePlayButton, voiceProgress, voiceLoading));
					
					// A voice footprint shows at most one picture: only the first image is used,
					// and any others are ignored.
					if(tempList != null && tempList.size() > 0)
					{
						voiceContainer.setVisibility(View.VISIBLE);
						voiceImage.setVisibility(View.VISIBLE);
					    divider.setVisibility(View.GONE);
						FootprintImageInfo info = tempList.get(0);
						boolean isGifFlag = info.isGif();
						final String imageUrl = info.getOriginalImage();

						if(imageUrl != null && !"".equals(imageUrl))
						{
							android.view.ViewGroup.LayoutParams param = voiceImage.getLayoutParams();
							int imageHeight;
							// A missing dimension gives a square of contentWidth. Long or wide
							// pictures are also capped at contentWidth, and others keep their
							// ratio. With contentWidth 1032, an 800×600 image is 1032 × 600 / 800
							// = 774 px tall.
							if(info.getWidth() == 0 || info.getHeight() == 0)
							{
								imageHeight = contentWidth;
								param.height = imageHeight;
							}
							else
							{
								if(info.isLongPic() || info.isWidePic())
								{
									imageHeight = contentWidth;
								}
								else
								{
									imageHeight = contentWidth * info.getHeight() / info.getWidth();
								}
								
								param.height = imageHeight;
							}

							voiceImage.setLayoutParams(param);
							voiceImage.setTag(imageUrl);
							// In a voice row the single picture always animates if it is a GIF,
							// whatever gifAutoAnimate holds.
							imageShower.showImageOrGif(voiceImage, voiceGifMark, voiceLongMark, null, info, contentWidth, imageHeight, true);
							// A separate ImageInfo is built for the click, so the single-photo
							// view gets the URL, GIF flag and size without the FootprintImageInfo
							// type.
							final ImageInfo imageInfo = new ImageInfo();
							imageInfo.setImageUrl(imageUrl);
							imageInfo.setGif(isGifFlag);
							imageInfo.setHeight(info.getHeight());
							imageInfo.setWidth(info.getWidth());
							voiceImage.setOnClickListener(new SinglePhotoClickListener(this, imageInfo));
						}
					}
					else
					{
						voiceContainer.setVisibility(View.GONE);
						voiceImage.setVisibility(View.GONE);
					}
					
					arrowLayout2.setVisibility(View.VISIBLE);
				}
				else if(tempList != null && tempList.size() > 0)
				{
					int gifCount = 0;
					int firstGifPosition = -1;
					final ArrayList<ImageInfo> currentList = new ArrayList<ImageInfo>();
					// One pass counts the GIFs, records the index of the first one and builds
					// currentList, a list of ImageInfo that follows tempList index for index and
					// is later given to the click listeners.
					for(int i = 0; i < tempList.size(); i++)
					{
						FootprintImageInfo info = tempList.get(i);
						if(info.isGif())
						{
							gifCount++;
							if(firstGifPosition < 0)
							{
								firstGifPosition = i;
							}
						}
						ImageInfo realImageInfo = new ImageInfo();
						realImageInfo.setImageUrl(info.getOriginalImage());
						realImageInfo.setHeight(info.getHeight());
						realImageInfo.setWidth(info.getWidth());
						realImageInfo.setGif(info.isGif());
						currentList.add(realImageInfo);
					}
					
					// Auto-play stays on for at most one GIF. With several GIFs, the grid and list
					// adapters get false and rely on firstGifPosition instead.
					if(gifCount > 1)
					{
						gifAutoAnimate = false;
					}
					else
					{
						gifAutoAnimate = true;
					}
					
					contentText.setVisibility(View.GONE);
					imageLayout.setVisibility(View.VISIBLE);
					voiceLayout.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
					int size = tempList.size();

					if(size == 1)
					{
						image1Container.setVisibility(View.VISIBLE);
						image1.setVisibility(View.VISIBLE);
						image2Container.setVisibility(View.GONE);
						image2.setVisibility(View.GONE);
						imageGrid.setVisibility(View.GONE);
						imageList.setVisibility(View.GONE);
						FootprintImageInfo info = tempList.get(0);
						image1.setTag(info.getOriginalImage());
						int imageHeight;
						android.view.ViewGroup.LayoutParams param = image1.getLayoutParams();
						if(info.getWidth() == 0 || info.getHeight() == 0)
						{
							imageHeight = contentWidth;
							param.height = imageHeight;
						}
						else
						{
							if(info.isLongPic() || info.isWidePic())
							{
								imageHeight = contentWidth;
							}
							else
							{
								imageHeight = contentWidth * info.getHeight() / info.getWidth();
							}
							
							param.height = imageHeight;
						}
						
						image1.setLayoutParams(param);
						// With one image, its height follows the same rule as the voice picture:
						// square for missing sizes or long or wide images, the aspect ratio
						// otherwise.
						imageShower.showImageOrGif(image1, image1GifMark, image1LongMark, null, info, contentWidth, imageHeight, gifAutoAnimate);
						image1.setOnClickListener(new PhotoClickFirstListener(this, currentList));
					}
					else if(size == 2)
					{
						image1Container.setVisibility(View.VISIBLE);
						image1.setVisibility(View.VISIBLE);
						image2Container.setVisibility(View.VISIBLE);
						image2.setVisibility(View.VISIBLE);
						imageGrid.setVisibility(View.GONE);
						imageList.setVisibility(View.GONE);
						FootprintImageInfo info = tempList.get(0);
						image1.setTag(info.getOriginalImage());
						int imageHeight;
						android.view.ViewGroup.LayoutParams param = image1.getLayoutParams();
						if(info.getWidth() == 0 || info.getHeight() == 0)
						{
							imageHeight = contentWidth;
							param.height = imageHeight;
						}
						else
						{
							if(info.isLongPic() || info.isWidePic())
							{
								imageHeight = contentWidth;
							}
							else
							{
								imageHeight = contentWidth * info.getHeight() / info.getWidth();
							}
							
							param.height = imageHeight;
						}
						
						image1.setLayoutParams(param);
						// In the two-image layout the first image always animates, while the
						// second follows gifAutoAnimate.
						imageShower.showImageOrGif(image1, image1GifMark, image1LongMark, null, info, contentWidth, imageHeight, true);
						
						FootprintImageInfo info2 = tempList.get(1);
						image2.setTag(info2.getOriginalImage());
						int imageHeight2;
						android.view.ViewGroup.LayoutParams param2 = image2.getLayoutParams();
						if(info2.getWidth() == 0 || info2.getHeight() == 0)
						{
							imageHeight2 = contentWidth;
							param2.height = imageHeight2;
						}
						else
						{
							if(info2.isLongPic() || info2.isWidePic())
							{
								imageHeight2 = contentWidth;
							}
							else
							{
								imageHeight2 = contentWidth * info2.getHeight() / info2.getWidth();
							}
							
							param2.height = imageHeight2;
						}
						
						image2.setLayoutParams(param2);
						imageShower.showImageOrGif(image2, image2GifMark, image2LongMark, null, info2, contentWidth, imageHeight2, gifAutoAnimate);
						// Each of the two images gets its own listener type, and both receive the
						// full two-item currentList.
						image1.setOnClickListener(new PhotoClickSecondListener(this, currentList));
						image2.setOnClickListener(new PhotoClickIndexOneListener(this, currentList));
					}
					else if(size == 3)
					{
						// With two or more GIFs among three images, all three go into the vertical
						// list adapter instead of the header-plus-grid layout.
						if(gifCount >= 2)
						{
							image1Container.setVisibility(View.GONE);
							image1.setVisibility(View.GONE);
							image2Container.setVisibility(View.GONE);
							image2.setVisibility(View.GONE);
							imageList.setVisibility(View.VISIBLE);
							imageGrid.setVisibility(View.GONE);
							// The list view keeps its adapter across recycling. The adapter is
							// created once and then only given the new list and GIF settings.
							ImageListAdapter imageListAdapter = (ImageListAdapter) imageList.getAdapter();
							if(imageListAdapter == null)
							{
								imageListAdapter = new ImageListAdapter(activity, tempList, contentWidth);
								imageListAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageListAdapter.setFirstGifPosition(firstGifPosition);
								imageList.setAdapter(imageListAdapter);
							}
							else
							{
								imageListAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageListAdapter.setFirstGifPosition(firstGifPosition);
								imageListAdapter.setList(tempList);
							}
						}
						else
						{
							image1Container.setVisibility(View.VISIBLE);
							image1.setVisibility(View.VISIBLE);
							image2Container.setVisibility(View.GONE);
							image2.setVisibility(View.GONE);
							imageList.setVisibility(View.GONE);
							imageGrid.setVisibility(View.VISIBLE);
							FootprintImageInfo info = tempList.get(0);
							int imageHeight;
							android.widget.RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) image1.getLayoutParams();
							if(info.getWidth() == 0 || info.getHeight() == 0)
							{
								imageHeight = contentWidth;
								param.height = imageHeight;
							}
							else
							{
								if(info.isLongPic() || info.isWidePic())
								{
									imageHeight = contentWidth;
								}
								else
								{
									imageHeight = contentWidth * info.getHeight() / info.getWidth();
								}
								
								param.height = imageHeight;
							}
							
							// One large first image sits above a two-column grid of the other two.
							// The margin is a raw 6 px, not dp.
							param.bottomMargin = 6;
							image1.setLayoutParams(param);
							boolean toAnimate = gifAutoAnimate;
							// A GIF in first place animates even when gifAutoAnimate is false.
							if(firstGifPosition == 0)
							{
								toAnimate = true;
							}
							imageShower.showImageOrGif(image1, image1GifMark, image1LongMark, null, info, contentWidth, imageHeight, toAnimate);
							image1.setOnClickListener(new PhotoClickThirdListener(this, currentList));
							//数据从即1开始。
							imageGrid.setNumColumns(2);
							ImageGridAdapter imageGridAdapter = (ImageGridAdapter) imageGrid.getAdapter();
							//去掉一个
							tempList.remove(0);
							if(imageGridAdapter == null)
							{
								imageGridAdapter = new ImageGridAdapter(activity, tempList, contentWidth);
								imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageGridAdapter.setFirstGifPosition(firstGifPosition - 1);
								imageGrid.setAdapter(imageGridAdapter);
							}
							else
							{
								imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageGridAdapter.setFirstGifPosition(firstGifPosition - 1);
								imageGridAdapter.setList(tempList);
							}
							imageGrid.setOnItemClickListener(new PhotoItemClickOffsetListener(this, currentList));
						}
					}
					else
					{
						if(gifCount >= 2)
						{
							image1Container.setVisibility(View.GONE);
							image1.setVisibility(View.GONE);
							image2Container.setVisibility(View.GONE);
							image2.setVisibility(View.GONE);
							imageList.setVisibility(View.VISIBLE);
							imageGrid.setVisibility(View.GONE);
							ImageListAdapter imageListAdapter = (ImageListAdapter) imageList.getAdapter();
							if(imageListAdapter == null)
							{
								imageListAdapter = new ImageListAdapter(activity, tempList, contentWidth);
								imageListAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageListAdapter.setFirstGifPosition(firstGifPosition);
								imageList.setAdapter(imageListAdapter);
							}
							else
							{
								imageListAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageListAdapter.setFirstGifPosition(firstGifPosition);
								imageListAdapter.setList(tempList);
							}
						}
						else
						{
							//数据从即0开始。
							image1Container.setVisibility(View.GONE);
							image1.setVisibility(View.GONE);
							image2Container.setVisibility(View.GONE);
							image2.setVisibility(View.GONE);
							imageGrid.setVisibility(View.VISIBLE);
							imageList.setVisibility(View.GONE);
							// Four images use two columns (2×2). Five, six or more use three
							// columns.
							if(size < 6 && size % 2 == 0)
							{
								imageGrid.setNumColumns(2);
							}
							else
							{
								imageGrid.setNumColumns(3);
							}
							ImageGridAdapter imageGridAdapter = (ImageGridAdapter) imageGrid.getAdapter();
							if(imageGridAdapter == null)
							{
								imageGridAdapter = new ImageGridAdapter(activity, tempList, contentWidth);
								imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageGridAdapter.setFirstGifPosition(firstGifPosition);
								imageGrid.setAdapter(imageGridAdapter);
							}
							else
							{
								imageGridAdapter.setGifAutoAnimate(gifAutoAnimate);
								imageGridAdapter.setFirstGifPosition(firstGifPosition);
								imageGridAdapter.setList(tempList);
							}
							imageGrid.setOnItemClickListener(new PhotoItemClickListener(this, currentList));
						}
					}
					// The list click listener is set for every image layout, even those where the
					// list stays hidden.
					imageList.setOnItemClickListener(new PhotoItemClickAltListener(this, currentList));
					arrowLayout.setVisibility(View.VISIBLE);
					arrowLayout2.setVisibility(View.GONE);
					imageText.setVisibility(View.GONE);
					if(footprintText != null && !"".equals(footprintText))
					{
						arrowLayout.setVisibility(View.GONE);
						arrowLayout2.setVisibility(View.VISIBLE);
						imageText.setText(footprintText);
						imageText.setVisibility(View.VISIBLE);
					}
				}//文本
				else
				{
					contentText.setVisibility(View.VISIBLE);
					imageLayout.setVisibility(View.GONE);
					voiceLayout.setVisibility(View.GONE);
					arrowLayout2.setVisibility(View.VISIBLE);
					contentText.setText(footprintText);
				}
			}
		}
		else
		{
			arrowLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			unrecognizedLayout.setVisibility(View.VISIBLE);
		}
		//赞已经有了
		if(footprint.isLike())
		{
			// An already liked footprint takes no like clicks and shows the liked image.
			likeImage.setOnClickListener(null);
			likeImage.setImageResource(R.drawable.zone_footprint_item_like_img);
		}
		else
		{
			// An unliked footprint gets the shared like listener, with the tip view as likeImage's
			// tag so a click can reach it.
			likeImage.setTag(clickLikeTip);
			//赞才有用做处理
			likeImage.setOnClickListener(likeClickListener);
			likeImage.setImageResource(R.drawable.zone_footprint_item_unlike_img);
		}
		// When the footprint asks for the like tip, the tip is shown and a runnable holding this
		// footprint is posted to run after 1000 ms.
		if(footprint.isShowClickLike())
		{
			clickLikeTip.setVisibility(View.VISIBLE);
			handler.postDelayed(new LikeTipDismissRunnable(this, footprint), 1000);
		}
		else
		{
			clickLikeTip.setVisibility(View.GONE);
		}
		long replyCount = footprint.getReplyCount();
		replyText.setText(formatReplyCount(replyCount));
		// These tags are set for every row, liked or not, so the shared listeners can reach the
		// footprint through the tip view and read the ID from the reply text.
		clickLikeTip.setTag(footprint);
		likeImage.setTag(clickLikeTip);
		replyText.setTag(footprintID);
		likeImage.setVisibility(View.VISIBLE);
		replyText.setVisibility(View.VISIBLE);
		// The comment listener is given the footprint, root ID and footprint ID, because the reply
		// view will be reused for other rows.
		replyText.setOnClickListener(new MyOrganizationFootprintCommentClickListener(this, footprint, rootMsgID, footprintID));
		likeImage.setVisibility(View.VISIBLE);
		long leftTimeLen = footprint.getLeftTime();
		// The default text applies when no time is left. In that case the like button is hidden
		// below.
		String timeLen = activity.getString(R.string.footprint_disappear_tip_text);
		if(leftTimeLen > 0)
		{
			// The division by 3600 is done on the long value first and the 0.001 factor
			// afterwards. 7,200,000 gives 2000 × 0.001 = 2 hours. 1,800,000 gives 500 × 0.001 =
			// 0.5, cast to 0 hours, so the minute branch gives 30000 × 0.001 = 30 minutes.
			int hour = (int) (footprint.getLeftTime() / 3600  * 0.001);
			if(hour >= 1)
			{
				timeLen = activity.getString(R.string.footprint_timelen_hours_text, hour);
			}
			else if(hour >= 0)
			{
				int minute = (int) (footprint.getLeftTime() / 60  * 0.001);
				timeLen = activity.getString(R.string.footprint_timelen_miniutes_text, minute);
			}
		}
		else
		{
			likeImage.setVisibility(View.GONE);
		}

		// A root message ID of zero or less shows the posting-in-progress text, and the reply,
		// source, like and delete controls are disabled.
		if(rootMsgID <= 0)
		{
			disappearTime.setText(app.getString(R.string.footprint_post_ongoing));
			replyText.setEnabled(false);
			sourceText.setEnabled(false);
			likeImage.setEnabled(false);
			disappearDelete.setEnabled(false);
			disappearDelete.setVisibility(View.GONE);
		}
		else
		{
			disappearTime.setText(timeLen);
			replyText.setEnabled(true);
			sourceText.setEnabled(true);
			likeImage.setEnabled(true);
			disappearDelete.setEnabled(true);
			// Delete is hidden and its listener cleared on every bind, so a recycled row never
			// keeps the delete button of another footprint.
			disappearDelete.setVisibility(View.GONE);
			disappearDelete.setOnClickListener(null);
			//自己的足迹。
			if(footprintID == rootMsgID)
			{
				if(author != null)
				{
					if(author.getUid() == app.getUid())
					{
						disappearDelete.setVisibility(View.VISIBLE);
						disappearDelete.setText(activity.getString(R.string.str_delete));
						disappearDelete.setOnClickListener(new MyOrganizationFootprintDeleteClickListener(this, footprintID, position));
					}
				}
			}
		}
		// The source listener is set even when the root ID is zero or less. In that case
		// sourceText is disabled just above.
		sourceText.setOnClickListener(new MyOrganizationFootprintPushHistoryClickListener(this, rootMsgID));
		return convertView;
	}

}
