/*
 * Lists the posts of one organization, whose id comes from the ORGANIZATION_ID extra. onCreate
 * reads the intent, builds the views, sends the first loadPosts request and then registers a
 * receiver for five post actions. Each page request carries uid, userKey, version 1, sn, orgID,
 * the last loaded post id as maxID, and a count of 10; PostListCallback handles the reply. One
 * footer view is attached once, and updateFooter only flips the visibility of its loading row and
 * end text. initListeners creates the delete, top and up/down callbacks, and the adapter receives
 * them.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.OrganizationPostListAdapter;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的组织帖子列表
 */
public class MyOrganizationPostActivity extends KeluBaseActivity implements View.OnClickListener {

    MainApplication app;
    AsyncHttpClient httpClient;

    private PullToRefreshListView listView;
    OrganizationPostListAdapter adapter;
    ArrayList<OrganizationPost> posts;

    View loadingFooter;
    private TextView loadingText;
    private View footer;
    TextView endText;
    Handler handler;

    boolean hasMore = false;
    boolean loading = false;
    private View noneLayout;
    /**
     * The progress dialog shown while the first page loads; loadingDialog and topLoadingDialog
     * below are separate ConfirmPopupWindow fields.
     */
    CommonNoMsgLoadingDialog loadingDialog2;

    // 点击某item的index
    int selectedIndex = -1;
    private View.OnClickListener deleteListener;
    private View.OnClickListener topListener;
    private OrganizationPostListAdapter.UpDownListener upDownListener;

    ConfirmPopupWindow loadingDialog;
    ConfirmPopupWindow topLoadingDialog;

    private BroadcastReceiver refreshReceiver;
    /**
     * Set by readIntent; it stays 0 when there is no intent or no extra.
     */
    private long organizationId;

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            organizationId = intent.getLongExtra("ORGANIZATION_ID", 0);
        }
    }

    /**
     * 获取列表
     */
    final void loadPosts(boolean loadMore) {
        long maxID = 0;
        if (loadMore && posts != null && posts.size() > 0) {
            // Example: if the last post has id 88, maxID is 88; the first load or an empty list
            // sends 0.
            maxID = posts.get(posts.size() - 1).getId();
        }
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("orgID", organizationId);
        params.put("maxID", maxID);
        params.put("count", 10);
        if (httpClient == null) {
            httpClient = app.getHttpClient();
        }
        // The URL is passed through StringUtils.utf8Encode, and PostListCallback is told whether
        // this is a load-more request.
        httpClient.post(StringUtils.utf8Encode(ServerUrls.queryMyOrganizationPostUrl), params, new PostListCallback(
                this, loadMore));
    }

    private void registerRefreshReceiver() {
        IntentFilter refreshFilter = new IntentFilter();
        // Each action string must match the sender's exactly for the broadcast to reach this
        // receiver.
        refreshFilter.addAction("com.selbebex.kelu.organization.post.reply.succeed");
        refreshFilter.addAction("com.selbebex.kelu.organization.post.reply.count");
        refreshFilter.addAction("com.selbebex.kelu.organization.post.reply.sticky");
        refreshFilter.addAction("com.selbebex.kelu.organization.post.reply.del");
        refreshFilter.addAction("com.selbebex.kelu.organization.post.reply.up.down");
        refreshReceiver = new OrganizationPostBroadcastReceiver(this);
        registerReceiver(refreshReceiver, refreshFilter);
    }

    /**
     * 初始化
     */
    private void initViews() {
        TextView titleTv = (TextView) this.findViewById(R.id.activity_banner_title_tv);
        titleTv.setText(R.string.my_organization_post_title);
        this.findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
        listView = (PullToRefreshListView) this.findViewById(R.id.my_organization_post_listview);
        noneLayout = findViewById(R.id.my_organization_post_none_rl);

        // Inflated once and added to the inner ListView for the activity's whole life;
        // loadingFooter and endText are children of this view.
        footer = getLayoutInflater().inflate(R.layout.common_footer_layout, null);
        loadingFooter = footer.findViewById(R.id.common_footer_loading_rl);
        loadingText = (TextView) footer.findViewById(R.id.common_footer_loading_tv);
        // Both footer labels use semi-transparent black text.
        loadingText.setTextColor(Color.parseColor("#7f000000"));
        endText = (TextView) footer.findViewById(R.id.common_footer_end_tv);
        endText.setTextColor(Color.parseColor("#7f000000"));
        listView.getRefreshableView().addFooterView(footer);
        loadingDialog2 = CommonNoMsgLoadingDialog.createDialog(this);
        loadingDialog2.setCancelable(true);
        loadingDialog2.setCanceledOnTouchOutside(false);
        // A back-key cancel of the startup dialog is handled by OrganizationPostCancelListener.
        loadingDialog2.setOnCancelListener(new OrganizationPostCancelListener(this));
        listView.getRefreshableView().setScrollingCacheEnabled(false);
        listView.setOnLastItemVisibleListener(new OrganizationPostLoadMoreListener(this));
        // Must run before the adapter setters below, or those setters would receive null
        // callbacks.
        initListeners();
        // 实例化自定义适配器
        adapter = new OrganizationPostListAdapter(this, app);
        listView.setAdapter(adapter); // 绑定Adapter
        adapter.setOnClickDeleteListener(deleteListener);
        adapter.setOnClickUpDownListener(upDownListener);
        adapter.setOnClickTopListener(topListener);
        // The adapter receives the posts list before the first page arrives.
        adapter.setList(posts);
        // Item clicks are set on the inner ListView obtained from getRefreshableView.
        listView.getRefreshableView().setOnItemClickListener(new OrganizationPostItemClickListener(this));
        loadingDialog2.show();
        loadPosts(false);
    }

    private void initListeners() {
        // 删除回调
        deleteListener = new OrganizationPostDeleteClickListener(this);
        // 置顶回调
        topListener = new PostPopupClickListener(this);
        // up/down 回调
        upDownListener = new PostVoteListener(this);
    }

    /**
     * 更新脚注信息
     */
    final void updateFooter() {
        // When hasMore is true the loading row is shown and the end text hidden; otherwise the
        // loading row is hidden and the end text shown.
        if (hasMore) {
            loadingFooter.setVisibility(View.VISIBLE);
            endText.setVisibility(View.GONE);
        } else {
            loadingFooter.setVisibility(View.GONE);
            endText.setVisibility(View.VISIBLE);
        }
        // An empty posts list hides the list and shows noneLayout; otherwise the reverse.
        if (posts.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_banner_back_img_ll:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_organization_post_layout);
        app = (MainApplication) this.getApplication();
        handler = new Handler();
        httpClient = app.getHttpClient();
        posts = new ArrayList<OrganizationPost>();

        readIntent();
        initViews();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages and this activity's requests are cleared first, then the
        // receiver is unregistered if it was registered.
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyOrganizationPostActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyOrganizationPostActivity");
        MobclickAgent.onResume(this);
    }
}
