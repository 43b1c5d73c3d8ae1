/*
 * First step of recovering a password by phone: the user enters a mobile number, asks for an SMS
 * captcha, then submits the number and captcha for checking. Clicking the captcha button posts to
 * getCapthaUrl, disables the button and starts a Timer that runs ResetPasswordCountdownTask.
 * submit stops that timer, enables the button again and posts the number and captcha to
 * verifyCapthaUrl. Both requests use the shared AsyncHttpClient from MainApplication with this
 * activity as context, so onDestroy can cancel them. The field mobile is shared state that
 * checkMobile refreshes before each request reads it.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 
 * 手机找回密码第一步，重置密码第一步，通过手机号找回密码，填写手机号码，获取验证码
 *
 */
public class ResetPasswordByMobileActivity extends KeluBaseActivity implements View.OnClickListener {
	
	/** 计时验证码60- - countdownSeconds 秒*/
	private int countdownSeconds = 60 ;
	/** 主线程消息处理*/
	private Handler mainHandler ;
	/** 倒计时验证码按钮*/
	Handler captchaHandler ;
	/**	计时器 */
	Timer countdownTimer ;
	/**计时器任务*/
	private TimerTask countdownTask ;
	/**当前倒计时*/
	int countdown ;
	/**数据请求*/
	private AsyncHttpClient httpClient ;
	/**自定义加载动画*/
	CommonNoMsgLoadingDialog loadingDialog ;
	/**全局Application*/
	MainApplication app ;
	/** 电话号码*/
	String mobile ;
	
	//-----------------------------------------------
	/** 通用头部Title*/
	private TextView titleTv ;
	/** 通用头部 "<"返回按钮 */
	private View backView ;
	/** 通用头部 "√"提交按钮*/
	private View rightView ;
	
	//-----------------------------------------------
	/** 电话号码输入框 */
	EditText mobileEt ;
	/** 电话号码的布局*/
	View mobileLayout ;
	/** 重新获取验证码按钮*/
	Button captchaButton ;
	/** 验证码输入框*/
	EditText captchaEt ;
	/** 验证码的布局 */
	View captchaLayout ;
	/** 重置密码下一步*/
	private Button nextButton ;
	/** 电子邮件找回密码按钮 */
	private Button emailButton ;
	
	/**
	 *  初始化View 控件
	 */
	private void initViews () {
		
		// 通用头部Title标题
		this.titleTv = (TextView) findViewById(R.id.activity_banner_title_tv);
		this.titleTv.setText(getString(R.string.login_forget_password));
		
		// 通用头部”<“返回按钮
		this.backView = findViewById(R.id.activity_banner_back_img_ll);
		this.backView.setOnClickListener(this);
		
		// 通用头部”√“提交按钮
		this.rightView = findViewById(R.id.activity_banner_right_img);
		this.rightView.setVisibility(View.VISIBLE);
		this.rightView.setOnClickListener(this);
		
		// 电话号码的布局
		this.mobileLayout = findViewById(R.id.reset_password_mobile_mobile_rl);
		// 电话号码输入框
		this.mobileEt = (EditText) findViewById(R.id.reset_password_mobile_mobile_et);
		ResetMobileFocusListener resetMobileFocusLs = new ResetMobileFocusListener(this);
		this.mobileEt.setOnFocusChangeListener(resetMobileFocusLs);
		
		// 获取验证码按钮
		this.captchaButton = (Button) findViewById(R.id.reset_password_mobile_get_captcha_btn);
		this.captchaButton.setOnClickListener(this);
		// 验证码输入框
		this.captchaEt = (EditText) findViewById(R.id.reset_password_mobile_captcha_et);
		// 验证码的布局
		this.captchaLayout = findViewById(R.id.reset_password_mobile_captcha_ll);
		// 验证码输入框事件监听
		ResetPhoneFocusListener resetPhoneFocusLs = new ResetPhoneFocusListener(this);
		this.captchaEt.setOnFocusChangeListener(resetPhoneFocusLs);
		
		// 重置密码下一步
		this.nextButton = (Button) findViewById(R.id.reset_password_mobile_nextstep_btn);
		this.nextButton.setOnClickListener(this);
		
		// 电子邮件找回绑定 -----------------------------------------------
		this.emailButton = (Button) findViewById(R.id.reset_password_mobile_email_btn);
		this.emailButton.setOnClickListener(this);
	}
	
	/**
	 *  校验验证码
	 */
	private void submit () {
		
		// The network is checked first, so an offline attempt only shows a toast and leaves the
		// countdown and the button as they are.
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
			return ;
		}
		
		// checkMobile reads the field again and overwrites mobile, so this value and the one it
		// sets are the same text.
		this.mobile=this.mobileEt.getText().toString();
		
		// 电话号码及验证码效验
		if (!this.checkMobile()||!this.checkCaptcha()) {
			// Because || short-circuits, an empty number stops before checkCaptcha runs, so only
			// the number field shakes and only one toast appears.
			return ;
		}
		
		// The dialog is created only after both checks pass, so a failed check leaves no dialog on
		// screen.
		this.loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		this.loadingDialog.show();
		
		// 回去验证码后停止计时器 并把获取验证码按钮文本重设
		if (this.countdownTimer!=null) {
			// countdownTimer is null until the captcha button has been clicked once, hence the
			// check; cancelling it discards the countdown task scheduled on it.
			this.countdownTimer.cancel();
		}
		// The button gets back its request text and is enabled, so another captcha can be
		// requested after this submit.
		this.captchaButton.setText(getString(R.string.bind_phone_post_verifycode));
		this.captchaButton.setEnabled(true);
		
		// 验证码
		String captcha = this.captchaEt.getText().toString();
		
		// 封装提交数据
		RequestParams params = new RequestParams();
		// uid, userKey, sn and version 1 come from MainApplication, the same four fields the
		// captcha request in onClick sends, followed here by the phone and the captcha.
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("phone", mobile);
		params.put("captcha", captcha);
		
		// Passing this as context ties the request to the activity, so cancelRequests(this, true)
		// in onDestroy can stop it; the reply goes to BindPhoneVerifyCallback.
		this.httpClient.post(this, ServerUrls.verifyCapthaUrl, params, new BindPhoneVerifyCallback(this));
	}
	
	/**
	 * 校验电话号码不能为空
	 * @return
	 */
	final boolean checkMobile () {
		// The empty check uses the trimmed text, so "  " fails while " 138" passes and is stored
		// untrimmed. Setting the field mobile is a side effect that the captcha branch of onClick
		// relies on when it puts phone into the params.
		boolean legal = true ;
		
		mobile=this.mobileEt.getText().toString();
		if (mobile==null||"".equals(mobile.trim())) {
			legal = false ;
			AnimationHelper.shakeWithToast(this, this.mobileEt, this.getString(R.string.err_mobile_empty));
		}
		
		return legal ;
	}
	
	/**
	 * 计时器 ， 重新发送短信等待 - countdownSeconds 秒
	 */
	private void startCountdown () {
		// countdown starts at countdownSeconds, 60 by default, and the task first runs 500 ms
		// after scheduling and then every 1000 ms. A TimerTask can be scheduled only once and a
		// cancelled Timer rejects new tasks, so callers must create both fresh first, as onClick
		// does.
		countdown = this.countdownSeconds;
		this.countdownTimer.schedule(this.countdownTask, 500	, 1000);
	}
	
	/**
	 * 校验验证码不能为空
	 * @return
	 */
	private boolean checkCaptcha () {
		boolean legal = true ;
		// Unlike checkMobile, the text isn't trimmed, so a captcha made only of spaces passes this
		// check.
		String captcha = this.captchaEt.getText().toString();
		if (captcha==null||"".equals(captcha)) {
			legal = false ;
			AnimationHelper.shakeWithToast(this, this.captchaEt, this.getString(R.string.bind_phone_verifycode_empty));
		}
		
		return legal;
	}
	
	/**
	 * 处理Activity得到返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result closes this step too, whatever the requestCode.
		if (resultCode==RESULT_OK) {
			finish();
		}
	}
	
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.activity_banner_back_img_ll:
				finish();
				break;
				
			// The header tick and the next-step button both go through submit, so they get the
			// same checks.
			case R.id.activity_banner_right_img:
				this.submit();
				break;
			
			// 获取验证码
			case R.id.reset_password_mobile_get_captcha_btn:
				if (!app.isNetworkAvailable()) {
					app.showToast(R.string.str_network_error, false);
					return ;
				}
				
				// 校验电话号码不能为空
				if (!this.checkMobile()) {
					return ;
				}
				
				// 创建handler消息处理
				this.captchaHandler = new ResetPasswordCountdownHandler(this);
				// 按钮设置为不可用
				this.captchaButton.setEnabled(false);
				// 参数报送
				RequestParams params = new RequestParams();
				// mobile was set by checkMobile just above, so the phone sent here is that
				// untrimmed text.
				params.put("uid", app.getUid());
				params.put("userKey", app.getDynamicKey());
				params.put("version", 1);
				params.put("sn", app.getSn());
				params.put("phone", mobile);
				// The button was disabled before the post, so further taps are ignored until
				// something enables it again, for example submit.
				this.httpClient.post(this, ServerUrls.getCapthaUrl, params, new ResetPasswordCaptchaRequestCallback(this));
				// 定时器，等待
				this.countdownTimer = new Timer(true);
				this.countdownTask = new ResetPasswordCountdownTask(this);
				this.startCountdown();
				break;
				
			case R.id.reset_password_mobile_nextstep_btn:
				this.submit();
				break;
			
			// 电子邮件找回密码
			case R.id.reset_password_mobile_email_btn:
				// Email recovery opens on top without finishing this screen, so back returns here.
				Intent intent3 = new Intent();
				intent3.setClass(this, ResetPasswordActivity.class);
				this.startActivity(intent3);
				break;
			
			default:
		}
	}
	
	/**
	 * 初始化实例
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// app and httpClient must be set before initViews and before any click, since every
		// request goes through the shared client.
		this.app = (MainApplication) this.getApplication();
		this.mainHandler = new Handler();
		this.httpClient = this.app.getHttpClient();
		// 加载view布局
		this.setContentView(R.layout.reset_password_mobile_firststep);
		// 初始化View控件
		this.initViews();
	}
	
	/**
	 * 销毁实例
	 */
	@Override
	protected void onDestroy() {
		// 数据请求取消
		this.httpClient.cancelRequests(this, true);
		// handler清空为空
		this.mainHandler.removeCallbacksAndMessages(null);
		// Pending requests tied to this activity are cancelled with interruption, and queued
		// handler messages are dropped, before the base class tears down.
		super.onDestroy();
	}
	
	/**
	 * Activity活动页结束了
	 */
	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume under the same page name, so
		// MobclickAgent can time the visit.
		MobclickAgent.onPageEnd("ResetPasswordByMobileActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Activity活动页重启了
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ResetPasswordByMobileActivity");
		MobclickAgent.onResume(this);
	}
}
