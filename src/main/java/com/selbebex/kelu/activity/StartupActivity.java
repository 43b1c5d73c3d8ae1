/*
 * Runs the startup screen. onCreate starts KeluService, registers a receiver that closes this
 * screen, and uploads the client version when a uid is saved. It then posts a splash fade-in and,
 * after SPLASH_TIME, StartupRedirectTask. goToLogin staggers the login choices onto the screen. QQ
 * login goes through accountManager with QqLoginInfoHandler. Weibo login goes through SsoHandler,
 * whose result returns via onActivityResult and is then posted to the common-account URL. The
 * fields are package-visible so the helper task, handler and listener classes can read and update
 * this activity's views, dialog and session details.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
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
 * 启动页：显示闪屏，已登录的用户直接进入主页面，否则显示登录方式（邮箱、手机、注册、QQ、新浪微博）。
 */
public class StartupActivity extends Activity implements OnClickListener {

	/** How long the splash shows before the saved login is routed on. */
	private static final long SPLASH_TIME = 1500;

	/**
	 * The application object, which supplies the shared HTTP client, the saved uid and key, device
	 * details and toasts.
	 */
	MainApplication app;
	AsyncHttpClient httpClient;
	/** Weibo login results come back through this handler. */
	Handler handler;
	/** QQ login results come back through this handler. */
	Handler uiHandler;

	View splashView;
	View logoView;
	View subtitleView;
	View buttonsView;
	private View registerView;
	private View thirdPartyView;
	private ImageView qqImage;
	private ImageView sinaImage;

	/**
	 * Replaced each time showLoadingDialog runs. The QQ and Weibo callbacks and onDestroy dismiss
	 * whichever dialog was stored last. It stays null until the first third-party login starts.
	 */
	Dialog loadingDialog;

	/** QQ 登录 */
	Tencent accountManager;
	/**
	 * Session and profile details shared with the helper callbacks. Within this class, only the
	 * Weibo path writes one of them: it sets openId to the Weibo uid.
	 */
	String openId;
	String accessToken;
	String expiresIn;
	String avatarUrl;
	String nickname;
	String gender;

	/** 新浪微博登录 */
	private AuthInfo authInfo;
	private SsoHandler ssoHandler;
	Oauth2AccessToken weiboAccessToken;

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregistering a receiver that was never registered throws.
	 */
	private StartupFinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_startup);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		// Both handlers belong to the main looper, since onCreate runs on the main thread.
		// onDestroy clears their queues, so delayed animation and redirect tasks never run after
		// the screen is gone.
		handler = new Handler();
		uiHandler = new Handler();

		// 启动后台服务
		Intent serviceIntent = new Intent(this, KeluService.class);
		serviceIntent.putExtra(KeluService.ACTION, KeluService.ACT_START_APP);
		startService(serviceIntent);

		// Created before any click, so both the QQ branch of onClick and retryLogin can rely on
		// it.
		accountManager = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// 主页面显示后关闭启动页
		finishReceiver = new StartupFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter("com.selbebex.kelu.finish.start.up"));

		// Must run before goToLogin, which passes registerView, thirdPartyView, qqImage and
		// sinaImage directly into its animation tasks.
		initViews();
		uploadUserVersion();

		// The fade-in runs as soon as the main thread is free after onCreate. The redirect runs
		// 1500 ms after this point, so the splash stays visible for about 1.5 s before
		// StartupRedirectTask chooses where to go.
		handler.post(new StartupShowAnimTask(this, AnimationUtils.loadAnimation(this, R.anim.alpha_in)));
		handler.postDelayed(new StartupRedirectTask(this), SPLASH_TIME);
	}

	private void initViews() {
		splashView = findViewById(R.id.startup_splash_iv);
		logoView = findViewById(R.id.startup_logo_iv);
		subtitleView = findViewById(R.id.startup_subtitle_tv);
		buttonsView = findViewById(R.id.startup_login_buttons_ll);
		registerView = findViewById(R.id.startup_register_ll);
		thirdPartyView = findViewById(R.id.startup_third_party_tv);
		qqImage = (ImageView) findViewById(R.id.login_qq_btn);
		sinaImage = (ImageView) findViewById(R.id.login_sina_weibo_btn);

		findViewById(R.id.login_email_btn).setOnClickListener(this);
		findViewById(R.id.login_mobile_btn).setOnClickListener(this);
		findViewById(R.id.startup_register_email_btn).setOnClickListener(this);
		findViewById(R.id.startup_register_mobile_btn).setOnClickListener(this);
		qqImage.setOnClickListener(this);
		sinaImage.setOnClickListener(this);
	}

	/**
	 * 上传用户的客户端版本（已登录时）
	 */
	private void uploadUserVersion() {
		// A uid of 0 means there is no saved login, so nothing is sent. When offline, the upload
		// is skipped, not queued for later.
		int uid = app.getUid();
		if (uid != 0 && app.isNetworkAvailable()) {
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("userKey", app.getDynamicKey());
			params.put("version", 1);
			params.put("sn", app.getSn());
			params.put("versioncode", app.getApkVersionCode());
			params.put("osType", "Android");
			params.put("imTypeList", "1,2,3,4,5,6,7,8,9,10,11");
			// The request is tied to this activity as its context, so cancelRequests(this, true)
			// in onDestroy aborts it if the screen closes first.
			httpClient.post(this, StringUtils.utf8Encode(ServerUrls.uploadUserVersion), params,
					new UploadVersionResponseHandler(this));
		}
	}

	/**
	 * 显示登录方式
	 */
	void goToLogin() {
		// Timeline on handler: the logo at once, the subtitle at 300 ms, the button row and
		// register row together at 600 ms, then the third-party label with the QQ icon and the
		// Weibo icon at 900 ms. Each task gets its own Animation from a separate loadAnimation
		// call.
		handler.post(new ShowLogoAnimationTask(this, AnimationUtils.loadAnimation(this, R.anim.in_top_bm)));
		handler.postDelayed(new ShowSubtitleAnimationTask(this, AnimationUtils.loadAnimation(this, R.anim.alpha_in)), 300);
		handler.postDelayed(new ShowButtonsAnimationTask(this, AnimationUtils.loadAnimation(this, R.anim.in_bm_top)), 600);
		handler.postDelayed(new ShowViewAnimationTask(this, registerView, AnimationUtils.loadAnimation(this, R.anim.in_bm_top)), 600);
		handler.postDelayed(new ShowViewAndImageAnimationTask(this, thirdPartyView, qqImage,
				AnimationUtils.loadAnimation(this, R.anim.alpha_in)), 900);
		handler.postDelayed(new ShowImageAnimationTask(this, sinaImage, AnimationUtils.loadAnimation(this, R.anim.alpha_in)), 900);
	}

	/**
	 * QQ 登录时服务器返回账号未注册（58）：获取QQ用户信息，进入第三方账号注册页面
	 */
	void retryLogin() {
		// Uses the token from the QQ login that just finished on accountManager.
		// QqUserInfoCallback receives the profile.
		UserInfo userInfo = new UserInfo(getApplicationContext(), accountManager.getQQToken());
		userInfo.getUserInfo(new QqUserInfoCallback(this));
	}

	/**
	 * The dialog can be cancelled with the back key but not by touching outside it. The given
	 * listener decides what a cancel does.
	 */
	private void showLoadingDialog(android.content.DialogInterface.OnCancelListener cancelListener) {
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(cancelListener);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch, but only the four screen buttons set its class and start
		// it. The QQ and Weibo branches never use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_email_btn:
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.login_mobile_btn:
			intent.setClass(this, LoginByMobileActivity.class);
			startActivity(intent);
			break;
		case R.id.startup_register_email_btn:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.startup_register_mobile_btn:
			intent.setClass(this, RegisterByMobileActivity.class);
			startActivity(intent);
			break;
		case R.id.login_qq_btn:
			// When offline, break leaves the switch after the toast, so no dialog or login is
			// started.
			if (!app.isNetworkAvailable()) {
				app.showToast(R.string.err_network_not_available, false);
				break;
			}
			// 先注销之前的QQ会话，再调用登录接口
			if (accountManager.isSessionValid()) {
				accountManager.logout(this);
			}
			// The dialog appears before the QQ flow begins. StartupCancelListener handles the back
			// key, and JsonResponseCallback's onError and onCancel close it.
			showLoadingDialog(new StartupCancelListener(this));
			accountManager.login(this, "all", new QqLoginInfoHandler(this));
			break;
		case R.id.login_sina_weibo_btn:
			if (!app.isNetworkAvailable()) {
				app.showToast(R.string.err_network_not_available, false);
				break;
			}
			authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.sina.com",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// A new AuthInfo and SsoHandler are made on every click. The handler is kept in a
			// field because the SSO result comes back through onActivityResult.
			ssoHandler = new SsoHandler(this, authInfo);
			ssoHandler.authorize(new WeiboAuthListener2());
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
		// Order of cleanup: stop the receiver, drop pending animation and redirect tasks, abort
		// HTTP requests tied to this activity, then dismiss the dialog so its window is not left
		// attached to a destroyed activity.
		unregisterReceiver(finishReceiver);
		handler.removeCallbacksAndMessages(null);
		uiHandler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The Umeng page calls bracket the time this screen is visible, by name, alongside the
		// session pause and resume calls.
		MobclickAgent.onPageEnd("StartupActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartupActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * QQ 接口的回调：返回的JSON交给子类处理
	 */
	class JsonResponseCallback implements IUiListener {

		/**
		 * Empty by default. Subclasses override it to read the QQ result.
		 */
		protected void onJsonResponse(JSONObject response) {
		}

		@Override
		public void onComplete(Object response) {
			// The cast assumes the SDK returns a JSONObject. Any other type throws
			// ClassCastException here.
			onJsonResponse((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
			// Error and cancel both close the loading dialog if one was shown. Error also shows
			// the SDK's error detail in a toast.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			app.showToast("login QQ error : " + e.errorDetail, false);
		}

		@Override
		public void onCancel() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * 新浪微博授权的回调：授权成功后用微博账号登录
	 */
	class WeiboAuthListener2 implements WeiboAuthListener {

		final StartupActivity startupActivity = StartupActivity.this;

		@Override
		public void onComplete(Bundle values) {
			// parseAccessToken builds the token from the Bundle the SDK returned. isSessionValid
			// then decides between logging in to the server and reporting failure.
			weiboAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (weiboAccessToken.isSessionValid()) {
				openId = weiboAccessToken.getUid();
				// The Weibo uid is stored in openId before the request is sent, so any later step
				// that reads openId sees it.
				showLoadingDialog(new StartupCancelDialogListener(StartupActivity.this));

				RequestParams params = new RequestParams();
				params.put("version", 1);
				params.put("sn", app.getSn());
				// commonType "1" is Sina Weibo
				params.put("commonType", "1");
				params.put("openID", weiboAccessToken.getUid());
				params.put("accessToken", weiboAccessToken.getToken());
				// The expiry is sent as an absolute time in ms.
				params.put("expiresIn", String.valueOf(weiboAccessToken.getExpiresTime()));
				// On this path the account is always sent empty.
				params.put("account", "");
				params.put("brand", app.getMobileBrand());
				params.put("model", app.getMobileModel());
				params.put("os", app.getReleaseVersion());
				// Posted with this activity as context, so onDestroy cancels it.
				// StartupLoginResponseHandler receives this listener.
				httpClient.post(StartupActivity.this, ServerUrls.loginByCommonAccountUrl, params,
						new StartupLoginResponseHandler(this));
			} else {
				// 授权失败，提示返回的 code
				String code = values.getString("code");
				String message = getString(R.string.sina_weibo_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				app.showToast(message, false);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			app.showToast("Auth exception : " + e.getMessage(), false);
		}

		@Override
		public void onCancel() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}
}
