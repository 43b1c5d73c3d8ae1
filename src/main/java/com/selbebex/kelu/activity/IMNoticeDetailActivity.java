/*
 * Shows one footprint notice in detail: a header with the footprint's content and, below it,
 * either its reply thread or its drifting list. onCreate reads the "from" and "msgID" extras,
 * shows a loading dialog, builds the views and asks KeluService for the detail. A receiver for the
 * notice-list succeed and failed actions is registered in onResume and unregistered in onPause.
 * bindDetailView needs footprint to be set first. For fromType 1 it fills the drifting header and
 * lists DriftingBean rows; for any other value it fills the rich header and lists replies, loading
 * more rows over HTTP when the last item becomes visible.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.DriftingAdapter;
import com.selbebex.kelu.adapter.FootprintImageAdapter;
import com.selbebex.kelu.adapter.ReplyAdapter;
import com.selbebex.kelu.bean.DriftingBean;
import com.selbebex.kelu.bean.FootprintBean;
import com.selbebex.kelu.bean.ImageBean;
import com.selbebex.kelu.bean.ReplyBean;
import com.selbebex.kelu.bean.TextBean;
import com.selbebex.kelu.bean.UserBean;
import com.selbebex.kelu.bean.VoiceBean;
import com.selbebex.kelu.database.UserDao;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.util.ApiUrls;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.VoicePlayer;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.LoadingDialog;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.RoundedCornersImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 详情界面
 *
 */
public class IMNoticeDetailActivity extends KeluBaseActivity implements View.OnClickListener, View.OnTouchListener {

	MainApplication app;
	private UserBean currentUser;
	/**
	 * Starts empty and is replaced by footprint.getDriftingList() when bindDetailView takes the
	 * drifting path.
	 */
	private ArrayList<DriftingBean> driftingList = new ArrayList<DriftingBean>();
	DriftingAdapter driftingAdapter;
	LoadingDialog loadingDialog;
	private BroadcastReceiver noticeReceiver;
	private DisplayImageOptions defaultOptions;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	private ImageLoadingListener imageLoadingListener;
	/**
	 * Set to true only by bindDetailView when fromType is 1. It decides whether the list gets a
	 * ReplyAdapter or a DriftingAdapter.
	 */
	private boolean isDrifting = false;

	private int fromType = 0;

	LinearLayout headFootprintLayout;
	LinearLayout headDriftingLayout;
	private TextView zoneTextView;
	/**
	 * Assigned in bindDetailView before it calls bindFootprintItem or bindHeaderView, and both of
	 * those use it, so neither may run before that assignment.
	 */
	private TextView disappearTimeTextView;
	private View headerView;
	private View emojiLayout;
	private ImageView emojiToggleButton;
	/**
	 * 回复输入框
	 */
	private EmojiEditText inputEditText;
	/**
	 * 回复输入布局
	 */
	private View inputLayout;
	/**
	 * 回复评论的对象
	 */
	ReplyBean replyTarget;
	/**
	 * 评论列表
	 */
	PullToRefreshListView replyListView;
	/**
	 * 当前印迹
	 */
	FootprintBean footprint;
	/**
	 * 印迹评论列表相关变量
	 */
	ReplyAdapter replyAdapter;
	boolean replyPending = false;
	/**
	 * Paging cursor that loadDriftingReplies sends as lessMsgID; it stays 0 until something
	 * assigns it.
	 */
	long lessMsgId;
	boolean isLoading = false;
	/**
	 * Taken from the "msgID" extra, defaulting to 0, and passed to KeluService by
	 * requestNoticeDetail.
	 */
	private long msgId = 0;
	/**
	 * These header views are looked up and cached by bindHeaderView; voiceProgressBar and
	 * voicePlayButton are tagged 0 there before the play listener is attached.
	 */
	private LinearLayout imageLayout;
	private LinearLayout textLayout;
	private LinearLayout voiceLayout;
	ProgressBar voiceProgressBar;
	ImageButton voicePlayButton;
	ImageView voiceLoadingImage;

	/**
	 * Captured once in onCreate; bindHeaderView uses them as the bounds when sizing header images.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Options and screen metrics are set up before setContentView, and the views before
	 * requestNoticeDetail, so the detail request only starts once every view it may fill exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (MainApplication) getApplication();
		currentUser = UserDao.getInstance(app).getUser(app.getUid());
		imageLoader = app.getImageLoader();
		// Used for the small images in bindFootprintItem; the avatar placeholder shows both while
		// loading and on failure.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar_normal)
				.showImageOnFail(R.drawable.default_avatar_normal).build();
		// Large header images are decoded at exact size in RGB_565. bindHeaderView may replace
		// this field, and later loads in this activity then use the replacement.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.default_footprint_image).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoadingListener = new FootprintImageLoadingListener(this);

		// Can be dismissed with back but not by touching outside it.
		loadingDialog = LoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar_normal).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		fromType = getIntent().getIntExtra("from", 0);// 1 :漂流印迹, 其他 :普通印迹
		msgId = getIntent().getLongExtra("msgID", 0);

		// Must come before initViews, which finds every view in this layout.
		setContentView(R.layout.im_notice_footprint_details);

		initViews();
		requestNoticeDetail();
	}

	private void initViews() {

		// Inflated without a parent, so the list header's layout params come from the list.
		headerView = this.getLayoutInflater().inflate(R.layout.im_notice_footprint_details_headerview, null);

		replyListView = (PullToRefreshListView) findViewById(R.id.im_notice_footprint_reply_lv);

		replyListView.setPullToRefreshEnabled(false);
		// The header is added here, before bindDetailView calls setAdapter; older ListView
		// versions reject addHeaderView after an adapter is set.
		replyListView.getRefreshableView().addHeaderView(headerView);

		headFootprintLayout = (LinearLayout) findViewById(R.id.footprint_head1);
		headDriftingLayout = (LinearLayout) findViewById(R.id.footprint_head2);

		View back = findViewById(R.id.activity_banner_back_ll);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.activity_banner_title_tv);
		title.setVisibility(View.VISIBLE);
		title.setText("印迹详情");

		// 回复输入框布局
		inputLayout = findViewById(R.id.common_emoji_input_ll);
		// Stays hidden until showReplyInput finds a replyTarget.
		inputLayout.setVisibility(View.GONE);

		emojiToggleButton = (ImageView) findViewById(R.id.common_emoji_input_btn);
		emojiToggleButton.setOnClickListener(this);
		emojiLayout = findViewById(R.id.common_emoji_emoji_ll);
		// 回复输入框
		inputEditText = (EmojiEditText) findViewById(R.id.common_emoji_input_et);
		inputEditText.setOnClickListener(this);
		sendButton = (ImageView) findViewById(R.id.common_emoji_input_post_btn);
		// 发送回复按钮
		sendButton.setOnClickListener(this);
		inputEditText.addTextChangedListener(new ReplyInputWatcher(this));

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; unknown ids fall through and do nothing.
		switch (v.getId()) {
		case R.id.activity_banner_back_ll:
			this.finish();
			break;
		case R.id.common_emoji_input_btn:
			// Toggles between the emoji panel and the soft keyboard, swapping the button icon so
			// it shows the mode the next tap will switch to.
			if (emojiLayout.getVisibility() == View.VISIBLE) {
				emojiLayout.setVisibility(View.GONE);
				emojiToggleButton.setImageResource(R.drawable.common_emoji_btn_bg);
				KeyboardUtils.showKeyboard(this, inputLayout, 0);
			} else {
				emojiToggleButton.setImageResource(R.drawable.common_keyboard_btn_bg);
				emojiLayout.setVisibility(View.VISIBLE);
				KeyboardUtils.hideKeyboard(this, inputEditText, 0);
			}
			break;
		case R.id.common_emoji_input_post_btn:
			String content = inputEditText.getText().toString();

			// An empty input does nothing, leaving the input open and replyTarget unchanged.
			if (!TextUtils.isEmpty(content)) {
				// hideReplyInput clears the text but leaves replyTarget alone, which sendReply
				// still needs; content was read before the clear.
				hideReplyInput();
				sendReply(content);
			}
			break;
		}
	}

	ImageView sendButton;

	/**
	 * Precondition: replyTarget is non-null, since its footprint and root ids are read directly.
	 * The reply goes to KeluService and is also added to the adapter at once.
	 */
	private void sendReply(String content) {

		// The same parsed text is both sent to the service and shown in the local row, so the two
		// match.
		content = EmojiParser.getInstance(getApplicationContext()).parseEmoji(content);
		KeyboardUtils.hideKeyboard(this, inputEditText, 0);
		Intent it = new Intent();
		it.setClass(app, KeluService.class);
		it.putExtra("ACTION", 10);
		it.putExtra("FOOT_PRINT_ID", replyTarget.getFootprintId());
		it.putExtra("FOOT_PRINT_ROOTMSG_ID", replyTarget.getRootMsgId());
		it.putExtra("FOOTPRINT_REPLY_COMMENT_CONTNENT", content);

		// Type 1 with toUid 0 when the target has no user; type 2 with that user's id when it has
		// one.
		int targetUid = 0;
		int type = 1;

		if (replyTarget.getUser() != null) {
			targetUid = replyTarget.getUser().getUserId();
			type = 2;
		}

		it.putExtra("FOOTPRINT_REPLY_COMMENT_TOUID", targetUid);
		it.putExtra("FOOTPRINT_REPLY_COMMENT_TYPE", type);
		app.startService(it);
		ReplyBean mReplyBean = new ReplyBean();

		mReplyBean.setId(0l);
		mReplyBean.setRootMsgId(replyTarget.getRootMsgId());
		mReplyBean.setCreateTime(new Date(System.currentTimeMillis()));
		mReplyBean.setFootprintId(replyTarget.getFootprintId());
		mReplyBean.setUserId(currentUser.getUserId());
		mReplyBean.setContent(content);
		mReplyBean.setUser(currentUser);
		mReplyBean.setReplyToUser(replyTarget.getUser());
		replyAdapter.addReply(mReplyBean);
		// Cleared so the next reply needs a fresh target.
		replyTarget = null;
	}

	/**
	 * Does nothing without a replyTarget. When one is set, its user's nickname is read for the
	 * hint, so that user must be present.
	 */
	final void showReplyInput() {
		if (replyTarget != null) {
			inputEditText.setHint("回复:" + replyTarget.getUser().getNickname());
			inputLayout.setVisibility(View.VISIBLE);
			// Focus is requested before the keyboard is shown so the keyboard attaches to this
			// field.
			inputEditText.requestFocus();
			inputEditText.setFocusable(true);
			inputEditText.setFocusableInTouchMode(true);
			KeyboardUtils.showKeyboard(this, inputEditText, 0);
		}
	}

	private void startPhotoGallery(ArrayList<String> imageUrls, int position) {

		Intent it = new Intent();
		// The gallery receives the whole URL list plus the tapped index, and this class's
		// canonical name as PARENT_ACTIVITY.
		it.putExtra("HAS_SELECTED_IMAGES", imageUrls);
		it.putExtra("HAS_CLICK_POSITION", position);
		it.putExtra("PARENT_ACTIVITY", IMNoticeDetailActivity.class.getCanonicalName());
		it.setClass(this, PhotoGalleryActivity.class);
		startActivity(it);

	}

	/**
	 * 绑定印迹对应item的初始数据
	 */
	private void bindFootprintItem() {
		// Used on the drifting path; these views are looked up in the activity layout, not in
		// headerView.
		LinearLayout img_ll = (LinearLayout) findViewById(R.id.zone_footprint_item_image_ll);
		ImageView img1 = (ImageView) findViewById(R.id.img_footprint_item_1);
		ImageView img2 = (ImageView) findViewById(R.id.img_footprint_item_2);
		ImageButton voicePlayBtn = (ImageButton) findViewById(R.id.zone_footprint_item_voice_btn_operation);
		EmojiTextView text = (EmojiTextView) findViewById(R.id.zone_footprint_item_text_tv);

		ArrayList<VoiceBean> voiceBeanList = footprint.getVoices();
		ArrayList<ImageBean> imageBeanList = footprint.getImages();
		ArrayList<TextBean> textBeanList = footprint.getTexts();
		// The drifting header never shows the remaining-time line, unlike bindHeaderView, which
		// shows it.
		disappearTimeTextView.setVisibility(View.GONE);
		// Each part requires both a positive count and a non-empty list; views are only shown
		// here, so anything not present keeps its layout visibility.
		if (footprint.getVoiceCount() > 0 && voiceBeanList != null && voiceBeanList.size() > 0) {
			voicePlayBtn.setVisibility(View.VISIBLE);
		}

		int imgCount = 0;

		// At most the first two images are shown; for example, with 5 images img1 gets index 0,
		// img2 gets index 1, and the rest are not shown.
		if (footprint.getImageCount() > 0 && imageBeanList != null && imageBeanList.size() > 0) {
			img_ll.setVisibility(View.VISIBLE);
			imgCount = imageBeanList.size();
			if (imgCount == 0) {
				img_ll.setVisibility(View.GONE);
			} else {
				ImageLoader loader = app.getImageLoader();
				img_ll.setVisibility(View.VISIBLE);
				ImageBean imgBean = imageBeanList.get(0);
				loader.displayImage(imgBean.getUrl(), img1, defaultOptions, null);
				img2.setVisibility(View.GONE);
				if (imgCount >= 2) {
					img2.setVisibility(View.VISIBLE);
					imgBean = imageBeanList.get(1);
					loader.displayImage(imgBean.getUrl(), img2, defaultOptions, null);
				}
			}
		}

		// Only the first text entry is shown.
		if (footprint.getTextCount() > 0 && textBeanList != null && textBeanList.size() > 0) {
			text.setVisibility(View.VISIBLE);
			TextBean txtBean = textBeanList.get(0);
			text.setText(txtBean.getContent());
		}
	}

	/**
	 * 绑定印迹详情界面顶部的数据
	 */
	private void bindHeaderView() {
		// Header images span the screen width less 16dp; for example, 1080px minus 48px at density
		// 3 gives 1032px.
		int maxWidth = screenWidth - ScreenUtils.dip2px(this, 16f);
		int maxHeight = screenHeight;

		imageLayout = (LinearLayout) headerView.findViewById(R.id.im_notice_footprint_detials_image_ll);
		textLayout = (LinearLayout) headerView.findViewById(R.id.im_notice_footprint_detials_text_ll);
		EmojiTextView textContentTextView = (EmojiTextView) headerView.findViewById(R.id.im_notice_footprint_detials_text_content_tv);

		voiceLayout = (LinearLayout) headerView.findViewById(R.id.im_notice_footprint_detials_voice_ll);
		ImageView voiceImageView = (ImageView) headerView.findViewById(R.id.im_notice_footprint_detials_voice_image_img);
		LinearLayout voicePlayLinearLayout = (LinearLayout) headerView.findViewById(R.id.im_notice_footprint_detials_voice_pgb_ll);
		voiceProgressBar = (ProgressBar) headerView.findViewById(R.id.im_notice_footprint_detials_voice_pb);
		voicePlayButton = (ImageButton) headerView.findViewById(R.id.im_notice_footprint_detials_voice_imgbtn);
		voiceLoadingImage = (ImageView) headerView.findViewById(R.id.im_notice_footprint_detials_voice_loading_img);
		TextView voiceLengthTextView = (TextView) headerView.findViewById(R.id.im_notice_footprint_detials_voice_length_tv);

		imageLayout = (LinearLayout) headerView.findViewById(R.id.im_notice_footprint_detials_image_ll);
		ImageView img1 = (ImageView) headerView.findViewById(R.id.im_notice_footprint_detials_image_count1_img);
		ImageView img2 = (ImageView) headerView.findViewById(R.id.im_notice_footprint_detials_image_count2_img);

		NonScrollGridView gv = (NonScrollGridView) headerView.findViewById(R.id.grid_image);
		EmojiTextView text = (EmojiTextView) headerView.findViewById(R.id.im_notice_footprint_detials_image_text_tv);
		if (footprint != null) {
			disappearTimeTextView.setVisibility(View.VISIBLE);
			// Treats visible time as milliseconds: 7,200,000 gives 7,200,000/3600*0.001 = 2 hours;
			// 1,800,000 gives 0 hours, so the minutes branch shows 1,800,000/60*0.001 = 30.
			int hours = (int) (footprint.getVisibleTime() / 3600 * 0.001);
			String visibilityTip = "";
			if (hours >= 1) {
				// 可见时长>=1小时
				visibilityTip = getString(R.string.footprint_timelen_hours_text, hours);
			} else if (footprint.getVisibleTime() > 0) {
				// 可见时长>0,<1小时
				visibilityTip = getString(R.string.footprint_timelen_miniutes_text, (int) (footprint.getVisibleTime() / 60 * 0.001));
			} else {
				// 可见时长<=0
				visibilityTip = getString(R.string.footprint_disappear_tip_text);
			}

			disappearTimeTextView.setText(visibilityTip);
			ArrayList<TextBean> textBeanList = footprint.getTexts();
			// Copied into a new list so the remove(0) in the three-image case does not alter the
			// footprint's own list.
			ArrayList<ImageBean> imageBeanList = new ArrayList<ImageBean>();
			if (footprint != null && footprint.getImages() != null) {
				imageBeanList.addAll(footprint.getImages());
			}
			ArrayList<VoiceBean> voiceBeanList = footprint.getVoices();
			// Exactly one layout is chosen: voice wins over images, and images over text. Each
			// type needs its list size to equal its declared count, and when no flag holds, no
			// layout visibility is changed.
			boolean isVoiceType = (voiceBeanList != null && voiceBeanList.size() == footprint.getVoiceCount() && footprint.getVoiceCount() > 0) ? true : false;
			boolean isImageType = (footprint.getVoiceCount() == 0 && imageBeanList != null && imageBeanList.size() == footprint.getImageCount() && footprint.getImageCount() > 0) ? true : false;
			boolean isTextType = (footprint.getVoiceCount() == 0 && footprint.getImageCount() == 0 && textBeanList != null && textBeanList.size() == footprint.getTextCount() && footprint.getTextCount() > 0) ? true : false;

			if (isVoiceType) {// 语音印迹

				textLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
				voiceProgressBar.setVisibility(View.GONE);

				if (voiceBeanList != null && voiceBeanList.size() > 0) {
					VoiceBean voiceBean = voiceBeanList.get(0);
					String url = voiceBean.getUrl();
					// A voice without a URL gets an empty length label, but the play listener is
					// still attached with that URL.
					if (url == null || "".equals(url)) {
						voiceLengthTextView.setText("");
					} else {
						int len = voiceBean.getDuration();

						// Seconds become a label: 75 gives "1' 15''" and 40 gives "40''", because
						// the minute part is added only when positive.
						int minute = len / 60;
						int seconds = len % 60;
						String minuteStr = "";
						if (minute > 0) {
							minuteStr = minuteStr + minute;
							minuteStr = minuteStr + "' ";
						}
						String secondStr = minuteStr + seconds;
						voiceLengthTextView.setText(secondStr + "''");
					}
					voiceProgressBar.setTag(0);
					voicePlayButton.setTag(0);
					voicePlayButton.setOnClickListener(new VoicePlayClickListener(this, url));

				} else {
					voiceLengthTextView.setText("");
				}

				if (imageBeanList != null && imageBeanList.size() > 0) {
					voiceImageView.setVisibility(View.VISIBLE);
					// The background differs with and without an image above the voice bar.
					voicePlayLinearLayout
							.setBackgroundResource(R.drawable.bg_zone_footprint_item_text_b_line);
					ImageBean imageBean = imageBeanList.get(0);
					String imageUrl = imageBean.getUrl();
					// Falls back to the local path when there is no URL, and rebuilds imageOptions
					// with a drawable placeholder; this replacement also stays in place for later
					// loads.
					if (imageUrl == null || imageUrl.equals("")) {
						imageUrl = imageBean.getPath();
						imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_footprint_image).cacheInMemory(true)
								.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
					}
					if (imageBean != null && imageUrl != null && !"".equals(imageUrl)) {
						ViewGroup.LayoutParams params = voiceImageView.getLayoutParams();
						if (imageBean.getWidth() != 0 && imageBean.getHeight() != 0) {
							// Keeps the aspect ratio at maxWidth: 800×600 at 1032px gives 774,
							// capped at screenHeight minus 148. A missing width or height makes
							// the image square at maxWidth.
							int h = (int) (imageBean.getHeight() * maxWidth / imageBean.getWidth());
							if (h > maxHeight - 148) {
								params.height = maxHeight - 148;
							} else {
								params.height = h;
							}
						} else {
							params.height = maxWidth;
						}
						voiceImageView.setLayoutParams(params);
						// The tag holds the URL being loaded into this view.
						voiceImageView.setTag(imageUrl);
						app.getImageLoader().displayImage(imageUrl, voiceImageView, imageOptions, imageLoadingListener);
						voiceImageView.setOnClickListener(new VoiceImageClickListener(this, imageUrl));

					}
				} else {
					voicePlayLinearLayout
							.setBackgroundResource(R.drawable.bg_zone_footprint_item_text_ab_line);
					voiceImageView.setVisibility(View.GONE);
				}

			} else if (isImageType) {// 图片印迹

				textLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
				voiceLayout.setVisibility(View.GONE);

				int imgCount = imageBeanList.size();
				// With one image the height is not capped at screenHeight minus 148, unlike the
				// other cases.
				if (imgCount == 1) {

					ImageBean imageBean = imageBeanList.get(0);
					img1.setVisibility(View.VISIBLE);
					gv.setVisibility(View.GONE);
					img2.setVisibility(View.GONE);

					img1.setTag(imageBean.getUrl());
					app.getImageLoader().displayImage(imageBean.getUrl(), img1, imageOptions, imageLoadingListener);
					String imageUrl = imageBean.getUrl();

					ViewGroup.LayoutParams params = img1.getLayoutParams();

					if (imageBean.getWidth() != 0 && imageBean.getHeight() != 0) {
						int h = (int) (imageBean.getHeight() * maxWidth / imageBean.getWidth());
						params.height = h;
					} else {
						params.height = maxWidth;
					}

					img1.setLayoutParams(params);
					ArrayList<String> images = new ArrayList<String>();

					images.add(imageUrl);
					img1.setOnClickListener(new SingleImageClickListener(this, images));

				} else if (imgCount == 2) {

					ImageBean imageBean = imageBeanList.get(0);
					img1.setVisibility(View.VISIBLE);
					gv.setVisibility(View.GONE);
					img2.setVisibility(View.GONE);

					img1.setTag(imageBean.getUrl());
					app.getImageLoader().displayImage(imageBean.getUrl(), img1, imageOptions, imageLoadingListener);
					String imageUrl = imageBean.getUrl();

					ViewGroup.LayoutParams params = img1.getLayoutParams();

					if (imageBean.getWidth() != 0 && imageBean.getHeight() != 0) {
						int h = (int) (imageBean.getHeight() * maxWidth / imageBean.getWidth());

						if (h > maxHeight - 148) {
							params.height = maxHeight - 148;
						} else {
							params.height = h;
						}

					} else {
						params.height = maxWidth;
					}

					img1.setLayoutParams(params);
					// One list is shared by both listeners: the first holds one URL at this point,
					// and both hold both URLs after the add below.
					final ArrayList<String> images = new ArrayList<String>();

					images.add(imageUrl);
					img1.setOnClickListener(new FirstOfTwoImageClickListener(this, images));

					img2.setVisibility(View.VISIBLE);
					ImageBean imageBean2 = imageBeanList.get(1);

					img2.setTag(imageBean2.getUrl());
					app.getImageLoader().displayImage(imageBean2.getUrl(), img2, imageOptions, imageLoadingListener);

					images.add(imageBean2.getUrl());
					ViewGroup.LayoutParams params2 = img2.getLayoutParams();
					if (imageBean2.getWidth() != 0 && imageBean2.getHeight() != 0) {
						int h = (int) (imageBean2.getHeight() * maxWidth / imageBean2.getWidth());
						if (h > maxHeight - 148) {
							params2.height = maxHeight - 148;
						} else {
							params2.height = h;
						}
					} else {
						params2.height = maxWidth;
					}

					img2.setLayoutParams(params2);
					img2.setOnClickListener(new SecondOfTwoImageClickListener(this, images));

				} else if (imgCount == 3) {

					// With three images, the first is shown large, and the other two go in a
					// two-column grid beneath it.
					ImageBean imageBean = imageBeanList.get(0);
					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.GONE);
					gv.setVisibility(View.VISIBLE);
					app.getImageLoader().displayImage(imageBean.getUrl(), img1, imageOptions, imageLoadingListener);

					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) img1.getLayoutParams();
					if (imageBean.getWidth() != 0 && imageBean.getHeight() != 0) {
						int h = (int) (imageBean.getHeight() * maxWidth / imageBean.getWidth());
						if (h > maxHeight - 148) {
							param.height = maxHeight - 148;
						} else {
							param.height = h;
						}
					} else {
						param.height = maxWidth;
					}
					param.bottomMargin = 6;
					img1.setLayoutParams(param);
					// Built before remove(0), so it holds all three URLs even though the grid
					// shows only the last two.
					final ArrayList<String> images = new ArrayList<String>();
					for (ImageBean b : imageBeanList) {
						images.add(b.getUrl());
					}
					img1.setOnClickListener(new LeadImageClickListener(this, images));

					gv.setNumColumns(2);
					FootprintImageAdapter fma = (FootprintImageAdapter) gv.getAdapter();
					// Drops the lead image so the grid adapter gets only images 2 and 3.
					imageBeanList.remove(0);
					// The grid adapter is created once and then updated in place on rebinds.
					if (fma == null) {
						gv.setAdapter(new FootprintImageAdapter(this, app, imageBeanList));
					} else {
						fma.setImages(imageBeanList);
					}

					gv.setOnItemClickListener(new LeadGridItemClickListener(this, images));

				} else {
					// Four or more images all go in the grid.
					img1.setVisibility(View.GONE);
					img2.setVisibility(View.GONE);
					gv.setVisibility(View.VISIBLE);
					// 4 images give 2 columns; 5, 6 and more give 3, since 6 fails the below-6
					// test.
					if ((imgCount < 6) && (imgCount % 2 == 0)) {
						gv.setNumColumns(2);
					} else {
						gv.setNumColumns(3);
					}
					FootprintImageAdapter fma = (FootprintImageAdapter) gv.getAdapter();
					if (fma == null) {
						fma = new FootprintImageAdapter(this, app, imageBeanList);
						gv.setAdapter(fma);
					} else {
						fma.setImages(imageBeanList);
					}
					final ArrayList<String> images = new ArrayList<String>();
					for (ImageBean b : imageBeanList) {
						images.add(b.getUrl());
					}
					gv.setOnItemClickListener(new GridItemClickListener(this, images));
				}
				// The caption is hidden first and shown only for a non-blank first text entry.
				text.setVisibility(View.GONE);
				if (text != null && textBeanList != null && textBeanList.size() > 0) {
					TextBean textBean = textBeanList.get(0);
					if (textBean != null) {
						String content = textBean.getContent();
						if (content != null && content.trim().length() > 0) {
							text.setText(content);
							text.setVisibility(View.VISIBLE);
						}
					}
				}

			} else if (isTextType) {// 文字印迹

				textLayout.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.GONE);

				// Reached only when the text flag holds, so textBeanList is non-null here.
				if (textBeanList.size() > 0) {
					TextBean textBean = textBeanList.get(0);
					if (textBean != null) {
						textContentTextView.setText(textBean.getContent());
					}
				}
			}
		}
	}

	/**
	 * Precondition: footprint is set, since it is read with no null check. disappearTimeTextView
	 * is assigned first because both header binders use it.
	 */
	public void bindDetailView() {
		RelativeLayout expandLayout = (RelativeLayout) findViewById(R.id.im_notice_footprint_detials_expand_zone_rl);
		disappearTimeTextView = (TextView) findViewById(R.id.im_notice_footprint_detials_disappear_time_tv);
		zoneTextView = (TextView) findViewById(R.id.im_notice_footprint_detials_zone_tv);
		ImageView avatarImageView;

		switch (fromType) {

		case 1:
			isDrifting = true;

			headDriftingLayout.setVisibility(View.VISIBLE);
			headFootprintLayout.setVisibility(View.GONE);
			avatarImageView = (RoundedCornersImageView) findViewById(R.id.im_notice_footprint_detials_user_avatar_img2);
			expandLayout.setVisibility(View.VISIBLE);
			TextView driftingZoneCountTxt = (TextView) findViewById(R.id.tv_driftingzone_count);
			TextView driftingAreaTxt = (TextView) findViewById(R.id.tv_driftingarea);

			// The drifting area is the zone count times 0.81, formatted "#.00"; for example, 5
			// zones show 4.05.
			driftingZoneCountTxt.setText(getString(R.string.im_notice_detail_driftingzone_count, footprint.getDriftingZoneCount()));
			driftingAreaTxt.setText(getString(R.string.im_notice_detail_driftingarea, new DecimalFormat("#.00").format((footprint.getDriftingZoneCount() * 0.81))));
			bindFootprintItem();
			break;

		default:
			avatarImageView = (RoundedCornersImageView) findViewById(R.id.im_notice_footprint_detials_user_avatar_img);
			headFootprintLayout.setVisibility(View.VISIBLE);
			headDriftingLayout.setVisibility(View.GONE);
			bindHeaderView();
			break;

		}

		// The zone title is built only when drifting data exists. Own footprints read "你留在 … 的印迹";
		// others put the bold nickname first.
		DriftingBean driftBean = footprint.getDrifting();
		UserBean user = footprint.getUser();
		String title = "";
		if (driftBean != null) {
			String bold_zone_text = String.format("<b>%s</b>", driftBean.getZoneName());
			if (user.getUid() == app.getUid()) {
				title = String.format("<font color='#646464'>你留在 %s 的印迹</font>", String.format("<b>%s</b>", bold_zone_text));
			} else {
				title = String.format("<b>%s</b>", user.getNickname());
				title = title + " " + String.format("<font color='#646464'>留在 %s 的印迹</font>", String.format("<b>%s</b>", bold_zone_text));
			}
			zoneTextView.setText((Html.fromHtml(title)));
		}

		// An empty or null avatar URL uses the default drawable directly, skipping the loader.
		if (user != null) {
			if (user.getAvatarUrl() == null || "".equals(user.getAvatarUrl())) {
				avatarImageView.setImageResource(R.drawable.default_avatar_normal);
			} else {
				imageLoader.displayImage(user.getAvatarUrl(), avatarImageView, avatarOptions);
			}
		}

		if (!isDrifting) {
			// The adapter is created here, after the header was added in initViews. Setting it
			// again on a rebind replaces the earlier one.
			replyAdapter = new ReplyAdapter(this, app);
			replyAdapter.setUid(app.getUid());
			replyListView.setAdapter(replyAdapter);
			replyAdapter.setReplies(footprint.getReplies());

			// Touches on the reply list dismiss an open reply input through onTouch.
			replyListView.getRefreshableView().setOnTouchListener(this);

			replyListView.setOnLastItemVisibleListener(new ReplyListLastItemListener(this));

			replyListView.setOnItemClickListener(new ReplyItemClickListener(this));
		} else {

			driftingAdapter = new DriftingAdapter(this);
			driftingList = footprint.getDriftingList();
			driftingAdapter.setDriftingList(driftingList);
			replyListView.setAdapter(driftingAdapter);
			replyListView.setOnItemClickListener(new DriftingItemClickListener(this));
			replyListView.setOnLastItemVisibleListener(new DriftingListLastItemListener(this));

		}
	}

	/**
	 * Loads nothing until at least one reply is shown, because the next page is keyed on the last
	 * reply.
	 */
	final void loadReplies() {
		if (footprint == null || replyAdapter == null || replyAdapter.getLastReply() == null) {

			return;

		}

		long footprintId = footprint.getMsgId();

		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getUserKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("msgID", footprintId);
		params.put("rootMsgID", footprint.getRootMsgId());
		// Requests up to 10 replies using the last shown reply's id as maxReplyID.
		params.put("maxReplyID", replyAdapter.getLastReply().getReplyId());
		params.put("count", 10);

		app.getHttpClient().post(this, ApiUrls.FOOTPRINT_REPLY_LIST_URL, params, new ReplyListResponseHandler(this));
	}

	/**
	 * Uses the current lessMsgId cursor and asks for 12 rows without distances; it only runs once
	 * the drifting adapter exists.
	 */
	final void loadDriftingReplies() {
		if (footprint == null || driftingAdapter == null) {
			return;

		}

		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getUserKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("rootMsgID", footprint.getRootMsgId());
		params.put("lessMsgID", lessMsgId);
		params.put("count", 12);
		params.put("isQueryDistance", false);

		app.getHttpClient().post(this, ApiUrls.DRIFTING_LIST_URL, params, new DriftingListResponseHandler(this));
	}

	public void requestNoticeDetail() {

		// The detail is requested from KeluService by action code and msgID; the receiver
		// registered in onResume listens for the succeed and failed broadcasts.
		Intent it = new Intent();
		it.setClass(this, KeluService.class);
		it.putExtra("ACTION", 37);
		it.putExtra("msgID", msgId);
		startService(it);

	}

	/**
	 * Hides and resets the input and emoji panel but keeps replyTarget, so callers decide whether
	 * the target survives.
	 */
	public void hideReplyInput() {
		inputLayout.setVisibility(View.GONE);
		inputEditText.setText("");
		inputEditText.setHint("");
		emojiToggleButton.setImageResource(R.drawable.common_emoji_btn_bg);

		emojiLayout.setVisibility(View.GONE);
	}

	/**
	 * A new receiver is created on each call; onPause unregisters the one stored in
	 * noticeReceiver.
	 */
	private void registerNoticeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.get.notice.list.succeed");
		intentFilter.addAction("com.selbebex.kelu.get.notice.list.failed");
		noticeReceiver = new NoticeDetailReceiver(this);
		registerReceiver(noticeReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Audio stops and the receiver is removed on every pause, matching the registration in
		// onResume.
		VoicePlayer.stopCurrentAudioPlaying();
		unregisterReceiver(noticeReceiver);
		MobclickAgent.onPageEnd("IMNoticeDetailActivity");
		MobclickAgent.onPause(this);

		super.onPause();
	}

	@Override
	public void onResume() {
		// Registration happens on each resume, so broadcasts are handled only while the activity
		// is in the foreground.
		super.onResume();
		registerNoticeReceiver();
		MobclickAgent.onPageStart("IMNoticeDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the reply list while the input is open cancels the reply and hides the
		// keyboard. Returning false lets the list still scroll and click.
		if (inputLayout.getVisibility() == View.VISIBLE) {
			replyTarget = null;
			hideReplyInput();
			KeyboardUtils.hideKeyboard(this, inputEditText, 0);
		}
		return false;
	}
}
