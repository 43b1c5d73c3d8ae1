/*
 * Fills one list row for a footprint notice. The header shows the sender, a date or new mark, an
 * extra message and a zone name. The body shows the footprint according to its type: text, a voice
 * button, up to three images, a music cover, a video cover, a deleted-footprint description or an
 * unrecognized placeholder. initView binds the views, hides every optional section, runs
 * initHeadView, then switches on the footprint type to reveal only what applies; the init helpers
 * use the fields bound there, so they only work after it. Clicks on the content area or the find
 * link open FootprintDetail1Activity with footprint ids.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FootprintNoticeItem extends BaseNoticeItem implements
		android.view.View.OnClickListener {

	/*
	 * 用户昵称
	 */
	TextView nicknameText;
	/*
	 * 时间
	 */
	TextView timeText;

	/*
	 * 园子名称
	 */
	TextView zoneNameText;
	/*
	 * 用户头像
	 */
	SimpleDraweeView avatarImage;
	/*
	 * 查看替换后的脚印
	 */
	TextView findLinkText;
	/*
	 * 音频按钮
	 */
	ImageButton voiceButton;
	/*
	 * 附带消息
	 */
	EmojiTextView extraMsgText;
	/*
	 * 图片布局
	 */
	LinearLayout imageContainer;
	/*
	 * 内容区域布局
	 */
	LinearLayout footprintRoot;

	/*
	 * 音乐布局
	 */
	View musicLayout;
	/*
	 * 音乐封面
	 */
	SimpleDraweeView musicCoverImage;

	/*
	 * 视频布局
	 */
	View videoLayout;

	/*
	 * 视频封面
	 */
	SimpleDraweeView videoImage;

	/*
	 * 无法识别区域
	 */
	View unrecognizedLayout;
	/*
	 * 删除内容框
	 */
	TextView deleteText;

	EmojiTextView footprintText;

	/**
	 * Three slots backed by the layout's img_footprint_item_1..3 views; images beyond the third
	 * are not shown.
	 */
	SimpleDraweeView[] footprintImages = new SimpleDraweeView[3];
	ImageView[] gifMarkImages = new ImageView[3];

	public FootprintNoticeItem(int viewType, Notice notice, Activity activity,
			LayoutInflater inflater, View view, MainApplication application) {
		
		super(viewType, notice, activity, inflater, view, application);

	}

	public void initFootPrintImage() {
		// 图片显示
		ArrayList<FootprintImageInfo> footPrintImages = notice.getNoticeFootprint()
				.getFootprintImageBOs();
		int imageCount = footPrintImages.size();
		if (imageCount == 0) {
			imageContainer.setVisibility(View.GONE);
		} else {
			imageContainer.setVisibility(View.VISIBLE);
			// Caps the count at the three slots: five images show the first three, while two
			// images fill slots 0 and 1 and hide slot 2.
			if (imageCount > 3) {
				imageCount = 3;
			}
			for (int i = 0; i < 3; i++) {
				if (i < imageCount) {
					FootprintImageInfo image = footPrintImages.get(i);
					if(image.isGif()){
						gifMarkImages[i].setVisibility(View.GONE);
					}else{
						gifMarkImages[i].setVisibility(View.GONE);
					}
					footprintImages[i].setVisibility(View.VISIBLE);

					// Loads the original image URL with the suffix from
					// ImageResizeStyles.getSmallResizeStyle appended.
					footprintImages[i]
							.setImageURI(StringUtils.safeUri(image
									.getOriginalImage()+ImageResizeStyles.getSmallResizeStyle()));
				} else {
					// Hides slots a recycled row may still show from a notice with more images.
					footprintImages[i].setVisibility(View.GONE);

				}
			}
		}
	}

	public void initFootPrintText() {
		// 文字显示
		String footprintTextString = notice.getNoticeFootprint()
				.getFootprintText();
		if (footprintTextString == null || "".equals(footprintTextString)) {
			footprintText.setVisibility(View.GONE);
		} else {
			footprintText.setVisibility(View.VISIBLE);
			footprintText.setText(footprintTextString);
		}
	}

	public void initFootPrintVoice() {
		// 语音播放
		if (notice.getNoticeFootprint()
				.getFootprintVoiceBO() == null) {
			voiceButton.setVisibility(View.GONE);
		} else {
			voiceButton.setVisibility(View.VISIBLE);
		}
	}

	public void initHeadView() {
		nicknameText.setText(notice.getSendUser().getNickname());
		Date posttime = notice.getPosttime();
		// Cleared first so a recycled row never keeps an earlier date when this notice is new or
		// has no post time.
		timeText.setText("");
		if (notice.isNew()) {
			timeText.setBackgroundResource(R.drawable.ic_notice_msg_new_tip);
		} else {
			// Resource 0 removes a new-tip background left on a recycled row; a post time of 5
			// March formats as 03月05日.
			timeText.setBackgroundResource(0);
			if (posttime != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
				String s = sdf.format(posttime);
				timeText.setText(s);
			}
		}
		extraMsgText.setText(notice.getExtraMsg());
		zoneNameText.setText(notice.getZoneName());
		avatarImage.setImageURI(StringUtils.safeUri(notice
				.getSendUser().getAvatarNormal()));

		// The find link and the content area share onClick, which tells them apart by view id; the
		// avatar gets its own listener built around this item.
		findLinkText.setOnClickListener(this);
		avatarImage.setOnClickListener(new FootprintNoticeHomePageClickListener(this));
	}

	@Override
	public View initView() {
		// A recycled row is reused as it is; only a missing one is inflated, with no parent.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.im_notice_list_item_fpcover_adapter, null);
		}

		nicknameText = (TextView) ViewFinder.get(rootView, R.id.tv_username);
		extraMsgText = (EmojiTextView) ViewFinder.get(rootView, R.id.tv_content);
		timeText = (TextView) ViewFinder.get(rootView, R.id.tv_time);
		zoneNameText = (TextView) ViewFinder.get(rootView, R.id.tv_expand);
		findLinkText = (TextView) ViewFinder.get(rootView,
				R.id.tv_findByfootprint);

		avatarImage = (SimpleDraweeView) ViewFinder.get(rootView,
				R.id.im_notice_footprint_reply_item_id_img);

		footprintText = (EmojiTextView) ViewFinder.get(rootView,
				R.id.zone_footprint_item_text_tv);
		// Every optional section is hidden during binding, so a recycled row starts blank and the
		// type switch below turns on only what the current footprint needs.
		footprintText.setVisibility(View.GONE);

		imageContainer = (LinearLayout) ViewFinder.get(rootView,
				R.id.zone_footprint_item_image_ll);
		imageContainer.setVisibility(View.GONE);
		for (int i = 0; i < 3; i++) {
			
			// Ids are resolved by name at run time, so the layout must define
			// img_footprint_item_1..3 and img_footprint_item_gif_mark_1..3; otherwise
			// getIdentifier returns 0.
			footprintImages[i] = (SimpleDraweeView) ViewFinder.get(rootView,activity.getResources().getIdentifier(
					"img_footprint_item_"+(i+1), "id", activity.getPackageName()));
			gifMarkImages[i] = (ImageView) ViewFinder.get(rootView,activity.getResources().getIdentifier(
					"img_footprint_item_gif_mark_"+(i+1), "id", activity.getPackageName()));
		}

		voiceButton = (ImageButton) ViewFinder.get(rootView,
				R.id.zone_footprint_item_voice_btn_operation);
		voiceButton.setVisibility(View.GONE);

		footprintRoot = (LinearLayout) ViewFinder.get(rootView,
				R.id.zone_footprint);
		footprintRoot.setVisibility(View.GONE);
		footprintRoot.setOnClickListener(this);

		musicLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_music_ll);
		musicLayout.setVisibility(View.GONE);
		musicCoverImage = (SimpleDraweeView) ViewFinder.get(rootView,
				R.id.zone_footprint_item_music_cover_img);

		videoLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_video_ll);
		videoLayout.setVisibility(View.GONE);
		videoImage = (SimpleDraweeView) ViewFinder.get(rootView,
				R.id.zone_footprint_item_video_img);

		unrecognizedLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_unrecognized_ll);
		deleteText = (TextView) ViewFinder.get(rootView,R.id.zone_footprint_item_del_tv);
		deleteText.setVisibility(View.GONE);
		unrecognizedLayout.setVisibility(View.GONE);

		// The header is filled for every footprint type, before the body.
		initHeadView();

		switch (notice.getNoticeFootprint().getType()) {
		// Types 0 to 3 show text, the voice button and images inside the clickable content area.
		case 0:
		case 1:
		case 2:
		case 3:
			footprintRoot.setVisibility(View.VISIBLE);
			initFootPrintText();
			initFootPrintVoice();
			initFootPrintImage();
			break;
		// A deleted footprint shows only its description, built from the footprint text and
		// rendered as HTML; the content area stays hidden and so cannot be clicked.
		case 4:
			deleteText.setVisibility(View.VISIBLE);
			deleteText.setText(Html.fromHtml(StringUtils.formatFootprintDelDes(notice.getNoticeFootprint().getFootprintText())));
			break;
		// Like types 0 to 3, but without the voice button.
		case 5:
			footprintRoot.setVisibility(View.VISIBLE);
			initFootPrintText();
			initFootPrintImage();
			break;
		// The footprint text is shown only when music info exists; without music it stays hidden
		// from the reset above, and only the empty content area remains visible.
		case 6:
			footprintRoot.setVisibility(View.VISIBLE);
			MusicInfo music=notice.getNoticeFootprint().getFootprintMusicBO();
			if(music!=null){
				musicLayout.setVisibility(View.VISIBLE);
				musicCoverImage.setImageURI(StringUtils.safeUri(music.getCoverUrl()));
				String footprintTextString = notice.getNoticeFootprint()
						.getFootprintText();
				if (footprintTextString == null || "".equals(footprintTextString)) {
					footprintText.setVisibility(View.GONE);
				} else {
					footprintText.setVisibility(View.VISIBLE);
					footprintText.setText(footprintTextString);
				}
			}else{
				musicLayout.setVisibility(View.GONE);
			}
			break;
		// Same pattern as music, except that the video cover URL also gets the small resize
		// suffix.
		case 7:
			footprintRoot.setVisibility(View.VISIBLE);
			VideoInfo video=notice.getNoticeFootprint().getFootprintVideoBO();
			if(video!=null){
				videoLayout.setVisibility(View.VISIBLE);
				videoImage.setImageURI(StringUtils.safeUri(video.getCover()+ImageResizeStyles.getSmallResizeStyle()));
				String footprintTextString = notice.getNoticeFootprint()
						.getFootprintText();
				if (footprintTextString == null || "".equals(footprintTextString)) {
					footprintText.setVisibility(View.GONE);
				} else {
					footprintText.setVisibility(View.VISIBLE);
					footprintText.setText(footprintTextString);
				}
			}else{
				videoLayout.setVisibility(View.GONE);
			}
			break;
		// Any other type shows the unrecognized placeholder instead of the content area.
		default:
			unrecognizedLayout.setVisibility(View.VISIBLE);
			break;
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The default branch sends the same extras as the content area.
		Intent intent = new Intent(activity, FootprintDetail1Activity.class);
		switch (v.getId()) {
		case R.id.zone_footprint:
			intent.putExtra("FOOTPRINT_ID", notice.getNoticeFootprint().getFootprintID());
			intent.putExtra("FOOTPRINT_ROOT_MSG_ID", notice.getNoticeFootprint().getRootMsgID());
			break;
		case R.id.tv_findByfootprint:
			// Opens the footprint that replaced this one, passing getReplacedByID as both the
			// footprint id and the root message id.
			intent.putExtra("FOOTPRINT_ID", notice.getReplacedByID());
			intent.putExtra("FOOTPRINT_ROOT_MSG_ID",
					notice.getReplacedByID());
			break;
		default:
			intent.putExtra("FOOTPRINT_ID", notice.getNoticeFootprint().getFootprintID());
			intent.putExtra("FOOTPRINT_ROOT_MSG_ID", notice.getNoticeFootprint().getRootMsgID());
			break;
		}
		activity.startActivity(intent);
	}

}
