/*
 * Routes taps on the switch-account chooser's buttons. Each listed button first closes the popup
 * chooser. Weibo starts single sign-on through a fresh SsoHandler, QQ starts a QQ login behind a
 * cancellable loading dialog, email and mobile open their own login screens with a fade, and
 * cancel only closes the popup. The QQ path continues in QqAuthListener, whose result feeds the
 * activity's third-party login.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

class SwitchAccountClickListener implements View.OnClickListener {

    final SwitchAccountActivity activity;
    SwitchAccountClickListener(SwitchAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click, but only the email and mobile branches use it.
        Intent intent = new Intent();

        // Ids not listed below fall through without any action.
        switch (v.getId()) {
            case R.id.login_sina_weibo_btn:
                if (this.activity.popupDialog != null) {
                    this.activity.popupDialog.dismiss();
                }

                // Each tap creates a new SsoHandler that replaces the previous one, and it is
                // stored on the activity so it stays reachable for the rest of the sign-on flow.
                this.activity.ssoHandler = new SsoHandler(this.activity, this.activity.authInfo);
                this.activity.ssoHandler.authorize(this.activity.new WeiboAuthListener2());

                break;
            case R.id.login_qq_btn:
                if (this.activity.popupDialog != null) {
                    this.activity.popupDialog.dismiss();
                }
                // 如果session不可用，调取登录接口，并提供登录的监听器。
                if (!this.activity.tencent.isSessionValid()) {
                    // When the QQ session is already valid, nothing happens beyond closing the
                    // popup. Otherwise the dialog can be cancelled with Back, which
                    // LoginRequestCancelListener turns into cancelling pending requests, but it
                    // cannot be cancelled by touching outside it.
                    this.activity.qqLoadingDialog = CommonNoMsgLoadingDialog.createDialog(this.activity);
                    this.activity.qqLoadingDialog.setCancelable(true);
                    this.activity.qqLoadingDialog.setOnCancelListener(new LoginRequestCancelListener(this));
                    this.activity.qqLoadingDialog.setCanceledOnTouchOutside(false);
                    this.activity.qqLoadingDialog.show();
                    QqAuthListener qqAuthListener = new QqAuthListener(this);
                    this.activity.tencent.login(this.activity, "all", qqAuthListener);
                }
                break;
            case R.id.login_email_btn:
                if (this.activity.popupDialog != null) {
                    this.activity.popupDialog.dismiss();
                }
                intent.setClass(this.activity, LoginActivity.class);
                this.activity.startActivity(intent);
                // The platform fade animations replace the default transition into the new login
                // screen.
                this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.login_mobile_btn:
                if (this.activity.popupDialog != null) {
                    this.activity.popupDialog.dismiss();
                }
                intent.setClass(this.activity, LoginByMobileActivity.class);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.login_cancel_btn:
                if (this.activity.popupDialog != null) {
                    this.activity.popupDialog.dismiss();
                }
                break;
        }
    }
}
