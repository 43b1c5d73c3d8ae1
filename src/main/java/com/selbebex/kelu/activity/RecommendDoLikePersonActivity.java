/*
 * Fetches the list of recommended people for this screen from the server once, when the activity
 * is created, while a cancelable loading dialog is shown. onCreate creates the handler and an
 * empty personList and gets the shared HTTP client. initViews then gives personList to the
 * adapter, a receiver is registered for new-friend broadcasts, and the request is posted. The
 * response handler and the cancel listener are both constructed with this activity. onDestroy
 * undoes this setup: it unregisters the receiver, cancels requests tied to this context, clears
 * pending handler work and closes the dialog.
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

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.RecommendDoLikePersonAdapter;
import com.selbebex.kelu.bean.DoLikePerson;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * =====================================
 * 类说明：心有灵犀页面
 * =====================================
 */
public class RecommendDoLikePersonActivity extends KeluBaseActivity implements OnClickListener {
	MainApplication application;
	AsyncHttpClient httpClient;
	Handler handler;

	private View backLayout;
	ListView listView;
	RecommendDoLikePersonAdapter adapter;
	View emptyView;

	ArrayList<DoLikePerson> personList;

	CommonNoMsgLoadingDialog progressDialog;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_recommend_dolike_person_layout);
		application = (MainApplication) getApplication();
		httpClient = application.getHttpClient();
		handler = new Handler();
		// personList must exist before initViews, which hands it to the adapter.
		personList = new ArrayList<DoLikePerson>();
		initViews();
		registerNewFriendReceiver();
		// When offline only a toast appears: no dialog is created and no request is sent, so
		// progressDialog stays null, which the null check in onDestroy allows for.
		if (application.isNetworkAvailable()) {
			// 显示一个 loading dialog
			progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new RecommendDoLikeCancelListener(this));
			progressDialog.show();

			// 请求数据
			RequestParams params = new RequestParams();
			// This endpoint is called with version 2 and type 0, alongside the user's uid, dynamic
			// key and sn.
			params.put("uid", application.getUid());
			params.put("userKey", application.getDynamicKey());
			params.put("version", 2);
			params.put("sn", application.getSn());
			params.put("type", 0);
			// Passing this as the context tags the request so that cancelRequests(this, true) in
			// onDestroy can abort it.
			httpClient.post(this, ServerUrls.getRecommendDoLikePersonListUrl, params, new RecommendDoLikeResponseHandler(this));
		} else {
			application.showToast(R.string.err_network_not_available, false);
		}
	}

	private void initViews() {
		backLayout = findViewById(R.id.activity_banner_back_img_ll);
		backLayout.setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTV.setText(R.string.recommend_text_tip3);
		listView = (ListView) findViewById(R.id.friend_recommend_dolike_person_listview);
		emptyView = findViewById(R.id.friend_recommend_dolike_person_none_tv);
		adapter = new RecommendDoLikePersonAdapter(this);
		adapter.setSelfUid(application.getUid());
		adapter.setRecommendDoLikePersonList(personList);
		listView.setAdapter(adapter);
	}

	private void registerNewFriendReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.new.friend");
		receiver = new DoLikeNewFriendReceiver(this);
		registerReceiver(receiver, filter);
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
		httpClient.cancelRequests(this, true);
		handler.removeCallbacksAndMessages(null);
		// A dialog still showing when the activity is destroyed is dismissed first so its window
		// is not leaked.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendDoLikePersonActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RecommendDoLikePersonActivity");
		MobclickAgent.onResume(this);
	}
}
