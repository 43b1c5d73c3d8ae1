/*
 * Shows the current user's score within one organization: a week score line plus historical and
 * today counts of footprints, likes given and received, and replies given and received. onCreate
 * reads the organization ID from the intent and builds a loading dialog the user can cancel. It
 * then fills every counter label from the zeroed fields, shows the dialog and posts the score
 * request, whose reply goes to UserScoreCallback. The organization ID is passed on to the
 * week-detail screen, which the detail label opens. Requests tagged with this activity are
 * cancelled in onDestroy.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class OrganizationUserScoreActivity extends
		KeluBaseActivity implements View.OnClickListener {
	public static final String TAG = "OrganizationUserScoreActivity";
	Handler handler;
	private MainApplication application;
	AsyncHttpClient httpClient;

	private TextView titleTv;
	private SimpleDraweeView avatarImageView;

	TextView historicalScoreTv;
	TextView historicalFootprintCountTv;
	TextView historicalLikeCountTv;
	TextView historicalLikedCountTv;
	TextView historicalReplyCountTv;
	TextView historicalRepliedCountTv;

	TextView todayScoreTv;
	TextView todayFootprintCountTv;
	TextView todayLikeCountTv;
	TextView todayLikedCountTv;
	TextView todayReplyCountTv;
	TextView todayRepliedCountTv;

	TextView weekScoreTv;
	TextView myScoreTv;
	TextView timeDateTv;
	TextView timeWeekTv;
	private TextView weekScoreDetailTv;

	View taskDoingView;
	View scoreLayout;
	boolean loaded = false;
	long weekScore = 0;
	// 全程足迹活动
	long historicalFootprintValue = 0;
	// 全程点赞
	long historicalLikeValue = 0;
	// 全程被赞
	long historicalLikedValue = 0;
	// 全程回复
	long historicalReplyValue = 0;
	// 全程被回复
	long historicalRepliedValue = 0;
	// 今天足迹活动
	long todayFootprintValue = 0;
	// 今天点赞
	long todayLikeValue = 0;
	// 今天被赞
	long todayLikedValue = 0;
	// 今天回复
	long todayReplyValue = 0;
	// 今天被回复
	long todayRepliedValue = 0;

	// 历史分数 history score
	long historicalScore = 0;
	// 当天新增的分数 today add score
	long todayScore = 0;
	// 总分数 total score
	long totalScore = 0;

	/**
	 * Sent as orgID in the score request and forwarded to the week-detail screen; it is 0 when the
	 * intent lacks the extra.
	 */
	private long organizationId;
	/**
	 * Shown in onCreate just before the request. The back key can cancel it, but a touch outside
	 * cannot.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Must run before loadUserScore, which sends organizationId; a null intent leaves the field at
	 * its default of 0.
	 */
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if (intent != null) {
			organizationId = intent.getLongExtra("ORGANIZATION_ID", 0L);
		}
	}

	/**
	 * Needs application set first, because the avatar lookup reads the uid from it. Every score
	 * label is written from the counter fields, which still hold 0 here, so until a reply arrives
	 * each label shows its format filled with "0".
	 */
	private void initViews() {
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTv.setText(R.string.organization_user_score_title);

		taskDoingView = findViewById(R.id.organization_user_score_task_doing_tv);
		scoreLayout = findViewById(R.id.organization_user_score_ll);
		avatarImageView = (SimpleDraweeView) findViewById(R.id.organization_user_score_avatar_img);

		// Looks up the user by the application uid in the local UserManager store. If none is
		// found, the avatar gets neither an image nor a click listener.
		UserInfo2 user = UserManager
				.getInstance(getApplicationContext()).getUserById(
						application.getUid());
		if (user != null) {
			avatarImageView.setImageURI(StringUtils.safeUri(user
					.getAvatarNormal()));
			avatarImageView.setOnClickListener(new UserScoreClickListener(this,
					user));
		}

		weekScoreTv = (TextView) findViewById(R.id.organization_user_score_week_score_tv);
		// The week line starts with the string "0" regardless of the weekScore field.
		String weekText = getString(R.string.organization_user_score_week_score_text,
				String.valueOf(0));
		weekScoreTv.setText(weekText);
		weekScoreDetailTv = (TextView) findViewById(R.id.organization_user_score_week_score_detail_tv);
		weekScoreDetailTv.setOnClickListener(this);
		myScoreTv = (TextView) findViewById(R.id.organization_user_score_my_score_tv);

		timeDateTv = (TextView) findViewById(R.id.organization_user_score_time_date_tv);
		timeWeekTv = (TextView) findViewById(R.id.organization_user_score_time_week_tv);
		historicalScoreTv = (TextView) findViewById(R.id.organization_user_score_historical_score_tv);
		historicalFootprintCountTv = (TextView) findViewById(R.id.organization_user_score_historical_footprint_count_tv);
		historicalLikeCountTv = (TextView) findViewById(R.id.organization_user_score_historical_like_count_tv);
		historicalLikedCountTv = (TextView) findViewById(R.id.organization_user_score_historical_liked_count_tv);
		historicalReplyCountTv = (TextView) findViewById(R.id.organization_user_score_historical_reply_count_tv);
		historicalRepliedCountTv = (TextView) findViewById(R.id.organization_user_score_historical_replied_count_tv);

		todayScoreTv = (TextView) findViewById(R.id.organization_user_score_today_score_tv);
		todayFootprintCountTv = (TextView) findViewById(R.id.organization_user_score_today_footprint_count_tv);
		todayLikeCountTv = (TextView) findViewById(R.id.organization_user_score_today_like_count_tv);
		todayLikedCountTv = (TextView) findViewById(R.id.organization_user_score_today_liked_count_tv);
		todayReplyCountTv = (TextView) findViewById(R.id.organization_user_score_today_reply_count_tv);
		todayRepliedCountTv = (TextView) findViewById(R.id.organization_user_score_today_replied_count_tv);

		historicalScoreTv.setText(getString(R.string.organization_user_score_historical_score,
				String.valueOf(historicalScore)));
		historicalFootprintCountTv.setText(getString(
				R.string.organization_user_score_historical_footprint_count,
				String.valueOf(historicalFootprintValue)));
		historicalLikeCountTv.setText(getString(
				R.string.organization_user_score_historical_like_count,
				String.valueOf(historicalLikeValue)));
		historicalLikedCountTv.setText(getString(
				R.string.organization_user_score_historical_liked_count,
				String.valueOf(historicalLikedValue)));
		historicalReplyCountTv.setText(getString(
				R.string.organization_user_score_historical_reply_count,
				String.valueOf(historicalReplyValue)));
		historicalRepliedCountTv.setText(getString(
				R.string.organization_user_score_historical_replied_count,
				String.valueOf(historicalRepliedValue)));

		todayScoreTv.setText(getString(R.string.organization_user_score_today_score,
				String.valueOf(todayScore)));
		todayFootprintCountTv.setText(getString(
				R.string.organization_user_score_today_footprint_count,
				String.valueOf(todayFootprintValue)));
		todayLikeCountTv.setText(getString(
				R.string.organization_user_score_today_like_count,
				String.valueOf(todayLikeValue)));
		todayLikedCountTv.setText(getString(
				R.string.organization_user_score_today_liked_count,
				String.valueOf(todayLikedValue)));
		todayReplyCountTv.setText(getString(
				R.string.organization_user_score_today_reply_count,
				String.valueOf(todayReplyValue)));
		todayRepliedCountTv.setText(getString(
				R.string.organization_user_score_today_replied_count,
				String.valueOf(todayRepliedValue)));
	}

	/**
	 * Posts uid, dynamic key, sn, version 1 and the organization ID. The request is tagged with
	 * this activity, so onDestroy's cancelRequests can stop it.
	 */
	private void loadUserScore() {
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("orgID", organizationId);
		application.getHttpClient().post(this,
				ServerUrls.getOrganizationUserScoreUrl, params,
				new UserScoreCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		// Opens the weekly breakdown for the same organization, using the ORGANIZATION_ID extra
		// key that readIntentExtras reads on both screens.
		case R.id.organization_user_score_week_score_detail_tv:
			Intent intent = new Intent();
			intent.putExtra("ORGANIZATION_ID", organizationId);
			intent.setClass(this, OrganizationUserScoreWeekDetailActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * The order matters. application and httpClient are set before anything uses them, and the
	 * organization ID is read before the request. The dialog is built before initViews and shown
	 * before loadUserScore so that it covers the wait.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_user_score_layout);
		application = (MainApplication) this.getApplication();
		handler = new Handler();
		httpClient = application.getHttpClient();
		readIntentExtras();

		loadingDialog = LoadingDialog
				.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		// UserScoreCancelListener receives this activity and is invoked when the user backs out of
		// the dialog.
		loadingDialog
				.setOnCancelListener(new UserScoreCancelListener(this));

		initViews();
		loadingDialog.show();
		loadUserScore();
	}

	@Override
	protected void onDestroy() {
		// The true argument allows an in-flight request to be interrupted, so a score request
		// still running is stopped before the activity is torn down.
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Umeng page end and pause here pair with the page start and resume in onResume under
		// the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

	}
}
