/*
 * Lets the user enter a reason for reporting another user, with the target's nickname shown in
 * bold in a tip. Submitting sends the report in one of two ways, chosen by fromType: a chat or
 * friend report goes as a command to KeluService, and a footprint report goes through
 * FootprintManager. The screen closes right away. A broadcast receiver for the report-success
 * action is registered in onCreate and unregistered in onDestroy.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.FootprintManager;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.umeng.analytics.MobclickAgent;

public class ReportUserActivity extends KeluBaseActivity implements View.OnClickListener {
    private int fromType = 0;//non-zero: report a footprint user

    private int selfUid = 0;
    private int peerUid = 0;
    private String peerNickname = "";

    /**
     * Only REPORT_DELFRIEND changes the service action. Any other value, including the default,
     * sends action 28.
     */
    private String reportType = "REPORT_BLOCK";

    private MainApplication app;
    private TextView tipText;
    private EmojiEditText reasonEdit;
    private BroadcastReceiver successReceiver;
    private View backLayout;
    private View rightImage;
    private TextView titleText;

    /**
     * Listens for the report-success broadcast. Registration happens in onCreate, so onDestroy can
     * rely on the field to unregister.
     */
    private void registerSuccessReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selbebex.kelu.report.user.success");
        successReceiver = new ReportSuccessReceiver(this);
        registerReceiver(successReceiver, filter);
    }

    /**
     * Missing int extras default to 0, and a missing REPORT_TYPE falls back to REPORT_BLOCK.
     * PEER_NICKNAME has no fallback.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra("fromType", 0);
            selfUid = intent.getIntExtra("SELF_UID", 0);
            peerUid = intent.getIntExtra("PEER_UID", 0);
            peerNickname = intent.getStringExtra("PEER_NICKNAME");
            reportType = intent.getStringExtra("REPORT_TYPE");
            if (reportType == null) {
                reportType = "REPORT_BLOCK";
            }
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleText.setText(R.string.report_title);

        tipText = (TextView) findViewById(R.id.report_user_tip_tv);
        reasonEdit = (EmojiEditText) findViewById(R.id.report_user_reason_et);
        backLayout = findViewById(R.id.activity_banner_back_img_ll);
        rightImage = findViewById(R.id.activity_banner_right_img);
        rightImage.setVisibility(View.VISIBLE);

        String tipFormat = this.getString(R.string.report_tip_text);
        // The nickname is wrapped in a bold tag before Html.fromHtml. If PEER_NICKNAME was absent,
        // String.format renders the word null in bold.
        String tip = String.format(tipFormat, String.format("<b>%s</b>", peerNickname));
        tipText.setText(Html.fromHtml(tip));

        backLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    /**
     * Without a network, a toast is shown and nothing is sent. The reason is trimmed and run
     * through EmojiParser on both paths.
     */
    private void submitReport() {
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.str_network_error, false);
            return;
        }

        String reason = reasonEdit.getText().toString().trim();
        Intent intent = new Intent(ReportUserActivity.this, KeluService.class);
        // fromType 0 sends the service action 27 (delete friend) or 28 together with both user
        // ids. Any other fromType reports the footprint named by the rootmsg extra.
        if (fromType == 0) {
            if ("REPORT_DELFRIEND".equals(reportType)) {
                intent.putExtra("ACTION", 27);
            } else {
                intent.putExtra("ACTION", 28);
            }
            intent.putExtra("PEER_ID", peerUid);
            intent.putExtra("SELF_ID", selfUid);
            intent.putExtra("REASON", EmojiParser.getInstance(this.getApplicationContext()).parseEmoji(reason));
            startService(intent);
        } else {
            // A missing rootmsg extra is passed as 0.
            long folmsgid = getIntent().getLongExtra("rootmsg", 0);
            FootprintManager.reportFootprintUser(app, folmsgid, EmojiParser.getInstance(this.getApplicationContext()).parseEmoji(reason));
        }
    }

    @Override
    public void onClick(View v) {
        // Both banner buttons hide the soft keyboard before leaving the screen.
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll:
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.activity_banner_right_img:
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The screen closes right after submitReport, so the outcome is not awaited here.
                // This also happens when no network was available.
                submitReport();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_user);
        app = (MainApplication) getApplication();
        readIntentExtras();
        initViews();
        registerSuccessReceiver();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate did not get as far as registering.
        if (successReceiver != null) {
            this.unregisterReceiver(successReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReportUserActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReportUserActivity");
        MobclickAgent.onResume(this);
    }
}
