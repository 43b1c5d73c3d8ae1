/*
 * Phone-number-and-password login screen, built like the email login. Focus listeners swap the
 * field frame backgrounds. The login button validates input, checks the network, shows a
 * cancellable loading dialog and posts the phone number with device details to the phone login
 * endpoint, with LoginByMobileResponseHandler handling the reply. A separate button switches to
 * the email login screen, and a link opens the phone password reset.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class LoginByMobileActivity extends KeluBaseActivity implements OnClickListener {
	MainApplication app;
	AsyncHttpClient httpClient;
	Handler uiHandler;

	/**
	 * app, httpClient and uiHandler are set before initViews, so they exist before any click
	 * handler can run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_login_by_mobile_account);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		uiHandler = new Handler();
		initViews();
	}

	private LinearLayout loginContainer;
	private View backView;
	private TextView titleView;
	private Button loginButton;
	private Button emailLoginButton;

	private void initViews() {
		loginContainer = (LinearLayout) findViewById(R.id.login_ll);
		loginContainer.setOnClickListener(this);
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.login_lgbtn);
		loginButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.login_mobile_title);

		mobileEdit = (EditText) findViewById(R.id.loginandregister_mobile_et);
		passwordEdit = (EditText) findViewById(R.id.loginandregister_password_et);
		mobileEdit.setOnFocusChangeListener(mobileFocusListener);
		passwordEdit.setOnFocusChangeListener(passwordFocusListener);
		getPasswordView = (TextView) findViewById(R.id.login_get_password_tv);
		getPasswordView.setOnClickListener(this);
		mobileLayout = findViewById(R.id.loginandregister_mobile_ll);
		passwordLayout = findViewById(R.id.loginandregister_password_ll);

		emailLoginButton = (Button) findViewById(R.id.login_email_login_btn);
		emailLoginButton.setOnClickListener(this);
	}

	EditText mobileEdit;
	EditText passwordEdit;
	private TextView getPasswordView;

	/**
	 * Gives the phone frame the selected background while the field has focus, and the normal one
	 * otherwise.
	 */
	private OnFocusChangeListener mobileFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				mobileLayout.setBackgroundResource(R.drawable.edittxt_r4_normal);
			} else {
				mobileLayout.setBackgroundResource(R.drawable.edittxt_r4_selected);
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
	View mobileLayout;
	View passwordLayout;
	CommonNoMsgLoadingDialog loadingDialog;// showed when loading

	/**
	 * Stops with a toast when the network is unavailable. Each attempt makes a new cancellable
	 * dialog that outside touches cannot dismiss.
	 */
	private void doLogin() {
		if (validateInput()) {
			if (!app.isNetworkAvailable()) {
				app.showToast(R.string.err_network_not_available, false);
			} else {
				loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
				loadingDialog.setCancelable(true);
				loadingDialog.setOnCancelListener(new LoginByMobileCancelListener(this));
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();

				// Sends the same fields as the email login, except that the number goes under
				// "phone". Posts tagged with this activity are cancelled in onDestroy.
				RequestParams params = new RequestParams();
				params.put("version", 1);
				params.put("sn", app.getSn());
				params.put("phone", mobileEdit.getText().toString());
				params.put("password", passwordEdit.getText().toString());
				params.put("brand", app.getMobileBrand());
				params.put("model", app.getMobileModel());
				params.put("os", app.getReleaseVersion());
				httpClient.post(this, ServerUrls.loginByPhoneUrl, params, new LoginByMobileResponseHandler(this));
			}
		}
	}

	/**
	 * Only checks that the phone number is non-empty, not its format; the password must then have
	 * at least 6 characters. The first failing check shakes its field with a toast, and the method
	 * returns false.
	 */
	private boolean validateInput() {
		String mobile = mobileEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		boolean result = false;
		if (mobile != null && mobile.length() > 0) {
			if (password == null || password.length() < 6) {
				AnimationHelper.shakeWithToast(this, passwordLayout, getString(R.string.err_password_len_invalid));
			} else {
				result = true;
			}
		} else {
			AnimationHelper.shakeWithToast(this, mobileLayout, getString(R.string.err_mobile_invalid));
		}
		return result;
	}

	/**
	 * Drops queued handler work and cancels this activity's requests before the base teardown.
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
		MobclickAgent.onPageEnd("LoginByMobileActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginByMobileActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		// Tapping the form background hides the soft keyboard.
		case R.id.login_ll:
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			break;
		case R.id.login_lgbtn:
			doLogin();
			break;
		case R.id.login_get_password_tv:
			intent.setClass(this, ResetPasswordByMobileActivity.class);
			startActivity(intent);
			break;
		// Opens LoginActivity with no extras, so its fields start empty; this screen stays on the
		// back stack.
		case R.id.login_email_login_btn:
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
