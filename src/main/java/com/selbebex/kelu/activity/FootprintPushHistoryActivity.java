/*
 * Shows a paged list of zones for one root message, taken from an intent extra, with
 * pull-to-refresh for the first page and load-more when the last row becomes visible. A locally
 * cached result is copied into the shared zoneList before the adapter is bound, so earlier data
 * can appear while the first request runs. requestZones builds each POST and hands the response to
 * PushHistoryQueryCallback, telling it whether the request was a pull. The loading flag, the
 * lessMsgId cursor and isEnd decide whether another page may be asked for. Footer show and hide
 * work is queued on the handler, and onDestroy drops queued tasks and cancels this activity's
 * requests.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ZoneFootprintAdapter;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.ZoneJsonParser;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class FootprintPushHistoryActivity extends KeluBaseActivity {

    PullToRefreshListView pullListView;
    ProgressBar loadingBar;
    View footerView;

    /**
     * Shared with the adapter by reference, so what this list holds is what the adapter reads.
     */
    ArrayList<Zone> zoneList = new ArrayList<Zone>();
    ZoneFootprintAdapter adapter;
    MainApplication app;
    Handler handler;
    /**
     * Set when a request is sent; while true, requestZones returns at once and the last-item
     * listener does nothing.
     */
    boolean loading = false;

    UrlCacheManager cacheDatabase;
    String cacheKey = "FOOTPRINT_DRIFTING_ZONE_CACHE";
    ReentrantLock lock;
    /**
     * When true, reaching the last row no longer asks for another page.
     */
    boolean isEnd;

    private AsyncHttpClient httpClient;

    /**
     * Paging cursor sent as lessMsgID; every pull resets it to 0 so the request starts from the
     * first page.
     */
    long lessMsgId;
    /**
     * Stays 0 when the intent has no FOOTPRINT_ROOT_MSG_ID extra, and then requestZones never
     * sends anything.
     */
    long rootMsgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footprint_push_history_dialog);

        app = (MainApplication) getApplication();
        httpClient = app.getHttpClient();

        handler = new Handler();
        lock = new ReentrantLock();
        pullListView = (PullToRefreshListView) findViewById(R.id.footprint_push_history_lv);
        loadingBar = (ProgressBar) findViewById(R.id.footprint_push_history_loading_pb);

        footerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);

        Intent intent = this.getIntent();
        if (intent != null) {
            rootMsgId = intent.getLongExtra("FOOTPRINT_ROOT_MSG_ID", 0L);
        }

        // Gives each root message its own cache entry, e.g. root id 42 gives
        // FOOTPRINT_DRIFTING_ZONE_CACHE_42; this must run before loadCache reads with the key.
        cacheKey += "_" + rootMsgId;
        cacheDatabase = UrlCacheManager.getInstance(app);
        // Runs before the adapter is created so cached zones are already in zoneList when the list
        // is bound.
        loadCache();

        adapter = new ZoneFootprintAdapter(FootprintPushHistoryActivity.this);
        adapter.setDriftingZoneList(zoneList);
        pullListView.setAdapter(adapter);

        loadingBar.setVisibility(View.VISIBLE);
        requestZones(true);

        pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull indicator is closed at once rather than when the reload finishes.
                pullListView.onRefreshComplete();
                requestZones(true);
            }
        });

        pullListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Blocks repeat requests while one is in flight or after the last page.
                if (!isEnd && !loading) {
                    postShowFooter();
                    requestZones(false);
                }
            }
        });
    }

    final void postShowFooter() {
        handler.post(new PushHistoryShowLoadingTask(this));
    }

    final void postHideFooter() {
        handler.post(new PushHistoryHideLoadingTask(this));
    }

    private void loadCache() {
        String cache = cacheDatabase.queryCacheContent(cacheKey, false);
        // A missing or empty cache entry leaves zoneList empty.
        if (cache != null && !"".equals(cache)) {
            JsonElement rootElement = new JsonParser().parse(cache);
            JsonObject rootObj = rootElement.getAsJsonObject();
            if (rootObj != null && !rootObj.isJsonNull()) {
                ArrayList<Zone> zones = ZoneJsonParser.parseJson2ZoneBOList(rootObj
                        .get("zones"));
                // A cached result with no zones keeps what zoneList already holds instead of
                // clearing it.
                if (zones != null && zones.size() > 0) {
                    zoneList.clear();
                    zoneList.addAll(zones);
                }
            }
        }
    }

    final void requestZones(final boolean isPull) {
        // Without a root id there is nothing to query, and while loading is true a second request
        // would overlap the first.
        if (rootMsgId == 0 || loading) {
            return;
        }

        // Setting loading and resetting the cursor happen together under the lock; until loading
        // is reset, later calls stop at the guard above.
        lock.lock();
        loading = true;
        if (isPull) {
            lessMsgId = 0;
        }
        lock.unlock();
        if (loading) {
            RequestParams params = new RequestParams();
            params.put("uid", app.getUid());
            params.put("userKey", app.getDynamicKey());
            params.put("version", 1);
            params.put("sn", app.getSn());
            params.put("rootMsgID", rootMsgId);

            // Requests up to 12 zones per page from the cursor held in lessMsgId.
            params.put("lessMsgID", lessMsgId);
            params.put("count", 12);

            // Distance is asked for only on a pull, never on load-more.
            params.put("isQueryDistance", Boolean.valueOf(isPull));
            httpClient.post(this, ServerUrls.getMessageDriftingZoneListUrl, params,
                    new PushHistoryQueryCallback(this, isPull));
        }
    }

    final void resetFooter() {
        // Removing first keeps the footer from being added twice when this runs more than once.
        pullListView.removeFooterView(footerView);
        pullListView.addFooterView(footerView);
    }

    @Override
    protected void onDestroy() {
        // Queued footer tasks would otherwise run against a destroyed activity, and cancelling the
        // requests keeps their callbacks from firing after this point.
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FootprintPushHistoryActivity"); // 保证 onPageEnd 在onPause
                                                                 // 之前调用,因为 onPause
                                                                 // 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FootprintPushHistoryActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }
}
