/*
 * Runs the first step of phone sign-up: the user enters a phone number, requests a captcha, then
 * submits the captcha and a password for server verification. The captcha button posts to the
 * get-captcha URL and starts a 60-second countdown on a fresh daemon Timer. Pressing next
 * validates phone, captcha and password, stops the countdown, re-enables the captcha button and
 * posts the check, whose reply goes to CaptchaVerifyCallback. The phone number and password are
 * kept in fields, so they outlive the click handler.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterByMobileActivity extends KeluBaseActivity implements OnClickListener {
	View mobileLayout;
	View captchaLayout;
	EditText mobileEt;
	private Button nextStepButton;
	EditText passwordEt;
	EditText captchaEt;
	Button getCaptchaButton;
	View passwordLayout;
	MainApplication mainApplication;
	/**
	 * Created anew for each captcha request.
	 */
	Handler captchaHandler;
	private AsyncHttpClient httpClient;
	/**
	 * Filled by submitNextStep, while mobile is filled by validateMobile; both are package fields,
	 * so objects given this activity can read them after a request is sent.
	 */
	String password;
	String mobile;
	private TextView titleTv;
	private View backLayout;
	private View rightImage;

	CommonNoMsgLoadingDialog loadingDialog;

	/**
	 * Replaced by a new daemon Timer for every captcha request, because a TimerTask can be
	 * scheduled only once and a cancelled Timer accepts no more tasks.
	 */
	Timer countdownTimer;

	/**
	 * Countdown length in seconds, copied into remainingSeconds at each start.
	 */
	private int totalSeconds = 60;
	int remainingSeconds;

	ImageView passwordShowImage;

	private TimerTask countdownTask;
	
	private Handler mainHandler;
	private Runnable hidePasswordRunnable = new PasswordVisibilityTask(this);

	private void initViews() {

		titleTv = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTv.setText(getString(R.string.register_mobile_title));
		backLayout = findViewById(R.id.activity_banner_back_img_ll);
		backLayout.setOnClickListener(this);
		rightImage = findViewById(R.id.activity_banner_right_img);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		mobileLayout = findViewById(R.id.register_mobile_mobile_rl);
		mobileEt = (EditText) findViewById(R.id.register_mobile_mobile_et);
		mobileEt.setOnFocusChangeListener(mobileFocusListener);
		getCaptchaButton = (Button) findViewById(R.id.register_mobile_get_captcha_btn);
		getCaptchaButton.setOnClickListener(this);

		captchaLayout = findViewById(R.id.register_mobile_get_captcha_rl);
		captchaEt = (EditText) findViewById(R.id.register_mobile_captcha_et);
		captchaEt.setOnFocusChangeListener(captchaFocusListener);
		passwordLayout = findViewById(R.id.loginandregister_password_ll);
		passwordEt = (EditText) findViewById(R.id.loginandregister_password_et);
		passwordEt.setOnFocusChangeListener(passwordFocusListener);
		passwordShowImage = (ImageView) findViewById(R.id.loginandregister_passward_show);
		passwordShowImage.setOnClickListener(this);
		nextStepButton = (Button) findViewById(R.id.register_mobile_nextstep_btn);
		nextStepButton.setOnClickListener(this);
	}

	private OnFocusChangeListener passwordFocusListener = new PasswordFocusListener(this);
	private OnFocusChangeListener mobileFocusListener = new MobileFocusListener(this);
	private OnFocusChangeListener captchaFocusListener = new FocusBackgroundListener(this);

	/**
	 * Stops at the first failing check: network, phone, captcha, empty password, then short
	 * password. validateMobile must run before the post because it refreshes the mobile field that
	 * is sent.
	 */
	private void submitNextStep() {
		if (!mainApplication.isNetworkAvailable()) {
			mainApplication.showToast(R.string.str_network_error, false);
			return;
		}
		if (!validateMobile()) {
			return;
		}
		if (!validateCaptcha()) {
			return;
		}

		this.password = passwordEt.getText().toString();
		if (this.password == null || this.password.length() <= 0) {
			AnimationHelper.shakeWithToast(RegisterByMobileActivity.this, passwordEt,
					getString(R.string.err_register_password_empty));
			return;
		}
		// Anything under 6 characters is rejected; for example, "abc12" (5) shakes the field and
		// "abc123" passes.
		if (this.password.length() < 6) {
			AnimationHelper.shakeWithToast(RegisterByMobileActivity.this, passwordEt,
					getString(R.string.err_password_len_invalid));
			return;
		}
		// Stopping the countdown and restoring the button lets the user ask for a new captcha
		// straight away.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		getCaptchaButton.setText(getString(R.string.bind_phone_post_verifycode));
		getCaptchaButton.setEnabled(true);
		
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();		

		String captcha = captchaEt.getText().toString();

		RequestParams params = new RequestParams();
		params.put("uid", mainApplication.getUid());
		params.put("userKey", mainApplication.getDynamicKey());
		params.put("version", 1);
		params.put("sn", mainApplication.getSn());
		params.put("phone", mobile);
		params.put("captcha", captcha);
		httpClient.post(this, ServerUrls.verifyCapthaUrl, params, new CaptchaVerifyCallback(this));

	}

	/**
	 * Stores the raw text in mobile, then rejects it if it is blank after trimming. For example, "
	 * " fails, while " 123" passes and is sent with its leading space.
	 */
	private boolean validateMobile() {
		mobile = mobileEt.getText().toString();
		if (mobile == null || "".equals(mobile.trim())) {
			AnimationHelper.shakeWithToast(RegisterByMobileActivity.this, mobileEt,
					getString(R.string.err_mobile_empty));
			return false;
		}
		return true;
	}

	/**
	 * Resets remainingSeconds to 60 and runs countdownTask first after 500 ms, then every 1000 ms,
	 * on the timer's background thread.
	 */
	private void startCountdown() {
		remainingSeconds = totalSeconds;
		countdownTimer.schedule(countdownTask, 500, 1000);
	}

	/**
	 * Only an exact empty string fails, because unlike the phone number the captcha is not
	 * trimmed.
	 */
	private boolean validateCaptcha() {
		String captcha = captchaEt.getText().toString();
		if (captcha == null || "".equals(captcha)) {
			AnimationHelper.shakeWithToast(RegisterByMobileActivity.this, captchaEt,
					getString(R.string.bind_phone_verifycode_empty));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_mobile_get_captcha_btn:
			if (!mainApplication.isNetworkAvailable()) {
				mainApplication.showToast(R.string.err_network_not_available, false);
				return;
			}
			// The network and phone are checked before the button is disabled, so a failed check
			// leaves it usable.
			if (!validateMobile()) {
				return;
			}
			captchaHandler = new CountdownHandler(this);

			getCaptchaButton.setEnabled(false);

			RequestParams params = new RequestParams();
			params.put("uid", mainApplication.getUid());
			params.put("userKey", mainApplication.getDynamicKey());
			params.put("version", 1);
			params.put("sn", mainApplication.getSn());
			params.put("phone", mobile);
			httpClient.post(this, ServerUrls.getCapthaUrl, params, new CaptchaRequestCallback(this));
			// Timer(true) uses a daemon thread, so the countdown does not keep the process alive.
			countdownTimer = new Timer(true);
			countdownTask = new CountdownTask(this);
			startCountdown();
			break;
		case R.id.register_mobile_nextstep_btn:
			submitNextStep();
			break;
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.activity_banner_right_img:
			submitNextStep();
			break;
		// Shows the password by switching to TYPE_NULL and posts hidePasswordRunnable to
		// mainHandler for 2000 ms later.
		case R.id.loginandregister_passward_show:
			passwordShowImage.setImageResource(R.drawable.login_pwdshow_pressed);
			passwordEt.setInputType(InputType.TYPE_NULL);
			mainHandler.postDelayed(hidePasswordRunnable, 2000);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_mobile_firststep);
		mainApplication = (MainApplication) getApplication();
		httpClient = mainApplication.getHttpClient();
		mainHandler = new Handler();
		// countdownTimer is non-null from here on, even before any captcha request.
		countdownTimer = new Timer(true);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancels in-flight captcha posts tied to this activity and drops a pending
		// hidePasswordRunnable.
		httpClient.cancelRequests(this, true);
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page and session tracking; the page name must match the one passed in onResume.
		MobclickAgent.onPageEnd("RegisterByMobileActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterByMobileActivity");
		MobclickAgent.onResume(this);
	}
}
