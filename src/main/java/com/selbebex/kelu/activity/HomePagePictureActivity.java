/*
 * Shows a user's pictures in a grid and fetches the next page when the last cell becomes visible.
 * onCreate reads the screen width and the peer uid, builds the grid around a PhotoWallAdapter
 * sized to that width, and requests the first page with lastId 0. lastId, loadMode, loadingFlag
 * and noMoreData are kept on the activity between requests, and PictureRequestCallback is given
 * the activity. Tapping a cell opens the gallery activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.PhotoWallAdapter;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.HttpUserManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class HomePagePictureActivity extends KeluBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<GridView> {
	private MainApplication app;
	private int userId;
	private int peerUid;

	private int screenWidth;

	private TextView titleView;

	PullToRefreshGridView gridView;

	/**
	 * Id of the last picture already shown; 0 asks for the first page.
	 */
	private int lastId = 0;
	/** true while a request is running **/
	boolean loadingFlag = false;
	/** 0 for a fresh load, 1 for loading more **/
	int loadMode = 0;
	/** true once there are no more pictures to load **/
	boolean noMoreData = false;

	PhotoWallAdapter adapter;

	/**
	 * Sets up the banner and the photo grid.
	 */
	public void initView() {
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(getString(R.string.homepage_photo));

		gridView = (PullToRefreshGridView) findViewById(R.id.gv_usercenter_photo);

		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);

		gridView.setOnItemClickListener(this);
		// pull to refresh is off; more pictures load when the last item becomes visible
		gridView.setPullToRefreshEnabled(false);
		gridView.setOnLastItemVisibleListener(this);

		// screenWidth must already be set, which is why onCreate reads it before calling initView.
		adapter = new PhotoWallAdapter(this, screenWidth);
		gridView.setAdapter(adapter);

	}

	/**
	 * Requests the next page of pictures after lastId.
	 */
	public void loadData() {
		// Set before the request goes out, so onLastItemVisible and onRefresh return at once while
		// this is true.
		loadingFlag = true;
		HttpUserManager.findByPictureList(app, userId, peerUid, lastId, new PictureRequestCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_photowall);
		app = (MainApplication) getApplication();

		screenWidth = app.getScreenWidth();

		parsIntent();

		initView();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> modelAdapter, View view, int position, long id) {
		Intent intent = new Intent(HomePagePictureActivity.this, HomePagePictureGalleryActivity.class);
		// The extras carry the adapter's whole list, not just the tapped picture, together with
		// the tapped position.
		intent.putExtra("HAS_SELECTED_IMAGES", (Serializable) adapter.getList());
		intent.putExtra("HAS_CLICK_POSITION", position);
		startActivity(intent);
	}

	@Override
	public void onLastItemVisible() {
		// No request goes out while one is running or after noMoreData is set.
		if (loadingFlag || noMoreData) {
			return;
		}
		// Without network the grid's refresh state is ended and nothing is requested.
		if (!app.isNetworkAvailable()) {
			gridView.onRefreshComplete();
			return;
		}
		// An empty grid sends no load-more. Example: with pictures whose ids are 30, 22 and 17,
		// lastId becomes 17.
		int count = adapter.getList().size();
		if (count > 0) {
			lastId = adapter.getList().get(count - 1).getId();
			loadMode = 1;
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomePagePictureActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (loadingFlag) {
			return;
		}
		// start again from the first page
		lastId = 0;
		loadMode = 0;
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomePagePictureActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Reads the peer's uid, defaulting to the current user.
	 */
	public void parsIntent() {
		userId = app.getUid();
		// With no PEER_UID extra, peerUid equals the current user's uid, so the user's own
		// pictures are requested.
		peerUid = getIntent().getIntExtra("PEER_UID", userId);
	}

}
