/*
 * Shows an organization's footprint feed in a pull-to-refresh list and lets members post new
 * footprints. onCreate reads the organization from the intent, builds the views and the adapter,
 * fills the list from the URL cache, and then requests the first page from the server. Later
 * loads, votes and updates run through listener, receiver and response-handler objects that are
 * each given this activity. Those objects can reach the package-visible fields, such as
 * footprintList, hasMore and the adapter. Every post button checks membership and a first-time tip
 * flag, stops any playing media, and then opens its post screen after a short delay.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ZoneFootprintAdapter3;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.FirstPostTipPopupWindow;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.PostVoteGuidePopupWindow;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 组织的足迹流
 */
public class OrganizationDynamicActivity extends KeluBaseActivity implements
		View.OnClickListener {

	public static final String FOOTPRINT_DATA = "data";

	/**
	 * Registered in registerReceivers and unregistered in onDestroy, but only when it is non-null.
	 */
	private BroadcastReceiver receiver = null;

	/**
	 * Copied from the intent's organization. It stays 0 when none was passed, and 0 is then used
	 * in the cache key and in every request.
	 */
	long organizationId;

	MainApplication app;

	AsyncHttpClient httpClient;

	Handler handler;

	UrlCacheManager cacheDb;

	CommonNoMsgLoadingDialog loadingDialog;

	PullToRefreshListView listView;

	private View headerView;

	private View refreshFooter;

	private ImageView refreshImage;

	private View endFooter;

	private View noneFooter;

	ZoneFootprintAdapter3 footprintAdapter;

	ArrayList<Footprint> footprintList;

	/**
	 * Read by updateFooter, which attaches an end or empty footer only while this is true and no
	 * footer at all otherwise.
	 */
	boolean hasMore = false;

	boolean isPaused = false;

	int loadedCount = 0;

	// 用于跳转到大厅用的
	private OrganizationInfo organization = null;
	/**
	 * Passed to the adapter in initViews, so it must be set by readIntentData first. It stays
	 * empty when no organization arrives.
	 */
	private String organizationName = "";

	// 足迹列表的点赞点击事件监听
	private View.OnClickListener likeClickListener;

	/**
	 * True only when the local membership table holds a record for the current uid in this
	 * organization. It gates every post button in onClick and sets the starting value of
	 * buttonsShown.
	 */
	private boolean hasPostPermission = false;

	// 发各类足迹的按钮
	View buttonsLayout;
	private Button textPostButton;
	private Button imagePostButton;
	private Button voicePostButton;
	private Button videoPostButton;
	private Button musicPostButton;
	private Button votePostButton;
	private Button moreButton;
	private View moreLayout;

	/** 发足迹按钮当前是否显示 */
	private Boolean buttonsShown = true;

	/** 发送足迹按钮的动画 */
	private Animation showAnimation;
	private Animation hideAnimation;

	private View jumpToHallView; // 跳转到“群大厅”的按钮

	private ArrayList<String> selectedImages = new ArrayList<String>();// 足迹上传时选中的多张本地图片的路径
	/**
	 * Rebuilt on each camera result from the fixed tmp.jpg path under StorageUtils.ZONE_IMAGE.
	 */
	private Uri cameraImageUri;

	MultiImagePopupWindow tipPopup;
	View.OnClickListener postClickListener;

	int selectedIndex;
	Footprint selectedFootprint;

	boolean isActive = false;

	CommonNoMsgLoadingDialog voteDialog;

	/**
	 * Requests one page of 10 footprints older than currentMaxId. A value of 0 asks for the newest
	 * page without a spinning footer, because initViews shows the loading dialog instead. A
	 * positive id appends the rotating refresh footer first. The handler also gets currentMaxId,
	 * along with the activity.
	 */
	void loadFootprints(long currentMaxId) {
		if (currentMaxId > 0) {
			addLoadingFooter();
		}
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("orgID", organizationId);
		params.put("maxMsgID", currentMaxId);
		params.put("count", 10);
		httpClient.post(OrganizationDynamicActivity.this,
				ServerUrls.getOrganizationFootprintListUrl, params,
				new OrganizationFootprintListResponseHandler(this,
						currentMaxId));
	}

	/**
	 * Sends the chosen option for one vote message. Like every request here, it is authenticated
	 * by uid plus the app's dynamic userKey.
	 */
	void voteMessage(long msgId, int option) {

		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("msgID", msgId);
		params.put("vote", option);
		httpClient.post(OrganizationDynamicActivity.this,
				ServerUrls.voteMsgUrl, params, new OrganizationDynamicJoinVoteResponseHandler(
						this));
	}

	/**
	 * Asks for who voted on a message and hands the given Vote object to the response handler
	 * along with the activity.
	 */
	void loadVotedPeoples(long msgId, Vote vote) {

		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("msgID", msgId);
		httpClient.post(OrganizationDynamicActivity.this,
				ServerUrls.queryMsgVotedPeoplesUrl, params,
				new VoteStatusResponseHandler(this, vote));
	}

	/**
	 * Stops all three media players so the popup is not shown over running audio or video. It then
	 * centers the tip over the post-button bar and clears the stored flag. After that, onClick
	 * sends later taps straight to the post flow. The tag chooses which tip the popup shows.
	 */
	private void showFirstPostTip(String tipTag) {
		// 暂停可能正在进行的音乐播放
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();

		FirstPostTipPopupWindow popupWindow2 = new FirstPostTipPopupWindow(
				OrganizationDynamicActivity.this, tipTag);
		popupWindow2.showAtLocation(
				findViewById(R.id.organization_detail_footprint_buttons_ly),
				Gravity.CENTER, 0, 0);
		app.saveOrganizationDynamicPostTipShow(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_footprint_layout);

		app = (MainApplication) getApplication();
		handler = new Handler();
		httpClient = app.getHttpClient();
		cacheDb = UrlCacheManager.getInstance(app);


		readIntentData();

		initViews();

		registerReceivers();

	}

	/**
	 * One receiver covers the post lifecycle (ready, success, failure, timeout), reply and
	 * comment-count refreshes, distance refreshes and the dismissal of the like tip.
	 */
	private void registerReceivers() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.footprint.post.success");
		filter.addAction("com.selbebex.kelu.footprint.post.failed");
		filter.addAction("com.selbebex.kelu.footprint.operation.timeout");
		filter.addAction("com.selbebex.kelu.footprint.ready.to.post");

		filter.addAction("com.selbebex.kelu.footprint.reply.success");
		filter.addAction("com.selbebex.kelu.footprint.comment.count.refresh");
		filter.addAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
		// 点赞提示消失
		filter.addAction("com.selbebex.kelu.click.like.tip.disappear");
		receiver = new OrganizationFootprintReceiver(this);
		registerReceiver(receiver, filter);
	}

	/**
	 * Relies on app already being set, because membership is looked up through
	 * UserOrganizationManager for app.getUid().
	 */
	private void readIntentData() {
		// 读取传递过来的组织对象
		Intent intent = getIntent();
		if (intent != null) {
			organization = (OrganizationInfo) intent.getSerializableExtra("ORGANIZATION_BO");
			if (organization != null) {
				organizationId = organization.getId();
				organizationName = organization.getName();

				// 判断当前用户是否属于该组织
				if (UserOrganizationManager
						.getInstance(app).getUserOrganizationBOById(
								app.getUid(), organizationId) != null) {
					hasPostPermission = true;
				} else {
					hasPostPermission = false;
				}
			}
		}
	}

	/**
	 * Builds the list with its header and footers, wires the adapter and listeners, and restores
	 * cached items. It then shows the loading dialog and fetches the first page when the network
	 * is up.
	 */
	private void initViews() {
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_banner_title_tv))
				.setText(R.string.organization_footprint_list);

		jumpToHallView = findViewById(R.id.organization_detail_footprint_jump_2_hall_tv);
		jumpToHallView.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.organization_detail_tab_footprint_listview);

		buttonsLayout = findViewById(R.id.organization_detail_footprint_buttons_ly);
		textPostButton = (Button) findViewById(R.id.organization_post_text_footprint_btn);
		imagePostButton = (Button) findViewById(R.id.organization_post_image_footprint_btn);
		voicePostButton = (Button) findViewById(R.id.organization_post_voice_footprint_btn);
		videoPostButton = (Button) findViewById(R.id.organization_post_video_footprint_btn);
		musicPostButton = (Button) findViewById(R.id.organization_post_music_footprint_btn);
		votePostButton = (Button) findViewById(R.id.organization_post_vote_footprint_btn);
		moreButton = (Button) findViewById(R.id.organization_post_footprint_more_btn);
		moreLayout = findViewById(R.id.organization_post_footprint_more_ll);
		textPostButton.setOnClickListener(this);
		imagePostButton.setOnClickListener(this);
		voicePostButton.setOnClickListener(this);
		videoPostButton.setOnClickListener(this);
		musicPostButton.setOnClickListener(this);
		votePostButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		showAnimation = AnimationUtils.loadAnimation(this,
				R.anim.alpha_in);
		hideAnimation = AnimationUtils.loadAnimation(this,
				R.anim.alpha_out);
		showAnimation.setAnimationListener(new ShowAnimationListener(this));
		hideAnimation.setAnimationListener(new HideAnimationListener(this));

		// 加载空白头部
		if (headerView == null) {
			headerView = LayoutInflater.from(this).inflate(
					R.layout.organization_footprint_blank_header, null);
			listView.getRefreshableView().addHeaderView(headerView);
		}

		// 初始化“没有更多数据的布局”
		if (endFooter == null) {
			endFooter = LayoutInflater.from(this).inflate(
					R.layout.friend_dynamic_list_end, null);
		}

		if (noneFooter == null) {
			noneFooter = LayoutInflater.from(this).inflate(
					R.layout.organization_footprint_none_footer, null);
		}

		// The refresh, scroll and last-item listeners each get this activity, which lets them call
		// loadFootprints, showButtons and hideButtons.
		listView.setOnRefreshListener(new PullRefreshListener(this));

		listView.setOnScrollListener(new ListScrollListener(this));

		listView.setOnLastItemVisibleListener(new OrganizationDynamicLoadMoreListener(this));

		// 初始化列表Adapter即填充列表的内容
		footprintAdapter = new ZoneFootprintAdapter3(this, listView);
		UserInfo2 userSelf = UserManager.getInstance(app).getUserById(
				app.getUid());
		footprintAdapter.setUserSelf(userSelf);
		footprintAdapter.setOrgUsed(true);
		// 拿到ArrayList
		footprintList = new ArrayList<Footprint>();
		footprintAdapter.setZoneFootprintList(footprintList);
		footprintAdapter.setNeedToOrgan(false);
		footprintAdapter.setOrganizationName(organizationName);

		// 投票
		footprintAdapter.setOnClickVoteListener(new OrganizationDynamicVoteClickListener(this));
		footprintAdapter
				.setOnClickQueryVotedListener(new OrganizationDynamicVoteButtonClickListener(this));


		initListeners();
		footprintAdapter.setOnClickLikeListener(likeClickListener);
		// 先拿到屏幕的宽度，再计算出列表内容可用的宽度
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int displayWidth = displayMetrics.widthPixels
				- ScreenUtils.dip2px(this, 16.0f);
		footprintAdapter.setDisplayWidth(displayWidth);
		listView.setAdapter(footprintAdapter);

		// The footer spinner is started here, before the footer is ever attached. It repeats
		// without end, one turn every 720 ms around its center.
		if (refreshFooter == null) {
			refreshFooter = LayoutInflater.from(OrganizationDynamicActivity.this).inflate(
					R.layout.friend_dynamic_list_footer, null);
		}
		refreshImage = (ImageView) refreshFooter
				.findViewById(R.id.zone_footprint_list_footer_refresh_img);
		Animation rotateAnimation = new RotateAnimation(0.0f, 359.0f,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(720);
		refreshImage.startAnimation(rotateAnimation);

		// 同时显示/同时隐藏
		if (hasPostPermission) {
			synchronized (buttonsShown) {
				buttonsShown = true;
			}
		} else {
			synchronized (buttonsShown) {
				buttonsShown = false;
			}
		}

		// Cached items are shown before the network request so the list is not empty while the
		// first page loads.
		loadCachedList();

		// Back can cancel the dialog but a touch outside it cannot. The cancel listener receives
		// this activity.
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog
				.setOnCancelListener(new CancelDynamicDialogListener(this));
		// Without a network only the cached list is shown, and no request is sent.
		if (app.isNetworkAvailable()) {
			loadingDialog.show();
			loadFootprints(0);
		} else {
			app.showToast(R.string.err_network_not_available, false);
		}
	}

	/**
	 * Each organization has its own cache key; for example, id 42 gives
	 * ORGANIZATION_FOOTPRINT_LIST_CACHE_42. Only the "messages" array of the cached JSON is read.
	 */
	private void loadCachedList() {
		String cacheFullKey = "ORGANIZATION_FOOTPRINT_LIST_CACHE_"
				+ organizationId;
		String cachedData = cacheDb.queryCacheContent(cacheFullKey, false);
		if (cachedData != null && !"".equals(cachedData)) {
			JsonObject jsonObject = new JsonParser().parse(cachedData)
					.getAsJsonObject();

			JsonElement jsonMessages = null;
			ArrayList<Footprint> parsedList = new ArrayList<Footprint>();
			jsonMessages = jsonObject.get("messages");
			if (jsonMessages != null && !jsonMessages.isJsonNull()) {
				parsedList = FootprintJsonParser
						.parseJson2FootprintBOList(jsonMessages.getAsJsonArray());
			}

			// Inserts one empty footprint of view type 2 before the first item whose leftTime is 0
			// or less. For example, leftTimes [5, 3, 0, -2] become [5, 3, separator, 0, -2]. The
			// break after insertion is needed because the list has just grown. If a type-2 item is
			// reached first, nothing is inserted, and if nothing has expired, no separator is
			// added.
			if (parsedList.size() > 0) {
				// 在第一条已过期的足迹前插入分隔项
				for (int i = 0; i < parsedList.size(); i++) {
					Footprint footprint = parsedList.get(i);
					if (footprint.getOrgViewType() == 2){
						break;
					}
					if (footprint.getLeftTime() <= 0) {
						footprint = new Footprint();
						footprint.setOrgViewType(2);
						parsedList.add(i, footprint);
						break;
					}
				}
				// Appends rather than replaces. This is safe only because initViews calls this
				// once, while footprintList is still empty.
				footprintList.addAll(parsedList);
				footprintAdapter.setZoneFootprintList(footprintList);
				footprintAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns early when already hidden. Only the text, voice and image buttons lose clickability
	 * here. Any running animation is cancelled first, so a show and a hide never overlap on the
	 * bar.
	 */
	final void hideButtons() {
		synchronized (buttonsShown) {
			if (!buttonsShown) {
				return;
			}
			buttonsShown = false;
			textPostButton.setClickable(false);
			voicePostButton.setClickable(false);
			imagePostButton.setClickable(false);
		}

		Animation existedAnimation = buttonsLayout.getAnimation();
		if (existedAnimation != null) {
			existedAnimation.cancel();
		}
		buttonsLayout.startAnimation(hideAnimation);
	}

	/**
	 * Mirrors hideButtons: it returns early when already shown and restores clickability to the
	 * same three buttons before the fade-in.
	 */
	final void showButtons() {
		synchronized (buttonsShown) {
			if (buttonsShown) {
				return;
			}
			buttonsShown = true;
			textPostButton.setClickable(true);
			voicePostButton.setClickable(true);
			imagePostButton.setClickable(true);
		}

		Animation existedAnimation = buttonsLayout.getAnimation();
		if (existedAnimation != null) {
			existedAnimation.cancel();
		}
		buttonsLayout.startAnimation(showAnimation);
	}

	private void initListeners() {
		likeClickListener = new OrganizationLikeClickListener(this);
		postClickListener = new OrganizationPostMenuClickListener(this);
	}

	/**
	 * Removes all three footers first so that at most one footer is attached; then the spinning
	 * one is added.
	 */
	private void addLoadingFooter() {
		if (listView != null) {
			listView.removeFooterView(refreshFooter);
			listView.removeFooterView(endFooter);
			listView.removeFooterView(noneFooter);
			listView.addFooterView(refreshFooter);
		}
	}

	/**
	 * Clears every footer, then adds the empty-list footer when the list has no items or the end
	 * footer otherwise. Both apply only while hasMore is true.
	 */
	final void updateFooter() {
		if (listView != null) {
			listView.removeFooterView(refreshFooter);
			listView.removeFooterView(endFooter);
			listView.removeFooterView(noneFooter);
			if (hasMore) {
				if (footprintList == null || footprintList.size() == 0) {
					listView.addFooterView(noneFooter);
				} else {
					listView.addFooterView(endFooter);
				}
			}
		}
	}

	/**
	 * The task is posted 200 ms later through handler. onDestroy clears the handler, so a pending
	 * open never fires after the activity is gone.
	 */
	private void startTextPost() {
		// 关闭足迹列表可能正在播放的语音
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		handler.postDelayed(new OpenTextPostTask(this), 200);
	}

	private void startImagePost() {
		// 暂停可能正在进行的语音播放
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		handler.postDelayed(new ShowButtonsPopupTask(this), 200);
	}

	private void startVoicePost() {
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		handler.postDelayed(new OpenVoiceRecordTask(this), 200);
	}

	private void startVideoPost() {
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		handler.postDelayed(new OpenVideoListTask(this), 200);
	}

	private void startMusicPost() {
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		handler.postDelayed(new OpenMusicSearchTask(this), 200);
	}

	/**
	 * Branches on the stored vote-post type for the user. Type 0 shows voteDialog and asks the
	 * server for the joined-vote count. Type 1 shows a guide popup with the joined and needed
	 * counts and the organization from app.getOrgXiaoGuangbo(). Type 2 opens the vote post screen
	 * with this organization's id and this class's name. Any other value does nothing.
	 */
	private void startVotePost() {
		// 暂停可能正在进行的语音播放
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();

		int uid = app.getUid();
		switch (app.getVotePostType(uid)) {
		case 0:
			voteDialog = CommonNoMsgLoadingDialog.createDialog(this);
			voteDialog.setCancelable(true);
			voteDialog.setCanceledOnTouchOutside(false);
			voteDialog.show();
			queryJoinedVoteCount();
			break;
		case 1:
			int userJoinedVoteCount = app.getUserJoinedVoteCount(uid);
			int userJoinedNeedCount = app.getUserJoinedNeedCount(uid);
			OrganizationInfo organizationXiaoGuangbo = app
					.getOrgXiaoGuangbo();
			PostVoteGuidePopupWindow votePopup = new PostVoteGuidePopupWindow(
					this, userJoinedVoteCount, userJoinedNeedCount,
					organizationXiaoGuangbo);
			votePopup.showAtLocation(
					findViewById(R.id.organization_detail_footprint_buttons_ly),
					Gravity.CENTER, 0, 0);
			break;
		case 2:
			Intent intent3 = new Intent();
			intent3.setClass(OrganizationDynamicActivity.this,
					FootprintVotePostActivity.class);
			intent3.putExtra("ORGANIZATION_ID", organizationId);
			intent3.putExtra("FOOTPRINT_POST_ACTIVITY", getClass()
					.getCanonicalName());
			startActivity(intent3);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	// 查询已参与投票的次数，判断当前是否有权限发布投票足迹
	private void queryJoinedVoteCount() {
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		httpClient.post(OrganizationDynamicActivity.this,
				ServerUrls.queryJoinedVoteCountUrl, params,
				new JoinCheckResponseHandler(this));
	}

	/**
	 * Acts only on RESULT_OK. Code 200 replaces selectedImages with the returned list and returns
	 * early when data is null. Code 201 processes the fixed camera file, saves it under
	 * CAMERA_FOLDER and makes it the only selected path; if decoding fails, the earlier selection
	 * stays. Code 202 opens the image post screen with the returned Uri.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			String fileName = "";
			switch (requestCode) {
			case 200: // 多张本地图片上传
				if (data != null) {
					selectedImages = data
							.getStringArrayListExtra("SELECTED_IMAGES_LIST");
				} else {
					return;
				}
				break;
			case 201: // 相机上传
				File file = new File(StorageUtils.ZONE_IMAGE, "tmp.jpg");
				cameraImageUri = Uri.fromFile(file);
				// 获取上传的Uri对应的本地文件真实路径
				String localImageName = FileUtils2.getPathFromUri(app,
						cameraImageUri);
				if (localImageName != null) {
					Bitmap bm = BitmapUtils.handleImage(localImageName);
					if (bm != null) {
						fileName = FileUtils2.saveBitmap2MD5File(bm,
								localImageName, StorageUtils.CAMERA_FOLDER);
						selectedImages.clear();
						selectedImages.add(fileName);
					}
				}
				break;
			case 202: // 本地相册上传
				if (data != null) {
					Intent lastIntent = new Intent();
					lastIntent.putExtra("FOOT_PRINT_ID", -1);
					lastIntent.putExtra("data", (Uri) data
							.getParcelableExtra("data"));
					lastIntent.setClass(this,
							FootprintImagePostActivity.class);
					lastIntent.putExtra("ORGANIZATION_ID", organizationId);
					startActivity(lastIntent);
				}
				break;
			default:
				break;
			}
			// 跳转到图片足迹发布页面（多张）
			Intent lastIntent = new Intent();
			lastIntent.putExtra("FOOT_PRINT_ID", -1);
			lastIntent
					.putExtra("FOOTPRINT_POST_ACTIVITY",
							OrganizationDynamicActivity.class
									.getCanonicalName());
			lastIntent.putExtra("SELECT_IMAGE_LIMIT", 6);
			lastIntent.putExtra("SELECTED_IMAGES_LIST", selectedImages);
			lastIntent.setClass(this, FootprintImagePostActivity.class);
			lastIntent.putExtra("ORGANIZATION_ID", organizationId);
			startActivity(lastIntent);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The first-time flag is read once per click. Each post button shows a toast to non-members,
	 * the tip on a first post, and otherwise starts its flow.
	 */
	@Override
	public void onClick(View v) {
		boolean firstTimePost = app.isOrganizationDynamicPostTipShow();
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.organization_detail_footprint_jump_2_hall_tv:
			if (organization != null) {
				Intent intent1 = new Intent();
				intent1.setClass(OrganizationDynamicActivity.this,
						OrganizationHallActivity.class);
				intent1.putExtra("ORGANIZATION_BO", organization);
				startActivity(intent1);
			} else {
				app.showToast(R.string.str_error_organization_data, false);
			}
			break;
		case R.id.organization_post_text_footprint_btn:
			if (hasPostPermission) {
				if (firstTimePost) {
					showFirstPostTip("FIRST_TIP_TEXT");
				} else {
					startTextPost();
				}
			} else {
				app.showToast(R.string.organization_no_permission_post, false);
			}
			break;
		case R.id.organization_post_image_footprint_btn:
			if (hasPostPermission) {
				if (firstTimePost) {
					showFirstPostTip("FIRST_TIP_IMAGE");
				} else {
					startImagePost();
				}
			} else {
				app.showToast(R.string.organization_no_permission_post, false);
			}
			break;
		case R.id.organization_post_voice_footprint_btn:
			if (hasPostPermission) {
				if (firstTimePost) {
					showFirstPostTip("FIRST_TIP_VOICE");
				} else {
					startVoicePost();
				}
			} else {
				app.showToast(R.string.organization_no_permission_post, false);
			}
			break;
		case R.id.organization_post_music_footprint_btn:
			if (hasPostPermission) {
				if (firstTimePost) {
					showFirstPostTip("FIRST_TIP_MUSIC");
				} else {
					startMusicPost();
				}
			} else {
				app.showToast(R.string.organization_no_permission_post, false);
			}
			break;
		case R.id.organization_post_video_footprint_btn:
			if (hasPostPermission) {
				if (firstTimePost) {
					showFirstPostTip("FIRST_TIP_VIDEO");
				} else {
					startVideoPost();
				}
			} else {
				app.showToast(R.string.organization_no_permission_post, false);
			}
			break;
		case R.id.organization_post_vote_footprint_btn:
			if (hasPostPermission) {
				if (firstTimePost) {
					showFirstPostTip("FIRST_TIP_VOTE");
				} else {
					startVotePost();
				}
			} else {
				app.showToast(R.string.organization_no_permission_post, false);
			}
			break;
		// Toggles the extra post row between VISIBLE and GONE, so a hidden row takes no space.
		case R.id.organization_post_footprint_more_btn:
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		isActive = false;
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		if (footprintAdapter != null) {
			// 关闭足迹列表可能正在播放的语音
			AudioPlayer.stopCurrentAudioPlaying();
			FootprintMusicPlayer.stopPlayMusic();
			VideoPlayerManager.stopCurrentPlaying();
			Handler clickLikeHandler = footprintAdapter.getClickLikeHandler();
			if (clickLikeHandler != null) {
				clickLikeHandler.removeCallbacksAndMessages(null);
			}
		}

		super.onPause();
		// The Umeng page-end and pause calls pair with the start and resume calls in onResume and
		// use the same page name.
		MobclickAgent.onPageEnd("OrganizationDynamicActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrganizationDynamicActivity");
		MobclickAgent.onResume(this);
	}

}
