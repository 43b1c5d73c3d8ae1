/*
 * Shows the user's blacklist in a paged ListView backed by a BlackListAdapter over a shared list
 * of uids. On creation the list is built and, when the network is up, a first page is requested
 * under a cancellable loading dialog. BlackListScrollListener, BlackListResponseHandler and
 * FriendChangeReceiver all get this activity and work through its package-level fields. The
 * receiver is registered for three friend-change broadcasts and unregistered in onDestroy.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.BlackListAdapter;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.selbebex.kelu.util.ServerUrls;

/**
 * 黑名单界面
 */
public class BlackListActivity extends KeluBaseActivity {

	MainApplication app;
	AsyncHttpClient httpClient;
	
	//Header
	private View backView;
	private TextView titleView;

	// listview
	ListView listView;
	View noDataView;
	View footerView;
	
	// 黑名单用户uid
	ArrayList<Integer> blackUids;

	// data&UI
	BlackListAdapter blackListAdapter;

	CommonNoMsgLoadingDialog loadingDialog;
	private BroadcastReceiver receiver;

	// -------------------------------------------------------
	// Data 变量
	// -------------------------------------------------------
	
	// paging
	long maxId = 0;
	/**
	 * Paging state with maxId: maxId is sent with each request, and these flags are left for the
	 * scroll listener and response handler to manage.
	 */
	boolean isRequesting = false;
	boolean hasNoMore = false;
	
	// -------------------------------------------------------
	// Layout
	// -------------------------------------------------------
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.black_list_title);
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(new BlackListBackClickListener(this));

		noDataView = findViewById(R.id.black_list_no_data_rl);
		noDataView.setVisibility(View.GONE);
		// 实例化FootView, 生成footer加载更多View
		footerView =  LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);

		listView = (ListView) findViewById(R.id.black_list_listview);
		// The scroll listener gets this activity, giving it the paging fields and loadBlackList.
		listView.setOnScrollListener(new BlackListScrollListener(this));
		blackListAdapter = new BlackListAdapter(this);
		// The adapter is given the very list created in onCreate, so that list must exist before
		// initViews runs.
		blackListAdapter.setBlackUidList(blackUids);
		listView.setAdapter(blackListAdapter);
		
		// load data
		if (app.isNetworkAvailable()) {
			// The dialog and first load happen only with network; otherwise a toast is shown and
			// the list stays empty until something else loads it.
			loadingDialog = CommonNoMsgLoadingDialog.createDialog(BlackListActivity.this);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new BlackListCancelListener(this));
			loadingDialog.show();
			loadBlackList();
		} else {
			app.showToast(R.string.err_network_not_available, false);
		}
	}

	// -------------------------------------------------------
	// Service
	// -------------------------------------------------------

	private void registerFriendReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Recovering, blacklisting and reporting a friend each broadcast one of these actions, all
		// handled by one receiver.
		intentFilter.addAction("com.selbebex.kelu.recover.friend.success");
		intentFilter.addAction("com.selbebex.kelu.blackfriend.success");
		intentFilter.addAction("com.selbebex.kelu.blackfriend.report.success");
		
		receiver = new FriendChangeReceiver(this);
		this.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 调用服务器接口，加载黑名单
	 */
	final void loadBlackList() {

		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		// Each call asks for up to 10 entries starting from the current maxId, which is 0 for the
		// first page.
		params.put("maxID", maxId);
		params.put("count", 10);
		httpClient.post(BlackListActivity.this, ServerUrls.getBlackListUrl,
				params, new BlackListResponseHandler(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_list);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		// Created before initViews because the adapter is bound to it there.
		blackUids = new ArrayList<Integer>();
		initViews();
		registerFriendReceiver();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the superclass teardown; the null check covers a destroy that comes
		// before registration finished.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		httpClient.cancelRequests(BlackListActivity.this, true);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BlackListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BlackListActivity");
		MobclickAgent.onResume(this);
	}

}
