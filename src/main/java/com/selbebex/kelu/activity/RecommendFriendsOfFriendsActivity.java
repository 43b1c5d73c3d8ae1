/*
 * Shows people recommended through the user's friends, but only when the local friend database
 * holds more than four friends for this user; otherwise a no-permission message is shown.
 * updateListVisibility decides what is shown. Its first eligible call shows a loading dialog, sets
 * requesting and requests the first page through loadRecommendList. Later calls, made once
 * requesting is false, choose between the list, the empty text and the end footer. The flags and
 * list are package-visible, and the response handler, scroll listener, cancel listener and
 * new-friend receiver are each constructed with this activity.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.RecommendFriendsOfFriendsAdapter;
import com.selbebex.kelu.bean.FriendOfFriend;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * =====================================
 * 类说明：你可能认识的人
 * =====================================
 */
public class RecommendFriendsOfFriendsActivity extends KeluBaseActivity implements OnClickListener {

	MainApplication application;
	AsyncHttpClient httpClient;
	Handler handler;

	private UserFriendManager database;
	private int userId;

	private View backLayout;
	ListView listView;
	RecommendFriendsOfFriendsAdapter adapter;
	View footerView;

	private View endFooter;
	private TextView emptyTextView;
	private TextView noPermissionTextView;

	ArrayList<FriendOfFriend> recommendList;
	boolean loaded = false;// 是否已经加载了数据
	boolean endReached = false;// 是否已经到末页
	// 是否在请求，请求过程中不允许其它动作
	boolean requesting = false;

	/**
	 * Captured from getSn() just before the first page request; every loadRecommendList call sends
	 * this field, so later page requests reuse it unless it is reassigned.
	 */
	long sn = 0;

	CommonNoMsgLoadingDialog progressDialog;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_recommend_friends_of_friends_layout);
		application = (MainApplication) getApplication();
		httpClient = application.getHttpClient();
		handler = new Handler();
		database = UserFriendManager.getInstance(getApplicationContext());
		userId = application.getUid();
		recommendList = new ArrayList<FriendOfFriend>();
		adapter = new RecommendFriendsOfFriendsAdapter(this);

		initViews();
		registerNewFriendReceiver();
		updateListVisibility();
	}

	/**
	 * 调用接口加载推荐列表
	 *
	 * @param excludingUidList 需要屏蔽的uid列表，主要用于分页请求
	 */
	void loadRecommendList(int queryNum, ArrayList<Integer> excludingUidList) {
		// With a null or empty exclusion list the parameter is sent as an empty string; otherwise
		// Gson writes a JSON array, so uids 12 and 34 become [12,34].
		String excludingUidListJsonStr = "";
		if (excludingUidList != null && excludingUidList.size() > 0) {
			Gson gson = new Gson();
			excludingUidListJsonStr = gson.toJson(excludingUidList);
		}
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", sn);
		params.put("queryNum", queryNum);
		params.put("excludingUidList", excludingUidListJsonStr);
		httpClient.post(this, ServerUrls.queryRecommendFriendsOfFriendsListUrl, params, new FriendsOfFriendsResponseHandler(this));
	}

	private void initViews() {
		backLayout = findViewById(R.id.activity_banner_back_img_ll);
		backLayout.setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTV.setText(R.string.recommend_text_tip2);

		// Both footers are inflated with no parent. The loading footer is added before setAdapter,
		// which older ListView versions require, while the end footer is only added once
		// endReached is set.
		footerView = this.getLayoutInflater().inflate(R.layout.drop_down_list_footer, null);
		endFooter = this.getLayoutInflater().inflate(R.layout.friend_recommend_friends_of_friends_end_footer, null);

		listView = (ListView) findViewById(R.id.friend_recommend_friends_listview);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new FriendsOfFriendsScrollListener(this));
		listView.setAdapter(adapter);
		emptyTextView = (TextView) findViewById(R.id.friend_recommend_friends_none_tv);
		noPermissionTextView = (TextView) findViewById(R.id.friend_recommend_friends_no_permission_tv);
		// The 4 in this tip matches the friend-count threshold in updateListVisibility, so change
		// both together.
		noPermissionTextView.setText(getResources().getString(R.string.recommend_friends_no_permission_tip_text, String.valueOf(4)));
	}

	private void registerNewFriendReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.new.friend");
		receiver = new FriendsOfFriendsNewFriendReceiver(this);
		this.registerReceiver(receiver, filter);
	}

	/**
	 * 更新控件可见性
	 */
	final void updateListVisibility() {
		ArrayList<Integer> friendsList = database.getUserFriendByUid(userId);
		// The user needs at least five friends in the local database: with four or fewer, or a
		// null result, only the no-permission text is shown and nothing is requested.
		if (friendsList != null && friendsList.size() > 4) {
			if (!loaded && !requesting) {
				if (application.isNetworkAvailable()) {
					// requesting is set before the request, so calls made while it is in flight
					// neither show a second dialog nor send a second request.
					requesting = true;

					// 显示一个 loading dialog
					progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setOnCancelListener(new FriendsOfFriendsCancelListener(this));
					progressDialog.show();

					sn = application.getSn();
					loadRecommendList(0, new ArrayList<Integer>());
				} else {
					// Offline, loaded and requesting both stay false, so the next call to this
					// method tries the request again.
					application.showToast(R.string.err_network_not_available, false);
				}
			} else {
				// While a request is running the views are left untouched.
				if (!requesting) {
					if (recommendList.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						emptyTextView.setVisibility(View.GONE);
						noPermissionTextView.setVisibility(View.GONE);
						if (endReached) {
							listView.addFooterView(endFooter);
						}
					} else {
						listView.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
						noPermissionTextView.setVisibility(View.GONE);
					}
				}
			}
		} else {
			listView.setVisibility(View.GONE);
			emptyTextView.setVisibility(View.GONE);
			noPermissionTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_banner_back_img_ll:
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		handler.removeCallbacksAndMessages(null);
		// 释放资源
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendFriendsOfFriendsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RecommendFriendsOfFriendsActivity");
		MobclickAgent.onResume(this);
	}
}
