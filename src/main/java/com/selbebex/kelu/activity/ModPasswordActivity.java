/*
 * Lets the signed-in user change their password. initViews connects the banner images, the
 * show-password icon and the outer layout to onClick. The banner's right image calls submitModify,
 * which checks the network and validates both fields through checkInput. It then rejects an
 * unchanged password, opens a loading dialog and posts the request to ServerUrls.modifyPasswordUrl
 * with a ModPasswordResponseHandler. onCreate has to set up handler, app and httpClient before any
 * click, because the click paths use all three; onDestroy cancels this activity's requests and
 * drops queued handler callbacks.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

/**
 * 修改password
 */
public class ModPasswordActivity extends KeluBaseActivity implements View.OnClickListener {

    MainApplication app;

    private AsyncHttpClient httpClient;

    private LinearLayout modifyPasswordLayout;
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    private View showPasswordImg;
    View newPasswordRow;
    private View bannerRightImg;
    private View bannerBackLayout;
    private TextView titleText;

    /**
     * Created anew by each submitModify call that passes validation, so it stays null until the
     * first such submit.
     */
    CommonNoMsgLoadingDialog loadingDialog;
    private Handler handler;

    /**
     * Trimmed field contents, written by checkInput and again by submitModify on every submit;
     * these are the values the request sends.
     */
    String oldPassword;
    String newPassword;

    /**
     * initialize
     */
    private void initViews() {
        modifyPasswordLayout = (LinearLayout) this.findViewById(R.id.setting_modify_password_ll);
        modifyPasswordLayout.setOnClickListener(this);
        oldPasswordEdit = (EditText) this.findViewById(R.id.setting_old_password_et);
        oldPasswordEdit.setOnFocusChangeListener(oldPasswordFocusListener);
        newPasswordEdit = (EditText) this.findViewById(R.id.setting_new_password_et);
        newPasswordEdit.setOnFocusChangeListener(newPasswordFocusListener);
        showPasswordImg = this.findViewById(R.id.setting_show_password_img);
        showPasswordImg.setOnClickListener(this);
        newPasswordRow = findViewById(R.id.setting_new_password_rl);
        bannerBackLayout = findViewById(R.id.activity_banner_back_img_ll);
        bannerBackLayout.setOnClickListener(this);
        bannerRightImg = findViewById(R.id.activity_banner_right_img);
        bannerRightImg.setVisibility(View.VISIBLE);
        bannerRightImg.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleText.setText(R.string.setting_modify_password);
    }

    /**
     * Field initializers run at construction, before onCreate, so this runnable and the two focus
     * listeners below already exist when initViews attaches them. Because it is one shared
     * instance, handler.removeCallbacksAndMessages(null) in onDestroy drops every pending run of
     * it.
     */
    private Runnable hidePasswordRunnable = new ShowPasswordHiddenRunnable(this);

    private View.OnFocusChangeListener oldPasswordFocusListener = new OldPasswordFocusListener(this);
    private View.OnFocusChangeListener newPasswordFocusListener = new ModPasswordNewPasswordFocusListener(this);

    private boolean checkInput() {
        boolean checkInputRet = false;
        // Trimming makes a field of only spaces count as empty; "  12345 " becomes "12345", length
        // 5, which then fails the six-character rule below.
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        // The checks stop at the first failure, so only one shake-and-toast appears, on the field
        // at fault; the old password only has to be non-empty.
        if (oldPassword == null || oldPassword.length() <= 0) {
            AnimationHelper.shakeWithToast(this, oldPasswordEdit, getString(R.string.err_password_empty));
        } else if (newPassword == null || newPassword.length() <= 0) {
            AnimationHelper.shakeWithToast(this, newPasswordEdit, getString(R.string.err_password_empty));
        } else if (newPassword.length() < 6) {
            AnimationHelper.shakeWithToast(this, newPasswordEdit, getString(R.string.err_password_len_invalid));
        } else {
            checkInputRet = true;
        }
        return checkInputRet;
    }

    private void submitModify() {
        // When offline, the user sees only the network toast and no field validation runs.
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.err_network_not_available, false);
            return;
        }
        boolean checkInputRet = checkInput();
        if (!checkInputRet) {
            return;
        }
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        // Compared after trimming, so "secret1 " and "secret1" count as the same password and no
        // request is sent.
        if (oldPassword.equals(newPassword)) {
            app.showToast(R.string.setting_mod_password_same, false);
            return;
        }
        loadingDialog = CommonNoMsgLoadingDialog.createDialog(ModPasswordActivity.this);
        // The back key can close the dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // 向服务器发送请求
        if (app.isNetworkAvailable()) {
            RequestParams params = new RequestParams();
            params.put("uid", app.getUid());
            params.put("userKey", app.getDynamicKey());

            params.put("version", 1);
            params.put("sn", app.getSn());

            params.put("oldPassword", oldPassword);
            params.put("newPassword", newPassword);
            // Passing this as the Context groups the request under this activity, so
            // cancelRequests(this, true) in onDestroy covers it.
            httpClient.post(this, ServerUrls.modifyPasswordUrl, params,
                    new ModPasswordResponseHandler(ModPasswordActivity.this));
        } else {
            app.showToast(R.string.err_network_not_available, false);
        }
    }

    @Override
    public void onClick(View v) {

        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
        case R.id.activity_banner_back_img_ll:
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
            break;
        case R.id.setting_show_password_img:
            // Replaces the field's input type so the new password shows as plain text; each tap
            // schedules one more run of hidePasswordRunnable 2000 ms later.
            newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL);
            handler.postDelayed(hidePasswordRunnable, 2000);
            break;
        case R.id.activity_banner_right_img:
            submitModify();
            // The keyboard is hidden after submitModify returns, whether or not the request was
            // sent.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            break;
        case R.id.setting_modify_password_ll:
            // There is no break here, so control falls into default, which only breaks.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_modify_password);
        // Created on the UI thread, so posted runnables run on the main looper.
        handler = new Handler();
        app = (MainApplication) this.getApplication();
        httpClient = app.getHttpClient();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // true means requests already running may be interrupted, not just queued ones dropped.
        httpClient.cancelRequests(this, true);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one given to onPageStart in onResume so the two calls pair
        // up.
        MobclickAgent.onPageEnd("ModPasswordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModPasswordActivity");
        MobclickAgent.onResume(this);
    }

}
