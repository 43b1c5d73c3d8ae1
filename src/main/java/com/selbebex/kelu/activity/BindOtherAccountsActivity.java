/*
 * Settings screen showing whether the current user has a phone number, a QQ account or a Sina
 * Weibo account bound, and starting a binding when a switch is turned on. onCreate loads the user
 * and the stored third-party records (type "2" for QQ, "1" for Sina). A record with an open id and
 * an access token that has not expired hides its switch and fetches the profile through the
 * platform SDK; any other case shows the switch. Turning a switch on starts BindPhoneActivity for
 * a result, a Tencent login, or a Sina SSO authorization whose answer comes back through
 * onActivityResult. After Sina authorizes, the token is posted to the server's bind-account
 * endpoint, and each SDK or HTTP answer goes to a listener class built with this activity or with
 * the Sina listener.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BindOtherAccountsActivity extends KeluBaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    Handler handler;

    // 返回按钮
    private View backLayout;

    // 标题
    private TextView titleView;

    // 手机绑定开关
    private ToggleButton phoneToggle;

    // 手机文字描述
    private TextView phoneDescView;

    // qq绑定开关
    ToggleButton qqToggle;

    // qq绑定文字描述
    TextView qqDescView;

    // sina绑定开关
    ToggleButton sinaToggle;

    // sina文字描述
    TextView sinaDescView;

    // 手机号裸号
    private String phone;

    // 手机绑定（或切换）按钮的请求码常量，值为100
    private int bindPhoneRequestCode = 100;

    // 应用对象
    MainApplication app;

    // 网络请求组件
    AsyncHttpClient httpClient;

    // 当前用户记录
    private UserInfo2 currentUser;

    //绑定qq时的加载对话框
    CommonNoMsgLoadingDialog qqLoadingDialog;
    //绑定微博时的加载对话框
    CommonNoMsgLoadingDialog sinaLoadingDialog;

    //qqOpenId
    String qqOpenId;
    // qq授权过期时间
    String qqExpiresAt;
    // sina授权过期时间
    String sinaExpiresAt;

    //sina微博绑定需要的登陆授权对象
    private SsoHandler sinaSsoHandler;
    //微博绑定需要的授权验证信息
    private AuthInfo sinaAuthInfo;
    //微博绑定需要的登陆授权sinaAccessToken对象定义
    Oauth2AccessToken sinaAccessToken;
    //微博绑定需要的登陆授权sinaOpenId
    private String sinaOpenId;

    /**
     * Created in onCreate with the QQ app id and set to null in onDestroy; the QQ switch and the
     * fetch methods use it.
     */
    Tencent tencent;

    // qq昵称
    String nickname;

    //绑定手机号 填写的手机号密码
    String boundPhone;
    String boundPassword;

    //显示加载状态的控件
    ProgressBar qqProgressBar;
    ProgressBar sinaProgressBar;

    // 初始化各个控件
    private void initViews() {
        backLayout = findViewById(R.id.activity_banner_back_img_ll);
        sinaToggle = (ToggleButton) findViewById(R.id.setting_bind_sina_tb);
        qqToggle = (ToggleButton) findViewById(R.id.setting_bind_qq_tb);
        phoneToggle = (ToggleButton) findViewById(R.id.setting_bind_phone_tb);
        sinaDescView = (TextView) findViewById(R.id.setting_bind_sina_desc_tv);
        qqDescView = (TextView) findViewById(R.id.setting_bind_qq_desc_tv);
        phoneDescView = (TextView) findViewById(R.id.setting_bind_phone_desc_tv);

        // 设置监听
        backLayout.setOnClickListener(this);
        // All three switches share this activity as their listener, so the later setChecked(false)
        // calls that reset a switch also reach onCheckedChanged with isChecked false, which every
        // case ignores.
        phoneToggle.setOnCheckedChangeListener(this);
        qqToggle.setOnCheckedChangeListener(this);
        sinaToggle.setOnCheckedChangeListener(this);

        titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleView.setText(R.string.setting_bind_other_account);

        //显示加载的控件
        qqProgressBar = (ProgressBar) findViewById(R.id.setting_bind_qq_getinfo_pb);
        sinaProgressBar = (ProgressBar) findViewById(R.id.setting_bind_sina_getinfo_pb);
    }

    /**
     * 返回qq的微博信息，用户的nick
     */
    final void fetchTencentWeiboInfo() {
        // Runs only with a live Tencent session; the Weibo info answer goes to
        // BindQqAccountCallback.
        if (tencent != null && tencent.isSessionValid()) {
            BindQqAccountCallback callback = new BindQqAccountCallback(this);
            Weibo t = new Weibo(app.getApplicationContext(), tencent.getQQToken());
            t.getWeiboInfo(callback);
        }
    }

    /**
     * 绑定qq成功：显示qq昵称
     */
    final void showBindSuccess() {
        // Swaps the description for the spinner, then asks for the QQ profile through
        // fetchQqUserInfo.
        qqDescView.setVisibility(View.GONE);
        qqProgressBar.setVisibility(View.VISIBLE);
        fetchQqUserInfo();
    }

    /**
     * 返回新浪微博的用户信息
     */
    final void fetchSinaUserInfo() {
        // Needs sinaAccessToken to be set with a numeric uid; Long.parseLong throws
        // NumberFormatException otherwise. The user answer goes to OtherAccountBindListener.
        UsersAPI usersAPI = new UsersAPI(this, "YOUR_SINA_APP_KEY", sinaAccessToken);
        usersAPI.show(Long.parseLong(sinaAccessToken.getUid()), new OtherAccountBindListener(this));
    }


    /**
     * 返回qq的用户信息，用户的nick
     */
    final void fetchQqUserInfo() {
        // Like fetchTencentWeiboInfo, but asks for the QQ user info and sends the answer to
        // BindOtherAccountsCallback.
        if (tencent != null && tencent.isSessionValid()) {
            BindOtherAccountsCallback callback = new BindOtherAccountsCallback(this);
            UserInfo userInfo = new UserInfo(app.getApplicationContext(), tencent.getQQToken());
            userInfo.getUserInfo(callback);
        }
    }

    // 接收手机绑定界面返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //手机绑定
        // 记录手机绑定操作的响应码是否为成功，开关切换的成功与失败将由此更变
        if (requestCode == bindPhoneRequestCode) {
            // Phone flow: on RESULT_OK with a non-empty phone the switch is replaced by the
            // number; on any other result code the switch is shown again, unchecked. RESULT_OK
            // with null data leaves the screen unchanged.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String bindPhone = data.getStringExtra("bindphone");
                    String bindPassword = data.getStringExtra("bindpassword");
                    if (bindPhone != null && !bindPhone.equals("")) {
                        // 开关显示为“开启”状态
                        currentUser = UserManager.getInstance(getApplicationContext()).getUserById(app.getUid());
                        phoneToggle.setVisibility(View.GONE);
                        phoneDescView.setVisibility(View.VISIBLE);
                        phoneDescView.setText(currentUser.getPhone());
                        app.saveUserPhone(bindPhone);
                    }
                    // The password is saved only when it is non-blank after trimming.
                    if (bindPassword != null && !bindPassword.trim().equals("")) {
                        app.saveUserPassword(bindPassword);
                    }
                }
            } else {
                // 开关显示为“关闭”状态
                phoneToggle.setVisibility(View.VISIBLE);
                phoneToggle.setChecked(false);
                phoneDescView.setVisibility(View.GONE);
            }
        }

        // SSO 授权回调
        if (resultCode == RESULT_OK && sinaSsoHandler != null) {
            sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 此类中控件将触发的事件处理
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Each time the Sina switch turns on, a new AuthInfo and SsoHandler are built;
            // SinaAuthListener receives the outcome.
            case R.id.setting_bind_sina_tb:
                if (isChecked) {
                    sinaAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.sina.com",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    sinaSsoHandler = new SsoHandler(this, sinaAuthInfo);
                    sinaSsoHandler.authorize(new SinaAuthListener());
                }
                break;
            case R.id.setting_bind_qq_tb:
                if (isChecked) {
                    // An existing QQ session is logged out first, so the second check passes and a
                    // new login with scope "all" always starts, with a cancelable loading dialog
                    // and OpenAuthResponseHandler receiving the answer.
                    if (tencent.isSessionValid()) {
                        tencent.logout(this);
                    }
                    if (!tencent.isSessionValid()) {
                        qqLoadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
                        qqLoadingDialog.setCancelable(true);
                        qqLoadingDialog.setCanceledOnTouchOutside(false);
                        qqLoadingDialog.setOnCancelListener(new BindAccountsCancelListener(this));
                        qqLoadingDialog.show();
                        IUiListener listener = new OpenAuthResponseHandler(this);
                        tencent.login(this, "all", listener);
                    }
                }
                break;
            case R.id.setting_bind_phone_tb:
                if (isChecked) {
                    Intent intent = new Intent();
                    intent.setClass(BindOtherAccountsActivity.this,
                            BindPhoneActivity.class);
                    // The result comes back to onActivityResult under request code 100.
                    startActivityForResult(intent, bindPhoneRequestCode);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_bind_other_accout);
        app = (MainApplication) getApplication();
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        httpClient = app.getHttpClient();
        handler = new Handler();
        initViews();


        // 完整的用户记录信息
        currentUser = UserManager.getInstance(getApplicationContext()).getUserById(app.getUid());
        CommonAccountDb commonAccountDb = CommonAccountDb.getInstance(getApplicationContext());

        if (currentUser != null) {
            // 获取qq账号信息
            int uid = currentUser.getUid();
            // Type "2" is looked up as the QQ record; a missing record shows the switch.
            ThirdPartyAccount bo = commonAccountDb.getCommonAccountBO(uid, "2");
            // 判断用户是否绑定了qq账号
            if (bo != null) {
                qqOpenId = bo.getOpenID();
                String qqAccessToken = bo.getAccessToken();
                String qqExpiresIn = bo.getExpiresIn();

                // A QQ binding counts as present only when both the open id and the access token
                // are non-empty.
                if (qqOpenId != null && !qqOpenId.equals("") && qqAccessToken != null && !qqAccessToken.equals("")) {
                    qqToggle.setVisibility(View.GONE);
                    qqDescView.setVisibility(View.VISIBLE);

                    tencent.setOpenId(qqOpenId);
                    // The stored expiresIn is read as an absolute time in milliseconds: remaining
                    // seconds = (stored − now) / 1000. For example, stored = now + 7,200,000 gives
                    // "7200". A null or non-numeric value makes parseLong throw.
                    tencent.setAccessToken(qqAccessToken, String.valueOf((Long.parseLong(qqExpiresIn) - System.currentTimeMillis()) / 1000));

                    // A negative remaining time means expired: show a toast and the unchecked
                    // switch. Integer division truncates toward zero, so an expiry 500 ms in the
                    // past gives 0 and is still treated as valid.
                    if (((Long.parseLong(qqExpiresIn) - System.currentTimeMillis()) / 1000) < 0) {
                        app.showToast(R.string.bind_qq_account_outdate,false);
                        qqToggle.setVisibility(View.VISIBLE);
                        qqToggle.setChecked(false);
                        qqDescView.setVisibility(View.GONE);
                    } else {
                        // For a valid token the spinner replaces the description while the QQ
                        // profile is fetched.
                        qqDescView.setVisibility(View.GONE);
                        qqProgressBar.setVisibility(View.VISIBLE);
                        fetchQqUserInfo();
                    }
                } else {
                    qqToggle.setVisibility(View.VISIBLE);
                    qqDescView.setVisibility(View.GONE);
                }

            } else {
                qqToggle.setVisibility(View.VISIBLE);
                qqDescView.setVisibility(View.GONE);
            }

            //获取sina微博信息
            ThirdPartyAccount sinaBo = commonAccountDb.getCommonAccountBO(uid, "1");
            // 判断用户是否绑定了sina微博账号
            if (sinaBo != null) {
                sinaOpenId = sinaBo.getOpenID();
                String sinaAToken = sinaBo.getAccessToken();
                String sinaExpiresIn = sinaBo.getExpiresIn();

                if (sinaOpenId != null && !sinaOpenId.equals("") && sinaAToken != null && !sinaAToken.equals("")) {
                    sinaToggle.setVisibility(View.GONE);
                    sinaDescView.setVisibility(View.VISIBLE);

                    // Reuses any existing token object, then loads it with the stored uid, token
                    // and expiry string before the same expiry test as QQ.
                    if (sinaAccessToken == null) {
                        sinaAccessToken = new Oauth2AccessToken();
                    }
                    sinaAccessToken.setUid(sinaOpenId);
                    sinaAccessToken.setToken(sinaAToken);
                    sinaAccessToken.setExpiresIn(sinaExpiresIn);
                    if (((Long.parseLong(sinaExpiresIn) - System.currentTimeMillis()) / 1000) < 0) {
                        app.showToast(R.string.bind_sina_account_outdate,false);
                        sinaToggle.setVisibility(View.VISIBLE);
                        sinaToggle.setChecked(false);
                        sinaDescView.setVisibility(View.GONE);
                    } else {
                        sinaDescView.setVisibility(View.GONE);
                        sinaProgressBar.setVisibility(View.VISIBLE);
                        // Needs sinaAccessToken's uid, set just above from the stored open id.
                        fetchSinaUserInfo();
                    }
                } else {
                    sinaToggle.setVisibility(View.VISIBLE);
                    sinaDescView.setVisibility(View.GONE);
                }

            } else {
                sinaToggle.setVisibility(View.VISIBLE);
                sinaDescView.setVisibility(View.GONE);
            }

            // 获取用户手机号
            phone = currentUser.getPhone();
            if (phone != null && !phone.equals("")) {
                // 绑定过手机
                phoneToggle.setVisibility(View.GONE);
                phoneDescView.setVisibility(View.VISIBLE);
                phoneDescView.setText(currentUser.getPhone());// 已绑定则显示绑定的手机号码
            } else {
                phoneToggle.setVisibility(View.VISIBLE);
                phoneDescView.setVisibility(View.GONE);
            }



        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending handler posts and cancels HTTP requests tagged with this context (true
        // allows interrupting them) before the Tencent instance is dropped.
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        tencent = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindOtherAccountsActivity");
        MobclickAgent.onPause(BindOtherAccountsActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BindOtherAccountsActivity");
        MobclickAgent.onResume(this);

    }

    /**
     * 加载qq登陆信息
     */
    class QqLoginListener implements IUiListener {

        @Override
        public void onCancel() {
            //隐藏加载动画
            if (qqLoadingDialog != null) {
                qqLoadingDialog.dismiss();
            }
            //显示开启qq的开关
            qqToggle.setVisibility(View.VISIBLE);
            qqToggle.setChecked(false);
            qqDescView.setVisibility(View.GONE);
            qqProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onComplete(Object value) {
            // The SDK result is cast to JSONObject and passed to handleQqLoginResult, whose body
            // is empty in this class.
            JSONObject values = (JSONObject) value;
            handleQqLoginResult(values);
        }

        protected void handleQqLoginResult(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
            //隐藏加载动画
            if (qqLoadingDialog != null) {
                qqLoadingDialog.dismiss();
            }
            //显示提示并且取消绑定qq
            app.showToast("login QQ error : " + e.errorDetail, false);
            //显示开启qq的开关
            qqToggle.setVisibility(View.VISIBLE);
            qqToggle.setChecked(false);
            qqDescView.setVisibility(View.GONE);
            qqProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the Sina SSO outcome: a valid token starts the server bind request, and an
     * exception or cancel resets the Sina switch.
     */
    class SinaAuthListener implements WeiboAuthListener {

        /**
         * The outer activity, held so that helpers built with this listener can reach it.
         */
        final BindOtherAccountsActivity activity = BindOtherAccountsActivity.this;

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            sinaAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (sinaAccessToken.isSessionValid()) {

                //允许授权,获取uid
                String weiboUid = sinaAccessToken.getUid();
                String sinaAToken = sinaAccessToken.getToken();
                // The expiry is sent as a number string; onCreate later reads the stored value as
                // an absolute millisecond time.
                String sinaETime = String.valueOf(sinaAccessToken.getExpiresTime());

                // 显示加载提示框
                sinaLoadingDialog = CommonNoMsgLoadingDialog.createDialog(BindOtherAccountsActivity.this);
                sinaLoadingDialog.setCancelable(true);
                sinaLoadingDialog.setCanceledOnTouchOutside(false);
                sinaLoadingDialog.setOnCancelListener(new CancelAccountRequestListener(this));
                sinaLoadingDialog.show();

                // 调用接口更新绑定账号信息

                RequestParams rp = new RequestParams();
                rp.put("uid", app.getUid());
                rp.put("userKey", app.getDynamicKey());
                rp.put("version", 1);
                rp.put("sn", app.getSn());
                // commonType "1" marks a Sina binding, the same type onCreate looks up; account is
                // sent empty.
                rp.put("commonType", "1");
                rp.put("openID", weiboUid);
                rp.put("accessToken", sinaAToken);
                rp.put("expiresIn", sinaETime);
                rp.put("account", "");

                // The request is tagged with the activity, so onDestroy's cancelRequests can stop
                // it; BindSinaAccountResponseHandler handles the reply.
                httpClient.post(BindOtherAccountsActivity.this, ServerUrls.bindCommonAccountUrl, rp, new BindSinaAccountResponseHandler(this));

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
            // No loading dialog exists yet on this path, so only the toast and the switch reset
            // are needed.
            app.showToast("Auth exception : " + e.getMessage(), false);

            sinaToggle.setVisibility(View.VISIBLE);
            sinaToggle.setChecked(false);
            sinaDescView.setVisibility(View.GONE);
            sinaProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onCancel() {
            // Dismisses the dialog only if one was created.
            if (sinaLoadingDialog != null) {
                sinaLoadingDialog.dismiss();
            }

            sinaToggle.setVisibility(View.VISIBLE);
            sinaToggle.setChecked(false);
            sinaDescView.setVisibility(View.GONE);
            sinaProgressBar.setVisibility(View.GONE);
        }
    }

}
