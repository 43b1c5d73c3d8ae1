/*
 * Lists the signed-in user's footprints in the app's current zone. onCreate reads the screen width
 * and sets up app, handler, httpClient, an empty footprints list and the URL cache. It then calls
 * initViews, which builds the pull-to-refresh list and ZoneFootprintAdapter2, shows any cached
 * entries through loadCache, opens the loading dialog and requests the first page. loadFootprints
 * sends the last loaded footprintID as maxMsgID with a count of 10 and hands replies to
 * MyLocalFootprintListResponseHandler. The footprints list, hasMore, loading and loadingFooter are
 * package-visible, and each helper class is given this activity.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.adapter.ZoneFootprintAdapter2;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的本地足迹列表活动
 * */
public class MyLocalFootprintActivity extends KeluBaseActivity implements View.OnClickListener {

    Handler handler;

    MainApplication app;
    AsyncHttpClient httpClient;
    UrlCacheManager localCache;

    PullToRefreshListView listView;
    ZoneFootprintAdapter2 adapter;
    ArrayList<Footprint> footprints;

    /**
     * Screen width in pixels, read in onCreate before initViews hands it to the adapter.
     */
    private int displayWidth;
    private View endFooter;
    View loadingFooter;

    /**
     * When true, updateFooter attaches endFooter below the list.
     */
    boolean hasMore = false;
    boolean loading = false;
    View noneLayout;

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
        httpClient.post(this, ServerUrls.voteMsgUrl, params, new VoteCountResponseHandler(this));
    }

    /**
     * 查询投票结果
     */
    void queryVotedPeoples(long msgId, Vote vote) {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("msgID", msgId);
        // The Vote object is not sent to the server; it only goes to the response handler along
        // with the reply.
        httpClient.post(this, ServerUrls.queryMsgVotedPeoplesUrl, params, new MyLocalFootprintVoteInfoResponseHandler(this, vote));
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        TextView titleTv = (TextView) this.findViewById(R.id.activity_banner_title_tv);
        titleTv.setText(R.string.my_local_footprint_title);
        this.findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);

        listView = (PullToRefreshListView) this.findViewById(R.id.my_local_footprint_listview);
        noneLayout = findViewById(R.id.my_local_footprint_none_rl);
        loadingFooter = getLayoutInflater().inflate(R.layout.footprint_list_footer, null);
        endFooter = getLayoutInflater().inflate(R.layout.zone_footprint_list_end, null);
        loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // A back-key cancel of the loading dialog is handled by MyFootprintCancelListener.
        loadingDialog.setOnCancelListener(new MyFootprintCancelListener(this));
        listView.getRefreshableView().setScrollingCacheEnabled(false);
        listView.setOnLastItemVisibleListener(new MyFootprintLoadMoreListener(this));
        listView.setOnScrollListener(new MyFootprintScrollListener(this));

        likeListener = new MyLocalFootprintLikeClickListener(this);
        adapter = new ZoneFootprintAdapter2(MyLocalFootprintActivity.this, false, listView, false);
        adapter.setOnClickLikeListener(likeListener);
        // The adapter gets the screen width minus 16 dp; on a 1080 px wide screen at density 3, 16
        // dp is 48 px, giving 1032.
        adapter.setDisplayWidth(displayWidth - ScreenUtils.dip2px(this, 16.0F));
        // 点击投票
        adapter.setOnClickVoteListener(new MyFootprintVoteCallback(this));
        // 点击查看投票结果
        adapter.setOnClickQueryVotedListener(new MyLocalFootprintVoteClickListener(this));
        // The current user's own record, looked up by uid and handed to the adapter.
        UserInfo2 self = UserManager.getInstance(app).getUserById(app.getUid());
        adapter.setUserSelf(self);
        listView.setAdapter(adapter); // 绑定Adapter

        // Cached entries are shown before the network request, so something is visible while it
        // loads; loadCache uses adapter, noneLayout and listView, so it must come after they are
        // set.
        loadCache();
        loadingDialog.show();
        loadFootprints(false);
    }

    /**
     * 获取列表
     */
    final void loadFootprints(boolean loadMore) {
        // 0 requests the first page; with loadMore and a last footprint whose footprintID is 512,
        // maxMsgID becomes 512.
        long maxMsgID = 0;
        if (loadMore && footprints != null && footprints.size() > 0) {
            maxMsgID = footprints.get(footprints.size() - 1).getFootprintID();
        }

        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("zoneID", app.getZoneID());
        params.put("maxMsgID", maxMsgID);
        params.put("count", 10);
        // httpClient is normally set in onCreate; it is fetched again here only if it is null.
        if (httpClient == null) {
            httpClient = app.getHttpClient();
        }
        String url = ServerUrls.getUserMsgListAtZone;
        // The URL is passed through StringUtils.utf8Encode before posting.
        url = StringUtils.utf8Encode(url);
        httpClient.post(url, params, new MyLocalFootprintListResponseHandler(this, loadMore));
    }

    private void loadCache() {
        long zoneId = app.getZoneID();
        // There is one cache entry per zone; for zone 7 the key is
        // "MY_LOCAL_FOOTPRINT_LIST_CACHE_7".
        String cacheKey = "MY_LOCAL_FOOTPRINT_LIST_CACHE_" + zoneId;
        String mySubmittedFootprintCache = localCache.queryCacheContent(cacheKey, false);
        // A null or empty cached string skips parsing; otherwise the text must parse as a JSON
        // object, and a missing or JSON-null "messages" field leaves the parsed list empty.
        if (mySubmittedFootprintCache != null && !"".equals(mySubmittedFootprintCache)) {
            JsonObject jObj = new JsonParser().parse(mySubmittedFootprintCache).getAsJsonObject();
            ArrayList<Footprint> mySubmittedFootprintList = new ArrayList<Footprint>();

            JsonElement arrayElement = jObj.get("messages");
            if (arrayElement != null && !arrayElement.isJsonNull()) {
                mySubmittedFootprintList = FootprintJsonParser.parseJson2FootprintBOList(arrayElement.getAsJsonArray());
            }

            if (mySubmittedFootprintList.size() > 0) {
                // Appends to footprints, which is still empty when initViews calls this once at
                // start.
                footprints.addAll(mySubmittedFootprintList);
                adapter.setZoneFootprintList(footprints);
                adapter.notifyDataSetChanged();
            }
        }
        // Whether or not the cache held anything, the size of footprints decides between the empty
        // layout and the list.
        if (footprints.size() == 0) {
            noneLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noneLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setZoneFootprintList(footprints);
            adapter.notifyDataSetChanged();
            updateFooter();
        }
    }

    /**
     * 更新脚注信息
     */
    final void updateFooter() {
        // Both footers are removed first, so repeated calls never stack copies; only endFooter is
        // added back, and only when hasMore is true.
        listView.removeFooterView(loadingFooter);
        listView.removeFooterView(endFooter);
        if (hasMore) {
            listView.addFooterView(endFooter);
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

        setContentView(R.layout.my_local_footprint_layout);

        displayWidth = this.getResources().getDisplayMetrics().widthPixels;
        app = (MainApplication) this.getApplication();
        handler = new Handler();
        httpClient = app.getHttpClient();
        footprints = new ArrayList<Footprint>();
        localCache = UrlCacheManager.getInstance(app);

        initViews();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // stop audio playback
        AudioPlayer.stopCurrentAudioPlaying();
        // stop music playback
        FootprintMusicPlayer.stopPlayMusic();

        VideoPlayerManager.stopCurrentPlaying();
        super.onPause();
        MobclickAgent.onPageEnd("MyLocalFootprintActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyLocalFootprintActivity");
        MobclickAgent.onResume(this);
    }
}
