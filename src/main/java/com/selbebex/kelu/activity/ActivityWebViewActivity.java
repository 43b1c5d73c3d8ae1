/*
 * Shows a web page whose address and banner title arrive as the "ACTIVITY_URL" and
 * "ACTIVITY_TITLE" intent extras. onCreate reads both before initViews, which puts the title in
 * the banner and loads the address into a WebView with JavaScript enabled and an
 * ActivityWebViewClient attached. The back area finishes the screen. onResume and onPause report a
 * Umeng page name built from the class name and the title, and onDestroy clears webParent's
 * children before destroying the WebView.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.umeng.analytics.MobclickAgent;

public class ActivityWebViewActivity extends KeluBaseActivity implements
        View.OnClickListener {

    private Handler handler;

    private LinearLayout webParent;
    // 网页加载进度显示控件
    private ProgressBar loadingBar;

    // 使用webview显示html代码
    private WebView webView;

    //链接URL
    private String url;
    private String title;
    private TextView titleView;
    private View backLayout;

    /**
     * Reads the url and title fields, so it must run only after onCreate has filled them from the
     * intent; if an extra is absent, the banner shows no text and loadUrl receives null.
     */
    private void initViews() {

        backLayout = findViewById(R.id.activity_banner_back_img_ll);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleView.setText(title);

        webParent = (LinearLayout) findViewById(R.id.activity_wv_parent_ll);
        loadingBar = (ProgressBar) findViewById(R.id.activity_loading_web_pb);
        webView = (WebView) findViewById(R.id.activity_wv);
        webView.getSettings().setJavaScriptEnabled(true);// 设置启用javascript
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.loadUrl(url);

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
        setContentView(R.layout.activity_web_view);
        handler = new Handler();

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("ACTIVITY_URL");
            title = intent.getStringExtra("ACTIVITY_TITLE");
        }
        // Must come after the intent is read, because initViews uses url and title straight away.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Children are removed before destroy(), and both happen before super.onDestroy().
        webParent.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one opened in onResume; a null title becomes
        // "ActivityWebViewActivity_null" in both places.
        MobclickAgent.onPageEnd("ActivityWebViewActivity" + "_" + title);
        MobclickAgent.onPause(ActivityWebViewActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ActivityWebViewActivity" + "_" + title);
        MobclickAgent.onResume(this);

    }
}
