/*
 * Shows one footprint post and its reply thread in a single pull-to-refresh list whose header
 * holds the post itself. onCreate reads the footprint and thread-root IDs from the intent, builds
 * the views, shows a loading dialog and requests the post with getFootprintInfo. fillFootprintItem
 * draws a Footprint into the header, picking a body layout from its type: organization-delete
 * notice, vote, music, video, voice, images, plain text, or an unrecognized placeholder.
 * initCommentList attaches the reply adapter and a last-item listener, and loadReplies fetches
 * replies in pages keyed on the last comment ID. Replying is a cycle: set replyComment, call
 * showReplyHint, then the post button sends the text through sendReply, which hands it to
 * KeluService and adds a local copy to the list.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ImageGridAdapter;
import com.selbebex.kelu.adapter.ImageListAdapter;
import com.selbebex.kelu.adapter.NoticeReplyAdapter;
import com.selbebex.kelu.bean.Comment;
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
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.ImageDisplayHelper;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.NonScrollListView;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as the click handler for the back banner and the input bar, and as the touch listener of
 * the reply list, so any touch on the list closes an open reply input.
 */
public class FootprintDetail1Activity extends KeluBaseActivity implements
		OnClickListener, OnTouchListener {

	/**
	 * Header row of the reply list, inflated once in initViews. fillFootprintItem finds every post
	 * widget inside it, so initViews must run before any fill.
	 */
	private View headerView;

	// 请求服务的http
	private AsyncHttpClient httpClient;
	MainApplication app;
	UrlCacheManager database;

	// 由 Intent 传入的参数
	long footprintId;

	/**
	 * Root message ID of the thread, read from the intent (0 when the extra is absent). It is sent
	 * with each reply page request and with each queued reply.
	 */
	long rootMsgId;

	/**
	 * Replies held by the activity. initCommentList copies them into the adapter, and loadReplies
	 * reads the last one to find the paging key.
	 */
	ArrayList<Comment> comments;
	NoticeReplyAdapter commentAdapter;

	// 评论列表
	PullToRefreshListView pullToRefreshList;

	// 用户本身
	private UserInfo2 currentUser;

	View footerView;
	View noReplyView;
	/**
	 * 正在加载数据
	 */
	boolean loadingReplies = false;
	boolean loadingFootprint = false;
	/**
	 * The comment being answered; null means there is no reply target. showReplyHint opens the
	 * input only when this is set, and touching the list or sending a reply sets it back to null.
	 */
	Comment replyComment;

	/**
	 * Created on the main thread in onCreate. onDestroy removes all of its pending callbacks and
	 * messages.
	 */
	Handler handler;

	private ImageDisplayHelper imageShower;

	/**
	 * Screen width in pixels, read once. Header image widths are derived from it, minus a 16dp
	 * margin.
	 */
	private int screenWidth;

	/**
	 * The back key can cancel it but a touch outside cannot, so the user is not dropped out of the
	 * wait by an accidental tap.
	 */
	CommonNoMsgLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MainApplication) this.getApplication();

		handler = new Handler();

		// Uses the application's shared HTTP client. Each request is posted with this activity as
		// its context, so onDestroy can cancel just these requests.
		httpClient = app.getHttpClient();
		imageShower = new ImageDisplayHelper(this);
		database = UrlCacheManager.getInstance(app);
		// The signed-in user, looked up by the application's UID. sendReply uses it as the author
		// of the reply it adds locally.
		currentUser = UserManager.getInstance(app).getUserById(app.getUid());

		comments = new ArrayList<>();
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		screenWidth = getResources().getDisplayMetrics().widthPixels;

		// The layout must be set before initViews calls findViewById. readIntentExtras must run
		// before getFootprintInfo because the request carries footprintId.
		setContentView(R.layout.footprint_detail1_layout);
		readIntentExtras();
		initViews();
		getFootprintInfo();
	}

	@Override
	protected void onDestroy() {
		// Drops pending handler work and cancels this activity's in-flight requests, interrupting
		// running ones, so no response callback reaches views that have been destroyed.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Hides the keyboard and stops the audio, music and video players when leaving the page,
		// so no playback continues behind another screen.
		KeyboardUtils.hideKeyboard(this, inputEditText, 0);

		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		super.onPause();
		// 页面结束
		MobclickAgent.onPageEnd("FootprintDetail1Activity");
		// 统计用户会话时长
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面开始
		MobclickAgent.onPageStart("FootprintDetail1Activity");
		// 用于获取用户活跃度和时长的SDK
		MobclickAgent.onResume(this);
	}

	/**
	 * Requests up to 10 replies. A fresh load sends maxReplyID 0. An append sends the ID of the
	 * last held comment; for example, with comments whose IDs run 40 down to 31, it sends 31. The
	 * response goes to CommentListResponseHandler together with the append flag.
	 */
	final void loadReplies(final boolean append) {
		// Marks a reply request as in flight. This method never clears the flag.
		loadingReplies = true;
		long maxReplyId = 0;
		if (append) {
			// A null or empty list keeps maxReplyId at 0, so an append with nothing loaded is sent
			// the same way as a fresh load.
			if (comments != null && comments.size() > 0) {
				maxReplyId = comments.get(comments.size() - 1).getCommentID();
			}
		}

		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());

		params.put("msgID", footprintId);
		params.put("rootMsgID", rootMsgId);
		params.put("maxReplyID", maxReplyId);
		params.put("count", 10);

		app.getHttpClient().post(this, ServerUrls.getMsgReplyUrl, params,
				new CommentListResponseHandler(FootprintDetail1Activity.this,
						append));
	}

	/**
	 * Inflates the header, footer and no-reply views and wires the banner and input bar. The
	 * header is added to the list here, before initCommentList sets the adapter; older ListView
	 * versions require header views to be added before setAdapter.
	 */
	private void initViews() {
		headerView = getLayoutInflater().inflate(
				R.layout.footprint_detail1_headerview, null);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.drop_down_list_footer, null);
		noReplyView = LayoutInflater.from(this).inflate(
				R.layout.footprint_detail1_no_reply, null);

		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.im_notice_footprint_reply_lv);

		pullToRefreshList.getRefreshableView().addHeaderView(headerView);

		View backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		TextView titleTextView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText("印迹详情");

		emojiInputLayout = findViewById(R.id.common_emoji_input_ll);
		// The input bar starts hidden. Only showReplyHint reveals it; restReplyUiState hides it
		// again.
		emojiInputLayout.setVisibility(View.GONE);

		emojiInputBtn = (ImageView) findViewById(R.id.common_emoji_input_btn);
		emojiInputBtn.setOnClickListener(this);

		emojiPanel = findViewById(R.id.common_emoji_emoji_ll);

		inputEditText = (EmojiEditText) findViewById(R.id.common_emoji_input_et);
		inputEditText.setOnClickListener(this);
		postButton = (ImageView) findViewById(R.id.common_emoji_input_post_btn);
		postButton.setOnClickListener(this);
		inputEditText.addTextChangedListener(new ReplyTextWatcher(this));
	}

	/**
	 * Opens the input bar for replyComment: it sets the hint to that comment's author nickname,
	 * focuses the field and shows the keyboard. It does nothing when replyComment is null.
	 */
	final void showReplyHint() {
		if (replyComment != null) {
			inputEditText.setHint("回复:"
					+ replyComment.getReplyAuthor().getNickname());
			emojiInputLayout.setVisibility(View.VISIBLE);
			inputEditText.requestFocus();
			inputEditText.setFocusable(true);
			inputEditText.setFocusableInTouchMode(true);
			KeyboardUtils.showKeyboard(this, inputEditText, 0);
		}
	}

	/**
	 * Requests the post by footprintId and hands the response to FootprintDetailRequestCallback.
	 * It sends the same uid, userKey, version 1 and sn fields as loadReplies.
	 */
	public void getFootprintInfo() {
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());

		params.put("msgID", footprintId);
		httpClient.post(this, ServerUrls.queryMsgUrl, params,
				new FootprintDetailRequestCallback(this));
	}

	/**
	 * Each ID falls back to 0 when its extra is missing. With a null intent both fields keep their
	 * default of 0.
	 */
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if (null != intent) {
			footprintId = intent.getLongExtra("FOOTPRINT_ID", 0);
			rootMsgId = intent.getLongExtra("FOOTPRINT_ROOT_MSG_ID", 0);
		}
	}

	/**
	 * Creates a new adapter over the current comments, so each call replaces the previous adapter.
	 * It also installs the touch listener that closes the input, the last-item paging listener and
	 * the item click listener.
	 */
	public void initCommentList() {
		commentAdapter = new NoticeReplyAdapter(
				FootprintDetail1Activity.this);
		pullToRefreshList.setAdapter(commentAdapter);
		commentAdapter.addAll(comments);
		pullToRefreshList.getRefreshableView().setOnTouchListener(this);

		pullToRefreshList
				.setOnLastItemVisibleListener(new CommentLoadMoreListener(this));

		pullToRefreshList
				.setOnItemClickListener(new CommentItemClickListener(this));

	}

	/**
	 * Builds the location line. For example, province "A" with city "B" gives "A.B", province only
	 * gives "A.", and city only gives "B".
	 */
	private String formatAddress(String province, String city, String address) {
		String prefix = "";
		if (province != null && !"".equals(province)) {
			prefix = province + ".";
		}
		if (!"".equals(prefix)) {
			if (city != null && !"".equals(city)) {
				prefix = prefix + city;
			}
		} else {
			if (city != null && !"".equals(city)) {
				prefix = prefix + city;
			}
		}

		// The raw address is used only when both province and city are empty. If the address is
		// also null or empty, the "未知位置" placeholder is returned.
		if ("".equals(prefix)) {
			if (address == null || "".equals(address)) {
				address = "未知位置";
			}
		} else {
			address = prefix;
		}

		return address;
	}

	/**
	 * A touch on the reply list while the input bar is open drops the reply target, resets the bar
	 * and hides the keyboard.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (emojiInputLayout.getVisibility() == View.VISIBLE) {
			replyComment = null;
			restReplyUiState();
			KeyboardUtils.hideKeyboard(this, inputEditText, 0);
		}
		// Returning false leaves the event unconsumed, so the list still scrolls and handles item
		// clicks.
		return false;
	}

	/**
	 * Fills the header in order: zone, author, countdown, the type-specific body, then the
	 * organization and cover lines. Optional sections are set GONE before the type switch, so a
	 * refill does not leave parts from an earlier type visible.
	 */
	void fillFootprintItem(Footprint footprint) {
		SimpleDraweeView zoneCoverImageView = (SimpleDraweeView) headerView
				.findViewById(R.id.zone_footprint_item_description_zone_img);
		TextView disappearTimeTextView = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_disappear_time_tv);
		TextView descriptionTextView = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_description_tv);
		TextView addressTextView = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_address_tv);

		// With no zone, the cover and description are left untouched and only the address shows
		// the placeholder.
		Zone rootZone = footprint.getRootZone();
		if (null != rootZone) {
			String zoneCover = rootZone.getZoneCover();
			zoneCoverImageView.setTag(zoneCover);
			zoneCoverImageView.setImageURI(StringUtils.safeUri(zoneCover));

			descriptionTextView
					.setText(Html
							.fromHtml(String
									.format("<font color='#646464'>留在 %s 的印迹</font>",
											String.format("<b>%s</b>",
													rootZone.getZoneName()))));
			addressTextView.setText(formatAddress(rootZone.getProvince(),
					rootZone.getCity(), rootZone.getAddress()));
		} else {
			addressTextView.setText("未知位置");
		}

		View arrowLayout = null;
		View arrowLayout2 = null;
		View labelLayout = null;
		TextView labelTextView = null;
		View musicLayout = null;
		View videoLayout = null;
		View dividerView = null;
		TextView coverDesc1TextView = null;
		TextView coverDesc2TextView = null;

		View authorLayout = headerView
				.findViewById(R.id.zone_footprint_item_author_ll);
		View authorLayout2 = headerView
				.findViewById(R.id.zone_footprint_item_author_ll2);
		SimpleDraweeView authorAvatarImageView = (SimpleDraweeView) headerView
				.findViewById(R.id.zone_footprint_root_author_avatar_img);
		SimpleDraweeView authorAvatarImageView2 = (SimpleDraweeView) headerView
				.findViewById(R.id.zone_footprint_root_author_avatar_img2);
		TextView authorNameTextView = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_author_name_tv);
		TextView authorNameTextView2 = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_author_name_tv2);

		// When the author is null, the avatars and names keep whatever they showed before.
		UserInfo2 author = footprint.getAuthor();
		if (null != author) {
			authorAvatarImageView.setTag(author.getAvatarNormal());
			authorAvatarImageView.setImageURI(StringUtils.safeUri(author
					.getAvatarNormal()));
			authorAvatarImageView2.setTag(author.getAvatarNormal());
			authorAvatarImageView2.setImageURI(StringUtils.safeUri(author
					.getAvatarNormal()));

			authorAvatarImageView
					.setOnClickListener(new UserProfileClickListener(this,
							author));
			authorAvatarImageView2
					.setOnClickListener(new UserAvatarClickListener(this,
							author));

			// The rounding params are taken from each hierarchy, given a colored one-pixel border,
			// and set back so the new border takes effect. A null params object is skipped, and
			// null is set back as it was.
			RoundingParams roundParam = authorAvatarImageView.getHierarchy()
					.getRoundingParams();
			RoundingParams roundParam2 = authorAvatarImageView2.getHierarchy()
					.getRoundingParams();

			if (2 == author.getGender()) {
				if (roundParam != null) {
					roundParam.setBorder(0xFFFF5577, 1);
				}
				if (roundParam2 != null) {
					roundParam2.setBorder(0xFFFF5577, 1);
				}
			} else {
				if (roundParam != null) {
					roundParam.setBorder(0xFF00AAFF, 1);
				}
				if (roundParam2 != null) {
					roundParam2.setBorder(0xFF00AAFF, 1);
				}
			}

			authorAvatarImageView.getHierarchy().setRoundingParams(roundParam);
			authorAvatarImageView2.getHierarchy().setRoundingParams(roundParam2);

			authorNameTextView.setText(author.getNickname());
			authorNameTextView2.setText(author.getNickname());
		}

		// Width for single images. For example, a 1080 px screen at density 3 gives 1080 - 48 =
		// 1032 px.
		int maxWidth = screenWidth - ScreenUtils.dip2px(this, 16);

		arrowLayout = headerView.findViewById(R.id.zone_footprint_item_arrow_ll);
		arrowLayout2 = headerView
				.findViewById(R.id.zone_footprint_item_arrow_ll2);
		labelLayout = headerView.findViewById(R.id.zone_footprint_item_label_ll);
		labelTextView = (TextView) headerView
				.findViewById(R.id.footprint_post_label_tv);
		coverDesc1TextView = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_cover_desc1_tv);
		coverDesc2TextView = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_cover_desc2_tv);
		ImageView menuImageView = (ImageView) headerView
				.findViewById(R.id.zone_footprint_item_cover_img);
		menuImageView.setOnClickListener(new FootprintMenuClickListener(this));

		dividerView = headerView.findViewById(R.id.zone_footprint_item_divider);
		// The divider is shown by default. Body branches that fill that space hide it again.
		dividerView.setVisibility(View.VISIBLE);

		arrowLayout.setVisibility(View.GONE);
		arrowLayout2.setVisibility(View.GONE);

		View unrecognizedLayout = headerView
				.findViewById(R.id.zone_footprint_item_unrecognized_ll);
		unrecognizedLayout.setVisibility(View.GONE);

		View organizationDeleteLayout = headerView
				.findViewById(R.id.zone_footprint_item_org_delete_ll);
		TextView organizationDeleteTextView = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_org_delete_tv);
		organizationDeleteLayout.setVisibility(View.GONE);

		musicLayout = headerView.findViewById(R.id.zone_footprint_item_music_ll);
		musicLayout.setVisibility(View.GONE);

		videoLayout = headerView
				.findViewById(R.id.zone_footprint_item_video_ll);
		videoLayout.setVisibility(View.GONE);

		EmojiTextView contentTextView = (EmojiTextView) headerView
				.findViewById(R.id.zone_footprint_item_text_tv);
		LinearLayout voiceLayout = (LinearLayout) headerView
				.findViewById(R.id.zone_footprint_item_voice_ll);

		RelativeLayout voiceAttachmentImage = (RelativeLayout) headerView
				.findViewById(R.id.zone_footprint_item_voice_image_contain_rl);
		SimpleDraweeView voiceAttachmentImageImage = (SimpleDraweeView) headerView
				.findViewById(R.id.zone_footprint_item_voice_image_img);
		ImageView voiceAttachmentImageGifMarkImage = (ImageView) headerView
				.findViewById(R.id.zone_footprint_item_voice_image_gif_mark_iv);
		RelativeLayout voiceAttachmentImageLongMarkRelativeLayout = (RelativeLayout) headerView
				.findViewById(R.id.zone_footprint_item_voice_image_long_mark_rl);
		ProgressBar voicePlayProgress = (ProgressBar) headerView
				.findViewById(R.id.zone_footprint_item_voice_progress_pb);
		ImageButton voicePlayBtn = (ImageButton) headerView
				.findViewById(R.id.zone_footprint_item_voice_btn_operation);
		ImageView voiceLoadingImageView = (ImageView) headerView
				.findViewById(R.id.zone_footprint_item_voice_loading_img);
		TextView voiceLengthTextView = (TextView) headerView
				.findViewById(R.id.zone_footprint_item_voice_voice_length_tv);

		LinearLayout imageLayout = (LinearLayout) headerView
				.findViewById(R.id.zone_footprint_item_image_ll);
		RelativeLayout imageRelativeLayout1 = (RelativeLayout) headerView
				.findViewById(R.id.zone_footprint_item_image_count1_contain_rl);
		SimpleDraweeView imageDraweeView1 = (SimpleDraweeView) headerView
				.findViewById(R.id.zone_footprint_item_image_count1_img);
		ImageView imageImageView1GifMark = (ImageView) headerView
				.findViewById(R.id.zone_footprint_item_image_count1_img_gif_mark_iv);
		RelativeLayout imageImageView1LongMark = (RelativeLayout) headerView
				.findViewById(R.id.zone_footprint_item_image_count1_img_long_mark_rl);

		RelativeLayout imageRelativeLayout2 = (RelativeLayout) headerView
				.findViewById(R.id.zone_footprint_item_image_count2_contain_rl);
		SimpleDraweeView imageDraweeView2 = (SimpleDraweeView) headerView
				.findViewById(R.id.zone_footprint_item_image_count2_img);
		ImageView imageImageView2GifMark = (ImageView) headerView
				.findViewById(R.id.zone_footprint_item_image_count2_img_gif_mark_iv);
		RelativeLayout imageImageView2LongMark = (RelativeLayout) headerView
				.findViewById(R.id.zone_footprint_item_image_count2_img_long_mark_rl);

		NonScrollGridView imageGridView = (NonScrollGridView) headerView
				.findViewById(R.id.zone_footprint_item_image_gridview);
		NonScrollListView imageGif2ListView = (NonScrollListView) headerView
				.findViewById(R.id.zone_footprint_item_image_lin_listview);
		EmojiTextView imageTextView = (EmojiTextView) headerView
				.findViewById(R.id.zone_footprint_item_image_tv);

		LinearLayout voteLayout = (LinearLayout) headerView
				.findViewById(R.id.zone_footprint_item_vote_ll);
		SimpleDraweeView vote1ImageItem = (SimpleDraweeView) headerView
				.findViewById(R.id.footprint_item_vote_left_image_iv);
		RelativeLayout vote1Layout = (RelativeLayout) headerView
				.findViewById(R.id.footprint_item_vote_left_vote_info_rl);
		ProgressBar vote1SupportedRateProgress = (ProgressBar) headerView
				.findViewById(R.id.footprint_item_vote_left_supported_rate_pb);
		TextView vote1SupportedRateTextView = (TextView) headerView
				.findViewById(R.id.footprint_item_vote_left_supported_rate_tv);
		ImageView vote1ResultImageView = (ImageView) headerView
				.findViewById(R.id.footprint_item_vote_left_voted_iv);

		SimpleDraweeView vote2ImageItem = (SimpleDraweeView) headerView
				.findViewById(R.id.footprint_item_vote_right_image_iv);
		RelativeLayout vote2Layout = (RelativeLayout) headerView
				.findViewById(R.id.footprint_item_vote_right_vote_info_rl);
		ProgressBar vote2SupportedRateProgress = (ProgressBar) headerView
				.findViewById(R.id.footprint_item_vote_right_supported_rate_pb);
		TextView vote2SupportedRateTextView = (TextView) headerView
				.findViewById(R.id.footprint_item_vote_right_supported_rate_tv);
		ImageView vote2ResultImageView = (ImageView) headerView
				.findViewById(R.id.footprint_item_vote_right_voted_iv);

		RelativeLayout infoLayout = (RelativeLayout) headerView
				.findViewById(R.id.footprint_item_vote_about_info_rl);
		ImageView progressImageView = (ImageView) headerView
				.findViewById(R.id.footprint_item_vote_loading_info_pb);
		TextView votePeopleTextView = (TextView) headerView
				.findViewById(R.id.footprint_item_vote_peoples_tv);
		TextView refreshTextView = (TextView) headerView
				.findViewById(R.id.footprint_item_vote_query_info_tv);

		EmojiTextView voteDescriptionTextView = (EmojiTextView) headerView
				.findViewById(R.id.footprint_item_vote_content_tv);

		voteLayout.setVisibility(View.GONE);

		authorLayout.setVisibility(View.GONE);
		authorLayout2.setVisibility(View.GONE);
		labelLayout.setVisibility(View.GONE);

		// Width of the organization label. For example, 1080 px at density 3 gives (1080 - 60) * 3
		// / 8 = 382 in integer math, then 382 - 75 = 307 px.
		int labelMaxWidth = (ScreenUtils.getWidth(app) - ScreenUtils.dip2px(
				app, 20)) * 3 / 8 - ScreenUtils.dip2px(app, 25);

		disappearTimeTextView.setVisibility(View.VISIBLE);
		// A left time of 7,200,000 gives 7,200,000 / 3600 * 0.001 = 2, so the hours text shows 2.
		// A left time of 1,800,000 gives 0.5, which casts to 0, so the disappear tip is shown.
		int hours = (int) (footprint.getLeftTime() / 3600 * 0.001);
		String textString = "";
		if (hours >= 1) {
			textString = getString(R.string.footprint_timelen_hours_text, hours);
		} else if (hours > 0) {
			int minutes = (int) (footprint.getLeftTime() / 60 * 0.001);
			textString = getString(R.string.footprint_timelen_miniutes_text,
					minutes);
		} else {
			textString = getString(R.string.footprint_disappear_tip_text);
		}
		disappearTimeTextView.setText(textString);

		// Images are copied into a fresh list, so the removal in the three-image branch changes
		// only this copy and not the footprint's own list.
		String content = footprint.getFootprintText();
		ArrayList<FootprintImageInfo> imageList = new ArrayList<FootprintImageInfo>();
		if (footprint.getFootprintImageBOList() != null
				&& footprint.getFootprintImageBOList().size() > 0) {
			imageList.addAll(footprint.getFootprintImageBOList());
		}
		VoiceInfo voice = footprint.getFootprintVoiceBO();

		int type = footprint.getType();
		switch (type) {
		// Type 4 shows only the organization-delete notice. Its text comes from
		// formatFootprintDelDes and is rendered as HTML.
		case 4:
			contentTextView.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			arrowLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);
			unrecognizedLayout.setVisibility(View.GONE);
			organizationDeleteLayout.setVisibility(View.VISIBLE);

			organizationDeleteTextView.setText(Html.fromHtml(StringUtils
					.formatFootprintDelDes(content)));
			break;
		case 5: // 显示投票
			arrowLayout.setVisibility(View.GONE);
			arrowLayout2.setVisibility(View.VISIBLE);
			voteLayout.setVisibility(View.VISIBLE);

			contentTextView.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);

			Vote vote = footprint.getFootprintVoteBO();
			if (vote != null) {
				int forPeoples = vote.getLeftSupportedPeople();
				int againstPeoples = vote.getRightSupportedPeople();
				// Total votes. When it is 0, both rates stay 0.0 and both rate texts stay empty,
				// so both bars get zero height.
				int votedPeoples = forPeoples + againstPeoples;

				boolean drawable = false;
				double leftRate = 0.0, rightRate = 0.0;
				String leftRateText = "", rightRateText = "";
				if (votedPeoples > 0) {
					// drawable marks a tie. On a tie, the side the user chose gets the "more" bar
					// drawable.
					if (forPeoples == againstPeoples) {
						drawable = true;
					}
					leftRate = (double) forPeoples / votedPeoples;
					leftRateText = StringUtils.getPercent(forPeoples,
							votedPeoples);
					rightRate = (double) againstPeoples / votedPeoples;
					rightRateText = StringUtils.getPercent(againstPeoples,
							votedPeoples);
				}

				// Bar height is the rate times 260dp. For example, 3 for and 1 against at density
				// 3 gives 780 px, so the bars are 585 and 195 px. Max and progress are both 100,
				// so each bar is fully filled and only its height carries the ratio.
				int progressLen = ScreenUtils.dip2px(this, 260);
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) vote1SupportedRateProgress
						.getLayoutParams();
				layoutParams1.height = (int) (leftRate * progressLen);
				vote1SupportedRateProgress.setLayoutParams(layoutParams1);
				vote1SupportedRateProgress.setMax(100);
				vote1SupportedRateProgress.setProgress(100);
				vote1SupportedRateTextView.setText(leftRateText);

				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) vote2SupportedRateProgress
						.getLayoutParams();
				layoutParams2.height = (int) (rightRate * progressLen);
				vote2SupportedRateProgress.setLayoutParams(layoutParams2);
				vote2SupportedRateProgress.setMax(100);
				vote2SupportedRateProgress.setProgress(100);
				vote2SupportedRateTextView.setText(rightRateText);

				// Any value other than -1, 1 or 0 falls to the default branch and leaves every
				// vote view as the last fill set it.
				int choose = vote.getMyVote();
				boolean votedAnimation = vote.isDoVoted();

				switch (choose) {
				case -1: // left
					infoLayout.setVisibility(View.VISIBLE);
					vote1Layout.setVisibility(View.VISIBLE);
					vote2Layout.setVisibility(View.VISIBLE);
					vote2ResultImageView.setVisibility(View.INVISIBLE);
					vote1ResultImageView.setVisibility(View.VISIBLE);
					vote1SupportedRateProgress.setVisibility(View.VISIBLE);
					vote2SupportedRateProgress.setVisibility(View.VISIBLE);
					if (drawable) {
						vote1SupportedRateProgress
								.setProgressDrawable(getResources()
										.getDrawable(
												R.drawable.footprint_vote_more_progress_vertical_bar));
						vote2SupportedRateProgress
								.setProgressDrawable(getResources()
										.getDrawable(
												R.drawable.footprint_vote_less_progress_vertical_bar));
					} else {
						// Without a tie, the side with more votes gets the "more" drawable. In
						// this branch equal counts have already been handled as a tie.
						if (forPeoples < againstPeoples) {
							vote1SupportedRateProgress
									.setProgressDrawable(getResources()
											.getDrawable(
													R.drawable.footprint_vote_less_progress_vertical_bar));
							vote2SupportedRateProgress
									.setProgressDrawable(getResources()
											.getDrawable(
													R.drawable.footprint_vote_more_progress_vertical_bar));
						} else {
							vote1SupportedRateProgress
									.setProgressDrawable(getResources()
											.getDrawable(
													R.drawable.footprint_vote_more_progress_vertical_bar));
							vote2SupportedRateProgress
									.setProgressDrawable(getResources()
											.getDrawable(
													R.drawable.footprint_vote_less_progress_vertical_bar));
						}
					}

					// The result animations play only once after voting. Resetting the flag on the
					// Vote stops a later refill from replaying them.
					if (votedAnimation) {
						vote1ResultImageView
								.startAnimation(AnimationUtils
										.loadAnimation(
												this,
												R.anim.footprint_vote_scale_animation));
						vote1SupportedRateProgress.startAnimation(AnimationUtils
								.loadAnimation(this,
										R.anim.footprint_vote_rate_animation));
						vote2SupportedRateProgress.startAnimation(AnimationUtils
								.loadAnimation(this,
										R.anim.footprint_vote_rate_animation));
						vote.setDoVoted(false);
					}
					// The listeners are removed once a side is chosen, so tapping an image cannot
					// send a second vote.
					vote1ImageItem.setOnClickListener(null);
					vote2ImageItem.setOnClickListener(null);
					break;
				case 1: // right
					infoLayout.setVisibility(View.VISIBLE);
					vote1Layout.setVisibility(View.VISIBLE);
					vote2Layout.setVisibility(View.VISIBLE);
					vote2ResultImageView.setVisibility(View.VISIBLE);
					vote1ResultImageView.setVisibility(View.INVISIBLE);
					vote1SupportedRateProgress.setVisibility(View.VISIBLE);
					vote2SupportedRateProgress.setVisibility(View.VISIBLE);
					if (drawable) {
						vote1SupportedRateProgress
								.setProgressDrawable(getResources()
										.getDrawable(
												R.drawable.footprint_vote_less_progress_vertical_bar));
						vote2SupportedRateProgress
								.setProgressDrawable(getResources()
										.getDrawable(
												R.drawable.footprint_vote_more_progress_vertical_bar));
					} else {
						if (againstPeoples < forPeoples) {
							vote1SupportedRateProgress
									.setProgressDrawable(getResources()
											.getDrawable(
													R.drawable.footprint_vote_more_progress_vertical_bar));
							vote2SupportedRateProgress
									.setProgressDrawable(getResources()
											.getDrawable(
													R.drawable.footprint_vote_less_progress_vertical_bar));
						} else {
							vote1SupportedRateProgress
									.setProgressDrawable(getResources()
											.getDrawable(
													R.drawable.footprint_vote_less_progress_vertical_bar));
							vote2SupportedRateProgress
									.setProgressDrawable(getResources()
											.getDrawable(
													R.drawable.footprint_vote_more_progress_vertical_bar));
						}
					}

					if (votedAnimation) {
						vote2ResultImageView
								.startAnimation(AnimationUtils
										.loadAnimation(
												this,
												R.anim.footprint_vote_scale_animation));
						vote1SupportedRateProgress.startAnimation(AnimationUtils
								.loadAnimation(this,
										R.anim.footprint_vote_rate_animation));
						vote2SupportedRateProgress.startAnimation(AnimationUtils
								.loadAnimation(this,
										R.anim.footprint_vote_rate_animation));
						vote.setDoVoted(false);
					}
					vote1ImageItem.setOnClickListener(null);
					vote2ImageItem.setOnClickListener(null);
					break;
				case 0: // 尚未投票
					// Not yet voted: all result views are hidden, and each image gets a listener
					// that carries the Vote, that side's current count and the footprint.
					vote1Layout.setVisibility(View.INVISIBLE);
					vote2Layout.setVisibility(View.INVISIBLE);
					infoLayout.setVisibility(View.INVISIBLE);
					vote2ResultImageView.setVisibility(View.INVISIBLE);
					vote1ResultImageView.setVisibility(View.INVISIBLE);
					vote1SupportedRateProgress.setVisibility(View.INVISIBLE);
					vote2SupportedRateProgress.setVisibility(View.INVISIBLE);
					vote1ImageItem
							.setOnClickListener(new VoteOptionClickListener(
									this, vote, forPeoples, footprint));
					vote2ImageItem
							.setOnClickListener(new VoteClickListener(this,
									vote, againstPeoples, footprint));
					break;
				default:
					break;
				}

				votePeopleTextView.setText(getString(
						R.string.footprint_vote_info_voted_peoples, votedPeoples));

				VoteImage leftImage = vote.getFootprintVoteLeftImageBO();
				VoteImage rightImage = vote.getFootprintVoteRightImageBO();
				// Images, description and the refresh control are filled only when both sides have
				// an image. Otherwise they keep their previous state.
				if (leftImage != null && rightImage != null) {
					String leftImageUrl = leftImage.getOriginalImage(), rightImageUrl = rightImage
							.getOriginalImage();

					int leftImageHeight = leftImage.getHeight(), rightImageHeight = rightImage
							.getHeight();
					int leftImageWidth = leftImage.getWidth(), rightImageWidth = rightImage
							.getWidth();

					// An image wider or taller than 300 is center-cropped; smaller images are
					// fitted whole inside the view.
					if (leftImageWidth > 300 || leftImageHeight > 300) {
						vote1ImageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					else {
						vote1ImageItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}

					if (rightImageWidth > 300 || rightImageHeight > 300) {
						vote2ImageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					else {
						vote2ImageItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}

					vote1ImageItem.setTag(leftImageUrl);
					vote2ImageItem.setTag(rightImageUrl);

					// The URL plus the small vote resize suffix is loaded. The tag keeps the
					// original URL without the suffix.
					vote1ImageItem.setImageURI(StringUtils
							.safeUri(leftImageUrl
									+ ImageResizeStyles
											.getSmallVoteResizeStyle()));
					vote2ImageItem.setImageURI(StringUtils
							.safeUri(rightImageUrl
									+ ImageResizeStyles
											.getSmallVoteResizeStyle()));

					voteDescriptionTextView.setText(content);

					// The refresh control is reset to its idle state: the spinner is stopped and
					// hidden, the count is shown, and the footprint is stored in its tag for the
					// refresh listener.
					refreshTextView.setTag(footprint);
					progressImageView.clearAnimation();
					progressImageView.setVisibility(View.GONE);
					votePeopleTextView.setVisibility(View.VISIBLE);
					refreshTextView.setEnabled(true);

					votePeopleTextView.setText(getString(
							R.string.footprint_vote_info_voted_peoples, votedPeoples));
					refreshTextView
							.setOnClickListener(new VoteRefreshClickListener(
									this, progressImageView, votePeopleTextView,
									refreshTextView));
				}
			} else {
				voteLayout.setVisibility(View.GONE);
			}
			break;
		case 6: // 音乐
			// Type 6 shows only the music block. The block is made visible here even before the
			// null check on the music info below.
			contentTextView.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			musicLayout.setVisibility(View.VISIBLE);
			unrecognizedLayout.setVisibility(View.GONE);
			organizationDeleteLayout.setVisibility(View.GONE);
			arrowLayout.setVisibility(View.GONE);
			arrowLayout2.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);

			SimpleDraweeView musicCoverImageView = (SimpleDraweeView) musicLayout
					.findViewById(R.id.zone_footprint_item_music_cover_img);
			TextView musicSingerTextView = (TextView) musicLayout
					.findViewById(R.id.zone_footprint_item_music_singer_tv);
			TextView musicNameTextView = (TextView) musicLayout
					.findViewById(R.id.zone_footprint_item_music_name_tv);
			ImageView musicPostProgressImageView = (ImageView) musicLayout
					.findViewById(R.id.footprint_music_post_music_loading_img);

			View musicBtnLayout = musicLayout
					.findViewById(R.id.zone_footprint_item_music_btn_fl);
			ImageView musicPlayIconImageView = (ImageView) musicLayout
					.findViewById(R.id.zone_footprint_item_music_btn);
			ProgressBar musicProgressBar = (ProgressBar) musicLayout
					.findViewById(R.id.zone_footprint_item_music_pb);
			EmojiTextView musicMsgTextView = (EmojiTextView) musicLayout
					.findViewById(R.id.zone_footprint_item_music_tv);

			MusicInfo musicInfo = footprint.getFootprintMusicBO();
			if (musicInfo != null) {
				musicLayout.setVisibility(View.VISIBLE);
				long musicID = musicInfo.getSongID();
				String musicCoverUrl = musicInfo.getCoverUrl();
				String musicSinger = musicInfo.getSingerName();
				String musicName = musicInfo.getSongName();

				musicCoverImageView.setImageURI(StringUtils
						.safeUri(musicCoverUrl));
				musicSingerTextView.setText(musicSinger);
				musicNameTextView.setText(musicName);
				musicMsgTextView.setVisibility(View.GONE);
				// The post text appears under the song only when it is non-empty.
				if (content != null && !"".equals(content)) {
					musicMsgTextView.setVisibility(View.VISIBLE);
					musicMsgTextView.setText(content);
				}

				// 用于控制播放
				musicCoverImageView.setTag(musicID);
				musicPlayIconImageView.setTag(footprint.getFootprintID());
				musicPostProgressImageView.setTag(footprint.getFootprintID());
				musicProgressBar.setTag(footprint.getFootprintID());

				musicBtnLayout
						.setOnClickListener(new PlayMusicClickListener(this,
								musicCoverImageView, musicPostProgressImageView,
								musicPlayIconImageView, musicProgressBar,
								musicName, musicSinger));
			}

			break;
		case 7: // 视频
			// Type 7 video. Which arrow is shown is decided again further down, depending on
			// whether the post has text.
			arrowLayout.setVisibility(View.VISIBLE);
			arrowLayout2.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);

			View videoFrameLayout = videoLayout
					.findViewById(R.id.zone_footprint_item_video_fl);
			final TextureView videoPlayerTextureView = (TextureView) videoLayout
					.findViewById(R.id.zone_footprint_item_video_textureview);
			SimpleDraweeView thumbnailDraweeView = (SimpleDraweeView) videoLayout
					.findViewById(R.id.zone_footprint_item_video_img);
			ImageView thumbnailLoadingImageView = (ImageView) videoLayout
					.findViewById(R.id.zone_footprint_item_video_loading_img);
			ImageView thumbnailPlayImageView = (ImageView) videoLayout
					.findViewById(R.id.zone_footprint_item_video_btn);
			EmojiTextView videoPostMsgTextView = (EmojiTextView) videoLayout
					.findViewById(R.id.zone_footprint_item_video_tv);

			VideoInfo videoInfo = footprint.getFootprintVideoBO();
			if (videoInfo != null) {
				videoLayout.setVisibility(View.VISIBLE);
				String thumbnailUrl = videoInfo.getCover();
				int width = videoInfo.getCoverWidth();
				int height = videoInfo.getCoverHeight();

				final String url = videoInfo.getVideo();

				LayoutParams layoutParams = videoFrameLayout
						.getLayoutParams();
				// The frame is the screen width minus 12dp, and its height follows the cover
				// aspect. For example, 1080 px at density 3 gives 1044 px; a 640x360 cover gives
				// 1044 * 360 / 640 = 587 px. A zero cover dimension makes the frame square.
				layoutParams.width = ScreenUtils.getWidth(app)
						- ScreenUtils.dip2px(app, 12);
				if (width == 0 || height == 0) {
					layoutParams.height = ScreenUtils.getWidth(app)
							- ScreenUtils.dip2px(app, 12);
				} else {
					layoutParams.height = layoutParams.width * height / width;
				}

				thumbnailDraweeView
						.setImageURI(StringUtils.safeUri(thumbnailUrl
								+ ImageResizeStyles
										.getVideoCoverResizeStyle(
												layoutParams.width,
												layoutParams.height)));

				// The TextureView stays hidden until playback starts; until then the thumbnail and
				// play button are shown.
				videoPlayerTextureView.setVisibility(View.GONE);

				videoPostMsgTextView.setVisibility(View.GONE);
				if (content != null && !"".equals(content)) {
					videoPostMsgTextView.setVisibility(View.VISIBLE);
					videoPostMsgTextView.setText(content);
					arrowLayout.setVisibility(View.GONE);
					arrowLayout2.setVisibility(View.VISIBLE);
				} else {
					arrowLayout.setVisibility(View.VISIBLE);
					arrowLayout2.setVisibility(View.GONE);
				}
				thumbnailDraweeView.setVisibility(View.VISIBLE);
				videoPlayerTextureView.setVisibility(View.GONE);
				thumbnailPlayImageView.setVisibility(View.VISIBLE);
				thumbnailLoadingImageView.setVisibility(View.GONE);

				// 用于控制播放
				thumbnailPlayImageView.setTag(footprint.getFootprintID());
				thumbnailLoadingImageView.setTag(0);
				videoPlayerTextureView.setTag(url);

				// The play button and the texture view get listeners built from the same views,
				// URL and cover size. The two listener classes differ.
				thumbnailPlayImageView
						.setOnClickListener(new VideoToggleClickListener(this,
								footprint, thumbnailPlayImageView,
								thumbnailLoadingImageView,
								videoPlayerTextureView, thumbnailDraweeView,
								url, width, height));
				videoPlayerTextureView
						.setOnClickListener(new VideoPlayToggleClickListener(
								this, footprint, thumbnailPlayImageView,
								thumbnailLoadingImageView,
								videoPlayerTextureView, thumbnailDraweeView,
								url, width, height));
			}
			break;
		default:
			break;
		}

		// This block covers types below 8 that are not 4 to 7, checked in order: voice wins over
		// images, and images win over plain text. Types 8 and above get the unrecognized layout.
		if (8 > type) {
			// 类型 4~7 已在上面处理
			if (5 == type) {

			} else if (6 == type || 7 == type) {

			} else if (4 == type) {

			} else if (voice != null) {
				contentTextView.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
				voicePlayProgress.setVisibility(View.GONE);

				String voiceFileUrl = voice.getVoiceUrl();
				if (voiceFileUrl != null && !"".equals(voiceFileUrl)) {
					// Length text. For example, 75 seconds shows as "1' 15''" and 42 seconds as
					// "42''". A missing voice URL leaves the length empty.
					int totalSeconds = voice.getVoiceTimeLenInSecond();
					int minutes = totalSeconds / 60;
					int seconds = totalSeconds % 60;
					String minString = "";
					if (minutes > 0) {
						minString += minutes;
						minString += "' ";
					}
					minString += seconds;
					minString += "''";
					voiceLengthTextView.setText(minString);
				} else {
					voiceLengthTextView.setText("");
				}
				// 为了控制播放
				voicePlayBtn.setTag(footprint.getFootprintID());
				// 为了控制播放进度条
				voicePlayProgress.setTag(footprint.getFootprintID());
				// 为了控制播放中标志
				voiceLoadingImageView.setTag(footprint.getFootprintID());
				voiceLoadingImageView.setVisibility(View.GONE);

				voicePlayBtn.setOnClickListener(new AudioPlayClickListener(
						this, voiceFileUrl, voicePlayBtn, voicePlayProgress,
						voiceLoadingImageView));

				// The attachment container is shown in both cases; the image inside it is hidden
				// when the post has no images. Only the first image is used.
				if (imageList == null || imageList.size() <= 0) {
					voiceAttachmentImage.setVisibility(View.VISIBLE);
					voiceAttachmentImageImage.setVisibility(View.GONE);
				} else {
					voiceAttachmentImage.setVisibility(View.VISIBLE);
					voiceAttachmentImageImage.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.GONE);

					FootprintImageInfo image = imageList.get(0);
					String url = image.getOriginalImage();
					boolean isGif = image.isGif();
					// Sizing rule: a zero width or height, or a long or wide picture, gives a
					// square of maxWidth. Otherwise the height keeps the aspect, e.g. an 800x600
					// image at maxWidth 1032 gets 1032 * 600 / 800 = 774.
					if (image != null && url != null && !"".equals(url)) {
						int width = maxWidth;
						int height = maxWidth;
						if (image.getWidth() != 0 && image.getHeight() != 0) {
							height = width = maxWidth;
							if (!image.isLongPic() && !image.isWidePic()) {
								height = width * image.getHeight()
										/ image.getWidth();
							}
						}

						ViewGroup.LayoutParams lp = voiceAttachmentImageImage
								.getLayoutParams();
						lp.height = height;
						voiceAttachmentImageImage.setLayoutParams(lp);
						voiceAttachmentImageImage.setTag(url);

						imageShower.showImageOrGif(voiceAttachmentImageImage,
								voiceAttachmentImageGifMarkImage,
								voiceAttachmentImageLongMarkRelativeLayout,
								null, image, maxWidth, height, true);

						// A tap opens this image through an ImageInfo built from the footprint
						// image's URL, GIF flag and size.
						ImageInfo imageItem = new ImageInfo();
						imageItem.setImageUrl(url);
						imageItem.setGif(isGif);
						imageItem.setHeight(image.getHeight());
						imageItem.setWidth(image.getWidth());
						voiceAttachmentImageImage
								.setOnClickListener(new SingleImageClickListener(
										FootprintDetail1Activity.this, imageItem));
					}
				}

				arrowLayout2.setVisibility(View.VISIBLE);

			} else if (imageList != null && imageList.size() > 0) {
				// One pass over the images counts GIFs, records the index of the first GIF (-1 if
				// none), and builds the full gallery list that the click listeners share.
				int gif2Count = 0;
				ArrayList<ImageInfo> galleryItems = new ArrayList<ImageInfo>();
				int gifPosition = -1;
				for (int i = 0; i < imageList.size(); i++) {
					FootprintImageInfo image = imageList.get(i);
					if (image.isGif()) {
						gif2Count++;

						if (gifPosition < 0) {
							gifPosition = i;
						}
					}

					ImageInfo imageItem = new ImageInfo();
					imageItem.setImageUrl(image.getOriginalImage());
					imageItem.setHeight(image.getHeight());
					imageItem.setWidth(image.getWidth());
					imageItem.setGif(image.isGif());

					galleryItems.add(imageItem);
				}

				// With more than one GIF, auto-play is turned off; with zero or one, it is turned
				// on. Every image branch below reads this shared field.
				if (gif2Count > 1) {
					autoAnimate = false;
				} else {
					autoAnimate = true;
				}

				contentTextView.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
				voiceLayout.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);

				int imageCount = imageList.size();
				// One image: only the first large view is shown, sized by the same aspect rule as
				// the voice attachment.
				if (imageCount == 1) {
					imageRelativeLayout1.setVisibility(View.VISIBLE);
					imageDraweeView1.setVisibility(View.VISIBLE);
					imageRelativeLayout2.setVisibility(View.GONE);
					imageDraweeView2.setVisibility(View.GONE);
					imageGridView.setVisibility(View.GONE);
					imageGif2ListView.setVisibility(View.GONE);

					FootprintImageInfo image = imageList.get(0);
					imageDraweeView1.setTag(image.getOriginalImage());
					LayoutParams lp = imageDraweeView1.getLayoutParams();
					int width = maxWidth;
					int height = maxWidth;
					if (image.getWidth() != 0 && image.getHeight() != 0) {
						height = width = maxWidth;
						if (!image.isLongPic() && !image.isWidePic()) {
							height = width * image.getHeight()
									/ image.getWidth();
						}
					}

					lp.height = height;
					imageDraweeView1.setLayoutParams(lp);
					imageShower.showImageOrGif(imageDraweeView1,
							imageImageView1GifMark, imageImageView1LongMark,
							null, image, maxWidth, height, autoAnimate);

					imageDraweeView1
							.setOnClickListener(new ImageListClickListener(this,
									galleryItems));
				} else if (imageCount == 2) {
					// Two images: both large views are shown. The first always auto-plays; the
					// second follows autoAnimate.
					imageRelativeLayout1.setVisibility(View.VISIBLE);
					imageDraweeView1.setVisibility(View.VISIBLE);

					imageRelativeLayout2.setVisibility(View.VISIBLE);
					imageDraweeView2.setVisibility(View.VISIBLE);

					imageGridView.setVisibility(View.GONE);
					imageGif2ListView.setVisibility(View.GONE);

					FootprintImageInfo image = imageList.get(0);
					imageDraweeView1.setTag(image.getOriginalImage());
					LayoutParams lp = imageDraweeView1.getLayoutParams();
					int width = maxWidth;
					int height = maxWidth;
					if (image.getWidth() != 0 && image.getHeight() != 0) {
						height = width = maxWidth;
						if (!image.isLongPic() && !image.isWidePic()) {
							height = width * image.getHeight()
									/ image.getWidth();
						}
					}

					lp.height = height;
					imageDraweeView1.setLayoutParams(lp);

					imageShower.showImageOrGif(imageDraweeView1,
							imageImageView1GifMark, imageImageView1LongMark,
							null, image, maxWidth, height, true);

					FootprintImageInfo image2 = imageList.get(1);
					imageDraweeView2.setTag(image2.getOriginalImage());
					LayoutParams lp2 = imageDraweeView2.getLayoutParams();
					int width2 = maxWidth;
					int height2 = maxWidth;
					if (image2.getWidth() != 0 && image2.getHeight() != 0) {
						height2 = width2 = maxWidth;
						if (!image2.isLongPic() && !image2.isWidePic()) {
							height2 = width2 * image2.getHeight()
									/ image2.getWidth();
						}
					}

					lp2.height = height2;
					imageDraweeView2.setLayoutParams(lp2);

					imageShower.showImageOrGif(imageDraweeView2,
							imageImageView2GifMark, imageImageView2LongMark,
							null, image2, maxWidth, height2, autoAnimate);

					imageDraweeView1
							.setOnClickListener(new ImagePreviewClickListener(
									this, galleryItems));
					imageDraweeView2.setOnClickListener(new ImageListPreviewClickListener(
							this, galleryItems));
				} else if (imageCount == 3) {
					// Three images with at least two GIFs are shown as a vertical list, not a
					// grid.
					if (gif2Count >= 2) {
						imageRelativeLayout1.setVisibility(View.GONE);
						imageDraweeView1.setVisibility(View.GONE);

						imageRelativeLayout2.setVisibility(View.GONE);
						imageDraweeView2.setVisibility(View.GONE);

						imageGif2ListView.setVisibility(View.VISIBLE);
						imageGridView.setVisibility(View.GONE);

						ImageListAdapter gif2ViewAdapter = (ImageListAdapter) imageGif2ListView
								.getAdapter();
						if (gif2ViewAdapter == null) {
							gif2ViewAdapter = new ImageListAdapter(this,
									imageList, maxWidth);
							gif2ViewAdapter.setGifAutoAnimate(autoAnimate);
							imageGif2ListView.setAdapter(gif2ViewAdapter);
						} else {
							gif2ViewAdapter.setGifAutoAnimate(autoAnimate);
							gif2ViewAdapter.setList(imageList);
						}
					} else {
						// Otherwise the first image is shown large, with the other two in a
						// two-column grid below it.
						imageRelativeLayout1.setVisibility(View.VISIBLE);
						imageDraweeView1.setVisibility(View.VISIBLE);

						imageRelativeLayout2.setVisibility(View.GONE);
						imageDraweeView2.setVisibility(View.GONE);

						imageGridView.setVisibility(View.VISIBLE);
						imageGif2ListView.setVisibility(View.GONE);

						FootprintImageInfo image = imageList.get(0);
						LayoutParams lp = imageDraweeView1.getLayoutParams();
						int width = maxWidth;
						int height = maxWidth;
						if (image.getWidth() != 0 && image.getHeight() != 0) {
							height = width = maxWidth;
							if (!image.isLongPic() && !image.isWidePic()) {
								height = width * image.getHeight()
										/ image.getWidth();
							}
						}

						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
						layoutParams.height = height;
						// Bottom margin of 6 pixels, since LayoutParams margins are in pixels,
						// separating the large image from the grid.
						layoutParams.bottomMargin = 6;

						imageDraweeView1.setLayoutParams(lp);
						boolean autoAnimate2 = autoAnimate;
						// If the first image is the first GIF, the large view animates even when
						// autoAnimate is off.
						if (gifPosition == 0) {
							autoAnimate2 = true;
						}

						imageShower.showImageOrGif(imageDraweeView1,
								imageImageView1GifMark, imageImageView1LongMark,
								null, image, maxWidth, height, autoAnimate2);

						imageDraweeView1
								.setOnClickListener(new ImageListOpenClickListener(
										this, galleryItems));
						imageGridView.setNumColumns(2);
						ImageGridAdapter imageAdapter = (ImageGridAdapter) imageGridView
								.getAdapter();
						// The first image is removed so the grid holds only the second and third.
						// galleryItems was built earlier and still holds all three.
						imageList.remove(0);
						if (imageAdapter == null) {

							imageAdapter = new ImageGridAdapter(this,
									imageList, maxWidth);
							imageAdapter
									.setGifAutoAnimate(autoAnimate);
							// The GIF index is shifted to match the shortened list. For example, a
							// GIF at index 2 becomes 1; a GIF at index 0, or none at all, gives -1
							// or less.
							imageAdapter.setFirstGifPosition(gifPosition - 1);
							imageGridView.setAdapter(imageAdapter);
						} else {
							imageAdapter.setGifAutoAnimate(autoAnimate);
							imageAdapter.setFirstGifPosition(gifPosition - 1);
							imageAdapter.setList(imageList);
						}

						imageGridView
								.setOnItemClickListener(new ImageGalleryItemClickListener(
										this, galleryItems));
					}
				} else {
					// Four or more images: a vertical list when there are at least two GIFs,
					// otherwise a grid.
					if (gif2Count >= 2) {
						imageRelativeLayout1.setVisibility(View.GONE);
						imageDraweeView1.setVisibility(View.GONE);

						imageRelativeLayout2.setVisibility(View.GONE);
						imageDraweeView2.setVisibility(View.GONE);

						imageGif2ListView.setVisibility(View.VISIBLE);
						imageGridView.setVisibility(View.GONE);

						ImageListAdapter gif2ViewAdapter = (ImageListAdapter) imageGif2ListView
								.getAdapter();
						if (gif2ViewAdapter == null) {
							gif2ViewAdapter = new ImageListAdapter(this,
									imageList, maxWidth);
							gif2ViewAdapter.setGifAutoAnimate(autoAnimate);
							gif2ViewAdapter.setFirstGifPosition(gifPosition);
							imageGif2ListView.setAdapter(gif2ViewAdapter);
						} else {
							gif2ViewAdapter.setGifAutoAnimate(autoAnimate);
							gif2ViewAdapter.setFirstGifPosition(gifPosition);
							gif2ViewAdapter.setList(imageList);
						}
					} else {

						imageRelativeLayout1.setVisibility(View.GONE);
						imageDraweeView1.setVisibility(View.GONE);

						imageRelativeLayout2.setVisibility(View.GONE);
						imageDraweeView2.setVisibility(View.GONE);

						imageGridView.setVisibility(View.VISIBLE);
						imageGif2ListView.setVisibility(View.GONE);

						// Column count: 4 images use 2 columns; 5, 6 or more use 3.
						if (imageCount < 6 && imageCount % 2 == 0) {
							imageGridView.setNumColumns(2);
						} else {
							imageGridView.setNumColumns(3);
						}

						ImageGridAdapter imageAdapter = (ImageGridAdapter) imageGridView
								.getAdapter();
						if (imageAdapter == null) {
							imageAdapter = new ImageGridAdapter(this,
									imageList, maxWidth);
							imageAdapter.setGifAutoAnimate(autoAnimate);
							imageAdapter.setFirstGifPosition(gifPosition);
							imageGridView.setAdapter(imageAdapter);
						} else {
							imageAdapter.setGifAutoAnimate(autoAnimate);
							imageAdapter.setFirstGifPosition(gifPosition);
							imageAdapter.setList(imageList);
						}

						imageGridView
								.setOnItemClickListener(new ImageGridItemClickListener(
										this, galleryItems));
					}
				}

				// This list listener is set for every image count, including counts where the list
				// is hidden.
				imageGif2ListView
						.setOnItemClickListener(new ImageItemClickListener(
								this, galleryItems));
				// An arrow is chosen from the text: with no text the first arrow shows, and
				// non-empty text shows the caption and the second arrow.
				arrowLayout.setVisibility(View.VISIBLE);
				arrowLayout2.setVisibility(View.GONE);

				imageTextView.setVisibility(View.GONE);
				if (content != null && !"".equals(content)) {
					arrowLayout.setVisibility(View.GONE);
					arrowLayout2.setVisibility(View.VISIBLE);
					imageTextView.setText(content);
					imageTextView.setVisibility(View.VISIBLE);
				}
			} else {
				// Text-only post: this is the fallback when there is neither voice nor any image.
				contentTextView.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.GONE);
				arrowLayout2.setVisibility(View.VISIBLE);
				contentTextView.setText(content);
			}

		} else {
			// Types 8 and above are not drawn; only the unrecognized notice is shown.
			contentTextView.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			arrowLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);

			unrecognizedLayout.setVisibility(View.VISIBLE);
		}

		Organization organization = footprint.getFootprintOrganizationBO();
		int replacedFootprintAuthorID = footprint.getReplacedMsgAuthorID();
		String replacedFootprintAuthorString = footprint
				.getReplacedMsgAuthorName();

		// A positive replaced-author ID switches to the second author row and a cover description.
		// The description names the replaced organization when there is one, otherwise the
		// replaced author's name.
		if (replacedFootprintAuthorID > 0) {
			Organization replacedOrganization = footprint
					.getReplacedFootprintOrganization();
			if (null != replacedOrganization) {
				authorLayout2.setVisibility(View.VISIBLE);
				coverDesc1TextView.setVisibility(View.GONE);
				coverDesc2TextView.setVisibility(View.VISIBLE);

				String replacedOrganizationName = replacedOrganization
						.getOrganizationName();
				coverDesc2TextView
						.setText(Html
								.fromHtml(String
										.format(getString(R.string.zone_footprint_cover_desc_text2),
												String.format("<b>%s</b>",
														replacedOrganizationName))));

				coverDesc2TextView
						.setOnClickListener(new OrganizationTagClickListener(
								this, replacedOrganization));

				if (null != organization) {
					coverDesc1TextView.setVisibility(View.VISIBLE);
					String organizationName = organization
							.getOrganizationName();
					coverDesc1TextView.setText(Html.fromHtml(String.format(
							getString(R.string.zone_footprint_organization_label),
							String.format("<b>%s</b>", organizationName))));
					coverDesc1TextView
							.setOnClickListener(new OrganizationNameClickListener(
									this, organization));
				}
			} else {
				authorLayout2.setVisibility(View.VISIBLE);
				coverDesc1TextView.setVisibility(View.GONE);
				coverDesc2TextView.setVisibility(View.VISIBLE);

				coverDesc2TextView.setText(Html.fromHtml(String.format(
						getString(R.string.zone_footprint_cover_desc_text1),
						String.format("<b>%s</b>", replacedFootprintAuthorString))));

				if (null != organization) {
					coverDesc1TextView.setVisibility(View.VISIBLE);
					String organizationName = organization
							.getOrganizationName();

					coverDesc1TextView.setText(Html.fromHtml(String.format(
							getString(R.string.zone_footprint_organization_label),
							String.format("<b>%s</b>", organizationName))));
					coverDesc1TextView
							.setOnClickListener(new OrganizationLinkClickListener(
									this, organization));
				}
			}
		} else {
			// Normal posts use the first author row, plus an organization label capped at
			// labelMaxWidth when the post has an organization.
			authorLayout.setVisibility(View.VISIBLE);

			if (null != organization) {
				labelTextView.setText(organization.getOrganizationName());
				labelTextView.setWidth(labelMaxWidth);
				labelLayout.setVisibility(View.VISIBLE);
				labelLayout
						.setOnClickListener(new OrganizationBannerClickListener(
								this, organization));
			}
		}
	}

	/**
	 * Reply field. Its text is read by the post button and cleared by restReplyUiState.
	 */
	private EmojiEditText inputEditText;
	private ImageView emojiInputBtn;
	ImageView postButton;
	private View emojiPanel;
	private View emojiInputLayout;

	/**
	 * Set in the image branch of fillFootprintItem and passed to that branch's views and adapters.
	 */
	private boolean autoAnimate;

	/**
	 * Sends the chosen option for msgId. The result is handled by VoteJoinResponseHandler.
	 */
	void voteMsg(long msgId, int vote) {
		// Unlike the other requests here, only uid and userKey are sent as identity fields.
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("msgID", msgId);
		params.put("vote", vote);

		httpClient.post(this, ServerUrls.voteMsgUrl, params,
				new VoteJoinResponseHandler(this));
	}

	/**
	 * Queries the vote count using the footprint's root message ID. The response handler receives
	 * the Vote and the Footprint.
	 */
	void queryVotedPeoples(Footprint footprint, Vote vote) {
		RequestParams args = new RequestParams();
		args.put("uid", app.getUid());
		args.put("userKey", app.getDynamicKey());
		args.put("msgID", footprint.getRootMsgID());

		httpClient.post(this, ServerUrls.queryMsgVotedPeoplesUrl, args,
				new VoteResultResponseHandler(this, vote, footprint));
	}

	/**
	 * Opens PhotoGalleryActivity with the image list, the tapped position, and this class's
	 * canonical name as the parent.
	 */
	void openPhotoGallery(ArrayList<ImageInfo> selectedImages,
			int clickPosition) {
		Intent intent = new Intent();
		intent.putExtra("HAS_SELECTED_IMAGES", selectedImages);
		intent.putExtra("HAS_CLICK_POSITION", clickPosition);
		intent.putExtra("PARENT_ACTIVITY", FootprintDetail1Activity.class
				.getCanonicalName());
		intent.setClass(this, PhotoGalleryActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			this.finish();
			break;
		case R.id.common_emoji_input_btn:
			// Toggles between the emoji panel and the keyboard, and swaps the button icon to show
			// which one the next tap will bring back.
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
				emojiInputBtn.setImageResource(R.drawable.common_emoji_btn_bg);

				KeyboardUtils.showKeyboard(this, emojiInputLayout, 0);
			} else {
				emojiInputBtn
						.setImageResource(R.drawable.common_keyboard_btn_bg);
				emojiPanel.setVisibility(View.VISIBLE);
				KeyboardUtils.hideKeyboard(this, inputEditText, 0);
			}
			break;
		case R.id.common_emoji_input_post_btn:
			// Empty text is ignored and the bar stays open. The UI is reset before sendReply,
			// after the text has already been read, so clearing the field does not lose it.
			String content = inputEditText.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				restReplyUiState();

				sendReply(content);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces emoji in the text, hides the keyboard, then queues the reply with KeluService and
	 * shows a local copy at once. It reads replyComment, so a reply target must be set before the
	 * call.
	 */
	private void sendReply(String content) {
		content = EmojiParser.getInstance(getApplicationContext()).parseEmoji(
				content);

		KeyboardUtils.hideKeyboard(FootprintDetail1Activity.this,
				inputEditText, 0);

		Intent intent = new Intent();
		intent.setClass(app, KeluService.class);
		// Action 10 plus the post IDs, the text, the target UID and the reply type are the extras
		// the service reads.
		intent.putExtra("ACTION", 10);
		intent.putExtra("FOOT_PRINT_ID", footprintId);
		intent.putExtra("FOOT_PRINT_ROOTMSG_ID", rootMsgId);
		intent.putExtra("FOOTPRINT_REPLY_COMMENT_CONTNENT", content);
		// With no author on the target, the reply is sent as type 1 with target UID 0. With an
		// author, it is sent as type 2 with that author's UID.
		int toUid = 0;
		int type = 1;
		if (null != replyComment.getReplyAuthor()) {
			toUid = replyComment.getReplyAuthor().getUid();
			type = 2;
		}
		intent.putExtra("FOOTPRINT_REPLY_COMMENT_TOUID", toUid);
		intent.putExtra("FOOTPRINT_REPLY_COMMENT_TYPE", type);

		app.startService(intent);

		// The local copy has ID 0 and the current user as author. It goes only into the adapter,
		// not into comments, so the paging key does not change.
		Comment comment = new Comment();
		comment.setId(0L);
		comment.setRootMsgID(replyComment.getRootMsgID());
		comment.setMsgID(replyComment.getMsgID());
		comment.setComment(content);
		comment.setReplyAuthor(currentUser);
		comment.setToUid(replyComment.getReplyAuthor().getUid());
		comment.setToUserName(replyComment.getReplyAuthor().getNickname());

		commentAdapter.add(comment);
		// Clearing the target means the next reply needs a new target before showReplyHint will
		// open the bar.
		replyComment = null;
	}

	/**
	 * Hides the input bar and emoji panel, empties the text and hint, and restores the emoji icon.
	 * replyComment is left as it is.
	 */
	public void restReplyUiState() {
		emojiInputLayout.setVisibility(View.GONE);
		inputEditText.setText("");
		inputEditText.setHint("");
		emojiInputBtn.setImageResource(R.drawable.common_emoji_btn_bg);
		emojiPanel.setVisibility(View.GONE);
	}
}
