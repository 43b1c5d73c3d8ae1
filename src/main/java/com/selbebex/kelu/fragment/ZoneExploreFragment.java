/*
 * Shows the zone-exploring screen: location animations, a random tip, and for a first exploration
 * a tip sequence driven by a timer. On each start it registers a broadcast receiver for explore
 * results, the "can do" event and network availability. When the network is available it also
 * starts KeluService, passing the relocate flag from the fragment arguments. onCreate can switch
 * straight to ZoneFootprintBrowseFragment when a zone is already known and no explore land is set.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class ZoneExploreFragment extends Fragment implements View.OnClickListener {

	MainActivity activity = null;
	MainApplication app;
	private AsyncHttpClient httpClient;
	Handler handler;
	private View rootView = null;
	/**
	 * Null until onStart, which creates and registers a new receiver each time.
	 */
	private BroadcastReceiver receiver = null;

	// onStart 再注册广播，广播只在onStart的时候才注册
	// onStop 就要取消注册

	private RelativeLayout outRelativeLayout;
	private RelativeLayout inRelativeLayout;
	private RelativeLayout threeInRelativeLayout;
	private RelativeLayout fullRelativeLayout;
	TextView locationInfoTv;
	private TextView randomTipTv;
	private LinearLayout firstTipParentLl;
	TextView firstTipTv;
	boolean isFirstExplore;
	boolean isFirstTipShown;
	int tipIndex;

	private Animation outAnimation;
	private Animation inAnimation;
	/**
	 * Wall-clock milliseconds at which the animations were attached in startAnimations.
	 */
	long animStartTime = 0;
	long lastTipTime = 0;
	long tipIntervalMs = 3300;

	/**
	 * True between onPause and onResume.
	 */
	boolean paused = false;

	/**
	 * Taken from the IS_RELOCATE argument and sent to the service as RE_LOCATE.
	 */
	boolean relocate = false;
	/**
	 * Set when onStart starts the service; it stays false if the network was unavailable at every
	 * start.
	 */
	boolean serviceStarted = false;

	private FinishFirstTipAnimationListener finishFirstTipListener;

	/**
	 * Callback held through the getter and setter below; it receives whether the first tip was
	 * shown.
	 */
	public interface FinishFirstTipAnimationListener {
		public void onFinish(boolean isFirstTipShown);
	}

	/**
	 * Hides the action bar and locks the drawer closed, the reverse of OrganizationFragment's
	 * setup, and then starts the animations before the first-tip check.
	 */
	private void initViews(View view) {
		activity.getActionBar().hide();
		DrawerLayout drawerLayout = activity.getDrawerLayout();
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		activity.getNewLandTipLayout().setVisibility(View.GONE);

		outRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.zone_explore_location_out_rl);
		inRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.zone_explore_location_in_rl);
		threeInRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.zone_explore_location_three_in_rl);

		fullRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.zone_explore_location_full_rl);
		locationInfoTv = (TextView) view
				.findViewById(R.id.zone_explore_location_info_tv);
		randomTipTv = (TextView) view
				.findViewById(R.id.zone_explore_random_tip_tv);
		firstTipParentLl = (LinearLayout) view
				.findViewById(R.id.zone_explore_first_tip_parent_ll);
		firstTipTv = (TextView) view.findViewById(R.id.zone_explore_first_tip_tv);
		startAnimations();

		isFirstExplore = app.isFirstZoneExplore();
		if (isFirstExplore) {
			firstTipParentLl.setVisibility(View.VISIBLE);
			startTipTimer();
		} else {
			firstTipParentLl.setVisibility(View.GONE);
		}
		randomTipTv.setText(getString(R.string.zone_explore_random_tip,
				getString(R.string.str_kelu_app_desc)));
	}

	/**
	 * Resets tipIndex and runs ZoneExploreTipTimerTask first after 500 ms and then every 4000 ms;
	 * the task is given the Timer itself.
	 */
	private void startTipTimer() {
		tipIndex = 0;
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new ZoneExploreTipTimerTask(this, timer), 500, 4000);
	}

	/**
	 * One Animation instance is shared by the out and three-in layouts, and another by the in and
	 * full layouts; any layout that is null is skipped.
	 */
	private void startAnimations() {
		outAnimation = AnimationUtils.loadAnimation(app.getApplicationContext(),
				R.anim.zone_explore_out_rl_animation);
		if (outRelativeLayout != null) {
			outRelativeLayout.setAnimation(outAnimation);
		}
		if (threeInRelativeLayout != null) {
			threeInRelativeLayout.setAnimation(outAnimation);
		}
		inAnimation = AnimationUtils.loadAnimation(app.getApplicationContext(),
				R.anim.zone_explore_in_rl_animation);
		if (inRelativeLayout != null) {
			inRelativeLayout.setAnimation(inAnimation);
		}
		if (fullRelativeLayout != null) {
			fullRelativeLayout.setAnimation(inAnimation);
		}
		animStartTime = System.currentTimeMillis();
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.expore.newland.succeed");
		intentFilter.addAction("com.selbebex.kelu.expore.newland.failed");
		intentFilter.addAction("com.selbebex.kelu.can.do");
		intentFilter.addAction("com.selbebex.kelu.net.available");
		receiver = new ZoneExploreReceiver(this);
		activity.registerReceiver(receiver, intentFilter);
	}

	public FinishFirstTipAnimationListener getFinishFirstTipAnimationListener() {
		return finishFirstTipListener;
	}

	public void setFinishFirstTipAnimationListener(
			FinishFirstTipAnimationListener finishFirstTipAnimationListener) {
		this.finishFirstTipListener = finishFirstTipAnimationListener;
	}

	/**
	 * Clicking the location text opens a new instance of this fragment with IS_RELOCATE set, so
	 * its onStart sends RE_LOCATE true to the service.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.zone_explore_location_info_tv:
			ZoneExploreFragment zoneExploreFragment = new ZoneExploreFragment();
			Bundle args = new Bundle();
			args.putBoolean("IS_RELOCATE", true);
			zoneExploreFragment.setArguments(args);
			activity.showFragment(zoneExploreFragment);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("ZoneExploreFragment", "onCreate called.");
		handler = new Handler();
		activity = (MainActivity) getActivity();
		app = (MainApplication) activity.getApplication();
		httpClient = app.getHttpClient();
		Bundle args = getArguments();
		if (args != null) {
			relocate = args.getBoolean("IS_RELOCATE");
		}

		// Sent on every creation, before the zone check below.
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.finish.start.up");
		activity.sendBroadcast(intent);

		zoneId = app.getZoneID();

		// A known zone id, no explore land and a non-null zone switch to the footprint browse
		// screen during creation.
		if (zoneId > 0 && !app.isHasExploreLand() && app.getZone() != null) {
			ZoneFootprintBrowseFragment zoneFBFragment = new ZoneFootprintBrowseFragment();
			activity.showFragment(zoneFBFragment);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zone_explore_frame, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Drops pending handler work and cancels the HTTP requests tied to the activity context.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(activity, true);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		MobclickAgent.onPageEnd("ZoneExploreFragment");
	}

	@Override
	public void onResume() {
		paused = false;
		super.onResume();
		MobclickAgent.onPageStart("ZoneExploreFragment");
	}

	/**
	 * Registers the receiver and asks the service to locate the user.
	 */
	@Override
	public void onStart() {
		Log.v("ZoneExploreFragment", "onStart called.");
		registerReceiver();
		if (app.isNetworkAvailable()) {
			serviceStarted = true;
			Intent intent = new Intent();
			// RE_LOCATE carries the relocate flag read in onCreate.
			intent.putExtra("ACTION", 5);
			intent.putExtra("RE_LOCATE", relocate);
			intent.setClass(activity, KeluService.class);
			activity.startService(intent);
		} else {
			// Without a network the service is not started and only a toast is shown, although the
			// receiver stays registered.
			app.showToast(R.string.err_network_not_available, false);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Unregisters the receiver created in the matching onStart.
		activity.unregisterReceiver(receiver);
		super.onStop();
	}

	/**
	 * Holds -1 until onCreate copies the app's zone id; only a value above zero can lead to the
	 * footprint browse screen.
	 */
	private long zoneId = -1;

}
