/*
 * Lists the signed-in user's friends, read from local databases rather than the server, for an
 * organization whose ID, name and icon URL come from the Intent. initViews shows the first page of
 * up to pageSize friends, or the no-friend view when there are none, and attaches a last-item
 * listener. A receiver for friend-removal, new-friend and invite-result broadcasts is registered
 * in onCreate. onDestroy removes it and also clears pending handler messages and this activity's
 * HTTP requests.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.InviteFriendIntoOrganizationAdapter;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InviteFriendIntoOrganizationActivity extends KeluBaseActivity implements View.OnClickListener {

	MainApplication app;
	AsyncHttpClient httpClient;
	UserManager userDatabase;

	private Handler handler;

	long organizationId;
	String organizationName;
	String organizationIconUrl;
	int loadedCount;
	CommonNoMsgLoadingDialog loadingDialog;
	ArrayList<UserInfo2> allFriends = new ArrayList<UserInfo2>();
	ArrayList<UserInfo2> displayedFriends = new ArrayList<UserInfo2>();

	int pageSize = 8;
	int pageOffset = 0;
	boolean allLoaded = false;
	boolean loading = false;

	InviteFriendIntoOrganizationAdapter adapter;

	private View.OnClickListener inviteClickListener;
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
		setContentView(R.layout.invite_friend_into_organization_layout);

		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();
		userDatabase = UserManager.getInstance(app);
		// Created before initViews; cancelling it with the back key runs
		// InviteDialogCancelListener.
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new InviteDialogCancelListener(this));

		loadIntentData();
		initViews();
		registerResultReceiver();
	}

	@Override
	protected void onDestroy() {
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		// Clears anything queued on the handler and cancels the HTTP requests tagged with this
		// activity before super.onDestroy.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InviteFriendIntoOrganizationActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InviteFriendIntoOrganizationActivity");
		MobclickAgent.onResume(this);
	}

	private void registerResultReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.delfriend.success");
		intentFilter.addAction("com.selbebex.kelu.new.friend");
		intentFilter.addAction("com.selbebex.kelu.invite.friend.into.organization.succeed");
		intentFilter.addAction("com.selbebex.kelu.invite.friend.into.organization.failed");
		// The receiver is built with this activity and must be unregistered in onDestroy.
		resultReceiver = new InviteFriendsReceiver(InviteFriendIntoOrganizationActivity.this);
		registerReceiver(resultReceiver, intentFilter);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is missing; the name and icon URL then stay null.
			organizationId = intent.getLongExtra("ORGANIZATION_ID", 0L);
			organizationName = intent.getStringExtra("ORGANIZATION_NAME");
			organizationIconUrl = intent.getStringExtra("ORGANIZATION_ICON_URL");
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.str_org);
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		tipText = (TextView) findViewById(R.id.invite_friend_do_like_tip_tv);
		// The organization name is put into the tip's format string.
		String tip = String.format(getString(R.string.invite_friend_into_organization_tip), organizationName);
		tipText.setText(tip);
		listView = (PullToRefreshListView) findViewById(R.id.invite_friend_do_like_listview);
		noFriendView = findViewById(R.id.invite_friend_do_like_no_friend_rl);
		listView.getRefreshableView().setScrollingCacheEnabled(false);
		inviteClickListener = new OrganizationInviteClickListener(this);
		ArrayList<Integer> userIds = UserFriendManager.getInstance(app).getUserFriendByUid(app.getUid());
		// Two local lookups: friend IDs for the signed-in uid, then the user records for those
		// IDs.
		allFriends = UserManager.getInstance(app).getUserByIDList(userIds);
		if (allFriends.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noFriendView.setVisibility(View.GONE);
			// With eight friends or fewer, all are shown at once and allLoaded is set. Here
			// loadedCount takes the number of friend IDs, not the number of loaded users.
			if (allFriends.size() <= pageSize) {
				loadedCount = userIds.size();
				allLoaded = true;
				displayedFriends.addAll(allFriends);
			} else {
				// With more than eight, the first page is indices 0 to 7; 20 friends give
				// subList(0, 8), eight rows, and a loadedCount of 8.
				pageOffset = 0;
				loadedCount = pageSize;
				// addAll copies the sublist's items into displayedFriends instead of keeping the
				// view onto allFriends.
				displayedFriends.addAll(allFriends.subList(pageOffset, loadedCount));
			}

		} else {
			listView.setVisibility(View.GONE);
			noFriendView.setVisibility(View.VISIBLE);
		}

		adapter = new InviteFriendIntoOrganizationAdapter(this);
		adapter.setOnClikeInviteListener(inviteClickListener);
		listView.setAdapter(adapter);
		adapter.setList(displayedFriends);
		listView.setOnLastItemVisibleListener(new InviteFriendsLoadMoreListener(this));
	}

	private View backView;
	private TextView titleText;
	private TextView tipText;
	private PullToRefreshListView listView;
	private View noFriendView;

}
