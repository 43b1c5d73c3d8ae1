/*
 * Lists the current user's weekly score entries for one organization. onCreate reads the
 * organization ID, prepares a loading dialog the user can cancel, sets up the views and creates
 * the WeekDetailAdapter. It then shows the dialog and posts the week-detail request, handing the
 * reply to ScoreDetailResponseHandler. The back banner is the only click it handles.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.WeekDetailAdapter;
import com.selbebex.kelu.bean.WeekScoreBean;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrganizationUserScoreWeekDetailActivity extends
		KeluBaseActivity implements View.OnClickListener {
	Handler handler;
	private MainApplication application;
	AsyncHttpClient httpClient;

	private TextView titleTv;
	private View backView;

	ListView detailListView;
	TextView taskDoingTv;
	WeekDetailAdapter adapter;

	ArrayList<WeekScoreBean> weekScores;
	private long organizationId;
	LoadingDialog loadingDialog;

	boolean loaded = false;

	/**
	 * Reads the same ORGANIZATION_ID extra that the score screen puts in; a missing extra yields
	 * 0, which is then sent as orgID.
	 */
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if (intent != null) {
			organizationId = intent.getLongExtra("ORGANIZATION_ID", 0L);
		}
	}

	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		titleTv = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTv.setText(R.string.organization_user_score_week_detail_title);

		backView.setOnClickListener(this);

		detailListView = (ListView) findViewById(R.id.organization_user_score_week_detail_lv);
		taskDoingTv = (TextView) findViewById(R.id.organization_user_score_week_detail_task_doing_tv);
	}

	/**
	 * Sends the same credential set as the score screen plus orgID, with this activity as the
	 * request context.
	 */
	private void loadWeekScores() {
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("orgID", organizationId);
		httpClient.post(this,
				ServerUrls.getOrganizationUserScoreWeekDetailUrl, params,
				new ScoreDetailResponseHandler(this));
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
		setContentView(R.layout.organization_user_score_week_detail_layout);
		application = (MainApplication) this.getApplication();
		handler = new Handler();
		httpClient = application.getHttpClient();
		readIntentExtras();
		loadingDialog = LoadingDialog
				.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog
				.setOnCancelListener(new ScoreDetailCancelListener(this));
		initViews();
		// The adapter is built before the request is posted, so it already exists whenever the
		// asynchronous reply is handled.
		adapter = new WeekDetailAdapter(this);
		loadingDialog.show();
		loadWeekScores();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name is a bracketed literal; onResume must use the identical string for Umeng
		// to pair page start and end.
		MobclickAgent.onPageEnd("[OrganizationUserScoreWeekDetailActivity]");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("[OrganizationUserScoreWeekDetailActivity]");
		MobclickAgent.onResume(this);

	}
}
