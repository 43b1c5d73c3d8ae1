/*
 * Re-login screen. The account field is filled from the saved login type. doLogin checks the
 * password length and the network, then posts to the phone or email login URL. An empty account
 * opens a popup of other login ways. Weibo and QQ logins both go through doThirdPartyLogin, which
 * posts to the common-account URL with CommonLoginHandler. retryQqLogin fetches the QQ profile
 * when the server reports that the account is not registered. The dialog and QQ fields are
 * package-visible so the helper listeners and callbacks can share them with this class.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 切换账号：用上次登录的邮箱或手机账号重新登录，或选择其他登录方式（新浪微博、QQ、邮箱、手机）。
 */
public class SwitchAccountActivity extends Activity implements OnClickListener {

	/**
	 * app and loginHelper hold the same object; both are assigned in onCreate.
	 */
	MainApplication app;
	/** The application, used for the saved login and for toasts. */
	MainApplication loginHelper;
	AsyncHttpClient httpClient;
	Handler handler;

	EditText accountEdit;
	EditText passwordEdit;
	View passwordLayout;

	/**
	 * There are four separate dialog slots: loadingDialog for server logins, progressDialog for
	 * the QQ profile fetch, popupDialog for the login choices, and qqLoadingDialog. This class
	 * dismisses qqLoadingDialog but never creates it.
	 */
	Dialog loadingDialog;
	Dialog progressDialog;
	Dialog popupDialog;
	Dialog qqLoadingDialog;

	/** 新浪微博 */
	AuthInfo authInfo;
	SsoHandler ssoHandler;
	Oauth2AccessToken oauthToken;

	/** QQ */
	Tencent tencent;
	String openId;
	String accessToken;
	String expiresIn;
	/**
	 * Hold the QQ session of the login in progress, kept apart from openId, accessToken and
	 * expiresIn. Of those three, this class reads only expiresIn.
	 */
	String qqOpenId;
	String qqAccessToken;
	String qqExpiresIn;
	String avatarUrl;
	String nickname;
	String gender;

	/** Closes this screen once the main screen shows after a login from the other ways. */
	BroadcastReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_switch_account);
		app = (MainApplication) getApplication();
		loginHelper = app;
		httpClient = app.getHttpClient();
		// Cleared in onDestroy, so nothing posted to it runs after the screen is gone.
		handler = new Handler();

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Built once in onCreate, so every Weibo authorization on this screen can reuse it.
		authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		// 主页面显示后关闭本页面
		finishReceiver = new SwitchAccountFinishReceiver();
		registerReceiver(finishReceiver, new IntentFilter("com.selbebex.kelu.finish.start.up"));

		initViews();
	}

	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.switch_account_account_et);
		passwordEdit = (EditText) findViewById(R.id.switch_account_password_et);
		passwordLayout = findViewById(R.id.switch_account_password_ll);
		passwordEdit.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
		findViewById(R.id.switch_account_login_btn).setOnClickListener(this);
		findViewById(R.id.switch_account_other_tv).setOnClickListener(this);

		// 上次登录的账号（0：邮箱，1：手机）
		if (loginHelper.getLoginType() == 1) {
			accountEdit.setText(loginHelper.getRegPhone());
		} else {
			accountEdit.setText(loginHelper.getUserEmail());
		}
	}

	/**
	 * 用上次登录的账号和输入的密码登录
	 */
	private void doLogin() {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// An empty account leaves nothing to log in with, so the other login ways are offered
		// instead of an error.
		if (TextUtils.isEmpty(account)) {
			showLoginChoices();
			return;
		}
		// Only the length is checked. A 5-character password shakes the field with a toast, and 6
		// or more characters go ahead. The account's format is not checked.
		if (password.length() < 6) {
			AnimationHelper.shakeWithToast(this, passwordLayout, getString(R.string.err_password_len_invalid));
			return;
		}
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
			return;
		}
		// The back key cancels through SwitchAccountCancelListener; a touch outside the dialog
		// does not cancel it.
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new SwitchAccountCancelListener(this));
		loadingDialog.show();

		RequestParams params = new RequestParams();
		params.put("version", 1);
		params.put("sn", app.getSn());
		String url;
		// The saved login type, not the form of the typed text, picks the field name and URL. Type
		// 1 sends "phone" to loginByPhoneUrl, and any other type sends "email" to loginByEmailUrl.
		if (loginHelper.getLoginType() == 1) {
			params.put("phone", account);
			url = ServerUrls.loginByPhoneUrl;
		} else {
			params.put("email", account);
			url = ServerUrls.loginByEmailUrl;
		}
		params.put("password", password);
		params.put("brand", app.getMobileBrand());
		params.put("model", app.getMobileModel());
		params.put("os", app.getReleaseVersion());
		// Tied to this activity, so cancelRequests in onDestroy aborts it.
		httpClient.post(this, url, params, new SwitchAccountResponseHandler(this));
	}

	/**
	 * 显示其他登录方式
	 */
	private void showLoginChoices() {
		// A new popup is built on every call. onDestroy dismisses only the one stored last.
		popupDialog = new Dialog(this);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.setContentView(R.layout.boot_switch_account_popup);
		SwitchAccountClickListener listener = new SwitchAccountClickListener(this);
		popupDialog.findViewById(R.id.login_sina_weibo_btn).setOnClickListener(listener);
		popupDialog.findViewById(R.id.login_qq_btn).setOnClickListener(listener);
		popupDialog.findViewById(R.id.login_email_btn).setOnClickListener(listener);
		popupDialog.findViewById(R.id.login_mobile_btn).setOnClickListener(listener);
		popupDialog.findViewById(R.id.login_cancel_btn).setOnClickListener(listener);
		popupDialog.show();
	}

	/**
	 * 第三方账号登录
	 * @param loginType 2：新浪微博，3：QQ
	 * @param expires absolute expiry time in ms
	 */
	void doThirdPartyLogin(int loginType, String openID, String token, String account, String expires) {
		// Closes any pending QQ dialog first, so it is not left open under the login dialog.
		if (qqLoadingDialog != null) {
			qqLoadingDialog.dismiss();
		}
		if (loginType == 3) {
			// The QQ session is saved after the login succeeds; its expiry is kept in seconds.
			qqOpenId = openID;
			qqAccessToken = token;
			qqExpiresIn = expiresIn;
		}
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new SwitchAccountCancelListener(this));
		loadingDialog.show();

		RequestParams params = new RequestParams();
		params.put("version", 1);
		params.put("sn", app.getSn());
		// commonType "1" is Sina Weibo, "2" is QQ
		params.put("commonType", loginType == 2 ? "1" : "2");
		params.put("openID", openID);
		params.put("accessToken", token);
		params.put("expiresIn", expires);
		params.put("account", account);
		params.put("brand", app.getMobileBrand());
		params.put("model", app.getMobileModel());
		params.put("os", app.getReleaseVersion());
		// CommonLoginHandler receives loginType and openID along with the activity.
		httpClient.post(this, ServerUrls.loginByCommonAccountUrl, params, new CommonLoginHandler(this, loginType, openID));
	}

	/**
	 * QQ 账号未注册（58）：获取QQ用户信息，进入第三方账号注册页面
	 */
	void retryQqLogin() {
		// Shows a spinner during the profile fetch. It has no cancel listener; the QQ callbacks'
		// onError and onCancel dismiss it.
		progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Takes the token from tencent's most recent login, so it depends on a QQ login having run
		// on this instance.
		UserInfo userInfo = new UserInfo(getApplicationContext(), tencent.getQQToken());
		userInfo.getUserInfo(new QqLoginCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_account_login_btn:
			doLogin();
			break;
		case R.id.switch_account_other_tv:
			showLoginChoices();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (ssoHandler != null) {
			// Until a Weibo login is started, ssoHandler is null and all activity results are
			// ignored here.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(finishReceiver);
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SwitchAccountActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SwitchAccountActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * QQ 接口的回调：返回的JSON交给子类处理
	 */
	class SwitchAccountJsonCallback implements IUiListener {

		/**
		 * onComplete goes through onResponse to onJsonResponse. A subclass that overrides
		 * onResponse without calling super skips onJsonResponse.
		 */
		protected void onResponse(JSONObject response) {
			onJsonResponse(response);
		}

		protected void onJsonResponse(JSONObject response) {
		}

		@Override
		public void onComplete(Object response) {
			// The cast assumes the SDK returns a JSONObject; any other type throws
			// ClassCastException.
			onResponse((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
			// Both QQ dialogs are closed, since either one may be showing depending on whether the
			// login or the profile fetch was under way.
			if (qqLoadingDialog != null) {
				qqLoadingDialog.dismiss();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			loginHelper.showToast("login QQ error : " + e.errorDetail, false);
		}

		@Override
		public void onCancel() {
			if (qqLoadingDialog != null) {
				qqLoadingDialog.dismiss();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * 主页面显示后的广播：关闭切换账号页面
	 */
	class SwitchAccountFinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast that matches the filter closes the screen; the intent itself is not
			// inspected.
			finish();
		}
	}

	/**
	 * 新浪微博授权的回调：授权成功后用微博账号登录
	 */
	class WeiboAuthListener2 implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			oauthToken = Oauth2AccessToken.parseAccessToken(values);
			if (oauthToken.isSessionValid()) {
				// Weibo uses the same login path as QQ, with type 2 and an empty account.
				doThirdPartyLogin(2, oauthToken.getUid(), oauthToken.getToken(), "",
						String.valueOf(oauthToken.getExpiresTime()));
			} else {
				// 授权失败，提示返回的 code
				String code = values.getString("code");
				String message = getString(R.string.sina_weibo_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				loginHelper.showToast(message, false);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			loginHelper.showToast("Auth exception : " + e.getMessage(), false);
		}

		/**
		 * Does nothing because, in this class, no dialog is shown until authorization has
		 * completed.
		 */
		@Override
		public void onCancel() {
		}
	}
}
