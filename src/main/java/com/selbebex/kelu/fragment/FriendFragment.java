/*
 * Hosts two swipeable pages in one fragment: a pinyin-sorted friend list at pager index 0 and a
 * feed of friends' footprints at index 1, with two tab layouts that mirror the pager. Tab clicks
 * move the ViewPager, and its onPageSelected runs selectTab plus either loadFriends or
 * refreshDynamicTab, so the page index, currentPage and the tab highlight stay in step. The friend
 * list is filled by a background task, then refreshFriendList sorts the entries and counts them
 * per letter section for the indexer and the slide bar. The feed shows cached JSON first and then
 * pages through the server with loadFootprints, where loadingMore keeps one request in flight
 * until onRefreshDone clears it. onCreate must run before onCreateView, because it creates the
 * client, handler, lock, footprint list and broadcast receiver that the views rely on.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.adapter.FriendListAdapter;
import com.selbebex.kelu.adapter.ZoneFootprintAdapter3;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Friend;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.PinyinComparator;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.ArraySectionIndexer;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.PinnedHeaderListView;
import com.selbebex.kelu.widget.SlideBar;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Listens for three kinds of input: onClick for the two tab layouts, onItemClick for friend rows,
 * and onTouchLetterChange for the alphabet slide bar.
 */
public class FriendFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, SlideBar.OnTouchLetterChangeListener
{

	/**
	 * 好友列表Tab下标记
	 */
	private final int REQUEST_CODE = 302;

	private ViewGroup rootView;
	MainActivity activity;
	MainApplication app;
	AsyncHttpClient httpClient;
	/**
	 * Created in onCreate on the calling thread. It runs the footer show/hide tasks and the
	 * delayed letter-hide task, and onDestroy drops everything still queued on it.
	 */
	Handler handler;
	/**
	 * 两个Tab LinearLayout
	 */
	private LinearLayout dynamicTab;
	private LinearLayout friendListTab;
	/**
	 * 动态页和好友列表页
	 */
	private ViewPager viewPager;
	private TextView dynamicTabText;
	private TextView friendListTabText;

	private View dynamicPageView;
	private View friendListPageView;

	private List<View> pageViews;

	/**
	 * 快鲁动态
	 */
	PullToRefreshListView footprintListView;
	TextView noDynamicInfoTv;
	View footerView;
	ImageView footerRefreshImg;
	private View footerEndView;

	/**
	 * Created once in onCreate, and this same list instance is handed to the feed adapter.
	 * loadCachedFootprints appends to it, and a load-more reads its last element for paging.
	 */
	ArrayList<Footprint> footprintList;
	ZoneFootprintAdapter3 footprintAdapter;

	private int displayWidth;

	/**
	 * Assigned by initClickListener, which initDynamicView calls before giving this listener to
	 * the adapter.
	 */
	private View.OnClickListener likeClickListener;

	boolean hasNewPost;

	/**
	 * 好友列表
	 */
	PinnedHeaderListView friendListView;

	FriendListAdapter friendAdapter;
	TextView noFriendInfoTv;

	TextView floatLetterTv;

	SlideBar letterBar;

	/**
	 * Held only around the sort in refreshFriendList.
	 */
	private ReentrantLock lock;

	ImageView dynamicNewIv;
	/**
	 * Taken from the slide bar. sectionCounts is always rebuilt with this array's length, so the
	 * two arrays line up one-to-one.
	 */
	private String[] sections;

	private CommonNoMsgLoadingDialog loadingDialog;

	ArraySectionIndexer sectionIndexer;

	/**
	 * Read only by updateFooterView, which adds the end footer only while this is true.
	 */
	boolean hasMore = false;
	boolean loadingMore = false; // 比如用户滚动过程中，在快速滚动到最下面时，不要同时发出多个重复的请求
	/**
	 * Ids of the current user's friends. refreshFriendList looks users up by these ids, and
	 * loadFriends treats null or empty as having no friends.
	 */
	ArrayList<Integer> friendIds = new ArrayList<Integer>();;
	ArrayList<Friend> friendList = new ArrayList<Friend>();

	private long lastRefreshTime;

	/**
	 * 3 * 60 * 1000 = 180000 ms, three minutes. startRefresh does nothing until more than this
	 * much time has passed since lastRefreshTime, which onCreate sets to the creation time.
	 */
	private long refreshInterval = 3 * 60 * 1000;
	UrlCacheManager cacheDao;
	
	public FriendFragment() {
	}

	/**
	 * Index 1 highlights the feed tab and index 0 the friend list, matching the order pageViews is
	 * filled. Only index 1 also calls startRefresh, and any other value changes nothing.
	 */
	private void selectTab(int tabIndex) {
		if (1 == tabIndex) {
			dynamicTab.setSelected(true);
			dynamicTabText.setTextColor(app.getResources().getColor(
					R.color.im_tab_title_selected_color));

			friendListTab.setSelected(false);
			friendListTabText.setTextColor(app.getResources().getColor(
					R.color.im_tab_title_normal_color));

			currentPage = tabIndex;
			startRefresh();
		} else if (0 == tabIndex) {
			dynamicTab.setSelected(false);
			dynamicTabText.setTextColor(app.getResources().getColor(
					R.color.im_tab_title_normal_color));

			friendListTab.setSelected(true);
			friendListTabText.setTextColor(app.getResources().getColor(
					R.color.im_tab_title_selected_color));

			currentPage = tabIndex;
		}
	}

	/**
	 * Posts the user id, dynamic key, footprint id and vote value. The reply goes to
	 * FriendVoteCallback, which holds this fragment.
	 */
	void voteMsg(long footprintId, int vote) {
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("msgID", footprintId);
		params.put("vote", vote);
		httpClient.post(activity, ServerUrls.voteMsgUrl, params,
				new FriendVoteCallback(this));
	}

	/**
	 * The Vote object is not sent. It is passed only to FriendVoteStatusCallback together with the
	 * server's reply.
	 */
	void queryVotedPeoples(long footprintId, Vote vote) {
		// 这里还需要请求后台服务,
		// 获取这条动态所有参与Vote的用户
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("msgID", footprintId);
		httpClient.post(activity, ServerUrls.queryMsgVotedPeoplesUrl, params,
				new FriendVoteStatusCallback(this, vote));
	}

	/**
	 * A refresh sends maxMsgID 0. A load-more sends the id of the last loaded footprint, so with
	 * ten items ending at id 523 it asks for 10 more relative to 523. A load-more therefore needs
	 * footprintList to be non-empty.
	 */
	void loadFootprints(boolean isRefresh) {
		long maxFootprintID = 0;
		if (!isRefresh && footprintList != null) {
			int size = footprintList.size();
			maxFootprintID = footprintList.get(size - 1).getFootprintID();
		}
		// Set before the request goes out, so refreshFootprints returns early until onRefreshDone
		// resets it.
		loadingMore = true;

		if (!isRefresh) { // 不是刷新时才加载loading
			showFooterLoading();
		}

		// 获取动态
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("maxMsgID", maxFootprintID);
		params.put("count", 10);
		httpClient.post(activity, ServerUrls.getFriendMsgListUrl, params,
				new FriendFootprintRequestCallback(this, isRefresh));
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired on the
	 * same activity.
	 */
	private BroadcastReceiver receiver = new FriendEventReceiver(this);

	/**
	 * Eleven actions share one filter and one receiver. The receiver goes on the activity, so
	 * activity must already be set.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.footprint.reply.success");
		intentFilter.addAction("com.selbebex.kelu.footprint.comment.count.refresh");
		intentFilter.addAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
		intentFilter.addAction("com.selbebex.kelu.click.like.tip.disappear");
		intentFilter.addAction("com.selbebex.kelu.footprint.like.success");
		intentFilter.addAction("com.selbebex.kelu.blackfriend.report.success");
		intentFilter.addAction("com.selbebex.kelu.blackfriend.success");
		intentFilter.addAction("com.selbebex.kelu.recover.friend.success");
		intentFilter.addAction("com.selbebex.kelu.delfriend.success");
		intentFilter.addAction("com.selbebex.kelu.new.friend");
		intentFilter.addAction("com.selbebex.kelu.check.friend.new.post.success");
		activity.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Runs from onCreateView and again each time the pager instantiates page 0. Every call
	 * re-finds the views and builds a new adapter over the same friendList, with an indexer whose
	 * counts are all zero.
	 */
	private void initFriendList() {
		friendListView = (PinnedHeaderListView) friendListPageView
				.findViewById(R.id.friend_tab_friendlist_content_lv);
		noFriendInfoTv = (TextView) friendListPageView
				.findViewById(R.id.friend_tab_friendlist_no_friend_info_tv);

		floatLetterTv = (TextView) friendListPageView
				.findViewById(R.id.friend_tab_friendlist_float_letter_tv);
		letterBar = (SlideBar) friendListPageView
				.findViewById(R.id.friend_tab_friendlist_letter_bar);

		friendListView.setVisibility(View.VISIBLE);
		noFriendInfoTv.setVisibility(View.GONE);
		// 供用户滑动的那条bar
		letterBar.setOnTouchLetterChangeListenner(this);
		friendListView.setOnItemClickListener(this);

		// 初始化副标题头数据与副标题所含条目数目的数据
		sections = letterBar.getSections();
		sectionCounts = new int[sections.length];
		sectionIndexer = new ArraySectionIndexer(sections, sectionCounts);
		friendAdapter = new FriendListAdapter(activity);
		friendAdapter.setFriendList(friendList);
		friendAdapter.setKeluSectionIndexer(sectionIndexer);
		friendListView.setAdapter(friendAdapter);
	}

	// 延时隐藏浮动的字母提示
	private Runnable letterHideTask = new FriendHideViewRunnable(this);

	// 开始工作，本地获取数据库，获取好友列表数据
	final void loadFriends() {
		// The first call marks the list as loaded before it submits the cache task, so repeated
		// page switches never start a second task. Later calls only switch to the no-friends text
		// when friendIds is empty.
		if (!friendListLoaded) {

			friendListLoaded = true;

			FriendLoadCacheRunnable task = new FriendLoadCacheRunnable(this);
			MainApplication.getThreadPool().excute(task);
		} else {
			if (friendIds == null || friendIds.size() == 0) {
				friendListView.setVisibility(View.GONE);
				letterBar.setVisibility(View.GONE);
				noFriendInfoTv.setVisibility(View.VISIBLE);
			}
		}
	}

	boolean friendListLoaded = false;

	// 根据数据库结果，更新好友列表
	final void refreshFriendList() {
		// Cleared first so the list is rebuilt from friendIds every time. If no users come back,
		// it stays empty and sectionIndexer is left as it was.
		friendList.clear();
		ArrayList<UserInfo2> userInfos = UserManager.getInstance(
				activity.getApplicationContext()).getUserByIDList(friendIds);

		if (userInfos != null && userInfos.size() > 0) {
			for (int i = 0; i < userInfos.size(); i++) {
				UserInfo2 user = userInfos.get(i);
				Friend friend = new Friend();
				friend.setFriendUid(user.getUid());
				friend.setGender(user.getGender());
				friend.setNickName(user.getNickname());
				friend.setStartPy(user.getStartPy());
				friend.setPinyin(user.getPinyin());
				/**
				 * 每次添加好友前，都需要检测传过来的好友列表中是否有加入过
				 */
				if (!friendList.contains(friend)) {
					// The duplicate check relies on Friend's equals, since a new Friend object is
					// built for every user.
					friendList.add(friend);
				}
			}

			// Sorting happens under the lock, so another sort through the same lock cannot overlap
			// with this one.
			lock.lock();
			Collections.sort(friendList, new PinyinComparator());
			lock.unlock();

			sections = letterBar.getSections();
			sectionCounts = new int[sections.length];
			for (Friend friend : friendList) {
				// Maps the first pinyin letter to its section slot: '#' gives 0, 'A' gives 1 and
				// 'Z' gives 26, so "zhang" adds one to sectionCounts[26]. Every startPy must be
				// non-empty and start with '#' or an ASCII letter, and the slide bar's sections
				// must follow this same order.
				int ch = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(friend.getStartPy().toUpperCase(
						Locale.ENGLISH).charAt(0));
				sectionCounts[ch]++;
			}
			sectionIndexer = new ArraySectionIndexer(sections, sectionCounts);
		}
	}

	private int[] sectionCounts;

	/**
	 * Returns the index of the first friend whose uppercased startPy begins with s, by a linear
	 * scan of the sorted list. If nothing matches, it returns friendList.size(). For [Anna, Bob,
	 * Chen], "C" gives 2 and "Z" gives 3, and the result is never negative.
	 */
	public int alphaIndexer(String s) {
		int position = friendList.size();
		for (int i = 0; i < friendList.size(); i++) {
			if (friendList.get(i).getStartPy().toUpperCase().startsWith(s)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * 0 is the friend list and 1 is the feed. It is written by selectTab and onClick.
	 */
	private int currentPage = 0;

	/**
	 * Runs each time the pager instantiates page 1. dynamicNewIv must already have been found by
	 * onCreateView, since the red dot is set here from app.hasNewPost.
	 */
	private void initDynamicView() {

		footprintListView = (PullToRefreshListView) dynamicPageView
				.findViewById(R.id.friend_tab_dynamic_footprint_listview);
		noDynamicInfoTv = (TextView) dynamicPageView
				.findViewById(R.id.friend_tab_dynamic_content_no_info_tv);
		dynamicLayout = (RelativeLayout) dynamicPageView
				.findViewById(R.id.friend_tab_dynamic_rl);

		// 设置动态页面
		dynamicNewIv.setVisibility(View.GONE);

		// 小红点提示逻辑
		hasNewPost = app.hasNewPost(app.getUid());
		if (hasNewPost) { // 有新的动态时
			dynamicNewIv.setVisibility(View.VISIBLE);
		} else {
			dynamicNewIv.setVisibility(View.GONE);
		}

		footprintListView
				.setOnRefreshListener(new FriendRefreshListener(this));

		footprintListView
				.setOnLastItemVisibleListener(new FriendLoadMoreListener(this));

		footprintListView.setOnScrollListener(new FriendScrollListener(this));

		initClickListener();
		UserInfo2 userInfo = UserManager.getInstance(app).getUserById(
				app.getUid());

		footprintAdapter = new ZoneFootprintAdapter3(activity,
				footprintListView);
		footprintAdapter.setOnClickLikeListener(likeClickListener);
		// The adapter gets the screen width minus 16 dp converted to pixels.
		footprintAdapter.setDisplayWidth(displayWidth
				- ScreenUtils.dip2px(activity, 16f));
		footprintAdapter.setNeedToOrgan(true);
		footprintAdapter.setUserSelf(userInfo);
		footprintAdapter.setZoneFootprintList(footprintList);
		footprintAdapter.setOnClickVoteListener(new FriendVoteClickListener(this));
		footprintAdapter.setOnClickQueryVotedListener(new FriendVoteButtonClickListener(this));

		footprintListView.setAdapter(footprintAdapter);

		// Cached entries are appended to footprintList, so the feed shows content before the first
		// network refresh.
		loadCachedFootprints();
	}

	/**
	 * Reads the cache only when the user has friends. The cache key is the fixed prefix plus the
	 * user id. A null or empty string, or a missing or null "messages" node, leaves the list as it
	 * was.
	 */
	private void loadCachedFootprints() {
		ArrayList<Integer> friendIds = UserFriendManager.getInstance(
				activity.getApplicationContext()).getUserFriendByUid(
				app.getUid());
		if (friendIds != null && friendIds.size() > 0) {
			String s = cacheDao.queryCacheContent(
					"FRIEND_FOOTPRINT_LIST_CACHE_" + app.getUid(),
					false);
			if (s != null && !"".equals(s)) {
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = jsonParser.parse(s).getAsJsonObject();
				ArrayList<Footprint> footprintBOsTmp = new ArrayList<Footprint>();
				JsonElement jeTmp = jsonObject.get("messages");
				// 如果这一用户动态信息的节点为null。则不需要转换这段信息
				if (jeTmp != null && !jeTmp.isJsonNull()) {
					footprintBOsTmp = FootprintJsonParser
							.parseJson2FootprintBOList(jeTmp.getAsJsonArray());
				}
				if (footprintBOsTmp.size() > 0) {
					footprintList.addAll(footprintBOsTmp);
					footprintAdapter.setZoneFootprintList(footprintList);
					footprintAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * With no friends it shows the placeholder on a white background and hides the red dot. With
	 * friends, the first visit starts a refresh, and later visits only show the placeholder if the
	 * feed is still empty.
	 */
	private void refreshDynamicTab() {
		ArrayList<Integer> friendIds = UserFriendManager.getInstance(
				activity.getApplicationContext()).getUserFriendByUid(
				app.getUid());

		if (friendIds != null && friendIds.size() > 0) {
			footprintListView.setVisibility(View.VISIBLE);
			noDynamicInfoTv.setVisibility(View.GONE);

			if (!dynamicLoaded) {
				dynamicLoaded = true;

				dynamicLayout.setBackgroundColor(Color.parseColor("#f3f8f9"));
				footprintListView.setVisibility(View.VISIBLE);
				noDynamicInfoTv.setVisibility(View.GONE);

				// The refresh header is shown before the network check. When offline, the header
				// is closed again right away and a toast is shown.
				footprintListView.setRefreshing();
				if (!app.isNetworkAvailable()) {
					app.showToast(R.string.str_network_error, false);
					footprintListView.onRefreshComplete();
				} else {
					refreshFootprints();
				}
			} else {
				if (footprintList.size() == 0) {
					dynamicLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					footprintListView.setVisibility(View.GONE);
					noDynamicInfoTv.setVisibility(View.VISIBLE);
				}
			}
		} else {
			dynamicLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			footprintListView.setVisibility(View.GONE);
			noDynamicInfoTv.setVisibility(View.VISIBLE);
			dynamicNewIv.setVisibility(View.GONE);
		}
	}

	private boolean dynamicLoaded = false;

	RelativeLayout dynamicLayout;

	/**
	 * Both footers are removed before any is added, so repeated calls never stack footers.
	 */
	final void updateFooterView() {
		footprintListView.removeFooterView(footerEndView);
		footprintListView.removeFooterView(footerView);

		if (hasMore) {
			footprintListView.addFooterView(footerEndView);
		}
	}

	/**
	 * Does nothing while a load is in flight. Otherwise it stops audio, music and video playback,
	 * then requests the first page.
	 */
	final void refreshFootprints() {
		if (loadingMore)
			return;

		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		loadFootprints(true);
	}

	/**
	 * Each view is null-checked, because this can run before the feed page has been built.
	 * Clearing loadingMore last lets the next refresh or load-more through.
	 */
	final void onRefreshDone() {
		if (loadingDialog != null)
			loadingDialog.dismiss();

		if (footprintListView != null)
			footprintListView.onRefreshComplete();
		hideFooterLoading();
		loadingMore = false;
	}

	private void initClickListener() {
		likeClickListener = new FriendLikeClickListener(this);
	}

	/**
	 * Goes through the handler, so the footer task runs later on the handler's thread, not inside
	 * this call.
	 */
	private void showFooterLoading() {
		handler.post(new FriendLoadingAnimationTask(this));
	}

	private void hideFooterLoading() {
		handler.post(new FriendHideLoadingRunnable(this));
	}

	/**
	 * The order matters: activity comes before app, the client and the receiver registration.
	 * lastRefreshTime starts at creation, so startRefresh stays idle for the first three minutes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) this.getActivity();
		app = (MainApplication) activity.getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();

		lock = new ReentrantLock();

		cacheDao = UrlCacheManager.getInstance(activity
				.getApplicationContext());

		footprintList = new ArrayList<Footprint>();
		displayWidth = activity.getResources().getDisplayMetrics().widthPixels;

		registerReceivers();

		lastRefreshTime = System.currentTimeMillis();
	}

	/**
	 * pageViews puts the friend list first and the feed second, which is what selectTab, onClick
	 * and onPageSelected expect from the indices.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initActionBar();
		rootView = (ViewGroup) inflater.inflate(R.layout.friend_dynamic,
				container, false);

		// 两个Tab LinearLayout
		dynamicTab = (LinearLayout) rootView.findViewById(R.id.friend_tab_dynamic_ly);
		friendListTab = (LinearLayout) rootView
				.findViewById(R.id.friend_tab_friend_list_ly);
		dynamicNewIv = (ImageView) rootView
				.findViewById(R.id.friend_tab_dynamic_new_iv);

		// 两个Tab ViewPager
		viewPager = (ViewPager) rootView
				.findViewById(R.id.friend_tab_dynamic_view_pager);

		// 两个TextView
		friendListTabText = (TextView) rootView
				.findViewById(R.id.friend_tab_friend_list_tv);
		dynamicTabText = (TextView) rootView
				.findViewById(R.id.friend_tab_dynamic_tv);

		// 两个Tab ly
		dynamicTab.setOnClickListener(this);
		friendListTab.setOnClickListener(this);

		pageViews = new ArrayList<View>();

		dynamicPageView = inflater.inflate(R.layout.friend_tab_dynamic_layout,
				null);
		friendListPageView = inflater.inflate(
				R.layout.friend_tab_friendlist_layout, null);
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.friend_dynamic_list_footer, null);

		footerRefreshImg = (ImageView) footerView
				.findViewById(R.id.zone_footprint_list_footer_refresh_img);

		// The rotation turns about the view's center from 0 to 359 degrees. A linear interpolator,
		// a repeat count of -1 (infinite) and 720 ms per turn make the footer spinner turn at a
		// steady speed.
		RotateAnimation anim = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		anim.setRepeatCount(-1);
		anim.setDuration(720);
		footerRefreshImg.startAnimation(anim);

		footerEndView = LayoutInflater.from(activity).inflate(
				R.layout.friend_dynamic_list_end, null);

		pageViews.add(friendListPageView);
		pageViews.add(dynamicPageView);

		viewPager.setAdapter(new FriendDynamicPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new FriendDynamicOnPageChangeListener(
				));

		viewPager.setCurrentItem(currentPage);

		// Only page 0 is prepared here. The feed is not loaded until its tab is selected.
		selectTab(0);

		// 初始化好友列表
		initFriendList();
		// 开始工作，本地获取数据库，获取好友列表数据
		loadFriends();
		return rootView;
	}

	/**
	 * Playback is stopped only if the feed adapter was ever created. Pending handler tasks, HTTP
	 * requests for this activity and the receiver are all released before super.onDestroy.
	 */
	@Override
	public void onDestroy() {

		if (footprintAdapter != null) {
			AudioPlayer.stopCurrentAudioPlaying();
			FootprintMusicPlayer.stopPlayMusic();
			VideoPlayerManager.stopCurrentPlaying();

			if (footprintAdapter.getClickLikeHandler() != null) {
				footprintAdapter.getClickLikeHandler().removeCallbacksAndMessages(
						null);
			}
		}
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(activity, true);
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Shows the action bar, unlocks the drawer, and hides the explore, new-land tip, refresh and
	 * rule views that belong to other screens. It runs on view creation and whenever the fragment
	 * is shown again.
	 */
	public void initActionBar() {
		// 显示ActionBar
		activity.getActionBar().show();

		DrawerLayout drawerLayout = activity.getDrawerLayout();
		if (drawerLayout != null)
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		activity.getExploreLandLayout().setVisibility(View.GONE);
		activity.getNewLandTipLayout().setVisibility(View.GONE);

		View refreshView = activity.getRefreshView();
		if (refreshView != null) {
			refreshView.setVisibility(View.GONE);
		}
		View ruleView = activity.getRuleView();
		if (ruleView != null)
			ruleView.setVisibility(View.GONE);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// 重新显示到最前端
		if (!hidden) {
			initActionBar();
		}
	}

	/**
	 * Only moves the pager when the tapped tab differs from currentPage. The tab highlight and the
	 * loading then follow from onPageSelected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_tab_friend_list_ly:
			if (0 != currentPage) {
				currentPage = 0;
				viewPager
						.setCurrentItem(currentPage);
			}
			break;
		case R.id.friend_tab_dynamic_ly:
			if (1 != currentPage) {
				currentPage = 1;
				viewPager
						.setCurrentItem(currentPage);
			}
			break;
		}
	}

	/**
	 * Needs the feed page to exist. dynamicLayout is set in the same method as footprintListView,
	 * so it is non-null too. For example, with the last refresh at 0 ms, a call at 200000 ms
	 * refreshes, but one at 120000 ms does nothing.
	 */
	public void startRefresh() {
		if (footprintListView != null) {
			long refreshTime = System.currentTimeMillis();
			if (refreshTime - lastRefreshTime > refreshInterval) {
				dynamicLayout.setBackgroundColor(Color.parseColor("#f3f8f9"));
				noDynamicInfoTv.setVisibility(View.GONE);
				footprintListView.setVisibility(View.VISIBLE);

				footprintListView.setRefreshing(false);
				lastRefreshTime = refreshTime;
			}
		}
	}

	/**
	 * 动态页和好友列表页的PagerAdapter
	 */
	public class FriendDynamicPagerAdapter extends PagerAdapter {

		/**
		 * Holds the friend-list view at position 0 and the feed view at position 1.
		 */
		public List<View> views;

		public FriendDynamicPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * Each time the pager creates a page, it first re-runs that page's setup, then adds the
		 * view at child index 0. The view itself is returned as the key, which is why
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			switch (position) {
			case 0:
				// 初始化好友列表
				initFriendList();
				break;
			case 1:
				// 初始化快鲁动态
				initDynamicView();
				break;
			}
			View itemView = views.get(position);
			((ViewPager) container).addView(itemView, 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores its input.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 动态页和好友列表页的页面改变监听
	 */
	public class FriendDynamicOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The selected index decides which tab is highlighted and which data is loaded. Other
		 * indices are ignored.
		 */
		@Override
		public void onPageSelected(int i) {
			switch (i) {
			case 0:
				// 切换Tab，设置可见性
				// 加载好友列表
				selectTab(0);
				loadFriends();
				break;
			case 1:
				// 切换Tab，设置可见性
				// 刷新快鲁动态
				selectTab(1);
				refreshDynamicTab();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's Friend gives the uid, which is looked up again in the user table. If no stored
		// user is found, no page is opened.
		Friend friend = (Friend) friendListView.getItemAtPosition(position);
		UserInfo2 userInfo = UserManager.getInstance(
				activity.getApplicationContext()).getUserById(
				friend.getFriendUid());
		if (userInfo != null) {
			Intent toHomePage = new Intent();
			toHomePage.setClass(activity, HomePageActivity.class);
			toHomePage.putExtra("USERBO", userInfo);
			startActivity(toHomePage);
		}
	}

	@Override
	public void onPause() {

		// Stops all playback whenever the fragment pauses, then ends the analytics page started in
		// onResume.
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();

		super.onPause();
		MobclickAgent.onPageEnd("FriendFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FriendFragment");
	}

	/**
	 * alphaIndexer is never negative, so this branch always runs. A letter with no friends jumps
	 * to the end of the list.
	 */
	@Override
	public void onTouchLetterChange(String s) {
		// 有该标题头的话，则移动到该头对应列表
		if (alphaIndexer(s) >= 0) {
			int i = alphaIndexer(s);
			friendListView.setSelection(i);
			floatLetterTv.setText(s);
			floatLetterTv.setVisibility(View.VISIBLE);
			handler.removeCallbacks(letterHideTask);
			// The old hide task is removed before a new one is posted, so the letter popup
			// disappears 1500 ms after the last touch, not the first.
			handler.postDelayed(letterHideTask, 1500);
		}
	}
}
