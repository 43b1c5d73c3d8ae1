/*
 * Asks for an email address and posts it to the password-reset URL. It checks the network and the
 * address format first, and shows a cancellable loading dialog while the request runs.
 * ResetPasswordCallback handles the response. Requests tagged with this activity are cancelled
 * when the dialog is cancelled or the activity is destroyed.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.RegexUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordActivity extends KeluBaseActivity implements View.OnClickListener {

    EditText emailEdit;
    View emailLayout;
    private View backLayout;
    private TextView titleText;
    private Button sendButton;

    MainApplication app;
    CommonNoMsgLoadingDialog loadingDialog;
    AsyncHttpClient httpClient;
    private Handler handler;


    /**
     * The email field's focus listener switches the background of its surrounding box between the
     * selected and normal drawables.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleText.setText(this.getString(R.string.login_forget_password));

        emailLayout = findViewById(R.id.reset_password_email_rl);
        emailEdit = (EditText) findViewById(R.id.reset_password_input_email_et);
        sendButton = (Button) findViewById(R.id.reset_password_send_email_btn);

        backLayout = findViewById(R.id.activity_banner_back_img_ll);

        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emailLayout.setBackgroundResource(R.drawable.pub_box_sl);
                } else {
                    emailLayout.setBackgroundResource(R.drawable.pub_box_info_bg);
                }
            }
        });

        backLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private boolean isEmailValid() {
        boolean valid = false;

        String email = emailEdit.getText().toString();
        if (email != null) {
            // The address must end in a dot followed by at least 2 word characters.
            String emailRegularExp = "(?:\\w(?:[-._\\w]*\\w)?@\\w[-._\\w]*\\w\\.\\w{2,}$)";
            if (RegexUtils.isSoftRegexpValidate(email, emailRegularExp)) {
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_banner_back_img_ll:
                finish();
                break;
            case R.id.reset_password_send_email_btn:
                // The network is checked first, so a format error is never reported while offline.
                if (!app.isNetworkAvailable()) {
                    app.showToast(R.string.err_network_not_available, false);
                } else {
                    if (!isEmailValid()) {
                        // This same toast is shown both for an empty field and for any text the
                        // pattern rejects.
                        app.showToast("邮箱不能为空!", false);
                        return;
                    } else {
                        loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
                        loadingDialog.setCancelable(true);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        // Cancelling the dialog drops the pending reset request for this activity
                        // and closes the dialog.
                        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (httpClient != null) {
                                    httpClient.cancelRequests(ResetPasswordActivity.this, true);
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                        loadingDialog.show();
                        RequestParams httpParams = new RequestParams();
                        httpParams.put("version", 1);
                        httpParams.put("sn", app.getSn());
                        // The address is sent exactly as typed, without trimming, and is re-read
                        // from the field rather than taken from isEmailValid.
                        httpParams.put("email", emailEdit.getText().toString());

                        httpClient.post(this, ServerUrls.resetPasswordByEmailUrl, httpParams, new ResetPasswordCallback(this));
                    }

                }

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot_reset_password);
        handler = new Handler();
        app = (MainApplication) getApplication();
        httpClient = app.getHttpClient();
        initViews();
    }

    /**
     * Cancels any in-flight reset request and clears pending handler work before destruction.
     */
    @Override
    protected void onDestroy() {
        httpClient.cancelRequests(this, true);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Page and session tracking for analytics, paired with the calls in onResume.
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResetPasswordActivity");
        MobclickAgent.onResume(this);
    }
}
