/*
 * Lists the zones for the user given in the USERBO extra, fetched from the server ten at a time.
 * onCreate reads the Intent, builds the header, adapter and spinning footer, then calls
 * loadZonePage(0) only when the network is up and a user was given. loadZonePage uses requestLock
 * to keep to one request at a time. A maxID of zero or less marks the first page, which shows the
 * loading dialog and asks for area data.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ZoneListAdapter;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomePageZoneActivity extends KeluBaseActivity implements View.OnClickListener {
	MainApplication app;
	Handler handler;
	CommonNoMsgLoadingDialog loadingDialog;

	UserInfo2 userInfo;
	HomePageInfo homePageInfo;

	long oldestId = 0L;
	long newestId = 0L;
	boolean hasMore = false;
	/**
	 * loadZonePage sets this to true before it sends a request; while it stays true, later calls
	 * to loadZonePage send nothing.
	 */
	Boolean requestLock = false;

	ArrayList<Zone> zoneList;
	ZoneListAdapter adapter;

	TextView countText;
	TextView areaText;
	TextView titleText;
	ImageView bannerRightImage;

	private View headerView;
	View emptyView;
	View endView;

	PullToRefreshListView listView;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_zone);

		app = (MainApplication) getApplication();
		handler = new Handler();

		loadIntentData();
		initViews();
		// With no network, only a toast is shown and nothing is requested.
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
		} else {
			if (userInfo != null) {
				loadZonePage(0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomePageZoneActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomePageZoneActivity");
		MobclickAgent.onResume(this);
	}

	void loadZonePage(long maxID) {
		if (userInfo == null) {
			return;
		}

		// Checks and sets the flag in one step; until something sets requestLock back to false,
		// every later call returns here.
		synchronized (requestLock) {
			if (requestLock) {
				return;
			}
			requestLock = true;
		}

		boolean needArea = false;

		// A maxID of zero or less means the first page. The dialog is created once and reused, and
		// needArea requests area data only with this page.
		if (maxID <= 0) {
			if (loadingDialog == null) {
				loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
			}
			loadingDialog.show();
			needArea = true;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", app.getUid());
		requestParams.put("userKey", app.getDynamicKey());
		requestParams.put("version", 1);
		requestParams.put("sn", app.getSn());

		requestParams.put("peerUid", userInfo.getUid());
		requestParams.put("maxID", maxID);
		requestParams.put("count", 10);
		requestParams.put("needArea", needArea);

		AsyncHttpClient httpClient = app.getHttpClient();
		// The request is tagged with the application rather than this activity.
		// ZoneRequestCallback receives this activity and the maxID that was asked for.
		httpClient.post(app, ServerUrls.queryUserVisitedZoneUrl, requestParams, new ZoneRequestCallback(this, maxID));
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			userInfo = (UserInfo2) intent.getSerializableExtra("USERBO");
			homePageInfo = (HomePageInfo) intent.getSerializableExtra("HOME_PAGE_INFOR");
		}
	}

	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		bannerTitle = (TextView) findViewById(R.id.activity_banner_title_tv);
		bannerTitle.setText(R.string.homepage_zone_title);

		bannerRightImage = (ImageView) findViewById(R.id.activity_banner_right_img);
		bannerRightImage.setVisibility(View.GONE);

		LayoutInflater inflater = getLayoutInflater();
		inflater = LayoutInflater.from(this);

		headerView = inflater.inflate(R.layout.homepage_zone_list_header, null);
		countText = (TextView) headerView.findViewById(R.id.homepage_zone_count_tv);
		areaText = (TextView) headerView.findViewById(R.id.homepage_zone_area_tv);
		titleText = (TextView) headerView.findViewById(R.id.homepage_zone_title_tv);

		emptyView = inflater.inflate(R.layout.homepage_zone_list_empty, null);
		endView = inflater.inflate(R.layout.homepage_zone_list_end, null);

		listView = (PullToRefreshListView) findViewById(R.id.homepage_zone_listview);
		// The header is added before setAdapter, since older ListView versions only show headers
		// added before the adapter.
		listView.getRefreshableView().addHeaderView(headerView);

		zoneList = new ArrayList<Zone>();
		adapter = new ZoneListAdapter(this);
		adapter.setZoneList(userInfo, zoneList);
		listView.setAdapter(adapter);

		if (footerView == null) {
			footerView = inflater.inflate(R.layout.friend_dynamic_list_footer, null);
		}
		footerRefreshImage = (ImageView) footerView.findViewById(R.id.zone_footprint_list_footer_refresh_img);
		// Spins the footer icon about its centre at a steady speed, one turn every 720 ms, with no
		// end.
		RotateAnimation rotateAnimation = new RotateAnimation((float) 0.0, (float) 359.0, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(720);
		footerRefreshImage.startAnimation(rotateAnimation);

		listView.setOnRefreshListener(new ZoneRefreshListener(this));
		listView.setOnLastItemVisibleListener(new HomePageZoneLoadMoreListener(this));

		// The load is posted rather than run directly, so ZoneInfoUpdateRunnable runs after
		// onCreate returns, which is after loadZonePage(0) has been called.
		scheduleLoad();
	}

	final void scheduleLoad() {
		handler.post(new ZoneInfoUpdateRunnable(this));
	}

	protected void showFooter() {
		if (listView != null) {
			// Removing the footer first stops it from being added twice when showFooter is called
			// repeatedly.
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
		}
	}

	protected void hideFooter() {
		if (listView != null) {
			listView.removeFooterView(footerView);
		}
	}

	private View backView;

	private TextView bannerTitle;
	private View footerView;
	private ImageView footerRefreshImage;

}
