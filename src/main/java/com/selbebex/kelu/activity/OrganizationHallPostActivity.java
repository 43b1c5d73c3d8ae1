/*
 * Composes a new post in an organization's hall and sends it to the server. onCreate sets up the
 * application object, the keyboard service, the HTTP client and a cancelable loading dialog. It
 * then reads the organization id and anonymity flag from the intent and looks up the current
 * user's nickname in the local user store. The input hint shows either the anonymous label or that
 * nickname. The banner's right button enforces a 500-character trimmed limit before submitPost
 * sends the text with the session credentials to PostResponseHandler, and the back button hides
 * the keyboard and closes the screen.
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
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 编辑帖子类
 */

public class OrganizationHallPostActivity extends KeluBaseActivity implements
		OnClickListener {

	MainApplication app;
	Handler handler;
	long organizationId;
	boolean isAnonymous;
	int degree;

	UserInfo2 user;
	private String nickname;

	private TextView titleView;
	TextView countView;
	EditText contentEdit;
	private View backView, rightView;

	private InputMethodManager inputMethodManager;
	AsyncHttpClient httpClient;
	CommonNoMsgLoadingDialog loadingDialog;

	/**
	 * Without an intent, organizationId is 0, isAnonymous is true and degree is 0. The extras fall
	 * back to the same values when missing.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			organizationId = intent.getLongExtra("ORGANIZATION_ID", 0L);
			isAnonymous = intent.getBooleanExtra(
					"ORGANIZATION_HALL_USER_IS_ANONMOUS", true);
			degree = intent.getIntExtra("ORGANIZATION_HALL_USER_DEGREE", 0);
		}
		// The user lookup runs even without an intent and reads app.getUid(), so onCreate must
		// assign app first. If no user matches, nickname stays null.
		user = UserManager.getInstance(this).getUserById(app.getUid());
		if (user != null) {
			nickname = user.getNickname();
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.organization_hall_post_title);
		contentEdit = (EditText) findViewById(R.id.organization_hall_post_input_et);
		countView = (TextView) findViewById(R.id.organization_hall_post_text_count_tv);

		backView = findViewById(R.id.activity_banner_back_img_ll);

		rightView = findViewById(R.id.activity_banner_right_img);
		rightView.setVisibility(View.VISIBLE);

		contentEdit.addTextChangedListener(new PostTextWatcher(this));
		// The counter starts at the full 500 because no text is preloaded here; PostTextWatcher
		// handles it as the user types.
		countView.setText("500");
		// The hint puts either the anonymous label or the nickname in front of the input, each
		// followed by " :".
		if (isAnonymous) {
			contentEdit.setHint(getString(R.string.organization_user_anonymous_text)
					+ " :");
		} else {
			contentEdit.setHint(nickname + " :");
		}

		backView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	private void submitPost() {
		String content = contentEdit.getText().toString().trim();

		// Text made only of blanks trims to empty and is rejected with a toast before the dialog
		// or any request.
		if (content == null || content.length() == 0) {// 不能为空
			app.showToast(R.string.str_text_none_tip, false);

			return;
		}

		loadingDialog.show();

		// Sends the same session fields as the notice editor. orgID picks the hall and the body
		// goes under "text" rather than "content".
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());

		params.put("orgID", organizationId);
		params.put("text", content);

		// Unlike the notice editor's handler, PostResponseHandler receives only the activity and
		// not the submitted text.
		httpClient.post(this, ServerUrls.postHallPostUrl, params,
				new PostResponseHandler(this));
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
			// A trimmed length of 501 is refused with a toast and nothing is sent; exactly 500
			// passes.
			if (content.length() > 500) {
				app.showToast(R.string.error_organization_hall_post_length,
						false);
				return;
			}
			submitPost();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_hall_post_layout);
		app = (MainApplication) getApplication();
		// 获取软件盘
		inputMethodManager = ((InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		handler = new Handler();

		httpClient = app.getHttpClient();

		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		// The back key can cancel the dialog, which runs PostCancelListener, but taps outside it
		// are ignored.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new PostCancelListener(this));

		// Order matters here: the hint in initViews depends on isAnonymous and nickname, which
		// readIntentExtras sets.
		readIntentExtras();
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hides the keyboard for the focused view before the default back handling runs, and only
		// when some view has focus.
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
				.onPageEnd("[OrganizationHallPostActivity]");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("[OrganizationHallPostActivity]");

		MobclickAgent.onResume(this);
	}
}
