/*
 * Feedback screen with one text field; the banner's right image submits the text. submitFeedback
 * checks the network and that the text is not blank, shows a cancelable loading dialog wired to
 * FeedbackCancelListener, and posts the text with user and device fields to sendFeedbackUrl, with
 * FeedbackResponseHandler taking the reply. Both click actions hide the soft keyboard first.
 * onDestroy aborts this activity's requests and clears the handler, so no reply work stays queued
 * for a closed screen.
 */
package com.selbebex.kelu.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈: the user writes a feedback text and sends it to the server.
 */
public class FeedbackActivity extends KeluBaseActivity implements View.OnClickListener {

	MainApplication app;

	/**
	 * Taken from the application in onCreate, so requests share its client. The activity is passed
	 * as the request context so that onDestroy can cancel them.
	 */
	AsyncHttpClient httpClient;

	EditText contentEdit;
	private View bannerBackLayout;
	private View bannerRightImg;
	private TextView titleText;

	/**
	 * A new dialog is created for each submission, and the cancel listener and response handler
	 * reach it through the activity.
	 */
	Dialog progressDialog;
	/**
	 * Created in onCreate; onDestroy removes all its callbacks and messages.
	 */
	Handler handler;

	private void initViews() {
		bannerBackLayout = findViewById(R.id.activity_banner_back_img_ll);
		bannerBackLayout.setOnClickListener(this);
		bannerRightImg = findViewById(R.id.activity_banner_right_img);
		bannerRightImg.setVisibility(View.VISIBLE);
		bannerRightImg.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleText.setText(R.string.setting_feedback_title);
		contentEdit = (EditText) findViewById(R.id.setting_feedback_content_et);
	}

	/**
	 * Sends the text with the same fields as VersionManager.feedback; an empty text is not sent.
	 */
	private void submitFeedback() {
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
			return;
		}
		// The text is trimmed, so "   " counts as empty and is rejected, and "hi  " is sent as
		// "hi".
		String feedback = contentEdit.getText().toString().trim();
		if (feedback.length() <= 0) {
			app.showToast(R.string.err_feedback_empty, false);
			return;
		}
		progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
		// The Back key cancels the dialog through FeedbackCancelListener, but a touch outside it
		// does not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new FeedbackCancelListener(this));
		progressDialog.show();

		RequestParams params = new RequestParams();
		// Every value is converted to a string before it is added, including the fixed version 1.
		params.put("uid", String.valueOf(app.getUid()));
		params.put("userKey", app.getDynamicKey());
		params.put("version", String.valueOf(1));
		params.put("sn", String.valueOf(app.getSn()));
		params.put("versioncode", String.valueOf(app.getApkVersionCode()));
		params.put("machine", app.getMobileBrand());
		params.put("feedback", feedback);
		httpClient.post(this, ServerUrls.sendFeedbackUrl, params, new FeedbackResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		// The input manager is fetched on every click, including clicks that match no case.
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.activity_banner_right_img:
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The keyboard is hidden before validation, so it is closed even when submitFeedback
			// returns early with a toast.
			submitFeedback();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		handler = new Handler();
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		// The listeners are attached inside initViews, which runs after app and httpClient are
		// set, so no click can reach submitFeedback before they exist.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Passing true also interrupts a request that is already running, before the handler queue
		// is cleared.
		httpClient.cancelRequests(this, true);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FeedbackActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FeedbackActivity");
		MobclickAgent.onResume(this);
	}
}
