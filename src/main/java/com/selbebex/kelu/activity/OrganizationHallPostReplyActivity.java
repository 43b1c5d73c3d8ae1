/*
 * Shows one organization thread with its replies and lets the user reply to the thread or to a
 * single reply. The thread ID comes from the launching intent. The page first draws the cached
 * thread and replies, then asks the server for the thread detail. Response and callback classes in
 * the same package call back into bindPost and loadReplies through the static helpers. A new reply
 * is built locally, stored in the application under a sequence number, and handed to KeluService.
 * Results come back as broadcasts, registered in onCreate and unregistered in onDestroy. onCreate
 * must set up app, handler, httpClient, cacheDatabase, replyList and the loading dialog before
 * loadCache and initViews, because both use them.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.OrganizationPostListAdapter;
import com.selbebex.kelu.adapter.OrganizationPostReplyListAdapter;
import com.selbebex.kelu.bean.OrganizationMember;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrgPostJsonParser;
import com.selbebex.kelu.service.json.OrgReplyJsonParser;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * 部落的话题回复页面
 */
public class OrganizationHallPostReplyActivity extends KeluBaseActivity implements View.OnClickListener {

	ArrayList<OrganizationPostReply> replyList;// 话题回复列表
	MainApplication app;// 创建全局变量
	AsyncHttpClient httpClient;// 网络请求对象
	/**
	 * Stays 0 when the intent has no "ORGANIZATION_POST_ID" extra, and is used both as the cache
	 * key suffix and as the "threadID" request parameter.
	 */
	long postId;// 话题ID
	Handler handler;// 用户界面线程
	UrlCacheManager cacheDatabase;// 缓存管理对象
	PullToRefreshListView replyListView;// 话题回复列表
	private TextView titleText;// 标题
	View footerView;// 话题列表底部
	private TextView footerLoadingText;// 加载提示文本
	View footerLoadingLayout;// 正在加载
	TextView footerEndText;// 最后一页
	View noneView;// 没有点评时
	TextView noneText;// 没有话题回复时提示
	com.selbebex.kelu.adapter.OrganizationPostReplyListAdapter replyAdapter;// 话题回复列表的Adapter
	com.selbebex.kelu.widget.CommonNoMsgLoadingDialog loadingDialog;// 加载中提示
	/**
	 * Read by updateFooter; once true, the footer shows the end-of-list text instead of the
	 * loading row.
	 */
	boolean isEnd = false;// 是否已到最后一页
	boolean isRequesting = false;// 是否正在加载服务器的数据
	View headerView;// 页头
	private SimpleDraweeView avatarView;// 用户头像
	private TextView nameText;// 发布者昵称
	private TextView timeText;// 话题发布时间
	private EmojiTextView contentText;// 话题内容
	TextView topText;// 置顶选项
	private TextView deleteText;// 删除选项
	View upLayout;// 点赞部分
	ImageView upIcon;// 点赞图标
	TextView behaviorCountText;// 点赞个数
	View downLayout;// 鸡蛋部分
	ImageView downIcon;// 鸡蛋图标
	/**
	 * Created in initPostListeners; no code on this page reads it.
	 */
	OrganizationPostListAdapter.UpDownListener adapterListener;
	View emojiInputLayout;// 输入布局
	Button cancelButton;// 取消回复按钮
	EmojiEditText inputEditText;// 内容输入框
	ImageView postButton;// 发表按钮
	ImageView emojiButton;// 表情按钮
	View emojiPanelLayout;// 表情选择面板
	InputMethodManager inputMethodManager;// 输入法管理器
	private View.OnClickListener adapterDeleteListener;// 条目删除按钮
	private View.OnClickListener deleteClickListener;// 话题删除按钮
	private View.OnClickListener topClickListener;// 话题置顶按钮
	private UserInfo2 currentUserInfo;// 当前用户的个人信息
	/**
	 * Null until bindPost runs with a loaded post; sendReply uses it as the author of the locally
	 * built reply.
	 */
	private OrganizationMember currentReplier;
	private BroadcastReceiver receiver;// 监听回复的广播
	ConfirmPopupWindow tipDialog;// 提示框
	ConfirmPopupWindow confirmDialog;// 确认框
	ConfirmPopupWindow replyDialog;// 回复的选择
	OrganizationPost post;// 话题的详细信息
	/**
	 * Null means the reply goes to the thread itself and sendReply sends a target id of 0;
	 * otherwise that reply's id and replier are used.
	 */
	OrganizationPostReply replyTarget;// 回复给谁

	/**
	 * 读取传递的话题ID
	 */
	private void readPostId() {
		// A missing intent leaves postId at its default of 0.
		Intent intent = this.getIntent();
		if (null != intent) {
			postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0);// 读取话题ID
		}
	}

	/**
	 * 初始化页面视图
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setText(R.string.organization_post_reply_title);// 设置标题栏
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		initHeaderViews();// 初始化页头

		/**
		 * 初始化回复列表
		 */
		footerView = getLayoutInflater().inflate(R.layout.common_footer_layout, null);
		footerLoadingLayout = footerView.findViewById(R.id.common_footer_loading_rl);
		footerLoadingText = (TextView) footerView.findViewById(R.id.common_footer_loading_tv);
		// "#7f000000" is black with alpha 0x7f, about half transparent, and is shared by the
		// footer texts and the empty-state text.
		footerLoadingText.setTextColor(Color.parseColor("#7f000000"));
		footerEndText = (TextView) footerView.findViewById(R.id.common_footer_end_tv);
		footerEndText.setTextColor(Color.parseColor("#7f000000"));
		noneView = LayoutInflater.from(this).inflate(R.layout.common_none_layout, null);
		noneText = (TextView) noneView.findViewById(R.id.common_none_tv);
		noneText.setText(getString(R.string.organization_post_reply_none_tip));
		noneText.setTextColor(Color.parseColor("#7f000000"));
		replyListView = (PullToRefreshListView) findViewById(R.id.organization_post_reply_listview);
		// Pull-to-refresh is turned off; more pages load through the last-item-visible listener
		// instead.
		replyListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The header is attached before setAdapter, which ListView requires on older Android
		// versions; it stays GONE until bindPost shows it.
		replyListView.getRefreshableView().addHeaderView(headerView);
		replyListView.setOnLastItemVisibleListener(new LastItemListener(this));
		replyListView.setOnItemClickListener(new HallThreadReplyItemClickListener(this));
		// Touching the list hides the soft keyboard through this listener.
		replyListView.getRefreshableView().setOnTouchListener(new HideKeyboardTouchListener(this));
		adapterDeleteListener = new DeleteReplyClickListener(this);
		replyAdapter = new OrganizationPostReplyListAdapter(this, app);
		replyAdapter.setOnClickDeleteListener(adapterDeleteListener);
		replyListView.setAdapter(replyAdapter);

		this.initInputViews();// 初始化输入框

		/**
		 * 载入话题详细和加载话题回复列表
		 */
		loadingDialog.show();
		loadDetail();
	}

	/**
	 * 初始化页头
	 */
	private void initHeaderViews() {
		headerView = LayoutInflater.from(this).inflate(R.layout.organization_hall_post_reply_header_layout, null);
		// Hidden so that an empty header is not drawn before any thread data is bound.
		headerView.setVisibility(View.GONE);
		avatarView = (SimpleDraweeView) headerView.findViewById(R.id.organization_hall_post_reply_starter_avatar_riv);
		nameText = (TextView) headerView.findViewById(R.id.organization_hall_post_reply_starter_name_tv);
		timeText = (TextView) headerView.findViewById(R.id.organization_hall_post_reply_starter_time_tv);
		contentText = (EmojiTextView) headerView.findViewById(R.id.organization_hall_post_reply_content_tv);
		deleteText = (TextView) headerView.findViewById(R.id.organization_hall_post_reply_operate_del_tv);
		topText = (TextView) headerView.findViewById(R.id.organization_hall_post_reply_operate_top_tv);
		upLayout = headerView.findViewById(R.id.organization_hall_post_up_fl);
		upIcon = (ImageView) headerView.findViewById(R.id.organization_hall_post_up_iv);
		behaviorCountText = (TextView) headerView.findViewById(R.id.organization_hall_post_behavior_count_iv);
		downLayout = headerView.findViewById(R.id.organization_hall_post_down_fl);
		downIcon = (ImageView) headerView.findViewById(R.id.organization_hall_post_down_iv);
	}
	/**
	 * 为初始化器设值
	 * 
	 */
	private void initPostListeners() {
		// These must exist before bindPost attaches them, which is why bindPost calls this method
		// first.
		deleteClickListener = new HallThreadDeletePostClickListener(this);// 删除话题
		topClickListener = new HallThreadStickPostClickListener(this);// 置顶话题
		adapterListener = new ReplyVoteListener(this);// 监听
	}

	/**
	 * 初始化输入布局
	 */
	private void initInputViews() {
		cancelButton = (Button) findViewById(R.id.activity_banner_right_button);
		cancelButton.setText(R.string.str_cancel_reply);
		// Shown only while replyTarget is set, and hidden again on cancel or after sending.
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(this);
		emojiInputLayout = findViewById(R.id.common_emoji_input_ll);
		emojiButton = (ImageView) findViewById(R.id.common_emoji_input_btn);
		emojiButton.setOnClickListener(this);
		emojiPanelLayout = findViewById(R.id.common_emoji_emoji_ll);
		inputEditText = (EmojiEditText) findViewById(R.id.common_emoji_input_et);
		inputEditText.setOnTouchListener(new ReplyTouchListener(this));
		postButton = (ImageView) findViewById(R.id.common_emoji_input_post_btn);
		postButton.setOnClickListener(this);

		inputEditText.addTextChangedListener(new ReplyTextWatcher(this));
	}

	/**
	 * 获取焦点EmojiEditText
	 */
	final void focusInput() {
		// Making the field focusable in touch mode before requesting focus lets the keyboard or
		// emoji panel act on this field.
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();
		inputEditText.requestFocusFromTouch();
	}

	/**
	 * 加载缓存
	 */
	private void loadCache() {
		// The key is the prefix plus postId, so a postId of 0 reads a shared "_0" entry.
		String cacheList = cacheDatabase.queryCacheContent("ORGANIZATION_POST_REPLY_LIST_CACHE_" + postId, false);
		// A null or empty cache entry is skipped, leaving the screen to the network load.
		if (cacheList != null && !"".equals(cacheList)) {
			JsonParser parser = new JsonParser();
			JsonObject resultObject = parser.parse(cacheList).getAsJsonObject();
			JsonElement threadElement = resultObject.get("thread");
			// degree and isAnonymous describe the current user in this organization and go on to
			// bindPost through the runnable.
			boolean isAnonymous = CommonJson.parseBooleanBykey(resultObject, "isAnonymous");
			int degree = CommonJson.parseIntBykey(resultObject, "degree");
			post = OrgPostJsonParser.parseJson2OrganizationPostBO(threadElement);
			ArrayList<OrganizationPostReply> replies = OrgReplyJsonParser
					.parseJson2OrganizationPostCommentList(resultObject.get("replies"));
			// Posted rather than run at once because loadCache runs in onCreate before initViews;
			// the runnable runs on the main looper after onCreate returns, when the header and
			// list views exist.
			handler.post(new ReplyListUpdateRunnable(this, degree, isAnonymous, replies));
		}
	}

	/**
	 * 获取话题详情
	 */
	private void loadDetail() {
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("threadID", postId);
		// Passing the activity as the request context lets onDestroy cancel this request with
		// cancelRequests(this, true).
		httpClient.post(this, ServerUrls.getOrganizationPostDetailUrl, params, new ReplyListResponseHandler(this));
	}

	/**
	 * 根据加载状态更新列表底部视图
	 */
	final void updateFooter() {
		// Removing before adding keeps repeated calls from attaching the footer twice.
		if (isEnd) {// 最后一页
			replyListView.getRefreshableView().removeFooterView(footerView);
			replyListView.getRefreshableView().addFooterView(footerView);
			footerLoadingLayout.setVisibility(View.GONE);
			footerEndText.setVisibility(View.VISIBLE);
		}
		// The empty-state view is removed on every call and added back only when the list is
		// empty. In that case the normal footer is also removed so that only the empty-state view
		// shows.
		replyListView.getRefreshableView().removeFooterView(noneView);
		if (replyList.size() == 0) {
			replyListView.getRefreshableView().removeFooterView(footerView);
			replyListView.getRefreshableView().addFooterView(noneView);
		}
	}

	/**
	 * 点击发表按钮后调用
	 */
	private void sendReply() {
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.str_network_error, false);
		} else {
			// Input made only of whitespace trims to length 0 and gets the "no text" toast.
			String replyContent = inputEditText.getText().toString().trim();
			if (replyContent.length() == 0) {
				app.showToast(R.string.str_text_none_tip, false);
			} else {
				// The empty-state footer is removed as soon as there is text, even if the length
				// check below then rejects it.
				replyListView.getRefreshableView().removeFooterView(noneView);
				if (EmojiParser.isExceedMaxLength(replyContent)) {
					app.showToast(R.string.input_max_length_tip, false);
				} else {
					loadingDialog.show();
					// The text is converted by EmojiParser, and that converted text is both shown
					// locally and sent to the service.
					EmojiParser parser = EmojiParser.getInstance(getApplicationContext());
					replyContent = parser.parseEmoji(replyContent);
					OrganizationPostReply newReply = new OrganizationPostReply();
					long sn = app.getSn();
					// The id is the negative of the sequence number, so the pending local reply is
					// tied to the same sn that is passed to the service as "SN".
					newReply.setId(-sn);
					newReply.setText(replyContent);
					newReply.setReplier(currentReplier);
					if (replyTarget != null) {
						newReply.setToUser(replyTarget.getReplier());
					}
					newReply.setPostTime(new Date());
					// The reply is kept in the application under sn, the same key given to the
					// service.
					app.saveObject(sn, newReply);
					// A toReplyId of 0 marks a reply to the thread; it is read from replyTarget
					// before replyTarget is cleared a few lines below.
					long toReplyId = 0;
					if (replyTarget != null) {
						toReplyId = replyTarget.getId();
					}
					// Reply mode is reset before the service starts, so the next message goes to
					// the thread again unless a new target is chosen.
					cancelButton.setVisibility(View.GONE);
					replyTarget = null;
					inputEditText.setText("");
					inputEditText.setHint(R.string.str_input_hint);
					Intent intent = new Intent();
					intent.setClass(this, KeluService.class);
					// ACTION selects the service task; the other extras carry the sn, thread id,
					// converted content and target reply id.
					intent.putExtra("ACTION", 46);
					intent.putExtra("SN", sn);
					intent.putExtra("ORGANIZATION_POST_ID", postId);
					intent.putExtra("ORGANIZATION_POST_REPLY_CONTENT", replyContent);
					intent.putExtra("ORGANIZATION_POST_REPLY_TOID", toReplyId);
					startService(intent);
				}
			}
		}
	}

	/**
	 * 隐藏表情选择面板
	 */
	final void hideEmojiPanel() {
		// The keyboard is hidden at once, and the panel is hidden by a task posted 200 ms later.
		handler.postDelayed(new HidePanelTask(this), 200);
		KeyboardUtils.hideKeyboard(this, inputEditText, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			KeyboardUtils.hideKeyboard(this, inputEditText, 0);
			finish();
			break;
		// Leaves reply-to-a-reply mode: the target is cleared and the default hint comes back.
		case R.id.activity_banner_right_button:
			cancelButton.setVisibility(View.GONE);
			replyTarget = null;
			inputEditText.setHint(R.string.str_input_hint);
			break;
		case R.id.common_emoji_input_btn:// 切换表情面板
			// Focus comes first so that the keyboard, when it is shown, attaches to the reply
			// field.
			focusInput();
			// When the panel is open, the keyboard is shown after 100 ms and the panel hides now.
			// When it is closed, the keyboard hides now and the panel shows after 100 ms. The
			// button icon shows the mode that the next tap will switch to.
			if (emojiPanelLayout.getVisibility() == View.VISIBLE) {
				handler.postDelayed(new ShowKeyboardTask(this), 100);
				emojiPanelLayout.setVisibility(View.GONE);
				emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
			} else {
				emojiButton.setImageResource(R.drawable.common_keyboard_btn_bg);
				handler.postDelayed(new ShowPanelTask(this), 100);
				KeyboardUtils.hideKeyboard(this, inputEditText, 0);
			}
			break;
		case R.id.common_emoji_input_post_btn:
			sendReply();
			break;
		default:
			break;
		}
	}

	/**
	 * 建立页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_post_reply_layout);// 设置布局文件
		app = (MainApplication) this.getApplication();// 创建自定义对象
		handler = new Handler();// 创建handler对象
		httpClient = app.getHttpClient();// 网络请求
		cacheDatabase = UrlCacheManager.getInstance(app);// 缓存对象
		currentUserInfo = UserManager.getInstance(app).getUserById(app.getUid());// 获取信息
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);// 键盘
		// Created here, before loadCache and initViews, since the adapter, updateFooter and the
		// cache runnable all work on this list.
		replyList = new ArrayList<OrganizationPostReply>();
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new ReplyCancelListener(this));
		// Must run before loadCache, because the cache key is built from postId.
		readPostId();
		loadCache();// 加载缓存
		// initViews shows the loading dialog and starts the detail request, so the network load
		// always begins after the cached data has been queued.
		initViews();
		registerReplyReceiver();

	}

	/**
	 * 回复广播
	 */
	private void registerReplyReceiver() {
		IntentFilter filter = new IntentFilter();
		// Three actions are handled: reply succeeded, reply failed, and thread deleted.
		filter.addAction("com.selbebex.kelu.organization.post.reply.succeed");
		filter.addAction("com.selbebex.kelu.organization.post.reply.failed");
		filter.addAction("com.selbebex.kelu.organization.post.has.del");
		receiver = new ReplyBroadcastReceiver(this);
		registerReceiver(receiver, filter);
	}

	/**
	 * 销毁页面
	 */
	@Override
	protected void onDestroy() {
		// Drops pending runnables such as the cache update and the panel or keyboard tasks, so
		// none of them run against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the emoji panel open, Back only closes the panel and consumes the key. Otherwise
		// the activity finishes and the event still passes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emojiPanelLayout.getVisibility() == View.VISIBLE) {
				hideEmojiPanel();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name here matches the one passed to onPageStart in onResume, so the two
		// analytics calls pair up.
		MobclickAgent.onPageEnd("OrganizationHallPostReplyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrganizationHallPostReplyActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 供同包的回调类显示话题详情
	 */
	static void callBindPost(OrganizationHallPostReplyActivity activity, int degree, boolean isAnonymest) {
		// bindPost is called on the given activity with the user's degree and anonymity flag from
		// the parsed response.
		activity.bindPost(degree, isAnonymest);
	}

	/**
	 * 供同包的回调类加载回复列表
	 */
	static void callLoadReplies(OrganizationHallPostReplyActivity activity, long startId) {
		// This gives package classes access to the private loadReplies, for example to request the
		// next page from a given start id.
		activity.loadReplies(startId);
	}

	/***
	 * 显示话题详情
	 * 
	 * @param degree
	 * @param isAnonymest
	 */
	void bindPost(int degree, boolean isAnonymest) {
		// A null post, after parsing failed or no data came back, only shows an error toast and
		// leaves the header hidden.
		if (post != null) {
			headerView.setVisibility(View.VISIBLE);
			initPostListeners();
			// Describes the current user as a reply author, with the degree and anonymity from the
			// response, for the replies sendReply creates.
			currentReplier = new OrganizationMember();
			currentReplier.setAnonymous(isAnonymest);
			currentReplier.setDegree(degree);
			currentReplier.setUserInfo(currentUserInfo);
			OrganizationMember poster = post.getPoster();
			int posterDegree = poster.getDegree();
			UserInfo2 posterInfo = poster.getUserInfo();
			String userName = "";
			// An anonymous poster gets the default avatar through a res: URI, a fixed grey name
			// and no avatar click handler.
			if (poster.isAnonymous()) {
				Uri uri1 = (new Uri.Builder()).scheme("res")
						.path(String.valueOf(R.drawable.default_avatar)).build();
				avatarView.setImageURI(uri1);
				userName = String.format("<b><font color='#333333'>%s</font></b>",
						getString(R.string.organization_user_anonymous_text));
			} else {
				avatarView.setImageURI(StringUtils.safeUri(posterInfo.getAvatarNormal()));
				avatarView.setOnClickListener(new OpenHomePageListener(this, posterInfo));
				// Gender colours apply only when the poster's degree is above 0: gender 1 gives
				// #8de0f2, gender 2 gives #ffaabb, and anything else gives #333333.
				if (posterDegree > 0) {
					int sex = posterInfo.getGender();
					String nameTag = "<b><font color='#333333'>%s</font></b>";
					if (1 == sex) {
						nameTag = "<b><font color='#8de0f2'>%s</font></b>";
					} else if (2 == sex) {
						nameTag = "<b><font color='#ffaabb'>%s</font></b>";
					}
					userName = String.format(nameTag, posterInfo.getNickname());
				} else {
					userName = String.format("<b><font color='#333333'>%s</font></b>", posterInfo.getNickname());
				}
			}
			nameText.setText(Html.fromHtml(userName));
			// The author of the thread can always delete it, whatever their degree.
			boolean showDelete = (app.getUid() == posterInfo.getUid());
			boolean showTop = false;
			// Degree 1 can stick and delete any thread. Degree 2 can do both unless the poster is
			// degree 1. Degree 3 can do both unless the poster is degree 1 or 2. For example, a
			// degree-2 viewer on a degree-3 poster's thread gets both options, but on a degree-1
			// poster's thread gets only the author's own delete. Other degrees get only that
			// own-delete option.
			if (degree == 1) {
				showTop = true;
				showDelete = true;
			} else if (degree == 2 && posterDegree != 1) {
				showTop = true;
				showDelete = true;
			} else if (degree == 3 && posterDegree != 1 && posterDegree != 2) {
				showTop = true;
				showDelete = true;
			}
			replyAdapter.setCurrentUserDegree(degree);
			String dateDescription = DateUtils.getDateFormat(post.getPostTime());
			timeText.setText(dateDescription);
			// INVISIBLE rather than GONE keeps the space of the options, so the header layout does
			// not shift when an option is hidden.
			deleteText.setVisibility(View.INVISIBLE);
			topText.setVisibility(View.INVISIBLE);
			if (showDelete) {
				deleteText.setVisibility(View.VISIBLE);
				deleteText.setTag(post);
				deleteText.setOnClickListener(deleteClickListener);
			}
			if (showTop) {
				topText.setVisibility(View.VISIBLE);
				// An already stuck thread shows the "stuck" text with no click listener.
				if (!post.isTop()) {
					topText.setTag(post);
					topText.setOnClickListener(topClickListener);
				} else {
					topText.setText(getResources().getString(R.string.str_has_toped));
				}
			}
			String content = post.getContent();
			contentText.setText(content);
			// A behavior of 1 means the user already voted up and -1 means down. Both of these get
			// listeners from the UpDownTip classes. Any other value shows both icons unselected
			// and attaches the vote listeners, with the post as the view tag.
			int vote = post.getBehavior();
			if (vote == 1) {
				upLayout.setOnClickListener(new UpDownTipListener(this));
				downLayout.setOnClickListener(new UpDownTipListener2(this));
				upIcon.setImageResource(R.drawable.organization_post_item_up_img2);
				downIcon.setImageResource(R.drawable.organization_post_item_down_img1);
			} else if (vote == -1) {
				upLayout.setOnClickListener(new UpDownTipListener3(this));
				downLayout.setOnClickListener(new UpDownTipListener4(this));
				upIcon.setImageResource(R.drawable.organization_post_item_up_img1);
				downIcon.setImageResource(R.drawable.organization_post_item_down_img2);
			} else {
				upIcon.setImageResource(R.drawable.organization_post_item_up_img1);
				downIcon.setImageResource(R.drawable.organization_post_item_down_img1);
				upLayout.setTag(post);
				downLayout.setTag(post);
				upLayout.setOnClickListener(new VoteUpClickListener(this));
				downLayout.setOnClickListener(new VoteDownClickListener(this));
			}
			long behaviorCount = post.getBehaviorNumber();
			// Counts with five or more digits, for example 12345 or -10000, use 10dip text;
			// smaller counts use 13dip.
			if (behaviorCount >= 10000 || behaviorCount <= -10000) {
				behaviorCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			} else {
				behaviorCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			}
			behaviorCountText.setText(String.valueOf(behaviorCount));
			// The thread's reply count goes out under the "ORGANIZATION_POST_REPLY_CONTENT" key
			// with the reply.count action, so any registered receiver can update its own display
			// of that count.
			Intent intent = new Intent();
			intent.putExtra("ORGANIZATION_POST_ID", post.getId());
			intent.putExtra("ORGANIZATION_POST_REPLY_CONTENT", post.getReplyCount());
			intent.setAction("com.selbebex.kelu.organization.post.reply.count");
			this.sendBroadcast(intent);
		} else {
			app.showToast(R.string.err_get_data_fail, false);
		}
	}

	/**
	 * Requests one page of up to 10 replies starting from minID; startId is also passed to
	 * ReplyListCallback so it can tell which page answered.
	 */
	private void loadReplies(long startId) {
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("threadID", postId);
		params.put("minID", startId);
		params.put("count", 10);

		httpClient.post(this, ServerUrls.getOrganizationPostReplyListUrl, params, new ReplyListCallback(this, startId));
	}
}
