/*
 * Shows a list of user IDs handed over by the launching intent, drawing each row from the local
 * user database and offering an add-friend action for users who are not yet friends. initData
 * reads the intent extras into uidList, nickname and isEnd and gives that same list to
 * UidListAdapter. For each row, getView looks the uid up in UserManager and picks one status view
 * using UserFriendManager and sentRequestUids. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, which also clears pending handler callbacks and cancels HTTP requests
 * tied to this activity.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchUserResultActivity extends KeluBaseActivity implements View.OnClickListener {
	private View backView;
	private TextView titleView;

	ArrayList<Integer> uidList = new ArrayList<Integer>();
	/**
	 * Keyed by uid with that same uid as the value; getView shows the "request sent" label only
	 * when the entry for a user's uid equals that uid.
	 */
	HashMap<Integer, Integer> sentRequestUids = new HashMap<Integer, Integer>();
	String nickname = ""; // search by nickname
	boolean loading = false;
	/**
	 * Read from the "isEnd" intent extra in initData, defaulting to false when the extra is
	 * absent.
	 */
	boolean isEnd = false;

	MainApplication app;
	AsyncHttpClient httpClient;

	PullToRefreshListView listView;
	View footerView;
	UidListAdapter adapter;
	Handler handler;

	/************************* private methods ****************************/

	void startAddFriend(UserInfo2 friend) {
		if (friend == null || friend.getUid() == 1) {// 空用户或系统账号(uid 1)：只弹出提示
			app.showToast(R.string.str_add_kelu_custom_service, false);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, AddFriendDialogActivity.class);
			// The dialog gets both the current user's uid and the peer's uid, plus the peer's
			// nickname when a user object is present.
			intent.putExtra("SELF_UID", app.getUid());
			intent.putExtra("PEER_UID", friend.getUid());
			if (friend != null) {
				intent.putExtra("PEER_NICKNAME", friend.getNickname());
			}
			startActivity(intent);
		}
	}

	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.str_add_friend);
		backView.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.search_user_result_listview);
		footerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);
		// The list notifies this listener when its last item becomes visible; the listener
		// receives this activity as its constructor argument.
		listView.setOnLastItemVisibleListener(new SearchUserLoadMoreListener(this));
	}

	/** 返回当前加载数据中的最小ID */
	final int getMinUid() {
		// Stays 0 when uidList is null or empty, so callers get 0 rather than an exception.
		int result = 0;
		if (uidList != null && uidList.size() > 0) {
			int minUid = uidList.get(0);
			int currentUid = 0;
			int size = uidList.size();
			// Linear scan from the second element, keeping the running minimum; for example [42,
			// 7, 19] starts at 42, drops to 7 and returns 7.
			for (int i = 1; i < size; i++) {
				currentUid = uidList.get(i);
				if (minUid > currentUid) {
					minUid = currentUid;
				}
			}
			result = minUid;
		}
		return result;
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// getIntegerArrayListExtra returns null when the extra is missing, which replaces the
			// empty list the field started with; getCount and getMinUid both guard against null.
			uidList = intent.getIntegerArrayListExtra("USER_ID_LIST");
			nickname = intent.getStringExtra("NICKNAME");
			isEnd = intent.getBooleanExtra("isEnd", false);
		}
		adapter = new UidListAdapter(this);
		// The adapter keeps the list reference it is given, so it reads whatever that list holds
		// when the list view asks for rows.
		adapter.setUidList(uidList);
		listView.setAdapter(adapter);
	}

	class UidListAdapter extends BaseAdapter {
		final SearchUserResultActivity activity = SearchUserResultActivity.this;
		/**
		 * Shadows the activity's uidList field; only the list passed to setUidList is used for
		 * rows.
		 */
		private ArrayList<Integer> uidList;
		Context context;

		public UidListAdapter(Context context) {
			this.context = context;
		}

		public void setUidList(ArrayList<Integer> uidList) {
			this.uidList = uidList;
		}

		@Override
		public int getCount() {
			// A null list yields an empty list view instead of a NullPointerException.
			return uidList != null ? uidList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return uidList != null ? uidList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			SimpleDraweeView avatar;
			TextView nicknameView;
			TextView addButton;
			TextView inviteButton;
			TextView alreadyFriendView;
			TextView requestSentView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.need_add_friend_list_item, null);
				holder = new ViewHolder();
				holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.need_add_friend_list_avatar_img);
				holder.nicknameView = (TextView) convertView.findViewById(R.id.need_add_friend_list_nickname_tv);
				holder.addButton = (TextView) convertView.findViewById(R.id.need_add_friend_list_add_btn);
				holder.inviteButton = (TextView) convertView.findViewById(R.id.need_add_friend_list_invite_btn);
				holder.requestSentView = (TextView) convertView.findViewById(R.id.need_add_friend_list_has_sent_tv);
				holder.alreadyFriendView = (TextView) convertView.findViewById(R.id.need_add_friend_list_has_been_friend_tv);
				// Recycled rows reuse the holder stored in the tag, so every branch below sets
				// each status view's visibility explicitly to clear state from the previous row.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserManager userManager = UserManager.getInstance(getApplicationContext());
			UserInfo2 user = userManager.getUserById(uidList.get(position));
			if (user != null) {
				int uid = user.getUid();
				UserFriendManager userFriendManager = UserFriendManager.getInstance(getApplicationContext());
				holder.avatar.setImageURI(StringUtils.safeUri(user.getAvatarNormal()));
				holder.nicknameView.setText(user.getNickname());
				// Rows for the viewer's own uid and for uid 1 or below get no action at all; the
				// else branch hides all four status views.
				if (app.getUid() != uid && uid > 1) {
					if (userFriendManager.isFriend(app.getUid(), uid)) {
						holder.inviteButton.setVisibility(View.GONE);
						holder.addButton.setVisibility(View.GONE);
						holder.alreadyFriendView.setVisibility(View.VISIBLE);
						holder.requestSentView.setVisibility(View.GONE);
						// Friends get a profile listener on the avatar, while non-friends below
						// get a different avatar listener plus an add-button listener.
						holder.avatar.setOnClickListener(new SearchUserProfileClickListener(this, user));
					} else {
						holder.addButton.setText(R.string.str_add);
						holder.inviteButton.setVisibility(View.GONE);
						holder.addButton.setVisibility(View.VISIBLE);
						holder.alreadyFriendView.setVisibility(View.GONE);
						holder.requestSentView.setVisibility(View.GONE);
						holder.addButton.setOnClickListener(new SearchUserActionClickListener(this, user));
						holder.avatar.setOnClickListener(new SearchUserHomeClickListener(this, user));
						// Checked after the add button is configured, so a recorded sent request
						// overrides it and only the "request sent" label remains visible.
						if (sentRequestUids != null	&& sentRequestUids.get(user.getUid()) != null
								&& sentRequestUids.get(user.getUid()) == user.getUid()) {
							holder.inviteButton.setVisibility(View.GONE);
							holder.addButton.setVisibility(View.GONE);
							holder.alreadyFriendView.setVisibility(View.GONE);
							holder.requestSentView.setVisibility(View.VISIBLE);
						} else {
							holder.inviteButton.setVisibility(View.GONE);
							holder.addButton.setVisibility(View.VISIBLE);
							holder.alreadyFriendView.setVisibility(View.GONE);
							holder.requestSentView.setVisibility(View.GONE);
						}
					}
				} else {
					holder.inviteButton.setVisibility(View.GONE);
					holder.addButton.setVisibility(View.GONE);
					holder.alreadyFriendView.setVisibility(View.GONE);
					holder.requestSentView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/****************************** system methods start ***************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user_result_layout);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();
		// Registered before the views and data are set up; onDestroy unregisters the same receiver
		// instance.
		registerSendSucceedReceiver();
		initViews();
		// Must run after initViews because it sets the adapter on listView, which initViews
		// assigns.
		initData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(addRequestReceiver);
		// A null token removes every pending callback and message posted to this handler.
		handler.removeCallbacksAndMessages(null);
		// Cancels requests started with this activity as their context; passing true also
		// interrupts requests already running.
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

    @Override
	public void onPause() {
    	super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// library can pair the two calls.
		MobclickAgent.onPageEnd("SearchUserResultActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchUserResultActivity");
		MobclickAgent.onResume(this);
	}

	/****************************** system methods end ***************************************/

	/********************** register Receivers start *********************/
	private BroadcastReceiver addRequestReceiver = new FriendRequestReceiver(this);

	private void registerSendSucceedReceiver() {
		IntentFilter sendRequest = new IntentFilter();
		// The action string must match exactly what the sender broadcasts, or the receiver never
		// fires.
		sendRequest.addAction("com.selbebex.kelu.friend.add.request.send.succeed");
		registerReceiver(addRequestReceiver, sendRequest);
	}

	@Override
	public void onClick(View v) {
		// Only the banner's back area is handled; clicks from any other view fall through with no
		// effect.
		switch (v.getId()) {
			case R.id.activity_banner_back_img_ll:
				finish();
				break;
			default:
				break;
		}
	}

}
