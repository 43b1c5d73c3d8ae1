/*
 * Lists an organization's notices and lets the user reply to a notice thread inline. onCreate
 * reads the organization from the intent and builds the current user as a replier. It then shows
 * any cached notices and requests the first page. PostNoticeAdapter calls onItemReply to choose
 * the thread and the reply target, which opens the emoji input bar. The post button then calls
 * sendReply, which adds a local reply to that thread and hands the network send to KeluService. On
 * destroy, the newest notice time is saved as the user's last-seen marker.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.PostNoticeAdapter;
import com.selbebex.kelu.bean.NoticeBO;
import com.selbebex.kelu.bean.OrganizationMember;
import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.bean.ReplyNotice;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.api.json.OrganizationNoticeJsonParser;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * Pull-to-refresh, load-more, touch and text-change behaviour live in separate listener classes
 * that read and write the package-private fields here.
 */
public class OrganizationNoticeActivity extends KeluBaseActivity implements View.OnClickListener,
		PostNoticeAdapter.ReplyListener {

	MainApplication app;
	private AsyncHttpClient httpClient;
	Handler handler;
	UrlCacheManager cacheDatabase;

	private TextView titleText;
	private View footerView;
	View footerLoadingLayout;
	private TextView footerLoadingText;
	TextView footerEndText;
	private View emptyView;
	private TextView emptyText;
	PullToRefreshListView listView;

	PostNoticeAdapter noticeAdapter;

	View emojiView;
	EmojiEditText inputEdit;
	ImageView postButton;

	private ImageView emojiButton;
	private View emojiPanel;

	/**
	 * Reply being answered; null means the reply targets the thread itself and is sent with a
	 * to-id of 0.
	 */
	OrganizationPostReply replyTo;
	/**
	 * Thread chosen by onItemReply; sendReply adds to its reply list and needs it set, and it is
	 * cleared after each send.
	 */
	ReplyNotice currentThread;
	private OrganizationMember selfReplier;

	ArrayList<NoticeBO> notices;

	long organizationId;
	private String organizationName;
	/**
	 * When true, showListContent swaps the footer's loading row for the end-of-list text.
	 */
	boolean loadingFinished = false;
	boolean isRefreshing = false;

	/**
	 * Fetches up to 10 notices older than the given time and message id; onCreate passes 0 and 0
	 * for the first page. maxTime also goes to the response handler. The request is tied to this
	 * context.
	 */
	void loadNotices(long maxTime, long maxId) {
		RequestParams _p = new RequestParams();
		_p.put("uid", app.getUid());
		_p.put("userKey", app.getDynamicKey());
		_p.put("version", 1); 
		_p.put("sn", app.getSn());
		_p.put("orgID", organizationId);
		_p.put("maxTime", maxTime);
		_p.put("maxMsgID", maxId);
		_p.put("count", 10); 
		this.httpClient.post(this, ServerUrls.getOrganizationNoticeListUrl, _p,
				new OrganizationNoticeResponseHandler(this, maxTime));
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Without an intent the id stays 0 and the name stays null.
		if (intent != null) {
			organizationId = intent.getLongExtra("ORGANIZATION_ID", 0);
			organizationName = intent.getStringExtra("ORGANIZATION_NAME");
		}
	}

	private void initListView() {
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setText(R.string.organization_notice_title);

		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		initEmojiInput();

		footerView = getLayoutInflater().inflate(R.layout.common_footer_layout, null);
		footerLoadingLayout = footerView.findViewById(R.id.common_footer_loading_rl);

		footerLoadingText = (TextView) footerView.findViewById(R.id.common_footer_loading_tv);
		// Footer and empty-state text use semi-transparent black (alpha 0x7f).
		footerLoadingText.setTextColor(Color.parseColor("#7f000000"));

		footerEndText = (TextView) footerView.findViewById(R.id.common_footer_end_tv);
		footerEndText.setTextColor(Color.parseColor("#7f000000"));

		emptyView = LayoutInflater.from(this).inflate(R.layout.common_none_with_icon_layout, null);

		listView = (PullToRefreshListView) findViewById(R.id.organization_notice_listview);
		emptyText = (TextView) emptyView.findViewById(R.id.common_none_tv);
		emptyText.setText(getString(R.string.organization_notice_none_tip));
		emptyText.setTextColor(Color.parseColor("#7f000000"));
		emptyText.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.im_notice_no_msg, 0, 0);
		// The empty view is shown by the pull-to-refresh list whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		listView.getRefreshableView().addFooterView(this.footerView);

		listView.setOnRefreshListener(new OrganizationNoticeRefreshListener(this));
		listView.setOnLastItemVisibleListener(new OrganizationNoticeLoadMoreListener(this));

		noticeAdapter = new PostNoticeAdapter(this, app, organizationName,this);
		listView.setAdapter(noticeAdapter);
		listView.setOnTouchListener(new OrganizationNoticeTouchListener(this));
	}

	private void initEmojiInput() {
		this.emojiView = findViewById(R.id.common_emoji_view);
		this.emojiView.setVisibility(View.GONE);

		emojiButton = (ImageView) findViewById(R.id.common_emoji_input_btn);
		emojiButton.setOnClickListener(this);

		emojiPanel = findViewById(R.id.common_emoji_emoji_ll);

		inputEdit = (EmojiEditText) findViewById(R.id.common_emoji_input_et);
		inputEdit.setOnClickListener(this);

		postButton = (ImageView) findViewById(R.id.common_emoji_input_post_btn);
		postButton.setOnClickListener(this);

		inputEdit.addTextChangedListener(new OrganizationNoticeTextWatcher(this));
	}

	/**
	 * Shows the notices last cached for this organization, parsed from the snapshot's "msgs"
	 * element; a null or empty snapshot leaves the list unchanged.
	 */
	private void loadCachedNotices() {
		String cacheSnap = this.cacheDatabase.queryCacheContent(
				"ORGANIZATION_NOTICE_LIST_CACHE_" + organizationId, false);

		if (cacheSnap != null) {
			if (!"".equals(cacheSnap)) {
				JsonParser p = new JsonParser();
				JsonObject jsonObj = p.parse(cacheSnap).getAsJsonObject();
				ArrayList<NoticeBO> lst = OrganizationNoticeJsonParser
						.parseJson2OrganizationNoticeBOList(jsonObj.get("msgs"));

				if (lst.size() > 0) {
					notices.addAll(lst);
					noticeAdapter.setList(notices);
				}
			}
		}
	}

	/**
	 * Does nothing while loadingFinished is false, so the loading row stays visible.
	 */
	final void showListContent() {
		if (loadingFinished) {
			footerLoadingLayout.setVisibility(View.GONE);
			footerEndText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rejects the send with a toast when the network is down, the trimmed text is empty, or the
	 * emoji parser reports it is too long. Otherwise it builds a local reply with emoji codes
	 * converted and inserts it at the top of currentThread's replies. It then starts KeluService
	 * with action code 46, the same sn, the thread id, the text and the target reply id.
	 */
	private void sendReply() {
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.str_network_error, false);
		} else {
			String s = inputEdit.getText().toString().trim();

			if (s.length() == 0) {
				app.showToast(R.string.str_text_none_tip, false);
			}else if (EmojiParser.isExceedMaxLength(s)) {
				app.showToast(R.string.input_max_length_tip, false);
			}else{
				String text = EmojiParser.getInstance(
						getApplicationContext()).parseEmoji(s);

				OrganizationPostReply reply = new OrganizationPostReply();
				long sn = app.getSn();
				// The local reply's id is the negative of the sn sent to the service as SN, which
				// links the placeholder to its request.
				reply.setId(-sn);
				reply.setText(text);
				reply.setReplier(selfReplier);

				if (replyTo != null) {
					reply.setToUser(replyTo.getReplier());
				}

				reply.setPostTime(new Date());
				long toId = 0;

				currentThread.getReplies().add(0, reply);

				if (replyTo != null) {
					toId = replyTo.getId();
				}

				Intent intent = new Intent();
				intent.setClass(OrganizationNoticeActivity.this,
						KeluService.class);
				intent.putExtra("ACTION", 46); 
				intent.putExtra("SN", sn);
				intent.putExtra("ORGANIZATION_POST_ID",
						currentThread.getThreadID());
				intent.putExtra("ORGANIZATION_POST_REPLY_CONTENT", text);
				intent.putExtra("ORGANIZATION_POST_REPLY_TOID", toId);
				startService(intent);

				// Redraws now so the inserted reply appears before the service finishes.
				noticeAdapter.notifyDataSetChanged();

				// Both targets are cleared, so the next send needs a new onItemReply.
				replyTo = null;
				currentThread = null;
			}
		}
	}

	/**
	 * Hides the input bar and emoji panel, clears text and hint, and resets the toggle icon to the
	 * emoji image.
	 */
	final void resetInput() {
		emojiView.setVisibility(View.GONE);
		inputEdit.setText("");
		inputEdit.setHint("");
		emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
		emojiPanel.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.common_emoji_input_btn:
			// The toggle switches between emoji panel and keyboard; its icon shows the mode the
			// next tap switches to.
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
				emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);

				KeyboardUtils.showKeyboard(OrganizationNoticeActivity.this,
						emojiView, 0);
			} else {
				emojiButton
						.setImageResource(R.drawable.common_keyboard_btn_bg);
				emojiPanel.setVisibility(View.VISIBLE);

				KeyboardUtils.hideKeyboard(OrganizationNoticeActivity.this,
						inputEdit, 0);
			}
			break;
		case R.id.common_emoji_input_post_btn:
			sendReply();
			// Runs after every press, so the typed text is cleared even when sendReply rejected it
			// with a toast.
			resetInput();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_notice_layout);

		this.app = ((MainApplication) getApplication());
		this.handler = new Handler();
		this.httpClient = this.app.getHttpClient();
		this.cacheDatabase = UrlCacheManager.getInstance(this.app);
		this.notices = new ArrayList<NoticeBO>();

		readIntentExtras();

		UserManager um = UserManager.getInstance(app);
		UserInfo2 me = um.getUserById(app.getUid());

		// Non-anonymous with degree 0, wrapping the signed-in user's record.
		selfReplier = new OrganizationMember();
		selfReplier.setAnonymous(false);
		selfReplier.setDegree(0);
		selfReplier.setUserInfo(me);

		// The list must exist before cached notices are put into its adapter; the network load
		// follows, so cached rows show first.
		initListView();
		loadCachedNotices();
		loadNotices(0, 0);
	}

	/**
	 * Saves the first notice's time as the user's notice update time only when it is newer than
	 * the stored value. For example, with 1000 stored, a first notice at 1500 saves 1500, and one
	 * at 900 leaves 1000.
	 */
	protected void onDestroy() {
		int uid = app.getUid();
		long notice_updatetime = app.getOrganizationNoticeUpdateTime(uid);
		if (this.notices.size() > 0) {
			NoticeBO ft = this.notices.get(0);
			if (ft.getMsgTime() > notice_updatetime) {
				app.saveOrganizationNoticeUpdateTime(app.getUid(), ft.getMsgTime());
			}
		}
		super.onDestroy();
	}

	/**
	 * The thread and reply are always stored. The input bar opens with a "reply to nickname" hint
	 * only when the reply, its replier and that replier's user info are all non-null.
	 */
	public void onItemReply(ReplyNotice thread, OrganizationPostReply reply) {
		this.currentThread = thread;
		this.replyTo = reply;

		if (this.replyTo != null) {
			if (replyTo.getReplier() != null) {
				if (replyTo.getReplier().getUserInfo() != null) {
					String nickname = replyTo.getReplier().getUserInfo().getNickname();
					String text = getString(R.string.str_reply_tip, nickname);
					// The reply-tip string is parsed as HTML so its markup around the nickname is
					// rendered.
					inputEdit.setHint(Html.fromHtml(text));

					emojiView.setVisibility(View.VISIBLE);

					inputEdit.requestFocus();
					inputEdit.setFocusable(true);
					inputEdit.setFocusableInTouchMode(true);

					KeyboardUtils.showKeyboard(OrganizationNoticeActivity.this,
							inputEdit, 0);
				}
			}
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrganizationNoticeActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrganizationNoticeActivity");
		MobclickAgent.onResume(this);
	}

}
