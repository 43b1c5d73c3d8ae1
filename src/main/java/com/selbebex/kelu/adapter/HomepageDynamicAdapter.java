/*
 * Binds one user's profile history into rows of a single shared layout for a ListView. Each item
 * is a UserHistoryItem from the list handed to setUserHistoryBOList. getView inflates the row once
 * and caches its child views in a ViewHolder kept as the view's tag. On every bind it shows the
 * zone, organization or footprint section according to the item's operate type, then splits
 * footprint rows by message type into text, voice, image, vote, music, video, retracted and
 * unrecognized content. The play state of voice, music and video comes from the static
 * AudioPlayer, FootprintMusicPlayer and VideoPlayerManager, by matching their last item id against
 * the row's message id. Clicks go to listener objects built with this adapter plus the views or
 * data they act on.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.PhotoGalleryActivity;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ImageDisplayHelper;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.NonScrollListView;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * 个人主页的“足迹历史”列表适配器
 */
public class HomepageDynamicAdapter extends BaseAdapter {
	/**
	 * Host activity. It is used to inflate rows, read strings and resources, load animations and
	 * start the photo gallery.
	 */
	Activity activity;
	/**
	 * Application object, taken from the activity in the constructor. It supplies the screen
	 * width, the current user's uid and format strings.
	 */
	MainApplication app;
	/**
	 * Rows in display order; getCount reports 0 while this is null. The date header of a row is
	 * hidden when the previous row has the same year-month-day, so items of one day must be
	 * adjacent for a day to share one header.
	 */
	ArrayList<UserHistoryItem> historyList;
	/**
	 * Owner of the profile being shown. Its uid is compared with app.getUid() to decide whether
	 * the privacy lock icons may appear, so it must be non-null before any zone, organization or
	 * footprint row binds.
	 */
	UserInfo2 userHistory;
	/**
	 * Full display width for single images and voice images, fixed once in the constructor as the
	 * screen width minus 16dp. It is also passed to the grid and list image adapters.
	 */
	private int imageWidth = 0;// 图片显示的宽度

	// 是否有更多数据，显示更多文字的区域
	private boolean hasMoreData = false;
	/**
	 * Text for the end-of-timeline row. setUserHistoryBOList replaces it together with
	 * hasMoreData, which decides whether that row is shown.
	 */
	private int noMoreTextResId = R.string.homepage_dynamic_no_more_information;
	/**
	 * Vote callback set through setOnClickVoteListener; getView itself does not read this field.
	 */
	OnClickVoteListener voteListener;// 投票监听
	/**
	 * Attached to the "view voters" text of vote rows, and only while the vote is not loading its
	 * voter list.
	 */
	private View.OnClickListener queryVotedListener;// 查看投票用户的监听器
	/**
	 * View passed in by the owner; getView does not read it.
	 */
	View rootView;

	/**
	 * 个人隐私信息
	 */
	private HomePageInfo userPrivacy;

	/**
	 * Computes imageWidth once, so a later change in screen width is not picked up by an existing
	 * adapter. For example, on a 1080 px wide screen where 16dp is 48 px, imageWidth becomes 1032.
	 */
	public HomepageDynamicAdapter(Activity activity, View rootView) {
		super();
		this.activity = activity;
		this.rootView = rootView;
		this.app = (MainApplication) this.activity.getApplication();
		imageWidth = app.getScreenWidth() - ScreenUtils.dip2px(app, 16);
		imageHelper = new ImageDisplayHelper(activity);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the ListView never calls getView before
		// setUserHistoryBOList has supplied data.
		return historyList != null ? historyList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw UserHistoryItem, or null when no list has been set.
		return historyList != null ? historyList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	/**
	 * Holder of the row currently being bound, overwritten on every getView call. For this reason,
	 * views handed to click listeners are first copied into local variables rather than read back
	 * from this field later.
	 */
	private ViewHolder viewHolder;

	/**
	 * Cache of every child view in the row layout, filled by findViewById once per inflated row
	 * and reused on recycling. Each bind must reset the visibility of all sections, because a
	 * recycled row still carries the state of whatever item it showed last.
	 */
	static class ViewHolder {

		/**
		 * item的时间
		 */
		ImageView timelineStartView;
		TextView timelineDate;

		/**
		 * 加入机构/创建地标/路过地标
		 */
		View organizationLayout;
		View zoneLayout;
		// 加入机构
		TextView joinQuitOrganizationText;// 加入机构/退出机构
		SimpleDraweeView organizationIcon;
		TextView organizationName;
		ImageView organizationHiddenIcon;

		// 创建/路过地标
		TextView zoneCreatePassbyText;// 创建/路过地标
		SimpleDraweeView zoneIcon;
		ImageView zoneCreatePassbyIcon;
		SimpleDraweeView zoneMapImage;
		TextView zoneCreator;
		TextView zoneAddress;
		ImageView zoneHiddenIcon;

		/**
		 * 足迹消息
		 */
		View footprintLayout;// 消息布局--包括：文本消息、语音消息、图片消息、视频消息、投票消息等等
		// 足迹--显示的地标
		RelativeLayout zoneDescriptionLayout;
		SimpleDraweeView zoneDescriptionImage;
		TextView zoneDescriptionText;
		TextView footprintAddress;
		// 分割线
		View footprintDivider; // 分割线
		View footprintDivider2; // 分割线

		// 文本消息
		EmojiTextView footprintText;
		// 语音消息
		LinearLayout voiceLayout;// 语音布局
		RelativeLayout voiceImageContainer;// 显示语音的图片
		SimpleDraweeView voiceImage;
		ImageView voiceGifMark;
		RelativeLayout voiceLongMark;// 长图标志
		ProgressBar voiceProgress;
		ImageButton voiceButton;
		ImageView voiceLoading;
		TextView voiceLengthText;
		// 图片消息
		LinearLayout imageLayout;// 图片显示布局
		RelativeLayout imageCount1Container;// 一张图片或者第一张图片
		SimpleDraweeView imageCount1Image;
		ImageView imageCount1GifMark;
		RelativeLayout imageCount1LongMark;// 长图标志
		RelativeLayout imageCount2Container;// 第二张图片
		SimpleDraweeView imageCount2Image;
		ImageView imageCount2GifMark;
		RelativeLayout imageCount2LongMark;// 长图标志
		NonScrollGridView imageGrid;
		NonScrollListView imageList;
		EmojiTextView imageText;
		// 投票消息
		LinearLayout voteLayout;// 投票布局
		SimpleDraweeView voteLeftImage;// 左边的投票图片
		RelativeLayout voteLeftInfo;// 左边的投票信息
		ProgressBar voteLeftProgress;// 左边的投票进度条
		TextView voteLeftRateText;// 左边的投票比例（已投票后显示）
		ImageView voteLeftVotedIcon;// 左边的已投票标志
		SimpleDraweeView voteRightImage;// 右边的投票图片
		RelativeLayout voteRightInfo;// 右边的投票信息
		ProgressBar voteRightProgress;// 右边的投票进度条
		TextView voteRightRateText;// 右边的投票比例（已投票后显示）
		ImageView voteRightVotedIcon;// 右边的已投票标志
		RelativeLayout voteAboutInfo;
		ImageView voteLoadingIcon;// 投票的人数加载标志
		TextView votePeoplesText;// 投票的人数
		TextView voteQueryText;// 查看投票用户
		EmojiTextView voteContentText;// 投票内容
		// 音乐消息
		View musicLayout;// 插乐布局
		SimpleDraweeView musicCover;// 专辑图片
		TextView musicSinger;// 歌手
		TextView musicName;// 歌名
		ImageView musicLoadingIcon;// 音乐加载图标
		View musicButtonContainer;// 播放/暂停按钮容器
		ImageView musicButton;// 播放/暂停按钮
		ProgressBar musicProgress;// 播放/暂停进度条
		EmojiTextView musicText;// 音乐备注
		// 视频消息
		View videoLayout;// 视频布局
		View videoContainer;// 视频容器
		TextureView videoTexture;// 视频显示
		SimpleDraweeView videoImage;// 视频封面
		ImageView videoButton;// 显示视频按钮图标
		ImageView videoLoadingIcon;// 视频加载图标
		EmojiTextView videoText;// 视频备注
		// 封面消息描述
		View coverDescLayout;
		// 不识别的消息
		View unrecognizedLayout;

		/**
		 * 距离、评论、隐私等
		 */
		// 文字描述
		TextView deleteText;
		TextView distanceText;// 距离
		TextView replyText;// 回复
		ImageView hiddenIcon;// 隐私

		// 云消失布局
		TextView disappearDeleteText;// 举报删除

		/**
		 * “到底”
		 */
		View timelineEndLayout;
		TextView timelineEndText;
	}

	/**
	 * 保留两位小数的字符串
	 * 
	 * @param distance
	 * @return
	 */
	private String formatDistance(double distance) {
		// Rounds to two decimals with HALF_UP through BigDecimal, then prints the double, so
		// trailing zeros drop. For example, 1.2345 gives "1.23" and 2.5 gives "2.5". Any value
		// within 1e-15 of zero returns the literal "0".
		String distance_str = "0";
		if (Math.abs(0 - distance) > 0.000000000000001) {
			distance_str = new BigDecimal(distance).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue()
					+ "";
		}
		return distance_str;
	}

	/**
	 * 格式化地址信息字符串
	 * 
	 * @param province
	 * @param city
	 * @param address
	 * @return
	 */
	private String formatAddress(String province, String city, String address) {
		// Builds "province.city" when both parts exist; a province alone yields "province." and a
		// city alone yields just the city. The raw address is used only when both province and
		// city are empty. If that address is also null or empty, a fixed unknown-location text is
		// returned. Example: province "P" with city "C" gives "P.C".
		if (province == null || "".equals(province)) {
			province = "";
		}
		if (!"".equals(province)) {
			province += ".";
		}
		if (city != null && !"".equals(city)) {
			province += city;
		}
		if ("".equals(province)) {
			if (address == null || "".equals(address)) {
				address = "未知位置";
			}
		} else {
			address = province;
		}

		return address;
	}

	/**
	 * 打开图片浏览界面
	 * 
	 * @param images
	 * @param clickPosition
	 */
	final void openPhotoGallery(ArrayList<ImageInfo> images, int clickPosition) {
		// Starts PhotoGalleryActivity with the image list, the index to open first, and the
		// canonical class name of the calling activity as extras.
		Intent intent = new Intent();
		intent.putExtra("HAS_SELECTED_IMAGES", images);
		intent.putExtra("HAS_CLICK_POSITION", clickPosition);
		intent.putExtra("PARENT_ACTIVITY", activity.getClass()
				.getCanonicalName());
		intent.setClass(activity, PhotoGalleryActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 图片处理工具
	 */
	private ImageDisplayHelper imageHelper;
	/**
	 * Whether GIFs in the current image message should animate on their own. It is a single field
	 * shared by all rows and recomputed only when an image message binds: true when the message
	 * has at most one GIF, false when it has two or more.
	 */
	private boolean gifAutoAnimate;

	/**
	 * Binds one row. Operate type 2 or 3 shows a zone created or passed by, 4 or 5 an organization
	 * joined or left, and 1 a footprint message with its own content switch. The day header and
	 * the end-of-list row are set independently of the type.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated with a null parent, so the layout parameters of its root come
		// from defaults rather than the ListView. Every child view is looked up once here; some
		// lookups start from the whole row and others from footprintLayout.
		if (convertView == null) {// 初始化配置view
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.homepage_dynamic_item, null);
			// 时间
			viewHolder.timelineStartView = (ImageView) convertView
					.findViewById(R.id.homepage_dynamic_item_timeline_start_iv);
			viewHolder.timelineDate = (TextView) convertView
					.findViewById(R.id.homepage_dynamic_item_timeline_date_tv);
			// 加入机构/创建地标/路过地标
			viewHolder.organizationLayout = convertView
					.findViewById(R.id.homepage_dynamic_item_organization_ly);
			viewHolder.zoneLayout = convertView
					.findViewById(R.id.homepage_dynamic_item_zone_ly);
			// 足迹消息
			viewHolder.footprintLayout = convertView
					.findViewById(R.id.homepage_dynamic_item_footprint_ly);
			// 到底
			viewHolder.timelineEndLayout = convertView
					.findViewById(R.id.homepage_dynamic_item_timeline_end_ly);
			viewHolder.timelineEndText = (TextView) convertView
					.findViewById(R.id.homepage_dynamic_item_timeline_end_tv);
			// 加入机构
			viewHolder.joinQuitOrganizationText = (TextView) viewHolder.organizationLayout
					.findViewById(R.id.homepage_dynamic_item_join_quit_organization_tv);
			viewHolder.organizationIcon = (SimpleDraweeView) viewHolder.organizationLayout
					.findViewById(R.id.homepage_dynamic_item_organization_icon_tv);
			viewHolder.organizationName = (TextView) viewHolder.organizationLayout
					.findViewById(R.id.homepage_dynamic_item_organization_name_tv);
			viewHolder.organizationHiddenIcon = (ImageView) viewHolder.organizationLayout
					.findViewById(R.id.homepage_dynamic_item_organization_hidden_iv);
			// 创建/路过地标
			viewHolder.zoneCreatePassbyText = (TextView) viewHolder.zoneLayout
					.findViewById(R.id.homepage_dynamic_item_zone_create_passby_tv);
			viewHolder.zoneIcon = (SimpleDraweeView) viewHolder.zoneLayout
					.findViewById(R.id.homepage_dynamic_item_zone_icon_iv);
			viewHolder.zoneCreatePassbyIcon = (ImageView) viewHolder.zoneLayout
					.findViewById(R.id.homepage_dynamic_item_zone_create_passby_iv);
			viewHolder.zoneMapImage = (SimpleDraweeView) viewHolder.zoneLayout
					.findViewById(R.id.homepage_dynamic_item_zone_map_iv);
			viewHolder.zoneCreator = (TextView) viewHolder.zoneLayout
					.findViewById(R.id.homepage_dynamic_item_zone_creater_tv);
			viewHolder.zoneAddress = (TextView) viewHolder.zoneLayout
					.findViewById(R.id.homepage_dynamic_item_zone_address_tv);
			viewHolder.zoneHiddenIcon = (ImageView) viewHolder.zoneLayout
					.findViewById(R.id.homepage_dynamic_item_zone_hidden_iv);

			// 地标描述
			viewHolder.zoneDescriptionLayout = (RelativeLayout) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_description_zone_rl);
			viewHolder.zoneDescriptionImage = (SimpleDraweeView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_description_zone_img);
			viewHolder.zoneDescriptionText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_description_tv);
			viewHolder.footprintAddress = (TextView) convertView
					.findViewById(R.id.zone_footprint_item_address_tv);
			viewHolder.footprintDivider = viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_divider);
			viewHolder.footprintDivider2 = viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_divider2);
			// 文字描述
			viewHolder.footprintText = (EmojiTextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_text_tv);
			// 语音
			viewHolder.voiceLayout = (LinearLayout) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_voice_ll);
			viewHolder.voiceImageContainer = (RelativeLayout) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_voice_image_contain_rl);
			viewHolder.voiceImage = (SimpleDraweeView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_voice_image_img);
			viewHolder.voiceGifMark = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_voice_image_gif_mark_iv);
			viewHolder.voiceLongMark = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_voice_image_long_mark_rl);
			viewHolder.voiceProgress = (ProgressBar) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_voice_progress_pb);
			viewHolder.voiceButton = (ImageButton) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_voice_btn_operation);
			viewHolder.voiceLoading = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_voice_loading_img);
			viewHolder.voiceLengthText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_voice_voice_length_tv);

			// 图片消息
			viewHolder.imageLayout = (LinearLayout) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_image_ll);
			viewHolder.imageCount1Container = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_count1_contain_rl);
			viewHolder.imageCount1Image = (SimpleDraweeView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_image_count1_img);
			viewHolder.imageCount1GifMark = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_image_count1_img_gif_mark_iv);
			viewHolder.imageCount1LongMark = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_count1_img_long_mark_rl);
			viewHolder.imageCount2Container = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_contain_rl);
			viewHolder.imageCount2Image = (SimpleDraweeView) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_img);
			viewHolder.imageCount2GifMark = (ImageView) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_img_gif_mark_iv);
			viewHolder.imageCount2LongMark = (RelativeLayout) convertView
					.findViewById(R.id.zone_footprint_item_image_count2_img_long_mark_rl);
			viewHolder.imageGrid = (NonScrollGridView) convertView
					.findViewById(R.id.zone_footprint_item_image_gridview);
			viewHolder.imageList = (NonScrollListView) convertView
					.findViewById(R.id.zone_footprint_item_image_lin_listview);
			viewHolder.imageText = (EmojiTextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_image_tv);

			// 投票
			viewHolder.voteLayout = (LinearLayout) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_vote_ll);
			viewHolder.voteLeftImage = (SimpleDraweeView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_left_image_iv);
			viewHolder.voteLeftInfo = (RelativeLayout) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_left_vote_info_rl);
			viewHolder.voteLeftProgress = (ProgressBar) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_left_supported_rate_pb);
			viewHolder.voteLeftRateText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_left_supported_rate_tv);
			viewHolder.voteLeftVotedIcon = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_left_voted_iv);
			viewHolder.voteRightImage = (SimpleDraweeView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_right_image_iv);
			viewHolder.voteRightInfo = (RelativeLayout) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_right_vote_info_rl);
			viewHolder.voteRightProgress = (ProgressBar) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_right_supported_rate_pb);
			viewHolder.voteRightRateText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_right_supported_rate_tv);
			viewHolder.voteRightVotedIcon = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_right_voted_iv);
			viewHolder.voteAboutInfo = (RelativeLayout) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_about_info_rl);
			viewHolder.voteLoadingIcon = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_loading_info_pb);
			viewHolder.votePeoplesText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_peoples_tv);
			viewHolder.voteQueryText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_query_info_tv);
			viewHolder.voteContentText = (EmojiTextView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_item_vote_content_tv);
			// 音乐
			viewHolder.musicLayout = viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_music_ll);
			viewHolder.musicCover = (SimpleDraweeView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_music_cover_img);
			viewHolder.musicSinger = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_music_singer_tv);
			viewHolder.musicName = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_music_name_tv);
			viewHolder.musicLoadingIcon = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.footprint_music_post_music_loading_img);
			viewHolder.musicButtonContainer = viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_music_btn_fl);
			viewHolder.musicButton = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_music_btn);
			viewHolder.musicProgress = (ProgressBar) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_music_pb);
			viewHolder.musicText = (EmojiTextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_music_tv);
			// 视频
			viewHolder.videoLayout = viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_video_ll);
			viewHolder.videoContainer = viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_video_fl);
			viewHolder.videoTexture = (TextureView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_video_textureview);
			viewHolder.videoImage = (SimpleDraweeView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_video_img);
			viewHolder.videoLoadingIcon = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_video_loading_img);
			viewHolder.videoButton = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_video_btn);
			viewHolder.videoText = (EmojiTextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_video_tv);
			viewHolder.coverDescLayout = viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_cover_desc_rl);
			// 不识别的消息
			viewHolder.unrecognizedLayout = viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_unrecognized_ll);

			// 删除类型消息
			viewHolder.deleteText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_del_tv);
			// 距离、回复、隐私
			viewHolder.distanceText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.homepage_dynamic_item_footprint_distance_tv);
			viewHolder.replyText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_reply_tv);
			viewHolder.hiddenIcon = (ImageView) viewHolder.footprintLayout
					.findViewById(R.id.homepage_dynamic_item_footprint_hidden_iv);

			viewHolder.disappearDeleteText = (TextView) viewHolder.footprintLayout
					.findViewById(R.id.zone_footprint_item_disappear_delete_tv);
			// Storing the holder as the tag lets the else branch reuse the lookups when the
			// ListView hands back a recycled view.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new touch listener is attached on every bind, including recycled views, and it
		// receives this adapter.
		convertView.setOnTouchListener(new TouchBlockListener(this));

		// Guards against positions outside the current list; with no data the view is returned as
		// inflated, with nothing bound.
		if (position >= 0 && position < historyList.size()) {
			UserHistoryItem bo = historyList.get(position);
			if (bo != null) {
				// 设置时间轴显示（日期）
				boolean sameDate = false;
				// The header is compared with the previous item only. Dates are formatted as
				// year-month-day strings and compared without case, so two posts at different
				// times on the same day count as the same date.
				if (position >= 1) {
					UserHistoryItem beforeBO = historyList.get(position - 1);
					if (beforeBO != null) {
						Date beforeTime = beforeBO.getPostTime();
						Date date = bo.getPostTime();
						String beforeTimeStr = DateUtils.toString(beforeTime,
								DateUtils.DATE_FORMAT_YMD_EN);
						String curTimeStr = DateUtils.toString(date,
								DateUtils.DATE_FORMAT_YMD_EN);
						if (curTimeStr.equalsIgnoreCase(beforeTimeStr)) {
							sameDate = true;
						}
					}
				}

				// Items after the first of a day show only the connecting line. A new day shows
				// its date with week, using the start graphic on the very first row and the middle
				// graphic on later rows.
				if (sameDate) {// 相同日期，隐藏日期,但显示时间轴
					viewHolder.timelineStartView
							.setImageResource(R.drawable.homepage_timeline_line);
					viewHolder.timelineDate.setVisibility(View.GONE);
				} else {// 不同日期，显示日期
					if (position == 0) {// 第1个
						viewHolder.timelineStartView
								.setImageResource(R.drawable.homepage_timeline_start);
					} else {
						viewHolder.timelineStartView
								.setImageResource(R.drawable.homepage_timeline_middle);
					}
					viewHolder.timelineDate.setText(DateUtils.toStringWithWeek(
							bo.getPostTime(), DateUtils.DATE_FORMAT_YMD_EN));
					viewHolder.timelineDate.setVisibility(View.VISIBLE);
				}
				// Zone events hide the organization and footprint sections, since the recycled row
				// may have shown either of them before.
				if (bo.getOperateType() == 2 || bo.getOperateType() == 3) {// 创建/路过地标
					viewHolder.organizationLayout.setVisibility(View.GONE);
					viewHolder.zoneLayout.setVisibility(View.VISIBLE);
					viewHolder.footprintLayout.setVisibility(View.GONE);

					// The passed-by format serves as a default and is overwritten for type 2; both
					// branches also set the matching leading drawable and name icon.
					String zoneCreatePassbyFormat = app
							.getString(R.string.homepage_dynamic_passby_zone);
					if (bo.getOperateType() == 2) {
						zoneCreatePassbyFormat = app
								.getString(R.string.homepage_dynamic_create_zone);
						viewHolder.zoneCreatePassbyText
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.homepage_zone_create, 0, 0,
										0);
						viewHolder.zoneCreatePassbyIcon
								.setImageResource(R.drawable.homepage_zone_name_icon);
					} else if (bo.getOperateType() == 3) {
						zoneCreatePassbyFormat = app
								.getString(R.string.homepage_dynamic_passby_zone);
						viewHolder.zoneCreatePassbyText
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.homepage_zone_passby, 0, 0,
										0);
						viewHolder.zoneCreatePassbyIcon
								.setImageResource(R.drawable.homepage_zone_passby_icon);
					}
					// The zone name is wrapped in bold tags before String.format, and
					// Html.fromHtml renders the result. A name containing HTML markup would
					// therefore be interpreted as markup.
					viewHolder.zoneCreatePassbyText.setText(Html
							.fromHtml(String.format(zoneCreatePassbyFormat,
									"<b>" + bo.getZoneName() + "</b>")));

					// 地标头像
					viewHolder.zoneIcon.setImageURI(StringUtils
							.safeUri(bo.getZoneIconUrl()));
					// 地标地图
					String zoneMapUrl = bo.getZoneMapUrl();
					// With no map URL, the row falls back to a bundled drawable, addressed as a
					// local resource URI whose path is the drawable id.
					if (zoneMapUrl == null) {// 默认
						Uri uri = new Uri.Builder()
								.scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
								.path(String.valueOf(R.drawable.homepage_zone_map))
								.build();
						viewHolder.zoneMapImage.setImageURI(uri);
					} else {
						viewHolder.zoneMapImage.setImageURI(StringUtils.safeUri(zoneMapUrl));
					}
					// 地标创建者
					String zoneCreatorFormat = app
							.getString(R.string.homepage_dynamic_zone_creater);
					viewHolder.zoneCreator.setText(Html.fromHtml(String.format(
							zoneCreatorFormat, "<b>" + bo.getZoneAuthorName()
									+ "</b>")));
					// 地标地址
					String zoneAddressFormat = app
							.getString(R.string.homepage_dynamic_zone_address);
					viewHolder.zoneAddress.setText(Html.fromHtml(String.format(
							zoneAddressFormat, "<b>" + bo.getZoneAddress()
									+ "</b>")));
					// 设置个人隐私
					viewHolder.zoneHiddenIcon.setVisibility(View.GONE);
					// The lock icon appears only when the viewer is the profile owner and the
					// privacy settings mark zones as locked; other viewers never see it.
					if (app.getUid() == userHistory.getUid()
							&& userPrivacy != null
							&& userPrivacy.isZoneLocked()) {
						viewHolder.zoneHiddenIcon.setVisibility(View.VISIBLE);
					}
					// The zone id is stored on the icon view, so the click listener can read it
					// from the clicked view instead of holding the item.
					viewHolder.zoneIcon.setTag(bo.getZoneID());
					viewHolder.zoneIcon
							.setOnClickListener(new HomepageDynamicZoneInfoClickListener(this));
				} else if (bo.getOperateType() == 4
						|| bo.getOperateType() == 5) {// 加入/退出机构
					// Organization events show only the organization section. Type 4 uses join
					// text and icon, type 5 uses quit text and icon.
					viewHolder.organizationLayout.setVisibility(View.VISIBLE);
					viewHolder.zoneLayout.setVisibility(View.GONE);
					viewHolder.footprintLayout.setVisibility(View.GONE);

					if (bo.getOperateType() == 4) {
						viewHolder.joinQuitOrganizationText
								.setText(R.string.homepage_dynamic_join_organization);
						viewHolder.joinQuitOrganizationText
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.homepage_join_organization,
										0, 0, 0);
					} else if (bo.getOperateType() == 5) {
						viewHolder.joinQuitOrganizationText
								.setText(R.string.homepage_dynamic_quit_organization);
						viewHolder.joinQuitOrganizationText
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.homepage_quit_organization,
										0, 0, 0);
					}

					// A non-empty avatar URL gets the small organization resize suffix appended;
					// an empty or null one falls back to a bundled default image.
					String orgAvatar = bo.getOrganAvatar();
					if (orgAvatar != null && orgAvatar.length() > 0) {
						viewHolder.organizationIcon.setImageURI(StringUtils
								.safeUri(orgAvatar
										+ ImageResizeStyles
												.getSmallOrgAvatarResizeStyle()));
					} else {// 默认机构头像
						Uri uri = new Uri.Builder()
								.scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
								.path(String.valueOf(R.drawable.default_organization_img))
								.build();
						viewHolder.organizationIcon.setImageURI(uri);
					}
					viewHolder.organizationName.setText(bo.getOrganName());
					// 设置个人隐私
					viewHolder.organizationHiddenIcon.setVisibility(View.GONE);
					if (app.getUid() == userHistory.getUid()
							&& userPrivacy != null
							&& userPrivacy.isOrganizationLocked()) {
						viewHolder.organizationHiddenIcon
								.setVisibility(View.VISIBLE);
					}
					// The whole item is kept as the layout's tag for the click listener.
					viewHolder.organizationLayout.setTag(bo);
					viewHolder.organizationLayout
							.setOnClickListener(new HomepageDynamicOrganizationClickListener(this));
				} else if (bo.getOperateType() == 1) {// 足迹信息
					// Footprint rows start by hiding every content block and divider variant. Only
					// the block chosen by the message type below is made visible, which clears
					// state left by a recycled row.
					viewHolder.organizationLayout.setVisibility(View.GONE);
					viewHolder.zoneLayout.setVisibility(View.GONE);
					viewHolder.footprintLayout.setVisibility(View.VISIBLE);
					viewHolder.footprintDivider.setVisibility(View.VISIBLE);
					viewHolder.footprintDivider2.setVisibility(View.GONE);
					// 设置文字消息不显示
					viewHolder.footprintText.setVisibility(View.GONE);
					viewHolder.imageLayout.setVisibility(View.GONE);
					viewHolder.voiceLayout.setVisibility(View.GONE);
					viewHolder.voteLayout.setVisibility(View.GONE);
					viewHolder.musicLayout.setVisibility(View.GONE);
					viewHolder.videoLayout.setVisibility(View.GONE);
					viewHolder.unrecognizedLayout.setVisibility(View.GONE);
					viewHolder.deleteText.setVisibility(View.GONE);

					// 配置地标描述
					String zoneName = bo.getMsgZoneName();
					// Every footprint row shows the zone it was posted in. The zone id is tagged
					// on the avatar for its click listener, and the bolded zone name is inserted
					// into the description format.
					viewHolder.zoneDescriptionLayout.setVisibility(View.VISIBLE);
					viewHolder.zoneDescriptionImage
							.setImageURI(StringUtils.safeUri(bo.getMsgZoneIconUrl()));
					viewHolder.zoneDescriptionImage.setTag(bo.getMsgZoneID());
					viewHolder.zoneDescriptionImage
							.setOnClickListener(new ZoneAvatarClickListener(
									this));
					String zoneDescrip = activity.getString(
							R.string.homepage_footprint_item_desc,
							String.format("<b>%s</b>", zoneName));
					viewHolder.zoneDescriptionText.setText(Html
							.fromHtml(zoneDescrip));
					// 设置地址
					String province = bo.getMsgZoneProvince();
					String city = bo.getMsgZoneCity();
					String address = bo.getMsgZoneAddress();
					// The address line falls back from province and city to the raw address, and
					// then to the unknown-location text.
					viewHolder.footprintAddress.setText(formatAddress(province,
							city, address));

					// 配置消息信息
					String msgText = bo.getMsgText();
					VoiceInfo voiceBO = bo.getVoiceBO();
					// A new list is built from the item's images, so later removals, such as
					// dropping the first image for the three-image grid, do not change the item's
					// own image list.
					ArrayList<FootprintImageInfo> list = new ArrayList<FootprintImageInfo>();
					if (bo.getImages() != null && bo.getImages().size() > 0) {
						list.addAll(bo.getImages());
					}
					// Types 0 to 3 share one path, and what is shown depends on the data, not on
					// the type number. A voice object takes priority, otherwise any images,
					// otherwise plain text.
					switch (bo.getMsgType()) {
					case 0:// 纯文本消息
					case 1:// 新类型，文本-图片消息
					case 2:// 新类型，文本-语音消息
					case 3:// 新类型，文本-图片-语音消息
						if (voiceBO != null) {// 语音
							viewHolder.footprintText.setVisibility(View.GONE);
							viewHolder.imageLayout.setVisibility(View.GONE);
							viewHolder.voiceLayout.setVisibility(View.VISIBLE);
							viewHolder.voiceProgress.setVisibility(View.GONE);
							// 语音时长
							String voiceUrl = voiceBO.getVoiceUrl();
							if (voiceUrl != null) {
								// Duration is shown as minutes and seconds, and the minutes part
								// is left out when it is zero. For example, 75 seconds becomes 1'
								// 15'' and 40 seconds becomes 40''.
								int voiceTimeLen = voiceBO
										.getVoiceTimeLenInSecond();
								int minutes = voiceTimeLen / 60;
								int seconds = voiceTimeLen % 60;
								String voiceLenStr = "";
								if (minutes > 0) {
									voiceLenStr = minutes + "" + "' ";
								}
								voiceLenStr += seconds + "";
								voiceLenStr += "''";
								viewHolder.voiceLengthText.setText(voiceLenStr);
								// 初始化时候的播放进度
								viewHolder.voiceProgress.setProgress(0);
								viewHolder.voiceProgress.setMax(100);
							} else {
								// With no voice URL the progress bar keeps its space but is
								// invisible, and the length text is cleared.
								viewHolder.voiceProgress
										.setVisibility(View.INVISIBLE);
								viewHolder.voiceLengthText.setText("");
							}
							// 语音播放按钮
							viewHolder.voiceButton.setTag(bo.getMsgID());
							viewHolder.voiceProgress.setTag(bo.getMsgID());
							viewHolder.voiceLoading.setTag(bo.getMsgID());
							viewHolder.voiceLoading.setVisibility(View.GONE);
							// 语音播放按钮
							ImageButton playBtnTemp = viewHolder.voiceButton;
							ProgressBar progressBarTemp = viewHolder.voiceProgress;
							ImageView loadProgressTemp = viewHolder.voiceLoading;
							// 根据全局当前的音频播放来配置按钮不同图标
							if (AudioPlayer.getLastItemID() == bo.getMsgID()) {// 已经播放的
								if (AudioPlayer.getMediaPlayer() != null
										&& AudioPlayer.getMediaPlayer()
												.isPlaying()) {
									viewHolder.voiceProgress
											.setVisibility(View.VISIBLE);
									playBtnTemp
											.setImageResource(R.drawable.im_conversation_voice_recv_pause);// 正在播放图标
								} else {
									viewHolder.voiceProgress
											.setVisibility(View.GONE);
									playBtnTemp
											.setImageResource(R.drawable.im_conversation_voice_recv_play);// 没有播放图标
								}
							} else {
								playBtnTemp
										.setImageResource(R.drawable.im_conversation_voice_recv_play);
							}
							// The listener receives the voice URL, which may be null, and the
							// three views it updates while loading and playing.
							viewHolder.voiceButton
									.setOnClickListener(new HomepageDynamicAudioPlayClickListener(
											this, voiceUrl, playBtnTemp,
											progressBarTemp, loadProgressTemp));
							// 配置语音-图片显示
							if (list != null && list.size() > 0) {
								viewHolder.voiceImageContainer
										.setVisibility(View.VISIBLE);
								viewHolder.voiceImage.setVisibility(View.VISIBLE);
								viewHolder.footprintDivider
										.setVisibility(View.GONE);

								// Only the first image of a voice message is shown, at full width;
								// the divider above it is hidden while the image is present.
								FootprintImageInfo preBean = list.get(0);
								boolean isGifPre = preBean.isGif();
								String originalPre = preBean
										.getOriginalImage();
								if (originalPre != null
										&& !"".equals(originalPre)) {
									ViewGroup.LayoutParams layoutParams = viewHolder.voiceImage
											.getLayoutParams();
									int height = 0;
									// Height keeps the image's aspect ratio at imageWidth, using
									// integer math. For example, with imageWidth 1032 and an
									// 800x600 image, the height is 1032*600/800 = 774. Long or
									// wide pictures, and images without a positive size, get a
									// square box of imageWidth.
									if (preBean.getWidth() > 0
											&& preBean.getHeight() > 0) {
										// 对长图、宽图作出特殊的处理
										if (preBean.isLongPic()
												|| preBean.isWidePic()) {
											height = imageWidth;
										} else {
											height = imageWidth
													* preBean.getHeight()
													/ preBean.getWidth();
										}
										layoutParams.height = height;
									} else {
										height = imageWidth;
										layoutParams.height = height;
									}
									layoutParams.width = imageWidth;// 宽度不变
									viewHolder.voiceImage
											.setLayoutParams(layoutParams);
									viewHolder.voiceImage
											.setTag(originalPre);
									// A plain ImageInfo built from the original URL, the GIF flag
									// and the size is what the single-image click listener
									// receives.
									ImageInfo preBeanTemp = new ImageInfo();
									preBeanTemp.setImageUrl(originalPre);
									preBeanTemp.setGif(isGifPre);
									preBeanTemp.setHeight(preBean.getHeight());
									preBeanTemp.setWidth(preBean.getWidth());
									// The voice image always passes true for animation, regardless
									// of gifAutoAnimate.
									imageHelper.showImageOrGif(
											viewHolder.voiceImage,
											viewHolder.voiceGifMark,
											viewHolder.voiceLongMark, null,
											preBean, imageWidth, height, true);
									viewHolder.voiceImage
											.setOnClickListener(new SingleImageClickListener(
													this, preBeanTemp));
								}
							} else {
								// 没有图片的语音
								viewHolder.voiceImageContainer
										.setVisibility(View.GONE);
								viewHolder.voiceImage.setVisibility(View.GONE);
							}
							viewHolder.footprintDivider2
									.setVisibility(View.VISIBLE);
						} else {// 不是语音信息
							// The loop counts GIFs, remembers the index of the first one, and
							// builds the parallel ImageInfo list used by every gallery click
							// listener in this branch.
							if (list != null && list.size() > 0) {// 图片
								ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
								int gifCount = 0;// 有动画的图片数量
								int firstGifIndex = -1;// 第一个是gif的index
								for (int i = 0; i < list.size(); i++) {
									FootprintImageInfo preBean = list.get(i);
									if (preBean.isGif()) {
										gifCount++;
										if (firstGifIndex < 0) {
											firstGifIndex = i;
										}
									}
									// 保存原始图片
									ImageInfo preBeanTemp = new ImageInfo();
									preBeanTemp.setImageUrl(preBean
											.getOriginalImage());
									preBeanTemp.setHeight(preBean.getHeight());
									preBeanTemp.setWidth(preBean.getWidth());
									preBeanTemp.setGif(preBean.isGif());
									imageList.add(preBeanTemp);
								}

								// 是否自动播放全部gif
								if (gifCount > 1) {// 不自动播放，需要手动点击预览才播放
									// With two or more GIFs nothing animates automatically; with
									// zero or one, the single GIF may play.
									gifAutoAnimate = false;
								} else {// 自动播放第一个gif
									gifAutoAnimate = true;
								}

								viewHolder.footprintText.setVisibility(View.GONE);
								viewHolder.imageLayout
										.setVisibility(View.VISIBLE);
								viewHolder.voiceLayout.setVisibility(View.GONE);
								viewHolder.footprintDivider
										.setVisibility(View.GONE);
								viewHolder.footprintDivider2
										.setVisibility(View.GONE);

								// Layout is chosen by image count. One image uses the large slot.
								// Two images use both large slots. Three or more use the list when
								// at least two are GIFs, and otherwise the grid.
								int count = list.size();
								if (count == 1) {// 一张图片
									viewHolder.imageCount1Container
											.setVisibility(View.VISIBLE);
									viewHolder.imageCount1Image
											.setVisibility(View.VISIBLE);
									viewHolder.imageCount2Container
											.setVisibility(View.GONE);
									viewHolder.imageCount2Image
											.setVisibility(View.GONE);
									viewHolder.imageGrid
											.setVisibility(View.GONE);
									viewHolder.imageList
											.setVisibility(View.GONE);
									// The single image is sized like the voice image:
									// aspect-preserving at imageWidth, or square for long, wide or
									// unsized pictures.
									FootprintImageInfo preBean = list.get(0);
									viewHolder.imageCount1Image
											.setTag(preBean.getOriginalImage());
									int height = 0;
									int width = imageWidth;
									ViewGroup.LayoutParams layoutParams = viewHolder.imageCount1Image
											.getLayoutParams();
									if (preBean.getWidth() != 0
											&& preBean.getHeight() != 0) {
										// 对长图、宽图作出特殊的处理
										if (preBean.isLongPic()
												|| preBean.isWidePic()) {
											height = imageWidth;
										} else {
											height = imageWidth
													* preBean.getHeight()
													/ preBean.getWidth();
										}
										layoutParams.height = height;
									} else {
										height = imageWidth;
										layoutParams.height = height;
									}
									viewHolder.imageCount1Image
											.setLayoutParams(layoutParams);
									imageHelper.showImageOrGif(
											viewHolder.imageCount1Image,
											viewHolder.imageCount1GifMark,
											viewHolder.imageCount1LongMark,
											null, preBean, width, height,
											gifAutoAnimate);
									// Clicking the lone image opens the gallery listener with the
									// one-element list.
									viewHolder.imageCount1Image
											.setOnClickListener(new ImageListClickListener(
													this, imageList));
								} else if (count == 2) {// 两张图片
									// Two images stack in the two large slots, each sized
									// independently by its own aspect ratio. The first always
									// animates, and the second follows gifAutoAnimate.
									viewHolder.imageCount1Container
											.setVisibility(View.VISIBLE);
									viewHolder.imageCount1Image
											.setVisibility(View.VISIBLE);
									viewHolder.imageCount2Container
											.setVisibility(View.VISIBLE);
									viewHolder.imageCount2Image
											.setVisibility(View.VISIBLE);
									viewHolder.imageGrid
											.setVisibility(View.GONE);
									viewHolder.imageList
											.setVisibility(View.GONE);

									FootprintImageInfo preBean = list.get(0);// 第一张图片
									viewHolder.imageCount1Image
											.setTag(preBean.getOriginalImage());
									int height = 0;
									int width = imageWidth;
									ViewGroup.LayoutParams layoutParams = viewHolder.imageCount1Image
											.getLayoutParams();
									if (preBean.getWidth() != 0
											&& preBean.getHeight() != 0) {
										// 对长图、宽图作出特殊的处理
										if (preBean.isLongPic()
												|| preBean.isWidePic()) {
											height = imageWidth;
										} else {
											height = imageWidth
													* preBean.getHeight()
													/ preBean.getWidth();
										}
										layoutParams.height = height;
									} else {
										height = imageWidth;
										layoutParams.height = height;
									}
									viewHolder.imageCount1Image
											.setLayoutParams(layoutParams);
									imageHelper.showImageOrGif(
											viewHolder.imageCount1Image,
											viewHolder.imageCount1GifMark,
											viewHolder.imageCount1LongMark,
											null, preBean, width, height, true);

									FootprintImageInfo preBean1 = list.get(1);// 第二张图片
									String originalImageSec1 = preBean1
											.getOriginalImage();
									viewHolder.imageCount2Image
											.setTag(originalImageSec1);
									ImageInfo imageInfoTemp = new ImageInfo();
									imageInfoTemp
											.setImageUrl(originalImageSec1);
									imageInfoTemp.setHeight(preBean1.getHeight());
									imageInfoTemp.setWidth(preBean1.getWidth());
									imageInfoTemp.setGif(preBean1.isGif());
									// Overwrites the second gallery entry with an ImageInfo built
									// from the same image's URL, size and GIF flag.
									imageList.set(1, imageInfoTemp);

									ViewGroup.LayoutParams layoutParamsSec1 = viewHolder.imageCount2Image
											.getLayoutParams();
									if (preBean1.getWidth() != 0
											&& preBean1.getHeight() != 0) {
										// 对长图、宽图作出特殊的处理
										if (preBean1.isLongPic()
												|| preBean1.isWidePic()) {
											height = imageWidth;
										} else {
											height = imageWidth
													* preBean1.getHeight()
													/ preBean1.getWidth();
										}
										layoutParamsSec1.height = height;
									} else {
										height = imageWidth;
										layoutParamsSec1.height = height;
									}
									viewHolder.imageCount2Image
											.setLayoutParams(layoutParamsSec1);
									imageHelper.showImageOrGif(
											viewHolder.imageCount2Image,
											viewHolder.imageCount2GifMark,
											viewHolder.imageCount2LongMark,
											null, preBean1, width, height,
											gifAutoAnimate);

									// Each slot gets its own listener over the shared two-element
									// list.
									viewHolder.imageCount1Image
											.setOnClickListener(new ImageListFirstClickListener(
													this, imageList));
									viewHolder.imageCount2Image
											.setOnClickListener(new ImageListSecondClickListener(
													this, imageList));
								} else if (count == 3) {// 三张图片
									// With at least two GIFs, all three images go into the
									// vertical list adapter. An adapter already on a recycled list
									// view is updated in place rather than replaced.
									if (gifCount >= 2) {// 两张以上的gif图片，使用listview
										viewHolder.imageCount1Container
												.setVisibility(View.GONE);
										viewHolder.imageCount1Image
												.setVisibility(View.GONE);
										viewHolder.imageCount2Container
												.setVisibility(View.GONE);
										viewHolder.imageCount2Image
												.setVisibility(View.GONE);
										viewHolder.imageList
												.setVisibility(View.VISIBLE);
										viewHolder.imageGrid
												.setVisibility(View.GONE);

										ImageListAdapter adapter = (ImageListAdapter) viewHolder.imageList
												.getAdapter();
										if (adapter == null) {
											adapter = new ImageListAdapter(
													activity, list, imageWidth);
											adapter.setGifAutoAnimate(gifAutoAnimate);
											adapter.setFirstGifPosition(firstGifIndex);
											viewHolder.imageList
													.setAdapter(adapter);
										} else {
											adapter.setGifAutoAnimate(gifAutoAnimate);
											adapter.setFirstGifPosition(firstGifIndex);
											adapter.setList(list);
										}
									} else {
										// With fewer than two GIFs, the first image is shown large
										// and the other two go into a two-column grid below it.
										viewHolder.imageCount1Container
												.setVisibility(View.VISIBLE);
										viewHolder.imageCount1Image
												.setVisibility(View.VISIBLE);
										viewHolder.imageCount2Container
												.setVisibility(View.GONE);
										viewHolder.imageCount2Image
												.setVisibility(View.GONE);
										viewHolder.imageList
												.setVisibility(View.GONE);
										viewHolder.imageGrid
												.setVisibility(View.VISIBLE);

										FootprintImageInfo preBean = list.get(0);// 第一张图片
										int height = 0;
										int width = imageWidth;
										// This cast assumes the first image's parent is a
										// RelativeLayout. The bottom margin of 6 is in raw pixels,
										// not dp.
										RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imageCount1Image
												.getLayoutParams();
										if (preBean.getWidth() != 0
												&& preBean.getHeight() != 0) {
											// 对长图、宽图作出特殊的处理
											if (preBean.isLongPic()
													|| preBean.isWidePic()) {
												height = imageWidth;
											} else {
												height = imageWidth
														* preBean.getHeight()
														/ preBean.getWidth();
											}
											layoutParams.height = height;
										} else {
											height = imageWidth;
											layoutParams.height = height;
										}
										layoutParams.bottomMargin = 6;
										viewHolder.imageCount1Image
												.setLayoutParams(layoutParams);

										// 图片的gif播放
										boolean animate = gifAutoAnimate;
										// The first image animates whenever it is itself the GIF.
										// In this branch gifCount is at most one, so
										// gifAutoAnimate is already true.
										if (firstGifIndex == 0) {
											animate = true;
										}

										imageHelper.showImageOrGif(
												viewHolder.imageCount1Image,
												viewHolder.imageCount1GifMark,
												viewHolder.imageCount1LongMark,
												null, preBean, width, height,
												animate);

										viewHolder.imageCount1Image
												.setOnClickListener(new FirstImageClickListener(
														this, imageList));

										viewHolder.imageGrid.setNumColumns(2);
										ImageGridAdapter adapter = (ImageGridAdapter) viewHolder.imageGrid
												.getAdapter();
										// Removing from the local copy leaves two images for the
										// grid, while imageList, used by the click listeners,
										// still holds all three.
										list.remove(0);// 移除第一张图片，剩余两张显示到列表去
										if (adapter == null) {
											adapter = new ImageGridAdapter(
													activity, list, imageWidth);
											adapter.setGifAutoAnimate(gifAutoAnimate);
											// The first GIF's index is shifted by one to match the
											// shortened grid list. For example, a GIF at index 2
											// becomes grid position 1.
											adapter.setFirstGifPosition(firstGifIndex - 1);
											viewHolder.imageGrid
													.setAdapter(adapter);
										} else {
											adapter.setGifAutoAnimate(gifAutoAnimate);
											adapter.setFirstGifPosition(firstGifIndex - 1);
											adapter.setList(list);
										}

										viewHolder.imageGrid
												.setOnItemClickListener(new NextImageClickListener(
														this, imageList));
									}
								} else {// >3张图片
									// Four or more images with at least two GIFs use the vertical
									// list, configured the same way as in the three-image case.
									if (gifCount >= 2) {// 两张以上的gif图片，使用listview
										viewHolder.imageCount1Container
												.setVisibility(View.GONE);
										viewHolder.imageCount1Image
												.setVisibility(View.GONE);
										viewHolder.imageCount2Container
												.setVisibility(View.GONE);
										viewHolder.imageCount2Image
												.setVisibility(View.GONE);
										viewHolder.imageList
												.setVisibility(View.VISIBLE);
										viewHolder.imageGrid
												.setVisibility(View.GONE);

										ImageListAdapter adapter = (ImageListAdapter) viewHolder.imageList
												.getAdapter();
										if (adapter == null) {
											adapter = new ImageListAdapter(
													activity, list, imageWidth);
											adapter.setGifAutoAnimate(gifAutoAnimate);
											adapter.setFirstGifPosition(firstGifIndex);
											viewHolder.imageList
													.setAdapter(adapter);
										} else {
											adapter.setGifAutoAnimate(gifAutoAnimate);
											adapter.setFirstGifPosition(firstGifIndex);
											adapter.setList(list);
										}
									} else {// 只显示第一个gif图片播放
										// Four or more images with fewer than two GIFs fill the
										// grid; both large slots and the list are hidden.
										viewHolder.imageCount1Container
												.setVisibility(View.GONE);
										viewHolder.imageCount1Image
												.setVisibility(View.GONE);
										viewHolder.imageCount2Container
												.setVisibility(View.GONE);
										viewHolder.imageCount2Image
												.setVisibility(View.GONE);
										viewHolder.imageList
												.setVisibility(View.GONE);
										viewHolder.imageGrid
												.setVisibility(View.VISIBLE);

										// 3张以上显示列数配置
										if (count < 6 && count % 2 == 0) {// 小于6张而且是剩下的图片是2的倍数就显示为2列
											// Column count is two only for 4 images, since it must
											// be even and below 6. Counts of 5, 6 or more use
											// three columns.
											viewHolder.imageGrid.setNumColumns(2);
										} else {// 其他情况默认3列显示
											viewHolder.imageGrid.setNumColumns(3);
										}
										ImageGridAdapter adapter = (ImageGridAdapter) viewHolder.imageGrid
												.getAdapter();
										if (adapter == null) {
											adapter = new ImageGridAdapter(
													activity, list, imageWidth);
											adapter.setGifAutoAnimate(gifAutoAnimate);
											adapter.setFirstGifPosition(firstGifIndex);
											viewHolder.imageGrid
													.setAdapter(adapter);
										} else {
											adapter.setGifAutoAnimate(gifAutoAnimate);
											adapter.setFirstGifPosition(firstGifIndex);
											adapter.setList(list);
										}

										viewHolder.imageGrid
												.setOnItemClickListener(new ImageGridItemClickListener(
														this, imageList));
									}
								}

								// The list item listener is set in every image branch, even where
								// the list view stays hidden.
								viewHolder.imageList
										.setOnItemClickListener(new ImageListItemClickListener(
												this, imageList));
								// Caption text below the images, with its divider, appears only
								// when the message text is non-empty.
								viewHolder.imageText.setVisibility(View.GONE);
								if (msgText != null && msgText.length() > 0) {
									viewHolder.imageText.setText(msgText);
									viewHolder.imageText
											.setVisibility(View.VISIBLE);
									viewHolder.footprintDivider2
											.setVisibility(View.VISIBLE);
								}
							} else {// 文字消息
								// A text-only message makes the text view visible but sets the
								// text only when it is non-empty. An empty message therefore keeps
								// whatever text the recycled view held before.
								viewHolder.footprintText.setVisibility(View.VISIBLE);
								viewHolder.imageLayout.setVisibility(View.GONE);
								viewHolder.voiceLayout.setVisibility(View.GONE);
								if (msgText != null && msgText.length() > 0) {
									viewHolder.footprintText.setText(msgText);
									viewHolder.footprintDivider2
											.setVisibility(View.VISIBLE);
								}
							}
						}
						break;
					case 4:// 撤销消息，显示撤销文字消息
						// A retracted message shows only the formatted deletion description,
						// rendered as HTML from the message text.
						viewHolder.footprintDivider.setVisibility(View.GONE);
						viewHolder.footprintDivider2.setVisibility(View.GONE);
						viewHolder.deleteText.setVisibility(View.VISIBLE);
						viewHolder.deleteText.setText(Html.fromHtml(StringUtils
								.formatFootprintDelDes(msgText)));
						break;
					case 5:// 投票消息，显示投票信息
						// Vote rows first show the vote block, then hide it again when the item
						// carries no vote object.
						viewHolder.voteLayout.setVisibility(View.VISIBLE);
						viewHolder.footprintText.setVisibility(View.GONE);
						viewHolder.imageLayout.setVisibility(View.GONE);
						viewHolder.voiceLayout.setVisibility(View.GONE);
						viewHolder.footprintDivider.setVisibility(View.GONE);
						// 配置投票信息
						Vote vote = bo.getFootprintVoteBO();
						if (vote == null) {// 不显示投票消息
							viewHolder.voteLayout.setVisibility(View.GONE);
						} else {// 显示投票消息
							// Rates are shares of the combined count and stay 0 when nobody has
							// voted, which avoids dividing by zero. A tie is flagged separately so
							// the bar styling can favour the user's own side.
							int leftPeoples = vote.getLeftSupportedPeople();
							int rightPeoples = vote.getRightSupportedPeople();
							int totalPeoples = leftPeoples + rightPeoples;
							double leftRate = 0;
							double rightRate = 0;
							String leftRateText = "";
							String rightRateText = "";
							boolean equalSupport = false;// 投票数是否一样
							if (totalPeoples > 0) {
								// 是否是相等数的投票
								if (leftPeoples == rightPeoples) {
									equalSupport = true;
								}
								leftRate = leftPeoples * 1.0d / totalPeoples;
								leftRateText = StringUtils.getPercent(
										leftPeoples, totalPeoples);
								rightRate = rightPeoples * 1.0d / totalPeoples;
								rightRateText = StringUtils.getPercent(
										rightPeoples, totalPeoples);
							}

							// 设置投票信息
							// 设置调整进度条
							int maxHeight = ScreenUtils
									.dip2px(activity, 260);
							// Bars are always filled to 100 percent; the ratio is carried by the
							// bar's height instead. For example, 3 votes to 1 with a 780 px
							// maximum gives 585 px on the left and 195 px on the right.
							RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) viewHolder.voteLeftProgress
									.getLayoutParams();
							leftLayoutParams.height = (int) (maxHeight * leftRate);
							viewHolder.voteLeftProgress
									.setLayoutParams(leftLayoutParams);
							viewHolder.voteLeftProgress.setMax(100);
							viewHolder.voteLeftProgress.setProgress(100);
							viewHolder.voteLeftRateText.setText(leftRateText);

							RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) viewHolder.voteRightProgress
									.getLayoutParams();
							rightLayoutParams.height = (int) (maxHeight * rightRate);
							viewHolder.voteRightProgress
									.setLayoutParams(rightLayoutParams);
							viewHolder.voteRightProgress.setMax(100);
							viewHolder.voteRightProgress.setProgress(100);
							viewHolder.voteRightRateText.setText(rightRateText);

							// 判断是否投过票
							int myVote = vote.getMyVote();
							// isDoVoted marks a vote that has just been cast. The animation plays
							// once on the next bind and the flag is then cleared, so scrolling
							// back does not replay it.
							boolean autoAnimator = vote.isDoVoted();// 是否要自动出现动画
							// myVote is -1 for a vote on the left, 0 for no vote and 1 for a vote
							// on the right. Any other value leaves the visibility and listeners
							// from the recycled row untouched.
							switch (myVote) {
							case -1:// 已投票，投左边
								viewHolder.voteAboutInfo
										.setVisibility(View.VISIBLE);
								viewHolder.voteLeftInfo
										.setVisibility(View.VISIBLE);
								viewHolder.voteRightInfo
										.setVisibility(View.VISIBLE);
								viewHolder.voteRightVotedIcon
										.setVisibility(View.INVISIBLE);
								viewHolder.voteLeftVotedIcon
										.setVisibility(View.VISIBLE);
								viewHolder.voteLeftProgress
										.setVisibility(View.VISIBLE);
								viewHolder.voteRightProgress
										.setVisibility(View.VISIBLE);

								// The larger side gets the "more" bar and the other the "less"
								// bar. On a tie, the side the user voted for counts as larger.
								if (equalSupport) {// 相等，默认左边大
									viewHolder.voteLeftProgress
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_more_progress_vertical_bar));
									viewHolder.voteRightProgress
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_less_progress_vertical_bar));
								} else {// 不等，左右比
									if (leftPeoples < rightPeoples) {// 左边少
										viewHolder.voteLeftProgress
												.setProgressDrawable(activity
														.getResources()
														.getDrawable(
																R.drawable.footprint_vote_less_progress_vertical_bar));
										viewHolder.voteRightProgress
												.setProgressDrawable(activity
														.getResources()
														.getDrawable(
																R.drawable.footprint_vote_more_progress_vertical_bar));
									} else {// 左边多
										viewHolder.voteLeftProgress
												.setProgressDrawable(activity
														.getResources()
														.getDrawable(
																R.drawable.footprint_vote_more_progress_vertical_bar));
										viewHolder.voteRightProgress
												.setProgressDrawable(activity
														.getResources()
														.getDrawable(
																R.drawable.footprint_vote_less_progress_vertical_bar));
									}
								}

								// 已投票的动画显示
								if (autoAnimator) {
									// 添加动画
									Animation animation = AnimationUtils
											.loadAnimation(
													activity,
													R.anim.footprint_vote_scale_animation);
									viewHolder.voteLeftVotedIcon
											.startAnimation(animation);

									Animation rate_animation = AnimationUtils
											.loadAnimation(
													activity,
													R.anim.footprint_vote_rate_animation);
									viewHolder.voteLeftProgress
											.startAnimation(rate_animation);

									Animation rate_animation2 = AnimationUtils
											.loadAnimation(
													activity,
													R.anim.footprint_vote_rate_animation);
									viewHolder.voteRightProgress
											.startAnimation(rate_animation2);

									// Clearing the flag on the shared Vote object is what stops
									// the animation from repeating when this row is bound again.
									vote.setDoVoted(false);
								}

								// After voting, both images lose their click listeners, so a
								// second vote cannot be cast from this row.
								viewHolder.voteLeftImage
										.setOnClickListener(null);
								viewHolder.voteRightImage
										.setOnClickListener(null);

								break;
							// Before voting, all results stay invisible and only the two images
							// are clickable. Each listener gets the vote, that side's current
							// count and the item.
							case 0:// 未投票
								viewHolder.voteLeftInfo
										.setVisibility(View.INVISIBLE);
								viewHolder.voteRightInfo
										.setVisibility(View.INVISIBLE);
								viewHolder.voteAboutInfo
										.setVisibility(View.INVISIBLE);
								viewHolder.voteRightVotedIcon
										.setVisibility(View.INVISIBLE);
								viewHolder.voteLeftVotedIcon
										.setVisibility(View.INVISIBLE);
								viewHolder.voteLeftProgress
										.setVisibility(View.INVISIBLE);
								viewHolder.voteRightProgress
										.setVisibility(View.INVISIBLE);

								// The left image is wired to the "down" listener and the right
								// image to the "up" listener.
								viewHolder.voteLeftImage
										.setOnClickListener(new HomepageDynamicVoteDownClickListener(
												this, vote, leftPeoples, bo));
								viewHolder.voteRightImage
										.setOnClickListener(new HomepageDynamicVoteUpClickListener(
												this, vote, rightPeoples, bo));

								break;
							// Mirror of the left case: the right voted icon shows, and the tie
							// goes to the right bar.
							case 1:// 已投票，投右边
								viewHolder.voteAboutInfo
										.setVisibility(View.VISIBLE);
								viewHolder.voteLeftInfo
										.setVisibility(View.VISIBLE);
								viewHolder.voteRightInfo
										.setVisibility(View.VISIBLE);
								viewHolder.voteRightVotedIcon
										.setVisibility(View.VISIBLE);
								viewHolder.voteLeftVotedIcon
										.setVisibility(View.INVISIBLE);
								viewHolder.voteLeftProgress
										.setVisibility(View.VISIBLE);
								viewHolder.voteRightProgress
										.setVisibility(View.VISIBLE);

								if (equalSupport) {// 相等，默认右边大
									viewHolder.voteLeftProgress
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_less_progress_vertical_bar));
									viewHolder.voteRightProgress
											.setProgressDrawable(activity
													.getResources()
													.getDrawable(
															R.drawable.footprint_vote_more_progress_vertical_bar));
								} else {// 不等，左右比
									if (rightPeoples < leftPeoples) {// 右边少
										viewHolder.voteLeftProgress
												.setProgressDrawable(activity
														.getResources()
														.getDrawable(
																R.drawable.footprint_vote_more_progress_vertical_bar));
										viewHolder.voteRightProgress
												.setProgressDrawable(activity
														.getResources()
														.getDrawable(
																R.drawable.footprint_vote_less_progress_vertical_bar));
									} else {// 右边多
										viewHolder.voteLeftProgress
												.setProgressDrawable(activity
														.getResources()
														.getDrawable(
																R.drawable.footprint_vote_less_progress_vertical_bar));
										viewHolder.voteRightProgress
												.setProgressDrawable(activity
														.getResources()
														.getDrawable(
																R.drawable.footprint_vote_more_progress_vertical_bar));
									}
								}

								// 已投票的动画显示
								if (autoAnimator) {
									// 添加动画
									Animation animation = AnimationUtils
											.loadAnimation(
													activity,
													R.anim.footprint_vote_scale_animation);
									viewHolder.voteRightVotedIcon
											.startAnimation(animation);

									Animation rate_animation = AnimationUtils
											.loadAnimation(
													activity,
													R.anim.footprint_vote_rate_animation);
									viewHolder.voteLeftProgress
											.startAnimation(rate_animation);

									Animation rate_animation2 = AnimationUtils
											.loadAnimation(
													activity,
													R.anim.footprint_vote_rate_animation);
									viewHolder.voteRightProgress
											.startAnimation(rate_animation2);

									vote.setDoVoted(false);
								}

								viewHolder.voteLeftImage
										.setOnClickListener(null);
								viewHolder.voteRightImage
										.setOnClickListener(null);

								break;
							}

							// 配置投票的人数、图片信息
							viewHolder.votePeoplesText.setText(activity
									.getString(
											R.string.footprint_vote_info_voted_peoples,
											totalPeoples));
							// Images, vote text and the voter query are configured only when both
							// vote images exist.
							VoteImage voteLeftImage = vote
									.getFootprintVoteLeftImageBO();
							VoteImage voteRightImage = vote
									.getFootprintVoteRightImageBO();
							if (voteLeftImage != null && voteRightImage != null) {// 显示投票图片
								String leftImageUrl = voteLeftImage
										.getOriginalImage();
								String rightImageUrl = voteRightImage
										.getOriginalImage();

								viewHolder.voteLeftImage.setTag(leftImageUrl);
								viewHolder.voteRightImage.setTag(rightImageUrl);
								viewHolder.voteLeftImage
										.setImageURI(StringUtils
												.safeUri(leftImageUrl
														+ ImageResizeStyles
																.getSmallVoteResizeStyle()));
								viewHolder.voteRightImage
										.setImageURI(StringUtils
												.safeUri(rightImageUrl
														+ ImageResizeStyles
																.getSmallVoteResizeStyle()));
								viewHolder.voteContentText.setText(msgText);

								// The item is tagged on the "view voters" text so the shared
								// queryVotedListener can tell which footprint was clicked.
								viewHolder.voteQueryText.setTag(bo);

								boolean queried = vote
										.isLoadingVotedPeoples();
								// 加载图标
								RotateAnimation rotate = new RotateAnimation(0f,
										359f, Animation.RELATIVE_TO_SELF, 0.5f,
										Animation.RELATIVE_TO_SELF, 0.5f);
								// A linear, endlessly repeating 720 ms spin around the icon's
								// centre. It starts on every bind, even when the icon is then
								// hidden.
								rotate.setInterpolator(new LinearInterpolator());
								rotate.setDuration(720);
								rotate.setRepeatCount(Animation.INFINITE);
								viewHolder.voteLoadingIcon
										.startAnimation(rotate);

								// While voters are loading, the spinner replaces the count and the
								// query text is disabled. Once loading ends, the count returns and
								// the query listener is attached.
								if (queried) {// 正在加载投票人信息
									viewHolder.voteLoadingIcon
											.setVisibility(View.VISIBLE);
									viewHolder.votePeoplesText
											.setVisibility(View.GONE);
									viewHolder.voteQueryText.setEnabled(false);
								} else {// 加载完毕
									viewHolder.voteLoadingIcon
											.setVisibility(View.GONE);
									viewHolder.votePeoplesText
											.setVisibility(View.VISIBLE);
									viewHolder.voteQueryText.setEnabled(true);

									viewHolder.votePeoplesText
											.setText(activity
													.getString(
															R.string.footprint_vote_info_voted_peoples,
															totalPeoples));

									viewHolder.voteQueryText
											.setOnClickListener(queryVotedListener);
								}
							}
						}
						break;
					case 6:
						// Music rows show both dividers; the music block itself appears only when
						// the item has a song.
						viewHolder.footprintDivider.setVisibility(View.VISIBLE);
						viewHolder.footprintDivider2.setVisibility(View.VISIBLE);
						// 显示音乐消息
						MusicInfo songSelect = bo.getFootprintMusicBO();
						// Cover, singer, name and an optional note come straight from the song;
						// the note view is hidden when the message text is null or empty.
						if (songSelect != null) {
							viewHolder.musicLayout.setVisibility(View.VISIBLE);
							// 获取信息
							long songID = songSelect.getSongID();
							String songAlbumLogo = songSelect.getCoverUrl();
							String singerName = songSelect.getSingerName();
							String songName = songSelect.getSongName();

							viewHolder.musicCover.setImageURI(StringUtils
									.safeUri(songAlbumLogo));
							viewHolder.musicSinger.setText(singerName);
							viewHolder.musicName.setText(songName);

							// 显示备注信息
							viewHolder.musicText.setVisibility(View.GONE);
							if (msgText != null && !"".equals(msgText)) {
								viewHolder.musicText.setVisibility(View.VISIBLE);
								viewHolder.musicText.setText(msgText);
							}

							// 显示动画
							if (FootprintMusicPlayer.getLastItemID() == bo.getMsgID()) {// 已经播放的歌曲
								// Animators are looked up in a map keyed by the cover view, so a
								// recycled cover view finds the animator registered for it. While
								// the song plays, the animator is started if it has not started
								// yet. On KitKat and later a started one is restarted only if
								// paused, and below KitKat it is restarted unconditionally.
								if (FootprintMusicPlayer.isPlay()) {// 正在播放
									viewHolder.musicButton
											.setImageResource(R.drawable.music_pause_img);
									if (FootprintMusicPlayer.getObjectAnimatorMap() != null) {
										if (FootprintMusicPlayer.getObjectAnimatorMap()
												.get(viewHolder.musicCover) != null) {
											if (FootprintMusicPlayer
													.getObjectAnimatorMap()
													.get(viewHolder.musicCover)
													.isStarted()) {
												// Animator pause and isPaused exist only from API
												// 19, KitKat, which is why older versions take the
												// start or cancel path instead.
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
													if (FootprintMusicPlayer
															.getObjectAnimatorMap()
															.get(viewHolder.musicCover)
															.isPaused()) {
														FootprintMusicPlayer
																.getObjectAnimatorMap()
																.get(viewHolder.musicCover)
																.start();
													}
												} else {
													FootprintMusicPlayer
															.getObjectAnimatorMap()
															.get(viewHolder.musicCover)
															.start();
												}
											} else {
												FootprintMusicPlayer
														.getObjectAnimatorMap()
														.get(viewHolder.musicCover)
														.start();
											}
										}
									}
								} else {// 暂停播放
									// While this song is paused, its cover animator is paused, or
									// cancelled below KitKat. The progress bar is restored from
									// the player's saved maximum and pause position for this
									// message.
									if (FootprintMusicPlayer.getObjectAnimatorMap() != null) {
										if (FootprintMusicPlayer.getObjectAnimatorMap()
												.get(viewHolder.musicCover) != null) {
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
												FootprintMusicPlayer
														.getObjectAnimatorMap()
														.get(viewHolder.musicCover)
														.pause();
											} else {
												FootprintMusicPlayer
														.getObjectAnimatorMap()
														.get(viewHolder.musicCover)
														.cancel();
											}
										}
									}
									viewHolder.musicButton
											.setImageResource(R.drawable.music_play_img);
									// The maximum is applied only when positive, so an unknown
									// length keeps the bar's previous maximum.
									if (FootprintMusicPlayer.getMaxProgress(bo
											.getMsgID()) > 0) {
										viewHolder.musicProgress.setMax(FootprintMusicPlayer
												.getMaxProgress(bo.getMsgID()));
									}
									viewHolder.musicProgress
											.setProgress(FootprintMusicPlayer
													.getCurrentPauseProgress(bo
															.getMsgID()));
								}
							} else {// 没有播放的歌曲,全部重置为播放状态
								// Any other song shows the idle state: its cover animator is
								// stopped, progress is reset to zero and the play icon is shown.
								if (FootprintMusicPlayer.getObjectAnimatorMap() != null) {
									if (FootprintMusicPlayer.getObjectAnimatorMap().get(
											viewHolder.musicCover) != null) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
											FootprintMusicPlayer
													.getObjectAnimatorMap()
													.get(viewHolder.musicCover)
													.pause();
										} else {
											FootprintMusicPlayer
													.getObjectAnimatorMap()
													.get(viewHolder.musicCover)
													.cancel();
										}
									}
								}
								viewHolder.musicProgress.setProgress(0);
								viewHolder.musicButton
										.setImageResource(R.drawable.music_play_img);
							}

							// 设置监听器
							SimpleDraweeView coverImageTemp = viewHolder.musicCover;
							ImageView musicButtonTemp = viewHolder.musicButton;
							ImageView musicLoadingIconTemp = viewHolder.musicLoadingIcon;
							ProgressBar musicProgressTemp = viewHolder.musicProgress;
							// The listener receives the song id, names, the item and the local
							// copies of the views it animates and updates.
							viewHolder.musicButtonContainer
									.setOnClickListener(new AudioPlayClickListener(
											this, coverImageTemp, songID,
											musicButtonTemp, bo,
											musicLoadingIconTemp,
											musicProgressTemp, songName,
											singerName));
						}
						break;
					case 7:
						// Video rows start with both dividers hidden and show the video block only
						// when the item has a video.
						viewHolder.footprintDivider.setVisibility(View.GONE);
						viewHolder.footprintDivider2.setVisibility(View.GONE);
						// 显示视频消息
						VideoInfo video = bo.getFootprintVideoBO();
						if (video != null) {
							viewHolder.videoLayout.setVisibility(View.VISIBLE);
							// 封面地址
							String cover = video.getCover();
							int coverWidth = video.getCoverWidth();
							int coverHeight = video.getCoverHeight();
							// 视频地址
							String videoUrl = video.getVideo();

							// 设置视频封面
							ViewGroup.LayoutParams layoutParams = viewHolder.videoContainer
									.getLayoutParams();
							// The container is the screen width minus 12dp. Height keeps the
							// cover's aspect ratio with integer math, or is square when the cover
							// size is unknown. For example, a 1000 px wide container with a
							// 640x360 cover is 1000*360/640 = 562 px high.
							layoutParams.width = ScreenUtils.getWidth(app)- ScreenUtils.dip2px(app, 12);
							if (coverWidth != 0 && coverHeight != 0) {
								layoutParams.height = layoutParams.width
										* coverHeight / coverWidth;
							} else {
								layoutParams.height = ScreenUtils.getWidth(app)- ScreenUtils.dip2px(app, 12);
							}
							// The cover URL gets a resize suffix computed from the container's
							// final width and height.
							viewHolder.videoImage.setImageURI(StringUtils
									.safeUri(cover
											+ ImageResizeStyles
													.getVideoCoverResizeStyle(
															layoutParams.width,
															layoutParams.height)));
							viewHolder.videoTexture.setVisibility(View.GONE);

							// 视频同时有备注时，才使用图片分隔显示
							viewHolder.videoText.setVisibility(View.GONE);
							// A caption is shown only when the message text is non-empty, and only
							// then is the lower divider visible.
							if (msgText != null && !"".equals(msgText)) {
								viewHolder.videoText.setVisibility(View.VISIBLE);
								viewHolder.videoText.setText(msgText);
								viewHolder.footprintDivider.setVisibility(View.GONE);
								viewHolder.footprintDivider2.setVisibility(View.VISIBLE);
							} else {
								viewHolder.footprintDivider.setVisibility(View.GONE);
								viewHolder.footprintDivider2.setVisibility(View.GONE);
							}

							// 根据当前播放的视频配置显示
							if (VideoPlayerManager.getLastItemID() != bo
									.getMsgID()) {// 没有播放的视频
								// For any video other than the one VideoPlayerManager last played,
								// only the cover and play button show. For that one video, the
								// button is hidden and the texture view is shown for playback.
								viewHolder.videoImage.setVisibility(View.VISIBLE);// 初始化只显示图片
								viewHolder.videoTexture.setVisibility(View.GONE);
								viewHolder.videoButton
										.setVisibility(View.VISIBLE);
							} else {// 已经播放的视频
								viewHolder.videoButton.setVisibility(View.GONE);
								viewHolder.videoTexture
										.setVisibility(View.VISIBLE);
							}
							viewHolder.videoLoadingIcon
									.setVisibility(View.GONE);
							// 视频播放标志
							viewHolder.videoButton
									.setTag(bo.getMsgID());// 标志该view为视频播放按钮
							// The loading icon is tagged with the row position and the button with
							// the message id; the texture view carries the video URL.
							viewHolder.videoLoadingIcon
									.setTag(position);
							// 视频控件
							viewHolder.videoTexture.setTag(videoUrl);
							ImageView videoButtonTemp = viewHolder.videoButton;
							ImageView videoLoadingTemp = viewHolder.videoLoadingIcon;
							TextureView textureViewTemp = viewHolder.videoTexture;
							// 视频封面
							SimpleDraweeView videoCoverImage = viewHolder.videoImage;
							// 设置监听器
							viewHolder.videoButton
									.setOnClickListener(new VideoPreviewClickListener(
											this, bo, videoButtonTemp,
											videoLoadingTemp, textureViewTemp,
											videoCoverImage, videoUrl,
											coverWidth, coverHeight));
							// The play button and the texture view get separate listeners built
							// from the same item, views, URL and cover size.
							viewHolder.videoTexture
									.setOnClickListener(new HomepageDynamicVideoPlayClickListener(
											this, bo, videoButtonTemp,
											videoLoadingTemp, textureViewTemp,
											videoCoverImage, videoUrl,
											coverWidth, coverHeight));
						}
						break;
					default:
						// Unknown message types show a fixed unrecognized block with no dividers.
						viewHolder.footprintDivider.setVisibility(View.GONE);
						viewHolder.footprintDivider2.setVisibility(View.GONE);
						// 显示无法识别的消息
						viewHolder.unrecognizedLayout.setVisibility(View.VISIBLE);
						break;
					}
					// 配置地标描述显示
					if (bo.getReplacedMsgID() > 0) {
						// 配置为顶
						viewHolder.coverDescLayout.setVisibility(View.VISIBLE);
					} else {
						// The cover description block shows only when the item has a positive
						// replaced message id.
						viewHolder.coverDescLayout.setVisibility(View.GONE);
					}

					// 距离、回复、个人隐私、举报删除
					double distance = bo.getFloatDistance();
					// The stored distance is scaled by 0.001 before formatting. For example,
					// 1234.5 becomes "1.23" inside the distance string.
					String distanceStr = activity.getString(
							R.string.footprint_distance_text,
							formatDistance(distance * 0.001));
					viewHolder.distanceText.setText(distanceStr);
					// The reply count is shown as text, and the item is tagged on the view for the
					// comment listener.
					viewHolder.replyText.setText(String.valueOf(bo
							.getReplyCount()));
					// 设置tag为对应的足迹
					viewHolder.replyText.setTag(bo);
					viewHolder.replyText.setOnClickListener(new HomepageDynamicCommentClickListener(
							this));
					// The footprint's author sees a delete action, and anyone else sees a report
					// action; the decision compares the item's uid with the current user.
					if(bo.getUid()==app.getUid()){
						viewHolder.disappearDeleteText
								.setText(activity.getString(R.string.str_delete));
						viewHolder.disappearDeleteText
								.setOnClickListener(new DeleteFootprintClickListener(
										this, bo, position));
					}else{
						viewHolder.disappearDeleteText
								.setText(activity.getString(R.string.homepage_report_text));
						viewHolder.disappearDeleteText
								.setOnClickListener(new ReportClickListener(
										this, bo));
					}

					// The message lock icon follows the same rule as the zone and organization
					// icons: the viewer must own the profile and have messages locked.
					viewHolder.hiddenIcon.setVisibility(View.GONE);
					if(app.getUid()==userHistory.getUid()&&userPrivacy!=null&&userPrivacy.isMessageLocked()){
						viewHolder.hiddenIcon.setVisibility(View.VISIBLE);
					}
				}
				
				// The end text is set on every row, but its layout shows only on the last row, and
				// only while hasMoreData is true.
				viewHolder.timelineEndText.setText(noMoreTextResId);
				if(position==historyList.size()-1&&hasMoreData){
					viewHolder.timelineEndLayout.setVisibility(View.VISIBLE);
				}else{
					viewHolder.timelineEndLayout.setVisibility(View.GONE);
				}
			}
		}

		// The view is returned even when the position was out of range or the item was null, in
		// which case it keeps its previous content.
		return convertView;
	}

	/**
	 * 投票类型消息中的查看投票用户按钮监听器
	 * 
	 * @param listener
	 */
	public void setOnClickQueryVotedListener(final View.OnClickListener listener) {
		// The stored listener is attached to each vote row's query text during binding, so it must
		// be set before rows bind to take effect.
		this.queryVotedListener = listener;
	}

	/**
	 * 设置投票监听
	 * 
	 * @param listener
	 */
	public void setOnClickVoteListener(OnClickVoteListener listener) {
		// Only stores the listener; binding does not use it.
		this.voteListener = listener;
	}

	/**
	 * 设置个人新的足迹历史列表
	 * 
	 * @param userBO
	 * @param userPrivacy
	 * @param historyList
	 * @param hasMoreData
	 * @param noMoreTextResId
	 */
	public void setUserHistoryBOList(UserInfo2 userBO,
			HomePageInfo userPrivacy, ArrayList<UserHistoryItem> historyList,
			boolean hasMoreData, int noMoreTextResId) {
		// Replaces all row data at once without notifying observers. The list shows the new data
		// only after notifyDataSetChanged or another redraw. The list is kept by reference, so
		// later changes to it affect what binds next.
		this.userHistory = userBO;
		this.userPrivacy = userPrivacy;
		this.historyList = historyList;
		// 是否有更多数据
		this.hasMoreData = hasMoreData;
		// 到底文字
		this.noMoreTextResId = noMoreTextResId;
	}

	/**
	 * 对投票的回调
	 * 
	 */
	public interface OnClickVoteListener {
		/**
		 * Receives the vote id and the row position.
		 */
		public void onClickVote(long vote_id, int position);
	}
}
