/*
 * Requests from the server a friend list for the ID of the footprint passed as FOOTPRINT_BO, and
 * shows it with an invite click listener on each row. initViews builds the list, dialog and
 * adapter. When the network is up, it shows the dialog and posts the request with
 * InviteFriendResponseHandler. queryUsers sends a further request for user records by ID. A
 * receiver for three dolike result actions is registered in onCreate and removed in onDestroy.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.InviteFriendAdapter;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InviteFriendDoLikeActivity extends KeluBaseActivity implements View.OnClickListener {
	MainApplication app;
	AsyncHttpClient httpClient;
	Handler handler;

	Footprint footprint;
	/**
	 * Stays zero unless the Intent carries a Footprint; it is sent as msgID.
	 */
	long footprintId;
	int loadedCount;
	ArrayList<Integer> userIds = new ArrayList<Integer>();
	ArrayList<Integer> candidateIds = new ArrayList<Integer>();
	ArrayList<Integer> selectedUserIds;
	InviteFriendAdapter adapter;

	int pageSize = 8;
	int pageOffset = 0;
	boolean loading = false;
	boolean allLoaded = false;

	CommonNoMsgLoadingDialog loadingDialog;

	View.OnClickListener inviteClickListener;
	private BroadcastReceiver resultReceiver;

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
		setContentView(R.layout.invite_friend_do_like);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();
		selectedUserIds = new ArrayList<Integer>();
		loadIntentData();
		initViews();
		registerResultReceiver();
	}

	@Override
	protected void onDestroy() {
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		// Drops anything still queued on the handler and cancels the HTTP requests tagged with
		// this activity, interrupting any that are running, before the activity is torn down.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InviteFriendDoLikeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InviteFriendDoLikeActivity");
		MobclickAgent.onResume(this);
	}

	void queryUsers(ArrayList<Integer> queryUserIds) {
		// A null or empty ID list sends nothing; without network only a toast is shown.
		if (queryUserIds == null || queryUserIds.size() <= 0) {
			return;
		}
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
			return;
		}
		Gson gson = new Gson();
		// Gson writes the IDs as a JSON array, so a list of 12 and 34 becomes "[12,34]".
		String userIDList = gson.toJson(queryUserIds);
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("userIDList", userIDList);
		// The request is tagged with this activity so that the cancelRequests call in onDestroy
		// covers it.
		httpClient.post(this, ServerUrls.queryUserUrl, params, new FriendListResponseHandler(this));
	}

	private void registerResultReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.invite.friend.dolike.success");
		intentFilter.addAction("com.selbebex.kelu.invite.friend.dolike.failed");
		intentFilter.addAction("com.selbebex.kelu.invite.friend.dolike.time.out");
		// The receiver holds this activity, so it must be unregistered in onDestroy or the
		// activity leaks.
		resultReceiver = new DoLikeResultReceiver(InviteFriendDoLikeActivity.this);
		registerReceiver(resultReceiver, intentFilter);

	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			footprint = (Footprint) intent.getSerializableExtra("FOOTPRINT_BO");
			if (footprint != null) {
				footprintId = footprint.getFootprintID();
			}
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.invite_friend_do_like_title_text));
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.invite_friend_do_like_listview);
		noFriendView = findViewById(R.id.invite_friend_do_like_no_friend_rl);
		listView.getRefreshableView().setScrollingCacheEnabled(false);

		footerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);
		listView.setOnLastItemVisibleListener(new LoadMoreListener(this));

		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		// The dialog is cancelable but ignores touches outside it, so only the back key cancels it
		// and runs InviteCancelListener.
		loadingDialog.setOnCancelListener(new InviteCancelListener(this));

		inviteClickListener = new InviteFriendClickListener(this);
		adapter = new InviteFriendAdapter(this);
		// Every invite click on the adapter's rows goes to this one listener.
		adapter.setOnClikeInviteListener(inviteClickListener);
		listView.setAdapter(adapter);

		// The dialog is shown only when a request is actually sent.
		if (app.isNetworkAvailable()) {
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			RequestParams params = new RequestParams();
			params.put("uid", app.getUid());
			params.put("userKey", app.getDynamicKey());
			params.put("version", 1);
			params.put("sn", app.getSn());
			params.put("msgID", footprintId);
			httpClient.post(this, ServerUrls.getNotDoLikeFriendListUrl, params, new InviteFriendResponseHandler(InviteFriendDoLikeActivity.this));
		} else {
			app.showToast(R.string.err_network_not_available, false);
		}
	}

	private View backView;
	private TextView titleText;
	PullToRefreshListView listView;
	View noFriendView;
	View footerView;

}
