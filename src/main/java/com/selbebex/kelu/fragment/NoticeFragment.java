/*
 * Shows a pull-to-refresh feed of notices loaded from the server ten at a time, with an inline
 * reply box and voting. onCreate gathers the HTTP client, cache DAO and current user, and
 * initViews wires the views in onActivityCreated, after onCreateView has inflated them.
 * Pull-to-refresh resets the paging cursors, and reaching the last item sets them from the last
 * loaded notice. Either way getNoticeData posts to NoticeFeedCallback, and the loading flag blocks
 * overlapping requests. Replies go to KeluService and appear at once in the list. The receiver is
 * registered in onResume and unregistered in onPause.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.adapter.NoticeListAdapter;
import com.selbebex.kelu.bean.Comment;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.NoticeFeedJsonParser;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoticeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, NoticeListAdapter.OnItemReplyListener {
    MainApplication app;
    private AsyncHttpClient httpClient;
    Handler handler;

    public PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    UrlCacheManager noticeCacheDao;

    NoticeListAdapter noticeAdapter;

    /**
     * Cast from getActivity() in onCreate, so this fragment must be hosted by a MainActivity.
     */
    private MainActivity activity = null;
    View loadMoreFooter, endLayout;
    /**
     * Borrowed from the parent IMListFragment in onCreate rather than found in this fragment's
     * layout.
     */
    ImageView noticeMsgCountIv = null;
    private View rootView;
    private View emptyView;

    private View replyInputLayout;
    private EmojiEditText inputEditText;
    ImageView postButton;
    private ImageView emojiButton;
    private View emojiPanel;
    private Notice replyNotice;
    private UserInfo2 replyToUser;
    private UserInfo2 currentUser;
    /**
     * Paging cursor: 0 asks for the first page, and onLastItemVisible sets it to the post time of
     * the last loaded notice.
     */
    long maxTime = 0;
    /**
     * Paging cursor paired with maxTime: the ID of the last loaded notice, or 0 for the first
     * page.
     */
    private long maxFeedId = 0;
    /**
     * Set by getNoticeData; while true, onRefresh only ends the refresh indicator and
     * onLastItemVisible starts nothing.
     */
    boolean loading = false;
    /**
     * While true, onLastItemVisible requests no further pages; onRefresh resets it to false.
     */
    boolean noMoreData = false;
    /**
     * 180000 ms, three minutes: startRefresh reloads only when the last load is older than this.
     */
    private long refreshInterval = 180000;
    /**
     * Set by getDBNoticeData and by startRefresh when it triggers a reload.
     */
    private long lastLoadTime;
    private BroadcastReceiver receiver;

    public NoticeFragment() {
        // Created once so the same receiver instance is registered in onResume and unregistered in
        // onPause on every cycle.
        receiver = new NoticeReceiver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        app = (MainApplication) activity.getApplication();
        handler = new Handler();
        httpClient = app.getHttpClient();
        noticeCacheDao = UrlCacheManager.getInstance(app);
        currentUser = UserManager.getInstance(app).getUserById(app.getUid());
        noticeMsgCountIv = ((IMListFragment) getParentFragment()).noticeMsgCountIv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the empty view is attached in initViews and the footer in
        // onLastItemVisible.
        loadMoreFooter = inflater.inflate(R.layout.drop_down_list_footer, null);
        emptyView = inflater.inflate(R.layout.im_notice_nomsg, null);
        endLayout = inflater.inflate(R.layout.common_end_layout, null);
        rootView = inflater.inflate(R.layout.im_notice_list, null);
        return rootView;
    }

    /**
     * Called from onActivityCreated, so rootView from onCreateView already exists; the reply box
     * starts hidden.
     */
    private void initViews() {
        // edit layout
        replyInputLayout = rootView.findViewById(R.id.common_emoji_input_ll);
        replyInputLayout.setVisibility(View.GONE);
        emojiButton = (ImageView) rootView.findViewById(R.id.common_emoji_input_btn);
        emojiButton.setOnClickListener(this);
        emojiPanel = rootView.findViewById(R.id.common_emoji_emoji_ll);
        inputEditText = (EmojiEditText) rootView.findViewById(R.id.common_emoji_input_et);
        inputEditText.setOnClickListener(this);
        postButton = (ImageView) rootView.findViewById(R.id.common_emoji_input_post_btn);
        postButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(new NoticeReplyTextWatcher(this));
        // list view
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.im_notice_list_lv);
        pullToRefreshListView.setEmptyView(emptyView);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setVisibility(View.VISIBLE);
        noticeAdapter = new NoticeListAdapter(activity, app, this);
        noticeAdapter.setOnItemVote(new NoticeVoteListener(this));
        noticeAdapter.setOnItemQueryVote(new NoticeQueryVoteListener(this));
        listView.setAdapter(noticeAdapter);
        // Any touch on the list closes an open reply box (see onTouch).
        listView.setOnTouchListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnLastItemVisibleListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(new NoticeScrollListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so notice broadcasts are received only while the
        // page is in the foreground.
        registerReceiver();
        MobclickAgent.onPageStart("NoticeFragment");
    }

    @Override
    public void onPause() {
        // Besides hiding the keyboard, pausing stops any audio, music or video started from the
        // feed.
        KeyboardUtils.hideKeyboard(activity, inputEditText, 0);
        super.onPause();
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        activity.unregisterReceiver(receiver);
        MobclickAgent.onPageEnd("NoticeFragment");
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the list still handles the touch and scrolls; when the reply box is
        // open, it also drops the reply target.
        if (replyInputLayout.getVisibility() == View.VISIBLE) {
            replyNotice = null;
            replyToUser = null;
            restReplyUiState();
            KeyboardUtils.hideKeyboard(getActivity(), inputEditText, 0);
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh during a running request only completes the indicator, so at most one request
        // is in flight.
        if (!loading) {
            maxTime = 0;
            maxFeedId = 0;
            noMoreData = false;
            getNoticeData();
        } else {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemReply(Notice notice, UserInfo2 userInfo2) {
        // replyToUser must be non-null, since its nickname is read for the hint, which becomes
        // "回复:" followed by that nickname.
        replyNotice = notice;
        replyToUser = userInfo2;
        inputEditText.setHint("回复:" + replyToUser.getNickname());
        replyInputLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        KeyboardUtils.showKeyboard(getActivity(), inputEditText, 0);
    }

    @Override
    public void onLastItemVisible() {
        // Pages only when idle, data remains and the network is up. Example: if the last notice
        // has id 500 and was posted at time T, the next request sends maxTime=T and maxFeedID=500.
        // An empty adapter starts nothing.
        if (!loading && !noMoreData) {
            if (!app.isNetworkAvailable()) {
                pullToRefreshListView.onRefreshComplete();
            } else {
                int size = noticeAdapter.getList().size();
                if (size > 0) {
                    maxTime = noticeAdapter.getList().get(size - 1).getPosttime().getTime();
                    maxFeedId = noticeAdapter.getList().get(size - 1).getId();
                    pullToRefreshListView.addFooterView(loadMoreFooter);
                    getNoticeData();
                }
            }
        }
    }

    /**
     * Posts uid, userKey, sn, version 1, the two paging cursors and count 10 to the UTF-8 encoded
     * notice URL; NoticeFeedCallback handles the response.
     */
    private void requestNewNotices() {
        int uid = app.getUid();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);

        requestParams.put("userKey", app.getDynamicKey());
        requestParams.put("version", 1);
        requestParams.put("sn", app.getSn());
        requestParams.put("maxTime", maxTime);
        requestParams.put("maxFeedID", maxFeedId);
        requestParams.put("count", 10);
        httpClient.post(getActivity(), StringUtils.utf8Encode(ServerUrls.getNewNoticeListUrl), requestParams,
                new NoticeFeedCallback(this));
    }

    /**
     * 从缓存获取公告数据
     */
    public void getDBNoticeData() {
        // Stamped before reading, so a startRefresh within three minutes will not reload, even
        // when the cache is empty or cannot be parsed.
        lastLoadTime = System.currentTimeMillis();
        // The cache key is per user: NOTICE_FEED_LIST_CACHE_ followed by the uid.
        String content = noticeCacheDao.queryCacheContent("NOTICE_FEED_LIST_CACHE_" + app.getUid(), true);
        // Any parse failure is caught and printed, which leaves the list as it was; the finally
        // block enters the refreshing state either way.
        try {
            JsonObject feeds = new JsonParser().parse(content).getAsJsonObject();
            ArrayList<Notice> noticeList = NoticeFeedJsonParser.parseJson2NoticeList(feeds.get("feeds"));
            if (noticeList.size() > 0) {
                noticeAdapter.addAll(noticeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pullToRefreshListView.setRefreshing(false);
        }
    }

    public void getNoticeData() {
        // Set before the request is posted, so a pull or scroll that arrives meanwhile is ignored.
        loading = true;
        requestNewNotices();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selbebex.kelu.im.received.notices");
        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // The emoji button swaps between the emoji panel and the keyboard and changes its icon to
        // match.
        if (v.getId() == R.id.common_emoji_input_btn) {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
                KeyboardUtils.showKeyboard(getActivity(), replyInputLayout, 0);
            } else {
                emojiButton.setImageResource(R.drawable.common_keyboard_btn_bg);
                emojiPanel.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(getActivity(), inputEditText, 0);
            }
        } else if (v.getId() == R.id.common_emoji_input_post_btn) {
            String reply = inputEditText.getText().toString();
            // Posts only when a reply target exists and the text is not empty; otherwise the tap
            // does nothing.
            if (replyNotice != null && !TextUtils.isEmpty(reply)) {
                // The UI is reset before sending, but restReplyUiState leaves replyNotice and
                // replyToUser set, so sendReply can still read them.
                restReplyUiState();
                sendReply(reply);
            }
        }
    }

    /**
     * Hides and clears the reply box and its emoji panel, but does not clear the reply target.
     */
    public void restReplyUiState() {
        replyInputLayout.setVisibility(View.GONE);
        inputEditText.setText("");
        inputEditText.setHint("");
        emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
        emojiPanel.setVisibility(View.GONE);
    }


    private void sendReply(String msgComment) {
        // Parsed once so the service intent and the local comment carry the same text.
        msgComment = EmojiParser.getInstance(getActivity().getApplicationContext()).parseEmoji(msgComment);
        KeyboardUtils.hideKeyboard(getActivity(), inputEditText, 0);
        // 发送回复到service
        Intent intent = new Intent();
        intent.setClass(app, KeluService.class);
        intent.putExtra("ACTION", 10);
        intent.putExtra("FOOT_PRINT_ID", replyNotice.getNoticeFootprint().getFootprintID());
        intent.putExtra("FOOT_PRINT_ROOTMSG_ID", replyNotice.getNoticeFootprint().getRootMsgID());
        intent.putExtra("FOOTPRINT_REPLY_COMMENT_CONTNENT", msgComment);
        // Type 1 with toUid 0 is sent when there is no target user; type 2 carries that user's
        // uid.
        int type = 1;
        int toUid = 0;
        if (replyToUser != null) {
            toUid = replyToUser.getUid();
            type = 2;
        }
        intent.putExtra("FOOTPRINT_REPLY_COMMENT_TOUID", toUid);
        intent.putExtra("FOOTPRINT_REPLY_COMMENT_TYPE", type);
        app.startService(intent);
        // 更新UI
        Comment comment = new Comment();
        comment.setId(0L);
        comment.setRootMsgID(replyNotice.getNoticeFootprint().getRootMsgID());
        comment.setMsgID(replyNotice.getNoticeFootprint().getFootprintID());
        comment.setComment(msgComment);
        comment.setReplyAuthor(currentUser);
        comment.setToUid(replyToUser.getUid());
        comment.setToUserName(replyToUser.getNickname());
        replyNotice.getReplies().add(0, comment);
        noticeAdapter.notifyDataSetChanged();
        // Cleared so that the next post needs a new onItemReply.
        replyNotice = null;
        replyToUser = null;
    }

    void voteMsg(long footprintId, int vote) {
        // Redraws the list at once, before the server answers; NoticeVoteCallback receives the
        // response.
        noticeAdapter.notifyDataSetChanged();
        RequestParams requestParams = new RequestParams();
        // 封装参数
        requestParams.put("uid", app.getUid());
        requestParams.put("userKey", app.getDynamicKey());
        requestParams.put("msgID", footprintId);
        requestParams.put("vote", vote);
        httpClient.post(getActivity(), ServerUrls.voteMsgUrl, requestParams, new NoticeVoteCallback(this));
    }

    /**
     * The given Vote object is passed on to NoticeQueryVoteCallback together with this fragment.
     */
    void loadVotedPeoples(long itemId, Vote votes) {
        RequestParams requestParams = new RequestParams();
        // 封装参数
        requestParams.put("uid", app.getUid());
        requestParams.put("userKey", app.getDynamicKey());
        requestParams.put("msgID", itemId);
        httpClient.post(getActivity(), ServerUrls.queryMsgVotedPeoplesUrl, requestParams, new NoticeQueryVoteCallback(this, votes));
    }

    /**
     * Does nothing before initViews has created the list. Example: 200000 ms since the last load
     * is more than 180000, so the time is stamped and the list enters refreshing without
     * scrolling. Within three minutes, every notice is marked not new and the list is redrawn.
     */
    public void startRefresh() {
        if (null != pullToRefreshListView) {
            long current = System.currentTimeMillis();
            if (current - lastLoadTime > refreshInterval) {
                lastLoadTime = current;
                pullToRefreshListView.setRefreshing(false);
            } else if (noticeAdapter != null) {
                for (Notice notice : noticeAdapter.getList()) {
                    notice.setNew(false);
                }
                noticeAdapter.notifyDataSetChanged();
            }
        }
    }
}
