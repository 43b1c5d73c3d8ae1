/*
 * Shows one user's footprint history in a pull-to-refresh list, under a header with a message
 * count and an area figure. onCreate reads the serialized user and home page info from the intent
 * and builds the views. If the network is up and a user was passed, it starts the first load. It
 * then registers a broadcast receiver, which onDestroy unregisters. Every load goes through
 * loadFootprints, which drops the call while loadLock is set and takes lastId from the last item
 * already in footprintList. footprintList is the same list the adapter shows.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.HomepageDynamicAdapter;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.HttpUserManager;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomePageFootprintActivity extends KeluBaseActivity implements View.OnClickListener {

	
	PullToRefreshListView listView;
	private View footerView;
	private ImageView footerRefreshImg;

	CommonNoMsgLoadingDialog loadingDialog ;
	
	MainApplication app;
	
	UserInfo2 userInfo;
	
	HomePageInfo homePageInfo;
	
	/**
	 * Created once in initViews and given to the adapter, so this one instance is both what the
	 * list shows and where loadFootprints reads the last id.
	 */
	ArrayList<UserHistoryItem> footprintList;
	
	HomepageDynamicAdapter adapter;
	
	private View backView;
	private TextView titleView;
	private ImageView rightImg;
	
	private View headerView;

	View emptyView;
	private TextView countView;
	
	boolean loadingFlag = false;
	/**
	 * While true, loadFootprints returns without sending anything, so an overlapping refresh or
	 * load-more is dropped rather than queued.
	 */
	Boolean loadLock = false;

	private TextView areaText;
	private BroadcastReceiver commentReceiver = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_footprint);

		app = (MainApplication) getApplication();
		
		readIntentExtras();
		
		initViews();
		
		// With no network only a toast appears and nothing is requested, but the receiver below is
		// still registered.
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
		} else {
			if (userInfo != null) {
				loadFootprints(false, true);
			}
		}
		registerFootprintReceiver();
	}

	@Override
	protected void onDestroy() {
		// The null check skips unregistering when registration never ran, since unregisterReceiver
		// throws IllegalArgumentException for a receiver that was not registered.
		if (commentReceiver != null) {
			this.unregisterReceiver(commentReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Requests a page of the user's footprint history.
	 * 
	 * @param isLoadMore continue after the last loaded item
	 * @param showLoadingDialog show the loading dialog on a fresh load
	 */
	void loadFootprints(boolean isLoadMore, boolean showLoadingDialog) {
		if (userInfo != null) {
			// The in-progress check and the setting of the flag are done in one block, so the
			// first caller claims the request and later callers return.
			synchronized (loadLock) {
				if (loadLock) {
					return;
				}
				loadLock = true;
			}
			// A lastId of 0 is sent for a fresh load, and also for load-more when the list is
			// still empty.
			long lastId = 0;
			// The dialog is built once and reused; a refresh with showLoadingDialog false falls to
			// the else branch but, being no load-more, still sends lastId 0.
			if (!isLoadMore && showLoadingDialog) {
				if (loadingDialog == null) {
					loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
					loadingDialog.setCancelable(true);
					loadingDialog.setCanceledOnTouchOutside(false);
				}
				loadingDialog.show();
			} else {
				if (isLoadMore && footprintList != null && footprintList.size() > 0) {
					// Example: if the list holds items with ids 50, 42 and 37, the next page is
					// requested with lastId 37.
					lastId = footprintList.get(footprintList.size() - 1).getId();
				}
			}
			// The callback is given this activity and the isLoadMore flag of this request.
			HttpUserManager.queryUserHistory(app, userInfo.getUid(), lastId, 10, 1, new FootprintHistoryCallback(this, isLoadMore));
		}
	}
	
	/**
	 * Listens for footprint replies and comment count changes.
	 */
	private void registerFootprintReceiver() {
		// Listens for the footprint reply and comment count refresh actions.
		IntentFilter commentFilter = new IntentFilter();
		commentFilter.addAction("com.selbebex.kelu.footprint.reply.success");
		commentFilter.addAction("com.selbebex.kelu.footprint.comment.count.refresh");

		commentReceiver = new FootprintReplyReceiver(this);
		registerReceiver(commentReceiver, commentFilter);
	}

	private void readIntentExtras() {
		Intent data = getIntent();
		if (data != null) {
			// Either extra may be missing, which leaves its field null; later code checks both
			// fields before using them.
			userInfo = (UserInfo2) data.getSerializableExtra("USERBO");
			homePageInfo = (HomePageInfo) data.getSerializableExtra("HOME_PAGE_INFOR");
		}
	}
	/**
	 * Sets up the banner, list header, list and loading footer.
	 */
	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.homepage_footprint_title);
		
		rightImg = (ImageView) findViewById(R.id.activity_banner_right_img);
		rightImg.setVisibility(View.GONE);
		
		LayoutInflater inflater = getLayoutInflater();
		inflater = LayoutInflater.from(this);

		headerView = inflater.inflate(R.layout.homepage_footprint_list_header, null);
		
		countView = (TextView) headerView.findViewById(R.id.homepage_footprint_count_tv);
		areaText = (TextView) headerView.findViewById(R.id.homepage_footprint_area_tv);

		emptyView = inflater.inflate(R.layout.homepage_footprint_list_empty, null);
		
		listView = (PullToRefreshListView) findViewById(R.id.homepage_footprint_listview);
		// The header goes on the inner ListView returned by getRefreshableView, and is added
		// before setAdapter is called below.
		listView.getRefreshableView().addHeaderView(headerView);
		footprintList = new ArrayList<UserHistoryItem>();
		adapter = new HomepageDynamicAdapter(this, listView);
		adapter.setUserHistoryBOList(userInfo, homePageInfo, footprintList, false, R.string.homepage_dynamic_no_more_footprint);
		listView.setAdapter(adapter);

		// The footer is only inflated here; showFooter attaches it to the list.
		if (footerView == null) {
			footerView = inflater.inflate(R.layout.friend_dynamic_list_footer, null);
		}
		
		footerRefreshImg = (ImageView) footerView.findViewById(R.id.zone_footprint_list_footer_refresh_img);

		// Turns from 0 to 359 degrees about the image centre, so with the settings below one turn
		// takes 720 ms and repeats forever.
		RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		
		// endless linear spin for the loading indicator
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(720);
		footerRefreshImg.startAnimation(animation);
		
		listView.setOnRefreshListener(new FootprintRefreshListener(this));
		listView.setOnLastItemVisibleListener(new FootprintLoadMoreListener(this));
		
		listView.setOnScrollListener(new FootprintScrollListener(this));
		
		// Header text can only be filled in now, after countView and areaText exist.
		refreshHeader();
	}
	
	
	/**
	 * Does nothing unless both the user and the home page info are present and the header views
	 * exist, so it is safe to call again after the data is updated.
	 */
	final void refreshHeader() {
		if (userInfo != null && homePageInfo != null) {
			if (countView != null && areaText != null) {
				// The banner icon shows only when the page belongs to the logged-in user, and its
				// image follows isMessageLocked.
				if (app.getUid() != userInfo.getUid()) {
					rightImg.setVisibility(View.GONE);
				} else {
					rightImg.setVisibility(View.VISIBLE);
					if (homePageInfo.isMessageLocked()) {
						rightImg.setImageResource(R.drawable.homepage_banner_unvisible);
					} else {
						rightImg.setImageResource(R.drawable.homepage_banner_visible);
					}
				}
				
				countView.setText(String.format(getString(R.string.homepage_footprint_count), homePageInfo.getMessageCount()));
				
				
				int messageZoneCount = homePageInfo.getMsgSpreadZoneTotalCount();
				// Example: 10 zones gives 10 × 0.81 = 8.1, which the homepage_footprint_area
				// format string then renders.
				float area = messageZoneCount * 0.81f;
				areaText.setText(String.format(getString(R.string.homepage_footprint_area), area));
			}
		}
	}
	
	
	/**
	 * Shows the loading footer.
	 */
	protected void showFooter() {
		if (listView != null) {
			// Removing first keeps repeated showFooter calls from stacking several copies of the
			// same footer.
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
		}
	}
	
	/**
	 * Hides the loading footer.
	 */
	protected void hideFooter() {
		if (listView != null) {
			listView.removeFooterView(footerView);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onPause() {
		// Leaving the screen stops any audio, music or video the list items started.
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		super.onPause();
		MobclickAgent.onPageEnd("HomePageFootprintActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomePageFootprintActivity");
		MobclickAgent.onResume(this);
	}
}
