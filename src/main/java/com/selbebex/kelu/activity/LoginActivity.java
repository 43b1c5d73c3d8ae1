/*
 * Email-and-password login screen. initViews wires the banner, the login button, the
 * password-reset link and the two fields, whose focus listeners swap their frame backgrounds
 * between normal and selected. fillAccountFromIntent then prefills the fields from intent extras.
 * Tapping login runs validateInput, checks the network, shows a cancellable loading dialog and
 * posts the account with device details to the email login endpoint, leaving the outcome to
 * EmailLoginResponseHandler.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.RegexUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends KeluBaseActivity implements OnClickListener {
	MainApplication app;
	AsyncHttpClient httpClient;
	Handler uiHandler;
	/**
	 * Intent extra keys; a caller that sets them gets the email and password fields prefilled.
	 */
	public static final String ACCOUNT_EMAIL = "ACCOUNT_EMAIL";
	public static final String ACCOUNT_PASSWORD = "ACCOUNT_PASSWORD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_login_by_email_account);
		initViews();
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		uiHandler = new Handler();
		fillAccountFromIntent();
	}

	private LinearLayout loginContainer;
	private View backView;
	private TextView titleView;
	private Button loginButton;

	private void initViews() {
		loginContainer = (LinearLayout) findViewById(R.id.login_ll);
		loginContainer.setOnClickListener(this);
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.login_lgbtn);
		loginButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.str_login);

		emailEdit = (EditText) findViewById(R.id.loginandregister_email_et);
		passwordEdit = (EditText) findViewById(R.id.loginandregister_password_et);
		emailEdit.addTextChangedListener(emailTextWatcher);
		emailEdit.setOnFocusChangeListener(emailFocusListener);
		passwordEdit.setOnFocusChangeListener(passwordFocusListener);
		getPasswordView = (TextView) findViewById(R.id.login_get_password_tv);
		getPasswordView.setOnClickListener(this);
		emailLayout = findViewById(R.id.loginandregister_email_ll);
		passwordLayout = findViewById(R.id.loginandregister_password_ll);
	}

	EditText emailEdit;
	EditText passwordEdit;
	private TextView getPasswordView;

	/**
	 * Gives the email frame the selected background while the field has focus, and the normal one
	 * otherwise.
	 */
	private OnFocusChangeListener emailFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				emailLayout.setBackgroundResource(R.drawable.edittxt_r4_normal);
			} else {
				emailLayout.setBackgroundResource(R.drawable.edittxt_r4_selected);
			}
		}
	};

	private OnFocusChangeListener passwordFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(android.view.View v, boolean hasFocus) {
			if (!hasFocus) {
				passwordLayout.setBackgroundResource(R.drawable.edittxt_r4_normal);
			} else {
				passwordLayout.setBackgroundResource(R.drawable.edittxt_r4_selected);
			}
		};
	};

	private TextWatcher emailTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	View emailLayout;
	View passwordLayout;

	/**
	 * Nothing is sent if validation fails or the network is down; a missing network shows a toast.
	 * Each attempt builds a new dialog whose cancel listener is given this activity.
	 */
	private void doLogin() {
		if (validateInput()) {
			if (!app.isNetworkAvailable()) {
				app.showToast(R.string.err_network_not_available, false);
			} else {
				loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
				loadingDialog.setCancelable(true);
				loadingDialog.setOnCancelListener(new EmailLoginCancelListener(this));
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();

				// Sends protocol version 1, the app sn, the raw email and password, and the
				// phone's brand, model and OS release. The request is tagged with this activity so
				// onDestroy can cancel it.
				RequestParams params = new RequestParams();
				params.put("version", 1);
				params.put("sn", app.getSn());
				params.put("email", emailEdit.getText().toString());
				params.put("password", passwordEdit.getText().toString());
				params.put("brand", app.getMobileBrand());
				params.put("model", app.getMobileModel());
				params.put("os", app.getReleaseVersion());
				httpClient.post(this, ServerUrls.loginByEmailUrl, params, new EmailLoginResponseHandler(this));

			}
		}
	}

	CommonNoMsgLoadingDialog loadingDialog;// showed when loading

	/**
	 * Checks in order: empty account, then email format, then password length. The first failure
	 * shakes its field with a toast and the method returns false.
	 */
	private boolean validateInput() {
		String account = emailEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (account != null && account.length() > 0) {
			boolean matched = RegexUtils.isSoftRegexpValidate(account, "(?:\\w(?:[-._\\w]*\\w)?@\\w[-._\\w]*\\w\\.\\w{2,}$)");
			if (!matched) {
				AnimationHelper.shakeWithToast(this, emailLayout, getString(R.string.err_email_format_invalid));
			} else if (password == null || password.length() < 6) {
				AnimationHelper.shakeWithToast(this, passwordLayout, getString(R.string.err_password_len_invalid));
			} else {
				return true;
			}
		} else {
			AnimationHelper.shakeWithToast(this, emailLayout, getString(R.string.err_email_empty));
		}
		return false;
	}

	/**
	 * Missing extras or missing keys leave the fields as they are.
	 */
	private void fillAccountFromIntent() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(ACCOUNT_EMAIL)) {
				String email = extras.getString(ACCOUNT_EMAIL);
				emailEdit.setText(email);
			}
			if (extras.containsKey(ACCOUNT_PASSWORD)) {
				String password = extras.getString(ACCOUNT_PASSWORD);
				passwordEdit.setText(password);
			}
		}
	}

	/**
	 * Clears pending handler work and cancels this activity's requests before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		uiHandler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		// Tapping empty space in the form hides the soft keyboard.
		case R.id.login_ll:
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			break;
		case R.id.login_lgbtn:
			doLogin();
			break;
		// Opens ResetPasswordActivity without passing on the typed email.
		case R.id.login_get_password_tv:
			intent.setClass(this, ResetPasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
