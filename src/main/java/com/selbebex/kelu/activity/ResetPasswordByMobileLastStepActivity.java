/*
 * Last step of phone password recovery: the user types a new password twice, and it is posted
 * together with the phone number passed in the starting intent. onCreate runs readPhoneExtra
 * before initViews, so phone is set before the confirm button can be clicked. submitNewPassword
 * checks the network, then the length, then the match, in that order. It then shows a cancelable
 * loading dialog and posts to resetPasswordByPhoneUrl, where ResetPasswordByMobileCallback handles
 * the reply.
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

/**
 * @功能简述:手机找回密码，重设密码, 输入新密码，最后一步
 */
public class ResetPasswordByMobileLastStepActivity extends KeluBaseActivity implements View.OnClickListener {
	
	/** 系统全局变量 */
	MainApplication app ;
	/** 服务器请求 */
	AsyncHttpClient httpClient ;
	/** Handler信息处理机制 */
	private Handler handler ;
	
	//-----------------------------------------------
	/** 通用头部Title*/
	private TextView titleTv ;
	/** 通用头部 "<"返回按钮 */
	private View backView ;
	
	//-----------------------------------------------
	/** 新密码*/
	View passwordLayout ;
	/** 新密码输入框*/
	EditText newPasswordEt ;
	/** 再次输入密码*/
	View passwordAgainLayout ;
	/** 再次输入密码输入框*/
	EditText passwordAgainEt ;
	/** 重设密码*/
	private Button confirmButton ;
	
	//-----------------------------------------------
	/** 提交效验*/
	private boolean isSubmitting = false ;
	/** 加载新的等待中*/
	CommonNoMsgLoadingDialog loadingDialog ;
	/** 电话号码*/
	private String phone ;
	
	/**
	 * 读取传入的电话号码
	 */
	private void readPhoneExtra () {
		Intent intent = this.getIntent();
		if (intent!=null) {
			// phone comes only from the "phone" extra and stays null when that extra is missing.
			this.phone = intent.getStringExtra("phone");
		}
	}
	
	/**
	 * 初始化View控件
	 */
	private void initViews () {
		
		// ----------------------------------------------------------------------------------------
		// 通用头部Title标题
		this.titleTv = (TextView) findViewById(R.id.activity_banner_title_tv);
		this.titleTv.setText(getString(R.string.login_forget_password));
		
		// 通用头部”<“返回按钮
		this.backView = findViewById(R.id.activity_banner_back_img_ll);
		this.backView.setOnClickListener(this);
		
		// 新密码 ------------------------------------------------------------------------------------
		this.passwordLayout = findViewById(R.id.reset_password_mobile_new_password_ll);
		// 新密码输入框
		this.newPasswordEt = (EditText) findViewById(R.id.reset_password_mobile_new_password_et);
		NewPasswordFocusListener newPasswordFocusLs = new NewPasswordFocusListener(this);
		this.newPasswordEt.setOnFocusChangeListener(newPasswordFocusLs);
		
		// 再次输入密码 --------------------------------------------------------------------------------
		this.passwordAgainLayout = findViewById(R.id.reset_password_mobile_password_again_ll);
		// 密码输入框
		this.passwordAgainEt = (EditText) findViewById(R.id.reset_password_mobile_password_again_et);
		ConfirmPasswordFocusListener confirmPasswordFocusLs = new ConfirmPasswordFocusListener(this);
		this.passwordAgainEt.setOnFocusChangeListener(confirmPasswordFocusLs);
		
		// 确认修改按钮 --------------------------------------------------------------------------------
		this.confirmButton = (Button) findViewById(R.id.reset_password_mobile_confirm_btn);
		this.confirmButton.setOnClickListener(this);
	}
	
	/**
	 * 提交重设密码
	 */
	private void submitNewPassword () {
		
		// The network check comes first, so an offline attempt only shows a toast and opens no
		// dialog.
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
			return ;
		}
		
		// 获取布局上的 密码输入框
		String password = this.newPasswordEt.getText().toString();
		String passwordAgain = this.passwordAgainEt.getText().toString();
		
		// 判断密码是不是6位数以上
		if (password==null||password.length()<6) {
			// Fewer than six characters fails: "12345" is rejected and "123456" passes. Spaces
			// count, because the text isn't trimmed.
			AnimationHelper.shakeWithToast(this, this.newPasswordEt, this.getString(R.string.err_password_len_invalid));
			return ;
		}
		
		// 判断再次输入的密码和之前密码是否相同
		if (!passwordAgain.equals(password)) {
			// The match is checked only after the length, so a short password reports the length
			// error even when the two fields differ; "abcdef" against "abcdeF" fails here because
			// equals is case-sensitive.
			AnimationHelper.shakeWithToast(this, this.passwordAgainEt, this.getString(R.string.err_password_not_same));
			return ;
		}
		
		// 初始化自定义数据重置等待框
		this.loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		// The back key can cancel the dialog, which reaches ResetPasswordCancelListener, while a
		// touch outside it does nothing.
		this.loadingDialog.setCancelable(true);
		this.loadingDialog.setCanceledOnTouchOutside(false);
		this.loadingDialog.setOnCancelListener(new ResetPasswordCancelListener(this));
		this.loadingDialog.show();
		
		// 定于请求参数
		RequestParams params = new RequestParams();
		// Only version, sn, phone and password are sent; unlike the first step, no uid or userKey.
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("phone", this.phone);
		params.put("password", password);
		// 重设密码，提交服务器
		this.httpClient.post(this, ServerUrls.resetPasswordByPhoneUrl, params, new ResetPasswordByMobileCallback(this));
	}
	
	/**
	 * 点击方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击 ”<“返回按钮
			case R.id.activity_banner_back_img_ll:
				finish();
				break;
			// 重设密码
			case R.id.reset_password_mobile_confirm_btn:
				this.submitNewPassword();
				break;
			
			default:
		}
	}
	
	/**
	 * 初始化内容
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.reset_password_mobile_laststep);
		// 全局初始化
		app = (MainApplication) getApplication();
		// app and httpClient are set before initViews, and readPhoneExtra also runs first, so both
		// the client and phone are ready by the first click.
		httpClient = app.getHttpClient();
		// handely信息处理对象
		handler = new Handler();
		// 读取意图中的电话号码
		readPhoneExtra();
		// 初始化View控件 
		initViews();
	}
	
	/**
	 * 销毁内容
	 */
	@Override
	protected void onDestroy() {
		// Requests posted with this activity as context, including the reset request, are
		// cancelled and interrupted when the screen is destroyed.
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}
	
	/**
	 * Activity活动页结束了
	 */
	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd pairs with onPageStart in onResume under the same page name for MobclickAgent
		// page timing.
		MobclickAgent.onPageEnd("ResetPasswordByMobileLastStepActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Activity活动页重启了
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ResetPasswordByMobileLastStepActivity");
		MobclickAgent.onResume(this);
	}
}
