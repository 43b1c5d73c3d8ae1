/*
 * Lets a signed-in user bind a phone number: the banner's right image submits the form, and
 * posting a captcha request is triggered by the code button. A submit reads the phone and password
 * fields and validates verify code, phone and password. It then posts them to the captcha check
 * endpoint with a BindPhoneResponseHandler, behind a cancellable loading dialog. bindPhone sends
 * the phone and password to the bind endpoint. The helper classes built with this activity share
 * its fields: phone, password, the timer pair, remainingSeconds and both handlers.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class BindPhoneActivity extends KeluBaseActivity implements View.OnClickListener {

	/**
	 * phone and password hold what the last submit read; checkPhone later overwrites phone with
	 * the untrimmed field text, while checkPassword reads password exactly as the submit click
	 * left it.
	 */
	String phone;
	String password;
	CommonNoMsgLoadingDialog loadingDialog;
	MainApplication app;
	AsyncHttpClient httpClient;
	/**
	 * Read from the application in onCreate before initViews runs; when true the password row is
	 * hidden and checkPassword passes without inspecting anything.
	 */
	private boolean hasPassword;

	/**
	 * A java.util.Timer accepts no tasks once cancelled and a TimerTask can be scheduled only
	 * once, so both must be fresh instances before startCountdown is called.
	 */
	Timer timer;
	TimerTask timerTask;
	/**
	 * 计时总时长
	 */
	private int countdownTotal = 60;

	/**
	 * 倒计时的秒数
	 */
	int remainingSeconds;
	Handler codeHandler;
	Handler handler;

	/**
	 * Field initializers run before onCreate, so this runnable and phoneTextWatcher below already
	 * exist when initViews wires the listeners.
	 */
	private Runnable hidePasswordRunnable = new BindPhoneShowPasswordTask(this);

	// layout
	private LinearLayout bindPhoneLayout;

	private RelativeLayout passwordLayout;
	EditText phoneEdit;
	EditText verifyCodeEdit;
	EditText passwordEdit;
	ImageView showPasswordImage;
	Button postCodeButton;

	private View backView;
	private TextView titleView;
	private View rightImage;

	private void initViews() {

		bindPhoneLayout = (LinearLayout) findViewById(R.id.setting_bind_phone_ll);
		bindPhoneLayout.setOnClickListener(this);

		passwordLayout = (RelativeLayout) findViewById(R.id.setting_bind_phone_password_edit_rl);
		phoneEdit = (EditText) findViewById(R.id.setting_bind_phone_number_et);
		verifyCodeEdit = (EditText) findViewById(R.id.setting_bind_phone_verifycode_et);
		passwordEdit = (EditText) findViewById(R.id.setting_bind_phone_input_password_et);
		showPasswordImage = (ImageView) findViewById(R.id.setting_bind_phone_password_show_iv);
		showPasswordImage.setOnClickListener(this);
		postCodeButton = (Button) findViewById(R.id.setting_bind_phone_post_code_btn);

		backView = findViewById(R.id.activity_banner_back_img_ll);
		rightImage = findViewById(R.id.activity_banner_right_img);
		rightImage.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.setting_bind_phone_title);

		postCodeButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		rightImage.setOnClickListener(this);

		phoneEdit.setOnFocusChangeListener(new BindPhoneFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new BindPhonePasswordFocusListener(this));
		phoneEdit.addTextChangedListener(phoneTextWatcher);

		if (hasPassword) {
			passwordLayout.setVisibility(View.GONE);
		}
		// Handler created with this activity, giving its code access to the same fields.
		codeHandler = new BindPhoneHandler(this);
	}

	/**
	 * 检查输入，调用服务器接口校验验证码
	 */
	private void verifyCaptcha() {
		// The && chain short-circuits in the order code, phone, password, so only the first
		// failing field shakes; with an empty code and an empty phone only the code field shakes.
		boolean isValid = checkVerifyCode() && checkPhone() && checkPassword();
		if (isValid) {
			// send verifyCode
			if (app.isNetworkAvailable()) {

				// A running countdown is stopped before verification starts.
				if (timer != null) {
					timer.cancel();
				}

				loadingDialog = CommonNoMsgLoadingDialog
						.createDialog(BindPhoneActivity.this);
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
				// Cancelling the dialog (back key) is handled by BindPhoneCancelListener, which
				// gets this activity.
				loadingDialog
						.setOnCancelListener(new BindPhoneCancelListener(this));
				loadingDialog.show();

				String code = verifyCodeEdit.getText().toString().trim();
				RequestParams params = new RequestParams();
				params.put("uid", app.getUid());
				params.put("userKey", app.getDynamicKey());
				params.put("version", 1);
				params.put("sn", app.getSn());
				params.put("phone", phone);
				params.put("captcha", code);
				// The request is tagged with this activity as its context, which lets onDestroy
				// cancel it by that context.
				httpClient.post(BindPhoneActivity.this,
						ServerUrls.verifyCapthaUrl, params,
						new BindPhoneResponseHandler(this));

			} else {
				app.showToast(R.string.err_network_not_available, false);
			}
		}

	}

	final void bindPhone() {

		// Sends the phone and password fields as they are stored; no checks are made here, so
		// callers rely on the validation done in verifyCaptcha.
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());

		params.put("phone", phone);
		params.put("password", password);
		httpClient.post(this, ServerUrls.bindPhoneUrl, params,
				new BindPhoneCallback(this));

	}

	/**
	 * 开始倒计时
	 */
	final void startCountdown() {
		// Resets to the full 60 seconds; the task first runs after 500 ms and then once every 1000
		// ms.
		remainingSeconds = countdownTotal;
		timer.schedule(timerTask, 500, 1000);
	}

	// ---------------------------------------------------------------
	// Text change Listeners
	// ---------------------------------------------------------------
	private TextWatcher phoneTextWatcher = new BindPhoneTextWatcher(this);

	// ---------------------------------------------------------------
	// Text checking
	// ---------------------------------------------------------------

	private boolean checkPhone() {
		boolean isValid = true;
		phone = phoneEdit.getText().toString();
		// Emptiness is judged on the trimmed text but the raw text is stored, so "   " fails while
		// " 138" is kept with its space.
		if (phone == null || "".equals(phone.trim())) {
			isValid = false;
			AnimationHelper.shakeWithToast(this, phoneEdit,
					getString(R.string.err_mobile_empty));
		}
		return isValid;
	}

	private boolean checkVerifyCode() {
		boolean isValid = true;
		String verifyCode = verifyCodeEdit.getText().toString();
		// No trim here, so a code of only spaces passes this check.
		if (verifyCode == null || "".equals(verifyCode)) {
			isValid = false;
			AnimationHelper
					.shakeWithToast(this, verifyCodeEdit,
							getString(R.string.bind_phone_verifycode_empty));
		}
		return isValid;
	}

	private boolean checkPassword() {
		if (hasPassword) {
			return true;
		}
		boolean isValid = true;
		// Length counts the trimmed text; "abc12" has 5 characters and gets the length error,
		// "abc123" passes.
		if (password == null || password.length() <= 0) {
			isValid = false;
			AnimationHelper.shakeWithToast(this, passwordEdit,
					getString(R.string.err_register_password_empty));
		} else if (password.length() < 6) {
			isValid = false;
			AnimationHelper.shakeWithToast(this, passwordEdit,
					getString(R.string.err_password_len_invalid));
		}
		return isValid;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.activity_banner_right_img:
			// check phone, verifyCode
			phone = phoneEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			verifyCaptcha();
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.setting_bind_phone_post_code_btn:
			if (checkPhone()) {
				// Posting to the main-thread handler defers the send until after this click
				// returns; nothing is sent when the phone is empty.
				handler.post(new SendCaptchaRunnable(this));
			}
			break;
		case R.id.setting_bind_phone_ll:
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.setting_bind_phone_password_show_iv:
			showPasswordImage
					.setImageResource(R.drawable.setting_show_password_img_pressed);
			// TYPE_NULL shows the text plainly; hidePasswordRunnable runs 2 seconds later, and
			// each tap queues another run.
			passwordEdit.setInputType(InputType.TYPE_NULL);
			handler.postDelayed(hidePasswordRunnable, 2000);
			break;
		}
	}

	// ---------------------------------------
	// Life Cycle
	// ---------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_bind_phone);
		handler = new Handler();
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		hasPassword = app.hasPassword();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null clears every pending callback, including a queued password hide or captcha
		// send.
		handler.removeCallbacksAndMessages(null);// remove all callback-message

		httpClient.cancelRequests(BindPhoneActivity.this, true);
	}

	/**
	 * 监听手机的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_CANCELED, yet the event still reaches the superclass, whose
		// result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event); // 返回true才会屏蔽掉Back键的功能
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindPhoneActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BindPhoneActivity");
		MobclickAgent.onResume(this);
	}

}
