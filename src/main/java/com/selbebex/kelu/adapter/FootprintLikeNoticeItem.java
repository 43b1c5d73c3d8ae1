/*
 * Renders the notice row that tells users how many likes their footprint got. The row shows up to
 * six liker avatars, up to three zones with their distance from the application's zone, and a
 * preview of the footprint. initView inflates or reuses rootView, looks up all views and hides
 * every optional section. It then runs initHeadView, initExpandView and initPraiseListView, and
 * picks the footprint section by type. Taps on the preview open FootprintDetail1Activity through
 * onClick. The link opens FootprintDetail2Activity, and zone, avatar and more-likers taps go to
 * their own listener classes.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.FootprintDetail1Activity;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FootprintLikeNoticeItem extends BaseNoticeItem implements View.OnClickListener {
	TextView praiseCountView;
	TextView timeView;
	TextView findByFootprintView;

	LinearLayout expandLayout;
	LinearLayout expandZone1Layout;
	LinearLayout expandZone2Layout;
	LinearLayout expandZone3Layout;

	LinearLayout likeUsersRootLayout;
	LinearLayout likeUsersLayout;

	LinearLayout zoneFootprintLayout;
	EmojiTextView footprintTextView;
	LinearLayout imagesLayout;
	/**
	 * Three cached image slots that initFootPrintImage fills on every bind, with matching gif
	 * marks below.
	 */
	SimpleDraweeView footprintImageViews[] = new SimpleDraweeView[3];
	ImageView gifMarkViews[] = new ImageView[3];
	ImageButton voiceButton;

	View musicLayout;
	SimpleDraweeView musicCoverView;

	View videoLayout;
	SimpleDraweeView videoCoverView;

	View unrecognizedLayout;
	TextView deleteTextView;

	/**
	 * Rounds half-up to two decimals and prints the result as a double, so trailing zeros drop:
	 * 3.14159 gives "3.14" and 2.5 gives "2.5". A value within 1e-15 of zero prints "0" rather
	 * than "0.0".
	 */
	private String formatDistance(double distance) {
		if (Math.abs(distance) <= 1e-15) {
			return "0";
		}
		BigDecimal bigDecimal = new BigDecimal(distance);
		bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);
		return String.valueOf(bigDecimal.doubleValue());
	}

	public FootprintLikeNoticeItem(int itemViewType, Notice notice, Activity activity, LayoutInflater inflater, View rootView, MainApplication iapplication) {
		super(itemViewType, notice, activity, inflater, rootView, iapplication);
	}

	@Override
	public View initView() {
		// Inflates only when there is no view to reuse. Views are looked up again and optional
		// sections reset on every bind.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.im_notice_list_item_fppraise_adapter, null);
		}
		praiseCountView = (TextView) ViewFinder.get(rootView, R.id.tv_praisenums);
		timeView = (TextView) ViewFinder.get(rootView, R.id.tv_time);
		findByFootprintView = (TextView) ViewFinder.get(rootView, R.id.tv_findByfootprint);
		likeUsersRootLayout = (LinearLayout) ViewFinder.get(rootView,
				R.id.im_notice_footprint_detail_like_users_rl);

		likeUsersLayout = (LinearLayout) ViewFinder.get(rootView,
				R.id.im_notice_footprint_detail_like_users_ll);

		zoneFootprintLayout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint);
		zoneFootprintLayout.setVisibility(View.GONE);
		zoneFootprintLayout.setOnClickListener(this);
		expandLayout = (LinearLayout) ViewFinder.get(rootView, R.id.layout_expand);
		expandZone1Layout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_ezpand1);
		expandZone2Layout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_ezpand2);
		expandZone3Layout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_ezpand3);

		footprintTextView = (EmojiTextView) ViewFinder.get(rootView, R.id.zone_footprint_item_text_tv);
		footprintTextView.setVisibility(View.GONE);

		imagesLayout = (LinearLayout) ViewFinder.get(rootView,
				R.id.zone_footprint_item_image_ll);
		imagesLayout.setVisibility(View.GONE);

		// Slot views are found by the generated names img_footprint_item_1..3 and
		// img_footprint_item_gif_mark_1..3, so the layout must define these ids.
		for (int i = 0; i < 3; i++) {
			footprintImageViews[i] =
					(SimpleDraweeView) ViewFinder.get(rootView,
							activity.getResources().getIdentifier("img_footprint_item_" + (i + 1),
									"id", activity.getPackageName()));
			gifMarkViews[i] = (ImageView) ViewFinder.get(rootView, activity.getResources().getIdentifier("img_footprint_item_gif_mark_" + (i + 1), "id",
					activity.getPackageName()));
		}

		voiceButton = (ImageButton) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_btn_operation);
		voiceButton.setVisibility(View.GONE);

		musicLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_music_ll);
		musicLayout.setVisibility(View.GONE);
		musicCoverView = (SimpleDraweeView) ViewFinder.get(rootView, R.id.zone_footprint_item_music_cover_img);

		videoLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_video_ll);
		videoLayout.setVisibility(View.GONE);
		videoCoverView = (SimpleDraweeView) ViewFinder.get(rootView,
				R.id.zone_footprint_item_video_img);

		unrecognizedLayout = ViewFinder.get(rootView,
				R.id.zone_footprint_item_unrecognized_ll);
		deleteTextView = (TextView) ViewFinder.get(rootView, R.id.zone_footprint_item_del_tv);
		deleteTextView.setVisibility(View.GONE);
		unrecognizedLayout.setVisibility(View.GONE);

		// Header, zones and likers are filled for every footprint type. The switch below only
		// makes one section visible and relies on the resets above.
		initHeadView();
		initExpandView();
		initPraiseListView();

		// Types 0 to 3 show text, voice and images, and 4 shows only the deletion text. Type 5
		// shows text and images without voice, 6 shows music and 7 shows video. Any other value
		// shows the unrecognized layout.
		switch (notice.getNoticeFootprint().getType()) {
			case 0:
			case 1:
			case 2:
			case 3:
				zoneFootprintLayout.setVisibility(View.VISIBLE);
				this.initFootPrintText();
				this.initFootPrintVoice();
				this.initFootPrintImage();
				break;
			case 4:
				deleteTextView.setVisibility(View.VISIBLE);
				deleteTextView.setText(Html
						.fromHtml(StringUtils.formatFootprintDelDes(notice.getNoticeFootprint()
								.getFootprintText())));
				break;
			case 5:
				zoneFootprintLayout.setVisibility(View.VISIBLE);
				this.initFootPrintText();
				this.initFootPrintImage();
				break;
			case 6:
				zoneFootprintLayout.setVisibility(View.VISIBLE);
				MusicInfo musicInfo = notice.getNoticeFootprint().getFootprintMusicBO();
				// Without a music object, the body text stays hidden as well. The music cover is
				// loaded with no resize style.
				if (musicInfo != null) {
					musicLayout.setVisibility(View.VISIBLE);
					musicCoverView.setImageURI(StringUtils.safeUri(musicInfo.getCoverUrl()));
					String text = notice.getNoticeFootprint().getFootprintText();
					if (text != null && !"".equals(text)) {
						footprintTextView.setVisibility(View.VISIBLE);
						footprintTextView.setText(text);
					} else {
						footprintTextView.setVisibility(View.GONE);
					}
				} else {
					musicLayout.setVisibility(View.GONE);
				}
				break;
			case 7:
				zoneFootprintLayout.setVisibility(View.VISIBLE);
				VideoInfo videoInfo = notice.getNoticeFootprint().getFootprintVideoBO();
				if (videoInfo != null) {
					videoLayout.setVisibility(View.VISIBLE);
					// The small resize style is appended to the video cover URL, as it is for
					// images.
					videoCoverView.setImageURI(StringUtils.safeUri(videoInfo.getCover() + ImageResizeStyles.getSmallResizeStyle()));

					String text = notice.getNoticeFootprint().getFootprintText();
					if (text != null && !"".equals(text)) {
						footprintTextView.setVisibility(View.VISIBLE);
						footprintTextView.setText(text);
					} else {
						footprintTextView.setVisibility(View.GONE);
					}
				} else {
					videoLayout.setVisibility(View.GONE);
				}
				break;
			default:
				unrecognizedLayout.setVisibility(View.VISIBLE);
				break;
		}
		return rootView;
	}

	public void initHeadView() {
		// The count comes from the footprint's like count, not from the likers list, so it can
		// exceed the six avatars shown.
		praiseCountView.setText("你的印迹共收到" + notice.getNoticeFootprint().getLikeCount() + "个点赞");
		Date date = notice.getPosttime();
		// Cleared first so a new badge never sits next to a date left from a reused row. A
		// background of 0 removes an earlier badge.
		timeView.setText("");
		if(notice.isNew()){
			timeView.setBackgroundResource(R.drawable.ic_notice_msg_new_tip);
		}
		else{
			timeView.setBackgroundResource(0);
			if(date!=null){
				// Uses the default locale and time zone and gives a two-digit month and day with
				// no year.
				String ntime= new SimpleDateFormat("MM月dd日").format(date);
				timeView.setText(ntime);
			}
		}
	}

	public void initExpandView() {
		// getDriftingZones must return a non-null list. At most three zones are shown, and the
		// link appears only when there are three or more.
		ArrayList<Zone> zones = notice.getDriftingZones();
		int count = zones.size();
		findByFootprintView.setVisibility(View.INVISIBLE);
		if (count >= 3) {
			count = 3;
			findByFootprintView.setVisibility(View.VISIBLE);
		}
		// The link listener is set on every bind, even when the link is invisible.
		findByFootprintView.setOnClickListener(new FootprintLikeNoticeDetailClickListener(this));
		// Case 0 falls into case 1, so 0 zones hides all three rows. One zone hides rows 2 and 3,
		// two zones hides row 3, and three hides none.
		switch (count) {
			case 0:
				expandZone1Layout.setVisibility(View.GONE);
			case 1:
				expandZone2Layout.setVisibility(View.GONE);
				expandZone3Layout.setVisibility(View.GONE);
				break;
			case 2:
				expandZone3Layout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		for (int i = 0; i < count; i++) {
			Zone zone = zones.get(i);
			LinearLayout expandZoneLayout = null;
			// Indexes 0 to 2 cover every value i can take after the cap, so expandZoneLayout is
			// never null below.
			switch (i) {
				case 0:
					expandZoneLayout = expandZone1Layout;
					break;
				case 1:
					expandZoneLayout = expandZone2Layout;
					break;
				case 2:
					expandZoneLayout = expandZone3Layout;
					break;
				default:
					break;
			}
			// Made visible again to undo a hide from an earlier bind.
			expandZoneLayout.setVisibility(View.VISIBLE);
			SimpleDraweeView coverImg = (SimpleDraweeView)
					expandZoneLayout.findViewById(R.id.zone_footprint_expand_zone_cover_img);
			TextView nameText = (TextView) expandZoneLayout.findViewById(R.id.zone_footprint_expand_zone_name_tv);
			TextView distanceText = (TextView) expandZoneLayout.findViewById(R.id.zone_footprint_expand_zone_distance_tv);

			TextView tv_city = (TextView) expandZoneLayout.findViewById(R.id.tv_city);
			tv_city.setText(zone.getCity());

			nameText.setText(zone.getZoneName());

			// The distance is the straight-line distance between the application's zone
			// coordinates and this zone's, each difference scaled by zone height times 0.001. With
			// height 1000 (scale 1.0), a zone 3 across and 4 down is 5.0 away, and formatDistance
			// prints "5.0".
			long x1 = application.getZoneX();
			long y1 = application.getZoneY();
			long x2 = zone.getZoneX();
			long y2 = zone.getZoneY();
			double distance = 0;
			double scale = application.getZoneHeight()*0.001;
			// The same-x and same-y branches take the absolute scaled difference directly, which
			// equals the general formula for those cases.
			if (x1 == x2) {
				distance = Math.abs((y2 - y1)*scale);
			} else if (y1 == y2) {
				distance = Math.abs((x2 - x1)*scale);
			} else {
				double d1 = Math.pow((y2 - y1)*scale, 2);
				double d2 = Math.pow((x2 - x1)*scale, 2);
				distance = Math.sqrt(d1 + d2);
			}
			// The rounded distance fills the format argument of the zone distance string resource.
			distanceText.setText(activity.getString(R.string.zone_footprint_expand_zone_distance_text, formatDistance(distance)));

			coverImg.setImageURI(StringUtils.safeUri(zone.getZoneCover()));
			// Each bind attaches a new ZoneClickListener for the zone in this row.
			expandZoneLayout.setOnClickListener(new ZoneClickListener(this, zone));
		}
	}

	public void initPraiseListView() {
		// Avatar views are added fresh on every bind rather than reused, so the old ones must be
		// removed first.
		likeUsersLayout.removeAllViews();
		final ArrayList<UserInfo2> users = notice.getDoLikeUsers();
		int count = users.size();
		if (count > 0) {
			int max = count;
			// At most six avatars are inflated. With 9 likers, six avatars plus one more-likers
			// image are added.
			if (max > 6) {
				max = 6;
			}
			likeUsersLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < max; i++) {
				UserInfo2 user = users.get(i);
				View v = LayoutInflater.from(activity).inflate(R.layout.avatar_32x32, null);
				SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.common_avatar_riv);
				imageView.setOnClickListener(new FootprintLikeNoticeAvatarClickListener(this, user));
				imageView.setImageURI(StringUtils.safeUri(user.getAvatarNormal()));
				likeUsersLayout.addView(v);
			}
			// The more-likers image appears only when there are more than six likers, and its
			// listener receives the full list.
			if (count > max) {
				View v = LayoutInflater.from(activity).inflate(R.layout.more_like_user_img_layout, null);
				ImageView imageView = (ImageView) v.findViewById(R.id.common_avatar_riv);
				imageView.setOnClickListener(new LikeUsersClickListener(this, users));
				likeUsersLayout.addView(v);
			}
		} else {
			likeUsersLayout.setVisibility(View.GONE);
		}
	}

	public void initFootPrintText() {
		String text = notice.getNoticeFootprint().getFootprintText();
		if (text == null || "".equals(text)) {
			footprintTextView.setVisibility(View.GONE);
			return;
		}
		footprintTextView.setVisibility(View.VISIBLE);
		footprintTextView.setText(text);
	}

	/**
	 * Shows up to the first three images and hides the slots past the count. An empty list hides
	 * the whole image container.
	 */
	public void initFootPrintImage() {
		FootprintImageInfo image = null;
		ArrayList<FootprintImageInfo> images = notice.getNoticeFootprint().getFootprintImageBOs();
		int imageCount = images.size();
		if (imageCount == 0) {
			imagesLayout.setVisibility(View.GONE);
		}else{
			imagesLayout.setVisibility(View.VISIBLE);
			int max = 3;
			if (imageCount <= max) {
				max = imageCount;
			}
			// Loops over all three slots, not just the used ones, so every slot is set visible or
			// gone on each bind.
			for (int i = 0; i < 3; i++) {
				if (i < max) {
					image = images.get(i);
					if(image.isGif()){
						gifMarkViews[i].setVisibility(View.GONE);
					}else{
						gifMarkViews[i].setVisibility(View.GONE);
					}
					footprintImageViews[i].setVisibility(View.VISIBLE);
					// Loads a small copy by appending the resize style to the original image URL.
					Uri uri = StringUtils.safeUri(image.getOriginalImage()+ ImageResizeStyles.getSmallResizeStyle());
					footprintImageViews[i].setImageURI(uri);
				} else {
					footprintImageViews[i].setVisibility(View.GONE);
				}
			}
		}
		
	}

	public void initFootPrintVoice() {
		// Only whether a voice object exists is checked.
		if (notice.getNoticeFootprint().getFootprintVoiceBO() == null) {
			voiceButton.setVisibility(View.GONE);
		} else {
			voiceButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The preview opens FootprintDetail1Activity, while the link listener opens
		// FootprintDetail2Activity. Both pass the footprint id and the root message id.
		Intent intent = new Intent(activity, FootprintDetail1Activity.class);
		intent.putExtra("FOOTPRINT_ID",notice.getNoticeFootprint().getFootprintID());
		intent.putExtra("FOOTPRINT_ROOT_MSG_ID",notice.getNoticeFootprint().getRootMsgID());
		activity.startActivity(intent);
	}
}
