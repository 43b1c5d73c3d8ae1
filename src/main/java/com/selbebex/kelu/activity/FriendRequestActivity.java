/*
 * Shows the current user's friend-request notices and lets them accept or reject each one, with
 * confirm popups for ignoring one or all. onCreate marks the notices and the IM channel's
 * friend-request entry as read, then builds the loading dialog, the views and the adapter, in that
 * order. Accept and reject both go through handleFriendRequest, which posts the decision to the
 * server and passes the requester uid to FriendRequestHandleResponseHandler. updateNoticeResult
 * stores an outcome in FriendAddResultDb and refreshes the list.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.FriendRequestAdapter;
import com.selbebex.kelu.database.FriendRequestNoticeDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.FriendAddResultDb;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FriendRequestActivity extends KeluBaseActivity implements OnClickListener {
	MainApplication app;
	AsyncHttpClient httpClient;
	Handler handler;

	/**
	 * The current user's uid, cached in onCreate. It differs from the requester uids passed to the
	 * handling methods.
	 */
	int uid;
	ConfirmPopupWindow ignoreOnePopup;
	ConfirmPopupWindow ignoreAllPopup;
	LoadingDialog loadingDialog;
	FriendRequestNoticeDb friendRequestDatabase;
	IMChannelManager imChannelDatabase;
	FriendRequestAdapter adapter;
	ArrayList<FriendRequestNotice> requestNotices;

	private View backView;
	private Button ignoreAllButton;
	private ListView listView;
	private OnClickListener itemClickListener;
	private BroadcastReceiver requestNoticeReceiver;
	private OnClickListener ignoreOneListener;
	private OnClickListener ignoreAllListener;

	/**
	 * Starts at -1, which is outside the positive uid range that updateNoticeResult acts on.
	 */
	int selectedUid = -1;

	/**
	 * @param senderUid
	 *            请求方的uid，即申请者uid
	 */
	void rejectFriendRequest(int senderUid) {
		// Checks the network before sending; with no network it only shows a toast and sends
		// nothing.
		if (app.isNetworkAvailable()) {
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			handleFriendRequest(senderUid, false);
		} else {
			app.showToast(R.string.err_network_not_available, false);
		}
	}

	/**
	 * @param uid
	 *            请求方的uid，即申请者uid
	 * @param isAccept
	 *            是否同意加为好友
	 */
	private void handleFriendRequest(int uid, boolean isAccept) {
		RequestParams params = new RequestParams();
		// this.uid is the current user, while the uid parameter is the requester and is sent as
		// requestUid.
		params.put("uid", this.uid);
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("isAccept", isAccept);
		params.put("requestUid", uid);
		// The decision is always sent with an empty reason.
		params.put("reason", "");
		httpClient.post(FriendRequestActivity.this, ServerUrls.handlerFriendRequestUrl, params,
				new FriendRequestHandleResponseHandler(FriendRequestActivity.this, uid));
	}

	/**
	 * @param senderUid
	 *            请求方的uid，即申请者uid
	 */
	void acceptFriendRequest(int senderUid) {
		if (app.isNetworkAvailable()) {
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			handleFriendRequest(senderUid, true);
		} else {
			app.showToast(R.string.err_network_not_available, false);
		}
	}

	/**
	 * @param senderUid
	 *            申请者Uid
	 * @param isAccepted
	 *            是否是接受
	 */
	final void updateNoticeResult(int senderUid, boolean isAccepted) {
		// Non-positive uids are ignored. The notice is looked up by (current uid, sender uid), and
		// if there is no notice nothing is stored and the list is not refreshed.
		if (senderUid > 0) {
			FriendRequestNotice requestNotice = friendRequestDatabase.getFriendRequestNotice(uid, senderUid);
			if (requestNotice != null) {
				FriendAddResultDb requestNoticeDb = FriendAddResultDb.getInstance(app);
				// Both branches pass the same boolean as isAccepted, so the stored result always
				// matches the decision.
				if (isAccepted) {
					requestNoticeDb.setFriendAddResult(requestNotice.getNoticeID(), true);
				} else {
					requestNoticeDb.setFriendAddResult(requestNotice.getNoticeID(), false);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The receiver is created only here, which is why onDestroy checks it for null before
	 * unregistering.
	 */
	private void registerNoticeReceiver() {
		IntentFilter filter = new IntentFilter();   
		filter.addAction("com.selbebex.kelu.friend.request.notice.insert");
		requestNoticeReceiver = new FriendRequestNoticeReceiver(this);
		registerReceiver(requestNoticeReceiver, filter);
	}

	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setText(R.string.im_channel_friend_request);
		
		ignoreAllButton = (Button) findViewById(R.id.activity_banner_right_button);
		ignoreAllButton.setVisibility(View.VISIBLE);
		ignoreAllButton.setText(R.string.friend_request_ignore_all);
		ignoreAllButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.friend_request_listview);
	}

	/**
	 * Depends on friendRequestDatabase and listView, so it must run after onCreate has set the
	 * database and initViews has bound the list. It replaces the empty requestNotices list from
	 * onCreate with the stored notices for this uid.
	 */
	private void initAdapter() {
		ignoreOneListener = new FriendRequestConfirmClickListener(this);
		ignoreOnePopup = new ConfirmPopupWindow(FriendRequestActivity.this, ignoreOneListener);
		ignoreAllListener = new FriendRequestClearClickListener(this);
		ignoreAllPopup = new ConfirmPopupWindow(FriendRequestActivity.this, ignoreAllListener);
		itemClickListener = new FriendRequestItemClickListener(this);
		requestNotices = friendRequestDatabase.getFriendRequestNoticeList(uid);
		adapter = new FriendRequestAdapter(this, app);
		adapter.setFriendRequestNoticeList(requestNotices);
		adapter.setOnClickListener(itemClickListener);
		listView.setAdapter(adapter);
	}

	/**
	 * Shows the ignore-all button only when there is at least one notice; a null or empty list
	 * hides it.
	 */
	final void updateIgnoreAllButton() {
		if (requestNotices != null && requestNotices.size() > 0) {
			ignoreAllButton.setVisibility(View.VISIBLE);
		} else {
			ignoreAllButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.activity_banner_right_button:
			// The popup title is set each time before the popup is shown, centred on the
			// friend_request_ll layout.
			ignoreAllPopup.getTitleTextView().setText(R.string.friend_request_ignore_all_tip);
			ignoreAllPopup.showAtLocation(findViewById(R.id.friend_request_ll), Gravity.CENTER, 0, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_request_layout);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();

		uid = app.getUid();

		requestNotices = new ArrayList<FriendRequestNotice>();
		friendRequestDatabase = FriendRequestNoticeDb.getInstance(getApplicationContext());
		// Opening the screen marks all of this user's notices, and the matching IM channel entry,
		// as read.
		friendRequestDatabase.setFriendRequestNoticeListRead(uid);
		imChannelDatabase = IMChannelManager.getInstance(getApplicationContext());
		imChannelDatabase.setIMChannelFriendRequestRead(uid);

		// Built once and reused by both accept and reject; a cancel goes to
		// FriendRequestCancelListener.
		loadingDialog = LoadingDialog.createDialog(FriendRequestActivity.this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new FriendRequestCancelListener(this));
		
		initViews();
		initAdapter();
		registerNoticeReceiver();
	}

	@Override
	protected void 	onDestroy() {
		// Clears pending handler callbacks and cancels requests tagged with this activity so that
		// their responses do not reach it after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		if (requestNoticeReceiver != null) {
			unregisterReceiver(requestNoticeReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FriendRequestActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FriendRequestActivity");
		MobclickAgent.onResume(this);
	}
}
