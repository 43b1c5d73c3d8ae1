/*
 * Searches songs through XiamiSDK, lists them in a pull-to-refresh list that loads further pages,
 * and posts a chosen song to the server for another user. searchPage builds key, page and limit
 * parameters and runs SearchTask. Its showResults either replaces or extends the shared songs
 * list, then hands it to the adapter. Intent extras read in onCreate can seed the list with
 * postSong and supply peerUid and other values. The item-click and load-more listeners created in
 * initViews receive this activity. onCreate must create the dialog, app and songs before
 * initViews, which uses all three.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.SearchMusicAdapter;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.xiami.OnlineSong;
import com.selbebex.kelu.xiami.UiHost;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.selvanix.sdk.XiamiSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchMusicActivity extends KeluBaseActivity implements
		View.OnClickListener {
	private EditText keywordEt;
	private View searchButton;
	private View emptyTip, resultsTip;
	private PullToRefreshListView listView;
	private SearchMusicAdapter songAdapter;
	private String keyword = "";

	String postActivity = "";
	long organizationId = 0;

	/**
	 * Becomes true when a search returns null, and only a new keyword in onSearch resets it.
	 */
	boolean noMoreData = false;
	boolean loading = false;

	private View footerView;
	View footerLoadingView;
	private TextView footerLoadingText;
	TextView footerEndText;

	private ArrayList<OnlineSong> songs;

	private XiamiSDK xiamiSdk;

	MainApplication app;
	AsyncHttpClient httpClient;
	Handler handler;

	Footprint footprint;
	OnlineSong postSong;
	int peerUid;

	CommonNoMsgLoadingDialog loadingDialog;

	int page = 1;
	String source = null;

	boolean hasPendingSearch = false;

	/**
	 * The dialog appears only for a first-page search; load-more requests rely on the list footer
	 * instead. The page argument shadows the field page, which this method leaves unchanged, and
	 * each call asks for 10 songs.
	 */
	void searchPage(int page, boolean isLoadingMore) {
		if (!isLoadingMore) {
			loadingDialog.show();
		}
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("key", keyword);
		paramsMap.put("page", page);
		paramsMap.put("limit", 10);
		// The params map goes to execute as a one-element array, and isLoadingMore becomes the
		// task's append flag.
		new SearchTask(xiamiSdk, this, isLoadingMore)
				.execute(new HashMap[] { paramsMap });
	}

	// 虾米音乐搜索任务，append 为 true 时把结果追加到已有列表
	class SearchTask extends UiHost {
		private boolean append = false;

		public SearchTask(XiamiSDK xiamiSdk, Context context,
				boolean isLoadingMore) {
			super(xiamiSdk, context);
			append = isLoadingMore;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is cast to a song list; a null result passes through as null and marks
			// the end of data.
			showResults((ArrayList<OnlineSong>) result);
		}

		/**
		 * The songs parameter shadows the activity field, so the list being kept is always reached
		 * as SearchMusicActivity.this.songs.
		 */
		protected void showResults(ArrayList<OnlineSong> songs) {
			super.onPostExecute(songs);
			loadingDialog.dismiss();
			footerLoadingView.setVisibility(View.GONE);
			footerEndText.setVisibility(View.GONE);
			loading = false;
			emptyTip.setVisibility(View.GONE);

			// A new search (append false) clears the list first, even when the result is null, so
			// a failed first page leaves it empty; a load-more keeps the old songs and adds new
			// ones after them.
			if (!append) {
				SearchMusicActivity.this.songs.clear();
			}
			if (songs != null) {
				SearchMusicActivity.this.songs.addAll(songs);
			} else {
				// Only a null result sets noMoreData; an empty list adds nothing and leaves the
				// flag as it is.
				noMoreData = true;
			}
			// resultsTip reflects the whole list, so after a load-more it stays visible as long as
			// earlier songs remain.
			if (SearchMusicActivity.this.songs.size() > 0) {
				resultsTip.setVisibility(View.VISIBLE);
			} else {
				resultsTip.setVisibility(View.GONE);
			}
			songAdapter.setList(SearchMusicActivity.this.songs);
		}
	}

	/**
	 * A null song only shows the failure toast. Otherwise the song's id, name, singers and album
	 * logo are posted with the identity fields and toUid, and SendMusicCallback receives the same
	 * values.
	 */
	void sendMusic(OnlineSong song, int toUid) {
		if (song == null) {
			app.showToast(R.string.str_send_music_fail, false);
		} else {
			if(loadingDialog != null){
				loadingDialog.show();	
			}
			long songId = song.getSongId();
			String songName = song.getSongName();
			String songSinger = song.getSingers();
			String songIconUrl = song.getAlbumLogo();

			RequestParams params = new RequestParams();
			params.put("uid", app.getUid());
			params.put("userKey", app.getDynamicKey());
			params.put("version", 1);
			params.put("sn", app.getSn());
			params.put("toUid", toUid);
			params.put("songID", songId);
			params.put("songName", songName);
			params.put("singer", songSinger);
			params.put("iconUrl", songIconUrl);
			// The request context here is the application, not this activity.
			httpClient.post(app, StringUtils
					.utf8Encode(ServerUrls.sendMusicUrl), params,
					new SendMusicCallback(this, songId, songName, songSinger,
							songIconUrl, toUid));
		}
	}

	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// Missing extras leave footprint, postActivity, postSong and source null,
			// organizationId -1 and peerUid 0.
			footprint = (Footprint) intent
					.getSerializableExtra("REPLACED_FOOTPRINT_BO");
			postActivity = intent
					.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			organizationId = intent.getLongExtra(
					"ORGANIZATION_ID", -1);
			postSong = (OnlineSong) intent
					.getSerializableExtra("FOOTPRINT_POST_SONG");
			source = intent
					.getStringExtra("SEARCH_MUSIC_SOURCE");
			peerUid = intent.getIntExtra("PEER_UID", 0);
		}
	}

	private void initViews() {
		View backView = findViewById(R.id.search_music_back_ll);
		backView.setOnClickListener(this);

		keywordEt = (EditText) findViewById(R.id.search_music_keyword_et);

		searchButton = findViewById(R.id.search_music_img);
		searchButton.setOnClickListener(this);

		emptyTip = findViewById(R.id.search_music_tip_tv);

		resultsTip = findViewById(R.id.search_music_tip2_tv);

		listView = (PullToRefreshListView) this
				.findViewById(R.id.search_music_listview);

		footerView = getLayoutInflater().inflate(R.layout.common_footer_layout,
				null);
		footerLoadingView = footerView.findViewById(R.id.common_footer_loading_rl);
		footerLoadingText = (TextView) footerView
				.findViewById(R.id.common_footer_loading_tv);
		footerLoadingText.setTextColor(Color.parseColor("#7f000000"));
		footerEndText = (TextView) footerView
				.findViewById(R.id.common_footer_end_tv);
		footerEndText.setTextColor(Color.parseColor("#7f000000"));
		footerEndText.setVisibility(View.GONE);

		// The footer goes on the inner ListView before setAdapter below, since older ListView
		// versions accept footers only before an adapter is set.
		listView.getRefreshableView().addFooterView(footerView);

		songAdapter = new SearchMusicAdapter(this, app);
		// When a song was passed in, the list starts with that one song and emptyTip is shown;
		// songs must already exist, which onCreate ensures by creating it before initViews.
		if (postSong != null) {
			songs.clear();
			songs.add(postSong);
			emptyTip.setVisibility(View.VISIBLE);
		} else {
			emptyTip.setVisibility(View.GONE);
		}
		songAdapter.setList(songs);
		songAdapter.setOnClickListener(new SearchMusicItemClickListener(this));

		listView.setAdapter(songAdapter);

		// Reaching the last visible item notifies SearchMusicLoadMoreListener, which receives this
		// activity.
		listView.setOnLastItemVisibleListener(new SearchMusicLoadMoreListener(
				this));
	}

	private void onSearch() {
		// keyword holds the last searched text, so typing "rain " after searching "rain" trims to
		// the same text and only shows a toast asking for another keyword.
		String keywords = keywordEt.getText().toString().trim();
		if (keywords != null && keywords.length() > 0) {
			if(!keywords.equals(keyword)){
				// Offline, keyword stays unchanged, so the same text can be tried again later.
				if (app.isNetworkAvailable()) {
					keyword = keywordEt.getText().toString().trim();
					// A new keyword resets noMoreData and starts over at page 1, which replaces
					// the list.
					noMoreData = false;
					searchPage(1, false);
				} else {
					app.showToast(R.string.err_network_not_available, false);
				}
			} else {
				app.showToast("请换个关键字吧", false);
			}
		} else {
			app.showToast(R.string.err_keyword_empty, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_music_back_ll:
			// With a preset song, the caller receives RESULT_CANCELED before this screen closes.
			if (postSong != null) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				this.finish();
			}
			break;
		case R.id.search_music_img:
			this.onSearch();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_music_layout);

		// The SDK must exist before any search, since searchPage hands it to every SearchTask.
		xiamiSdk = new XiamiSDK(this.getApplicationContext(),
				"YOUR_XIAMI_API_KEY",
				"YOUR_XIAMI_API_SECRET");

		app = (MainApplication) this.getApplication();
		handler = new Handler();
		httpClient = app.getHttpClient();
		// The dialog is created before initViews and any search because searchPage and showResults
		// use it without a null check. The back key cancels it into SearchMusicCancelListener, and
		// a touch outside does not.
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new SearchMusicCancelListener(this));

		// songs is created before readIntentExtras and initViews, and initViews clears and fills
		// it.
		songs = new ArrayList<OnlineSong>();

		readIntentExtras();

		initViews();
	}

	@Override
	protected void onDestroy() {
		if (httpClient != null) {
			// Requests posted with this activity as context are cancelled with interruption when
			// the screen is destroyed.
			httpClient.cancelRequests(this, true);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden before pausing so it doesn't stay open when this screen is
		// left.
		imm.hideSoftInputFromWindow(keywordEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
		// onPageEnd pairs with onPageStart in onResume under the same page name for MobclickAgent
		// page timing.
		MobclickAgent.onPageEnd("SearchMusicActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchMusicActivity");
		MobclickAgent.onResume(this);
	}
}
