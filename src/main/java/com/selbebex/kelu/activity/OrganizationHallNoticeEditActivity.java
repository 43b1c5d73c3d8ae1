/*
 * Lets a user edit an organization's hall notice and post it to the server. onCreate sets up the
 * shared application object, the keyboard service, the HTTP client and a cancelable loading
 * dialog. It then reads the organization id and current notice text from the launching intent and
 * preloads the editor with that text. The banner's right button checks the trimmed text against a
 * 100-character limit and calls submitNotice, which shows the dialog and posts the notice with the
 * session credentials. The reply goes to NoticeEditResponseHandler, which also receives the
 * submitted text, and the back button hides the keyboard and closes the screen.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Description: 编辑机构公告
 */

public class OrganizationHallNoticeEditActivity extends KeluBaseActivity
		implements OnClickListener {

	MainApplication app;
	Handler handler;
	private long organizationId;
	private String noticeContent;

	private TextView titleView;
	TextView countView;
	EditText contentEdit;
	private View backView, rightView;

	private InputMethodManager inputMethodManager;
	AsyncHttpClient httpClient;
	CommonNoMsgLoadingDialog loadingDialog;

	/**
	 * If an extra is missing, organizationId stays 0 and noticeContent stays null; initViews copes
	 * with a null notice.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			organizationId = intent.getLongExtra("ORGANIZATION_ID", 0L);
			noticeContent = intent
					.getStringExtra("ORGANIZATION_HALL_NOTICE_CONTENT");
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.organization_hall_notice_edit_title);
		contentEdit = (EditText) findViewById(R.id.organization_hall_notice_edit_et);
		contentEdit.setText(noticeContent);
		// Puts the cursor after the preloaded text. This is skipped when no notice was passed,
		// because length() would fail on null.
		if (noticeContent != null) {
			contentEdit.setSelection(noticeContent.length());
		}
		countView = (TextView) findViewById(R.id.organization_hall_notice_text_count_tv);

		backView = findViewById(R.id.activity_banner_back_img_ll);

		rightView = findViewById(R.id.activity_banner_right_img);
		rightView.setVisibility(View.VISIBLE);

		contentEdit.addTextChangedListener(new NoticeTextWatcher(this));

		// The counter is filled here because setText ran before the watcher was attached, so the
		// watcher never saw the preloaded notice. A 30-character trimmed notice shows 70, and a
		// 120-character one shows -20.
		String content = contentEdit.getText().toString().trim();
		int length = 100 - (content != null ? content.length() : 0);
		countView.setText(length + "");

		backView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	private void submitNotice() {
		String content = contentEdit.getText().toString().trim();

		// Text made only of blanks trims to empty and is rejected with a toast before the dialog
		// or any request.
		if (content == null || content.length() == 0) {// 不能为空
			app.showToast(R.string.str_text_none_tip, false);

			return;
		}

		loadingDialog.show();

		// uid, userKey, version and sn carry the session, while orgID and content carry the edit.
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());

		params.put("orgID", organizationId);
		params.put("content", content);

		httpClient.post(this, ServerUrls.postAnnouncementUrl, params,
				new NoticeEditResponseHandler(this, content));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;

		case R.id.activity_banner_right_img:
			String content = contentEdit.getText().toString().trim();// 去掉空格
			// Only trimmed length counts, so surrounding spaces never trip the limit. A
			// 101-character trimmed notice is refused here and submitNotice never runs.
			if (content.length() > 100) {
				app.showToast(R.string.error_organization_hall_notice_length,
						false);
				return;
			}
			submitNotice();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_hall_notice_edit_layout);
		// app must be assigned before any click, since submitNotice reads the session values from
		// it.
		app = (MainApplication) getApplication();
		// 获取软件盘
		inputMethodManager = ((InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		handler = new Handler();

		httpClient = app.getHttpClient();

		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		// The back key can cancel the dialog, which runs NoticeEditCancelListener, but taps
		// outside it are ignored.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new NoticeEditCancelListener(this));

		// readIntentExtras must run first, because initViews copies noticeContent into the editor.
		readIntentExtras();
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hides the keyboard for the focused view before the default back handling runs. It is
		// skipped when nothing has focus, since there is then no window token to pass.
		if (keyCode == KeyEvent.KEYCODE_BACK && getCurrentFocus() != null) {
			InputMethodManager systemService = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			systemService.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends this screen's analytics page timing, which is paired with onPageStart in onResume.
		MobclickAgent
				.onPageEnd("[OrganizationHallNoticeEditActivity]");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("[OrganizationHallNoticeEditActivity]");

		MobclickAgent.onResume(this);
	}

}
