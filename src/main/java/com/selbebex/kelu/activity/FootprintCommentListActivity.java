/*
 * Shows the replies to one footprint message in a pull-to-refresh list and lets the user post a
 * plain comment or a reply to a chosen author. On create it reads the message ids from the intent,
 * fills the list from the reply cache keyed by the root message id, and then asks the server for
 * the first page. Later pages are requested when the last row becomes visible, with the id of the
 * last loaded reply as the cursor. A new reply is inserted at the top with comment id 0 and a
 * loading flag, then handed to KeluService; a broadcast receiver later gives it the server id or
 * removes it. The comments and loadingFlags lists are shared with the adapter and kept
 * index-aligned.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.CommentAdapter;
import com.selbebex.kelu.bean.Comment;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.JsonHelper;
import com.selbebex.kelu.util.ErrorCodes;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FootprintCommentListActivity extends KeluBaseActivity implements android.view.View.OnClickListener
{

	/**
	 * Shared client taken from the application; onDestroy cancels every request made with this
	 * activity as context.
	 */
	private AsyncHttpClient httpClient;
	CommentAdapter adapter;
	PullToRefreshListView listView;
	Button rightButton;

	/**
	 * Uid of the author being replied to; 0 means a plain comment, which sendReply sends as type
	 * 1, while any other value gives type 2.
	 */
	int replyToUid;
	/**
	 * Paging cursor: 0 asks for the first page and makes the response replace the whole list;
	 * after each non-empty page it holds the comment id of that page's last reply.
	 */
	long maxReplyId;
	private long footprintId = 0;
	/**
	 * Also the suffix of both cache keys, so each root message has its own cached reply page.
	 */
	long rootMsgId = 0;
	/**
	 * Forwarded to the service only when true.
	 */
	private boolean updateZoneVisitTime = false;
	String replyToUserName = "";
	/**
	 * The same list instance is given to CommentAdapter, so any change here shows once
	 * notifyDataSetChanged runs.
	 */
	ArrayList<Comment> comments;

	/**
	 * 没有评论的标识
	 */
	private View noCommentsView;

	/**
	 * Set once in initViews so the first network load is started only one time.
	 */
	boolean loaded;
	boolean replyPending;
	MainApplication app;
	private InputMethodManager inputMethodManager;
	View emojiInputLayout;
	EmojiEditText inputEdit;
	ImageView emojiToggleButton;
	ImageView postButton;
	/**
	 * One flag per entry of comments at the same index; true marks a reply the server has not
	 * confirmed yet.
	 */
	ArrayList<Boolean> loadingFlags;

	View loadMoreView;
	View loadMoreProgress;
	Handler handler;
	UrlCacheManager cacheDb;
	private TextView titleView;
	private ReplyResultReceiver replyReceiver;

	ReentrantLock loadLock;
	View emojiPanel;

	/**
	 * Needs app, comments, loadingFlags, cacheDb and the intent ids set up first, because it ends
	 * by loading the cache and starting the first request.
	 */
	private void initViews()
	{
		// 顶部返回按钮
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);

		noCommentsView = findViewById(R.id.footprint_comment_none_tv);
		noCommentsView.setVisibility(View.GONE);

		rightButton = (Button) findViewById(R.id.activity_banner_right_button);
		rightButton.setText(R.string.str_cancel_reply);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.footprint_comment_listview);

		listView.getRefreshableView().setScrollingCacheEnabled(false);

		emojiInputLayout = findViewById(R.id.common_emoji_input_ll);

		emojiToggleButton = (ImageView) findViewById(R.id.common_emoji_input_btn);
		emojiToggleButton.setOnClickListener(this);
		emojiPanel = findViewById(R.id.common_emoji_emoji_ll);
		
		inputEdit = (EmojiEditText) findViewById(R.id.common_emoji_input_et);
		inputEdit.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// While the emoji panel is open, a touch on the input hides the panel and opens
				// the keyboard 100 ms later, after the touch has been handled.
				if(emojiPanel.getVisibility() == View.VISIBLE){
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							emojiPanel.setVisibility(View.GONE);
							KeyboardUtils.showKeyboard(FootprintCommentListActivity.this, inputEdit, 0);
							
						}
					}, 100);
					
					// Above API level 10 the touch is consumed so the edit text does not also
					// react to it; on older levels it is passed on.
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
						return true;
					}else{
						return false;
					}
				}else{
					return false;
				}
			}
		});
		postButton = (ImageView) findViewById(R.id.common_emoji_input_post_btn);
		postButton.setOnClickListener(this);

		inputEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Non-empty text within the length limit highlights the send icon; text over the
				// limit only shows a toast and leaves the icon as it was; empty text resets it.
				if (inputEdit.getText().toString() != null
						&& !"".equals(inputEdit.getText().toString())
						&& emojiInputLayout != null)
				{
					if(EmojiParser.isExceedMaxLength(inputEdit.getText().toString())){
						app.showToast(R.string.input_max_length_tip, false);
					}else{
						postButton.setImageResource(R.drawable.public_send_selected);
					}
				} else
				{
					postButton.setImageResource(R.drawable.public_send_normal);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		String zoneName = app.getZoneName();
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		if (zoneName != null && !"".equals(zoneName))
		{
			titleView.setText(zoneName);
		} else
		{
			titleView.setText(getString(R.string.zone_named_location_text2));
		}

		loadMoreView = LayoutInflater.from(this).inflate(R.layout.common_load_more_layout, null);
		loadMoreProgress = loadMoreView.findViewById(R.id.common_load_more_iv);

		listView.setOnRefreshListener(new OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Resetting the cursor makes the response replace the list instead of being
				// appended.
				maxReplyId = 0;
				requestReplies();
			}
		});

		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
				// Paging goes on only when the last reply reports more and a page has already set
				// the cursor above 0.
				if (comments.size() > 0)
				{
					Boolean hasMore = comments.get(comments.size() - 1)
							.getHasMore();
					if (hasMore && maxReplyId > 0)
					{
						requestReplies();
					}
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Row positions count the pull-to-refresh header row, so position 1 maps to
				// comments[0]; the header row itself is refused.
				if(position > 0 && comments.size() > position-1){
					Comment replyFootprintBO = comments.get(position - 1);
					UserInfo2 replyUser = replyFootprintBO.getReplyAuthor();
					// Only rows whose author has a uid above 0 become the reply target; the hint
					// names the author only when the nickname is non-empty.
					if (replyUser != null && replyUser.getUid() > 0)
					{
						replyToUid = replyUser.getUid();
						replyToUserName = replyUser.getNickname();
						String userName = replyToUserName;
						if (userName != null && !"".equals(userName))
						{
							inputEdit.setHint(getString(R.string.str_reply_hint, userName));
						}
						rightButton.setVisibility(View.VISIBLE);
					}
				}
			}
			
		});
		// Cached replies are shown first so the list has content while the first request runs;
		// this call also creates the adapter.
		loadCachedReplies();
		// Without a network the refresh spinner started just above is stopped at once and a toast
		// is shown instead of sending the request.
		if (!loaded)
		{
			loadLock.lock();
			loaded=true;
			loadLock.unlock();
			listView.setRefreshing();
			if (!app.isNetworkAvailable())
			{
				listView.onRefreshComplete();
				app.showToast(R.string.err_network_not_available, false);
			} else
			{
				requestReplies();
			}
			
		}

	}
	
	/**
	 * Makes the input focusable in both normal and touch mode before asking for focus, so the
	 * focus request can take effect.
	 */
	final void focusInput(){
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		inputEdit.requestFocusFromTouch();
	}

	/**
	 * Extras that are missing leave the ids at 0 and the visit-time flag false.
	 */
	private void readIntentExtras()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("FOOT_PRINT_ROOTMSG_ID"))
			{
				rootMsgId = bundle.getLong("FOOT_PRINT_ROOTMSG_ID");
			}
			if (bundle.containsKey("FOOT_PRINT_ID"))
			{
				footprintId = bundle.getLong("FOOT_PRINT_ID");
			}
			if (bundle.containsKey("UPDATE_ZONE_VISIT_TIME"))
			{
				updateZoneVisitTime = bundle.getBoolean("UPDATE_ZONE_VISIT_TIME");
			}
		}
	}

	/**
	 * 网络请求评论列表
	 */
	final void requestReplies()
	{

		// Requests at most 10 replies of the footprint that come after maxReplyId.
		RequestParams params = new RequestParams();

		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("msgID", footprintId);
		params.put("rootMsgID", rootMsgId);
		params.put("maxReplyID", maxReplyId);
		params.put("count", 10);
		httpClient.post(this, ServerUrls.getMsgReplyUrl, params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						String response = null;
						if (responseBody != null)
						{
							response = new String(responseBody);
							if (response != null && !"".equals(response))
							{
								JsonObject body = new JsonParser().parse(response).getAsJsonObject();
								if (body != null && !body.isJsonNull())
								{
									List<Comment> resultList = JsonHelper.ZoneReplyJsonParser.parseJson2FootprintCommentBOList(body.get("replies"));
									// For the first page the old entries, their flags and the sync
									// cache entry are dropped before the new page is added.
									if (maxReplyId == 0)
									{
										comments.clear();
										loadingFlags.clear();
										// 清除本地评论缓存
										cacheDb.deleteCacheByKey("FOOTPRINT_COMMENT_SYNC_"+ rootMsgId);
									}
									if (resultList != null	&& resultList.size() > 0)
									{
										// A page ending with comment id 120 makes the next request
										// send maxReplyID 120.
										maxReplyId = resultList.get(resultList.size() - 1).getCommentID();
										for (Comment comment : resultList)
										{
											// Replies already in the list, as judged by
											// Comment.equals, are not added twice, and each added
											// reply gets a false flag at the same index.
											if(!comments.contains(comment)){
												comments.add(comment);
												loadingFlags.add(false);
											}
										}
										
										// 以根消息ID为键缓存返回的数据
										cacheDb.synData("FOOTPRINT_COMMENT_CACHE_"+ rootMsgId, response,	"FOOTPRINT_COMMENT_SYNC_"+ rootMsgId);
										// When the first reply of the page reports more, the list
										// is scrolled to its end.
										boolean hasMore = resultList.get(0).getHasMore();
										if (hasMore)
										{
											scrollToBottom();
										}
									}
									// The adapter is set once; later responses only refresh it,
									// so the scroll position stays.
									if (adapter == null) {
										adapter = new CommentAdapter(FootprintCommentListActivity.this);
										adapter.setCommentList(comments);
										adapter.setLoadingList(loadingFlags);
										listView.setAdapter(adapter);
									} else adapter.notifyDataSetChanged();
									
								}
							}
							listView.onRefreshComplete();
						}
						updateEmptyState();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						// On failure the shown list is kept; only the spinner stops and the empty
						// view is updated.
						listView.onRefreshComplete();
						updateEmptyState();
					}
				});
	}

	/**
	 * 加载卡片评论的缓存
	 */
	private void loadCachedReplies()
	{
		// Reads the last stored server response for this root message and parses its replies the
		// same way as a live response.
		String response = cacheDb.queryCacheContent("FOOTPRINT_COMMENT_CACHE_"+ rootMsgId, false);
		JsonObject jBody;
		if (response != null && !"".equals(response))
		{
			jBody = new JsonParser().parse(response).getAsJsonObject();
			if (jBody != null && !jBody.isJsonNull() )
			{
				
				ArrayList<Comment> replyFootprintBOList = JsonHelper.ZoneReplyJsonParser.parseJson2FootprintCommentBOList(jBody.get("replies"));
				if (replyFootprintBOList != null && replyFootprintBOList.size() > 0)
				{
					comments.addAll(replyFootprintBOList);
				}
				// Flags are rebuilt for every entry so their count matches comments; an entry with
				// comment id 0 or below is marked as loading.
				loadingFlags.clear();
				for (Comment comment : comments) {
					if(comment.getCommentID() > 0){
						loadingFlags.add(false);
					}else{
						loadingFlags.add(true);
					}
				}

			}
		}
		focusInput();
		// A new adapter is made even when the cache is empty, so the list always has one before
		// any request returns.
		adapter = new CommentAdapter(this);
		adapter.setCommentList(comments);
		adapter.setLoadingList(loadingFlags);
		listView.setAdapter(adapter);
		updateEmptyState();
	}

	/**
	 * 更新提示界面
	 */
	final void updateEmptyState()
	{
		// INVISIBLE keeps the list's space in the layout while the empty-state view is shown.
		if (comments.size() > 0)
		{
			listView.setVisibility(View.VISIBLE);
			noCommentsView.setVisibility(View.GONE);
		} else
		{
			listView.setVisibility(View.INVISIBLE);
			noCommentsView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 发送评论
	 */
	private void sendReply()
	{
		// Checks the network, then the trimmed text for being empty and then its length, and shows
		// a toast for the first check that fails.
		if (!app.isNetworkAvailable())
		{
			app.showToast(R.string.str_network_error, false);
		}
		else
		{
			noCommentsView.setVisibility(View.GONE);
			String text = inputEdit.getText().toString().trim();
			if (text == null || "".equals(text))
			{
				app.showToast(R.string.str_text_none_tip, false);
			} else
			{
				if(EmojiParser.isExceedMaxLength(text)){
					app.showToast(R.string.input_max_length_tip, false);
				}else{
					Comment replyComment = new Comment();
					replyComment.setToUid(replyToUid);
					replyComment.setToUserName(replyToUserName);
					if (replyToUid == 0)
					{
						replyComment.setType(1);
					} else
					{
						replyComment.setType(2);
					}
					// Comment id 0 marks the entry as pending; the reply broadcasts find it by
					// this value.
					replyComment.setCommentID(0L);
					replyComment.setMsgID(footprintId);
					replyComment.setRootMsgID(rootMsgId);
					UserInfo2 userBO = UserManager.getInstance(app).getUserById(app.getUid());
					replyComment.setReplyAuthor(userBO);
					// The same emoji-parsed text is shown in the list and sent to the service.
					String replyContent = EmojiParser.getInstance(getApplicationContext()).parseEmoji(text);
					replyComment.setComment(replyContent);

					// Adds the entry and its flag at index 0 together so both lists stay aligned.
					comments.add(0, replyComment);
					loadingFlags.add(0, true);
					if (adapter == null)
					{
						adapter = new CommentAdapter(this);
						adapter.setCommentList(comments);
						adapter.setLoadingList(loadingFlags);
						listView.setAdapter(adapter);
					} else
					{
						adapter.setCommentList(comments);
						adapter.setLoadingList(loadingFlags);
						adapter.notifyDataSetChanged();
					}
					listView.getRefreshableView().setSelection(0);

					rightButton.setVisibility(View.GONE);
					// Clears the reply target so the next post is a plain comment unless a row is
					// tapped again.
					replyToUid = 0;
					inputEdit.setText("");
					inputEdit.setHint(R.string.str_input_hint);
					// 把数据传到服务端保存
					Intent intent = new Intent();
					intent.setClass(this, KeluService.class);
					// The result of the send comes back as one of the three broadcasts registered
					// in onCreate.
					intent.putExtra("ACTION", 10);
					intent.putExtra("FOOT_PRINT_ID", replyComment.getMsgID());
					intent.putExtra("FOOT_PRINT_ROOTMSG_ID", replyComment.getRootMsgID());
					intent.putExtra("FOOTPRINT_REPLY_COMMENT_CONTNENT",	replyContent);
					intent.putExtra("FOOTPRINT_REPLY_COMMENT_TOUID", replyComment.getToUid());
					intent.putExtra("FOOTPRINT_REPLY_COMMENT_TYPE", replyComment.getType());

					if(updateZoneVisitTime){
						intent.putExtra("UPDATE_ZONE_VISIT_TIME", true);
					}
					startService(intent);
				}
			}
		}
	}

	/**
	 * Posted to the handler so it runs after the current layout pass; it also clears the text
	 * cursor in the input.
	 */
	final void scrollToTop()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Selection.
				removeSelection(inputEdit.getText());
				listView.getRefreshableView().setSelection(0);
			}
		});

	}

	/**
	 * 列表滚动到底部
	 */
	final void scrollToBottom()
	{
		// The target position is the adapter's row count plus one, so it lands at the end of the
		// list with the pull-to-refresh header row counted too.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listView.getRefreshableView().setSelection(adapter.getCount() + 1);
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Hides the keyboard before finishing so it does not stay open over the previous screen.
		case R.id.activity_banner_back_img_ll: // 返回上个界面
			KeyboardUtils.hideKeyboard(FootprintCommentListActivity.this, inputEdit, 0);
			this.finish();
			break;
		case R.id.activity_banner_right_button:
			rightButton.setVisibility(View.GONE);
			replyToUid = 0;
			replyToUserName = "";
			inputEdit.setHint(R.string.str_input_hint);
			break;
		case R.id.common_emoji_input_btn:
			focusInput();
			// Switching to the keyboard hides the panel now and opens the keyboard 100 ms later;
			// switching to emoji closes the keyboard now and shows the panel 100 ms later.
			if (emojiPanel.getVisibility() == View.VISIBLE)
			{
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						KeyboardUtils.showKeyboard(FootprintCommentListActivity.this, inputEdit, 0);
					}
				},100);
				emojiPanel.setVisibility(View.GONE);
				emojiToggleButton.setImageResource(R.drawable.common_emoji_btn_bg);
			} else
			{
				emojiToggleButton.setImageResource(R.drawable.common_keyboard_btn_bg);
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						emojiPanel.setVisibility(View.VISIBLE);	
					}
				},100);
				
				KeyboardUtils.hideKeyboard(FootprintCommentListActivity.this, inputEdit, 0);
			}
			break;
		case R.id.common_emoji_input_post_btn:
			sendReply();
			break;
		}

	}

	/**
	 * The lists, the cache manager and the intent ids must exist before initViews, which reads
	 * them and starts the first load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.footprint_comment_browse);

		handler = new Handler();
		loadLock = new ReentrantLock();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		comments = new ArrayList<Comment>();
		loadingFlags = new ArrayList<Boolean>();

		cacheDb = UrlCacheManager.getInstance(getApplicationContext());

		readIntentExtras();

		replyReceiver = new ReplyResultReceiver();

		initViews();

		// The receiver stays registered until onDestroy, so send results broadcast while the
		// screen is stopped still reach the loading entries.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.footprint.reply.success");
		intentFilter.addAction("com.selbebex.kelu.footprint.reply.failed");
		intentFilter.addAction("com.selbebex.kelu.footprint.reply.time.out");
		registerReceiver(replyReceiver, intentFilter);
	}

	/**
	 * Drops pending delayed runnables, cancels this activity's HTTP requests and unregisters the
	 * receiver before the views go away.
	 */
	@Override
	protected void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		unregisterReceiver(replyReceiver);
		super.onDestroy();
	}

	/**
	 * Back with the emoji panel open is consumed: the keyboard is hidden now and shown again after
	 * 100 ms, and the activity is not closed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && emojiPanel.getVisibility() == View.VISIBLE){
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					KeyboardUtils.showKeyboard(FootprintCommentListActivity.this,inputEdit, 0);
				}
			}, 100);
			KeyboardUtils.hideKeyboard(FootprintCommentListActivity.this, inputEdit, 0);
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Hides the keyboard before the screen leaves the foreground; the analytics page end matches
	 * the page start in onResume.
	 */
	@Override
	public void onPause()
	{
		KeyboardUtils.hideKeyboard(FootprintCommentListActivity.this, inputEdit, 0);
		super.onPause();
		MobclickAgent.onPageEnd("FootprintCommentListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("FootprintCommentListActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	/**
	 * Removes pending posts so delayed keyboard, panel and scroll actions do not run while the
	 * screen is stopped.
	 */
	@Override
	protected void onStop()
	{
		this.handler.removeCallbacksAndMessages(null);
		super.onStop();
	}
	
	/**
	 * Success gives the pending entry its server id and clears its flag; failure removes the first
	 * pending entry and its flag and chooses a toast by error code; a timeout only shows a toast.
	 */
	private class ReplyResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if("com.selbebex.kelu.footprint.reply.success".equals(action)){
				postButton.setClickable(true);
				long commentId = intent.getLongExtra("FOOT_PRINT_REPLY_COMMENT_ID", 0L);
				// Scans from index 0, where new replies are added, so the newest pending entry is
				// found first; a pending entry with id 0 and a returned id of 345 becomes 345 with
				// flag false.
				for(int i = 0; i < comments.size(); i++ ){
					Comment comment = comments.get(i);
					if(comment.getCommentID() == commentId || comment.getCommentID() == 0){
						comments.remove(i);
						comment.setCommentID(commentId);
						comments.add(i,comment);
						loadingFlags.remove(i);
						loadingFlags.add(i, false);
						break;
					}
				}
				updateEmptyState();
				adapter.notifyDataSetChanged();
				
			}else if("com.selbebex.kelu.footprint.reply.failed".equals(action)){
				postButton.setClickable(true);
				for(int i = 0; i < comments.size(); i++ ){
					Comment comment = comments.get(i);
					if(comment.getCommentID() == 0){
						comments.remove(i);
						loadingFlags.remove(i);
						break;
					}
				}
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				int errorCode = intent.getIntExtra("ERROR_CODE", 0);
				String errorMsg = intent.getStringExtra("ERROR_MSG");
				// For a replaced or expired message the server's own text is shown; any other code
				// gives the generic failure text.
				if(errorCode == ErrorCodes.ERR_MSG_REPLACED){
					app.showToast(errorMsg, false);
				}else if(errorCode == ErrorCodes.ERR_MSG_EXPIRED){
					app.showToast(errorMsg, false);
				}else{//回复失败
					app.showToast(R.string.str_reply_fail, false);
				}
				
			}else if("com.selbebex.kelu.footprint.reply.time.out".equals(action)){
				// After a timeout the pending entry stays in the list with its loading flag.
				postButton.setClickable(true);
				app.showToast(R.string.operation_time_out, false);
			}
			
		}
	}

}
