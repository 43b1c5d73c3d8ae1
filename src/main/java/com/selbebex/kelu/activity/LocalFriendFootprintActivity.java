/*
 * Shows footprints posted by the user's friends in the current zone, in a pull-to-refresh list.
 * onCreate sets up shared state, then initViews wires the adapter and listeners. Only when the
 * user has friends does it show cached footprints, display the loading dialog and request the
 * first page; otherwise a no-friends view leads to RecommendActivity. Paging, voting, broadcasts
 * and item clicks are handled by separate classes given this activity. They use its
 * package-visible fields and methods such as loadFootprints, updateFooter, voteMsg,
 * loadVotedPeoples and loadJoinedVoteCount. Image picks and camera shots return through
 * onActivityResult, which opens FootprintImagePostActivity with the selection and the footprint
 * being replaced. Pausing stops audio, music and video playback.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ZoneFootprintAdapter2;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.FootprintReplacePopupWindow;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地好朋友的足迹界面
 */
public class LocalFriendFootprintActivity extends KeluBaseActivity implements
		View.OnClickListener {
	
	MainApplication application;
	Handler handler;
	AsyncHttpClient httpClient;
	UrlCacheManager cacheDatabase;
	CommonNoMsgLoadingDialog loadingDialog;
	CommonNoMsgLoadingDialog unusedDialog;

	PullToRefreshListView listView;
	private View noneFriendView;
	View noneFootprintView;
	View footerView;
	private View endView;
	
	ZoneFootprintAdapter2 adapter;
	/**
	 * Created empty in onCreate before initViews, which reads and fills it from the cache.
	 */
	ArrayList<Footprint> footprints;
	boolean endReached = false;
	boolean refreshing = false;
	
	/** OnClick listeners **/
	// footprint
	private View.OnClickListener likeListener;
	View.OnClickListener moreListener;
	View.OnClickListener avatarListener;
	FootprintReplacePopupWindow optionsDialog;
	private View.OnClickListener replaceListener;
	/**
	 * Set from outside this class by a listener built with this activity, and sent to the post
	 * screen in onActivityResult.
	 */
	Footprint replacedFootprint;
	
	// image picker
	private ArrayList<String> selectedImages = new ArrayList<String>();
	
	/**
	 * Null until registerReceivers runs; onDestroy checks this before unregistering.
	 */
	private BroadcastReceiver footprintReceiver = null;
	
	MultiImagePopupWindow shareDialog;
	
	/**
	 * Sends the user's chosen option voteIndex for message msgID; JoinedVoteCountHandler handles
	 * the reply. Passing this as the context ties the request to this activity for the cancel in
	 * onDestroy.
	 */
	void voteMsg(long msgID, int voteIndex) {
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("msgID", msgID);
		params.put("vote", voteIndex);
		httpClient.post(this, ServerUrls.voteMsgUrl, params,
				new JoinedVoteCountHandler (this));
	}
	
	/**
	 * The given vote object is handed to VotedPeoplesHandler, so the reply can be applied to that
	 * vote.
	 */
	void loadVotedPeoples(long msgID, Vote vote) {
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("msgID", msgID);
		httpClient.post(this, ServerUrls.queryMsgVotedPeoplesUrl, params,
				new VotedPeoplesHandler (this, vote));
	}

	/**
	 * One receiver handles all eight actions: comment counts, distance refresh, post success and
	 * failure, reply success, blocking, reporting and friend removal.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.footprint.comment.count.refresh");
		intentFilter.addAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
		intentFilter.addAction("com.selbebex.kelu.footprint.post.success");
		intentFilter.addAction("com.selbebex.kelu.footprint.post.failed");
		intentFilter.addAction("com.selbebex.kelu.footprint.reply.success");
		intentFilter.addAction("com.selbebex.kelu.blackfriend.success");
		intentFilter.addAction("com.selbebex.kelu.blackfriend.report.success");
		intentFilter.addAction("com.selbebex.kelu.delfriend.success");

		footprintReceiver = new FriendFootprintReceiver(this);
		registerReceiver(footprintReceiver, intentFilter);
	}

	/**
	 * 获取最新的朋友的足迹
	 *
	 * @param getNewest 为true时从当前列表最后一条之后继续获取
	 */
	final void loadFootprints(boolean getNewest) {
		// 0 asks for the first page. When continuing, the last footprint's id is sent, e.g. a last
		// id of 1042 asks for up to 10 footprints after 1042.
		long maxMsgID = 0l;
		if (getNewest && footprints != null && footprints.size() > 0) {
			maxMsgID = footprints.get(footprints.size() - 1).getFootprintID();
		}

		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("zoneID", application.getZoneID());
		params.put("maxMsgID", maxMsgID);
		params.put("count", 10);

		if (httpClient == null) {
			httpClient = application.getHttpClient();
		}
		httpClient.post(StringUtils.utf8Encode(ServerUrls.getUserFriendMsgListAtZone), params,
				new FriendFootprintResponseHandler(this, getNewest));
	}
	
	private void initViews(){
		TextView titleText = (TextView) this.findViewById(R.id.activity_banner_title_tv);
		titleText.setText(this.getString(R.string.local_friend_footprint_title));
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		findViewById(R.id.local_friend_footprint_none_friend_rl).setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.local_friend_footprint_listview);
		noneFootprintView = findViewById(R.id.local_friend_footprint_none_footprint_rl);
		noneFriendView = findViewById(R.id.local_friend_footprint_none_friend_ll);
		footerView = this.getLayoutInflater().inflate(R.layout.footprint_list_footer, null);
		endView = this.getLayoutInflater().inflate(R.layout.zone_footprint_list_end, null);
		
		// Cancelling the dialog goes to a listener given this activity; it is not cancelled by
		// touching outside.
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new LocalFriendFootprintRequestCancelListener(this));
		listView.getRefreshableView().setScrollingCacheEnabled(false);
		listView.setOnLastItemVisibleListener(new LocalFriendFootprintLoadMoreListener(this));
		listView.setOnScrollListener(new ScrollAudioStopListener(this));
		
		likeListener = new LikeClickListener(this);
		avatarListener = new LocalFriendFootprintImagePickerClickListener(this);
		moreListener = new ReplaceFootprintMenuListener(this);
		replaceListener = new FootprintItemClickListener(this);
		
		adapter = new ZoneFootprintAdapter2(this, false, listView, false);
		adapter.setOnClickLikeListener(likeListener);
		adapter.setOnClickReplaceListener(replaceListener);
		// Items are laid out at screen width less the pixel size of 16dp, e.g. a 1080px screen
		// where 16dp is 48px gives 1032px.
		adapter.setDisplayWidth(ScreenUtils.getWidth(this) - ScreenUtils.dip2px(this, 16.0f));
		adapter.setOnClickVoteListener(new LocalFriendFootprintVoteClickCallback(this));
		adapter.setOnClickQueryVotedListener(new LocalFriendFootprintVoteClickListener(this));
		
		// Load current user data for adapter
		UserInfo2 currentUser = UserManager.getInstance(application)
				.getUserById(application.getUid());
		// The current user is read once here; the adapter keeps that object for rendering.
		adapter.setUserSelf(currentUser);
		
		listView.setAdapter(adapter);
		
		// Friend ids for the current user decide which view is shown: with friends, the list fills
		// from the cache and then from the server.
		ArrayList<Integer> friendUidList = UserFriendManager.getInstance(this.getApplicationContext()).getUserFriendByUid(application.getUid());
		
		//有了朋友才加载本地
		if (friendUidList != null && friendUidList.size() > 0) {
			noneFriendView.setVisibility(View.GONE);
			noneFootprintView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			loadCachedFootprints();
			// The cache fills the list first, so cached footprints show while the first page is
			// being requested.
			loadingDialog.show();
			loadFootprints(false);
		} else {
			noneFriendView.setVisibility(View.VISIBLE);
			noneFootprintView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	private void loadCachedFootprints() {
		String cacheKey = "LOCAL_FRIEND_FOOTPRINT_LIST_CACHE_"
				+ application.getZoneID();
		// One cache entry per zone, e.g. zone 5 reads "LOCAL_FRIEND_FOOTPRINT_LIST_CACHE_5".
		String content = cacheDatabase.queryCacheContent(cacheKey, false);
		if (content != null && !"".equals(content)) {
			JsonObject obj = (new JsonParser()).parse(content).getAsJsonObject();
			ArrayList<Footprint> newFootprints = new ArrayList<Footprint>();
			JsonElement footprintsLE = obj.get("messages");
			if (footprintsLE != null && !footprintsLE.isJsonNull()) {
				newFootprints = FootprintJsonParser
						.parseJson2FootprintBOList(footprintsLE.getAsJsonArray());
			}
			if (newFootprints.size() > 0) {
				// Appends rather than replaces; in this flow the list is still empty here, because
				// this runs once right after onCreate creates it.
				this.footprints.addAll(newFootprints);
				adapter.setZoneFootprintList(footprints);
				adapter.notifyDataSetChanged();
			}
		}

		// An empty list after the cache read shows the no-footprint view and hides the list, until
		// a server response changes them.
		if (footprints.size() == 0) {
			noneFootprintView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noneFootprintView.setVisibility(View.GONE);
			adapter.setZoneFootprintList(footprints);
			adapter.notifyDataSetChanged();
			updateFooter();
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	final void updateFooter() {
		// Both footers are removed first so repeated calls never stack them. Only the end marker
		// is added back, and only once endReached is set.
		listView.removeFooterView(footerView);
		listView.removeFooterView(endView);
		if (endReached) {
			listView.addFooterView(endView);
		}
		 
	}
	
	final void loadJoinedVoteCount() {
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		httpClient.post(this, ServerUrls.queryJoinedVoteCountUrl, params,
				new VoteStatusHandler (this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results launch the post screen; a cancelled picker or camera leaves the
		// screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 200:
				// Gallery picks replace the whole selection. Missing result data returns early, so
				// the post screen is not opened.
				if (data != null) {
					selectedImages = data
							.getStringArrayListExtra("SELECTED_IMAGES_LIST");
					break;
				}
				return;
			case 201:
				Uri uri = Uri.fromFile(
						new File(StorageUtils.ZONE_IMAGE, "tmp.jpg"));
				// The camera shot is read from the fixed tmp.jpg path, processed and saved as a
				// new file in the camera folder. It then becomes the only selected image. If any
				// step gives null, the earlier selection is kept.
				String path = FileUtils2.getPathFromUri(application, uri);
				if (path != null) {
					Bitmap bitmap = BitmapUtils.handleImage(path);
					if (bitmap != null) {
						String folder = StorageUtils.CAMERA_FOLDER;
						String saveFilePath = FileUtils2.saveBitmap2MD5File(
								bitmap, path, folder);
						selectedImages.clear();
						selectedImages.add(saveFilePath);
					}
				}
				break;
			// Other request codes with a successful result also reach the launch below with the
			// current selection.
			default:
				break;
			}
			
			Intent i = new Intent();
			i.putExtra("FOOTPRINT_POST_ACTIVITY",
					LocalFriendFootprintActivity.class.getCanonicalName());
			i.putExtra("REPLACED_FOOTPRINT_BO", replacedFootprint);
			// The post screen allows up to 6 images in total.
			i.putExtra("SELECT_IMAGE_LIMIT", 6);
			i.putExtra("SELECTED_IMAGES_LIST", selectedImages);
			i.setClass(LocalFriendFootprintActivity.this,
					FootprintImagePostActivity.class);
			startActivity(i);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		// The no-friends view opens RecommendActivity so the user can find friends.
		case R.id.local_friend_footprint_none_friend_rl:
			Intent intent = new Intent();
			intent.setClass(LocalFriendFootprintActivity.this, RecommendActivity.class);
			startActivity(intent);
			break;
		 
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_friend_footprint_layout);
		
		application = (MainApplication) this.getApplication();
		handler = new Handler();
		httpClient = application.getHttpClient();
		footprints = new ArrayList<Footprint>();
		cacheDatabase = UrlCacheManager
				.getInstance(application);
		
		initViews();
		registerReceivers();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is null if registerReceivers never ran.
		if (footprintReceiver != null) {
			unregisterReceiver(footprintReceiver);
		}

		handler.removeCallbacksAndMessages(null);
		// Covers the vote requests, which pass this activity as their context.
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Playback is stopped before super.onPause, so nothing keeps playing once the screen
		// leaves the foreground.
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();

		super.onPause();
		MobclickAgent.onPageEnd("LocalFriendFootprintActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LocalFriendFootprintActivity");
		MobclickAgent.onResume(this);
	}
}
