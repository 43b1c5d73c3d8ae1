/*
 * Lists the footprints of one organization, whose id comes from the ORGANIZATION_ID intent extra.
 * onCreate reads the intent before initViews, because initViews ends with loadFootprints, which
 * sends organizationId as orgID. Each request passes the last loaded footprintID as maxMsgID with
 * a count of 10. MyOrganizationFootprintListResponseHandler handles the replies, and updateFooter
 * sets the footer and switches between the list and the empty layout. A broadcast receiver
 * registered last in onCreate listens for four footprint actions and is unregistered in onDestroy,
 * which also clears the handler and cancels requests.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.FootprintAdapter;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的组织动态列表活动
 */
public class MyOrganizationFootprintActivity extends KeluBaseActivity implements View.OnClickListener {

    Handler handler;

    MainApplication app;
    AsyncHttpClient httpClient;

    PullToRefreshListView listView;
    FootprintAdapter adapter;
    ArrayList<Footprint> footprints;

    private View endFooter;
    View loadingFooter;

    boolean hasMore = false;
    boolean loading = false;
    private View noneLayout;

    CommonNoMsgLoadingDialog loadingDialog;
    private View.OnClickListener likeListener;

    /**
     * 投票
     */
    void voteMsg(long msgId, int vote) {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("msgID", msgId);
        params.put("vote", vote);
        // Passing this as the Context lets cancelRequests(this, true) in onDestroy cancel the vote
        // request.
        httpClient.post(this, ServerUrls.voteMsgUrl, params, new MyOrganizationFootprintVoteJoinResponseHandler(this));
    }

    /**
     * 查询投票结果
     */
    void queryVotedPeoples(long msgId, Vote vote) {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("msgID", msgId);
        // The Vote object is not sent; only FootprintVoteResponseHandler receives it.
        httpClient.post(this, ServerUrls.queryMsgVotedPeoplesUrl, params, new FootprintVoteResponseHandler(this, vote));
    }

    /**
     * Stays null until registerRefreshReceiver runs; onDestroy checks for null so it only
     * unregisters a receiver that was registered.
     */
    private BroadcastReceiver refreshReceiver = null;

    private void registerRefreshReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Each action string must match the sender's exactly, or the broadcast is not delivered to
        // this receiver.
        myIntentFilter.addAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
        myIntentFilter.addAction("com.selbebex.kelu.footprint.reply.success");
        myIntentFilter.addAction("com.selbebex.kelu.footprint.comment.count.refresh");
        myIntentFilter.addAction("com.selbebex.kelu.footprint.del.success");
        refreshReceiver = new MyOrganizationFootprintReceiver(MyOrganizationFootprintActivity.this);
        registerReceiver(refreshReceiver, myIntentFilter);
    }


    /**
     * Set by readIntent; it stays 0 when there is no intent or no extra.
     */
    private long organizationId;

    /**
     * 获取列表
     */
    final void loadFootprints(boolean loadMore) {
        long maxMsgID = 0;
        if (loadMore && footprints != null && footprints.size() > 0) {
            // Example: if the last entry has footprintID 300, maxMsgID is 300; the first load or
            // an empty list sends 0.
            maxMsgID = footprints.get(footprints.size() - 1).getFootprintID();
        }
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("orgID", organizationId);
        params.put("maxMsgID", maxMsgID);
        params.put("count", 10);
        // Fetched again only if httpClient is null.
        if (httpClient == null) {
            httpClient = app.getHttpClient();
        }

        httpClient.post(StringUtils.utf8Encode(ServerUrls.queryMyOrganizationFootprintUrl), params,
                new MyOrganizationFootprintListResponseHandler(this, loadMore));
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // getLongExtra returns the default 0 when ORGANIZATION_ID is absent, and that 0 is
            // then sent as orgID.
            organizationId = intent.getLongExtra("ORGANIZATION_ID", 0);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        TextView titleTv = (TextView) this.findViewById(R.id.activity_banner_title_tv);
        titleTv.setText(R.string.my_organization_footprint_title);
        this.findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
        listView = (PullToRefreshListView) this.findViewById(R.id.my_organization_footprint_listview);
        noneLayout = findViewById(R.id.my_organization_footprint_none_rl);

        // Both footers are inflated once; updateFooter later removes them and re-adds endFooter as
        // needed.
        loadingFooter = getLayoutInflater().inflate(R.layout.friend_dynamic_list_footer, null);
        endFooter = getLayoutInflater().inflate(R.layout.friend_dynamic_list_end, null);

        loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // A back-key cancel of the startup dialog is handled by FootprintCancelListener.
        loadingDialog.setOnCancelListener(new FootprintCancelListener(this));
        listView.getRefreshableView().setScrollingCacheEnabled(false);
        listView.setOnLastItemVisibleListener(new MyOrganizationFootprintLoadMoreListener(this));
        listView.setOnScrollListener(new MyOrganizationFootprintScrollListener(this));

        likeListener = new MyOrganizationFootprintLikeClickListener(this);
        adapter = new FootprintAdapter(MyOrganizationFootprintActivity.this, app, listView);
        // 点击投票
        adapter.setOnClickVoteListener(new VoteCallback(this));
        // 点击查看投票结果
        adapter.setOnClickQueryVotedListener(new VoteButtonClickListener(this));
        adapter.setOnClickLikeListener(likeListener);
        listView.setAdapter(adapter); // 绑定Adapter

        // The dialog opens before the first request goes out.
        loadingDialog.show();
        loadFootprints(false);
    }

    /**
     * 更新脚注信息
     */
    final void updateFooter() {
        // Removing both footers first keeps at most one endFooter attached; it is added back only
        // when hasMore is true.
        listView.removeFooterView(loadingFooter);
        listView.removeFooterView(endFooter);
        if (hasMore) {
            listView.addFooterView(endFooter);
        }
        // An empty footprints list hides the list and shows noneLayout; otherwise the reverse.
        if (footprints.size() > 0) {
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

        setContentView(R.layout.my_organization_footprint_layout);
        app = (MainApplication) this.getApplication();
        handler = new Handler();
        httpClient = app.getHttpClient();
        footprints = new ArrayList<Footprint>();

        readIntent();
        initViews();
        // Registered after initViews, so listView and adapter already exist when a broadcast
        // arrives.
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            this.unregisterReceiver(refreshReceiver);
        }
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyOrganizationFootprintActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyOrganizationFootprintActivity");
        MobclickAgent.onResume(this);
    }
}
