/*
 * Shows a zone's history records in a pull-to-refresh list with a header view. onCreate builds the
 * views, reads the zone id, fills the list from cached JSON keyed by that id, then requests the
 * first page of 10 from the server. Later pages send the id of the last loaded item as maxID, and
 * responses go to ZoneHistoryListResponseHandler with the more flag. onDestroy removes pending
 * handler messages and cancels this context's HTTP requests.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ZoneHistoryAdapter;
import com.selbebex.kelu.bean.ZoneHistory;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.ZoneJsonParser;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ZoneHistoryActivity extends KeluBaseActivity implements OnClickListener {
	
	/**
	 * Intent extra key; its value is read as a long zone id.
	 */
	public static final String ZONE_ID = "ZONE_ID";
	
	MainApplication application;
	Handler handler;
	private AsyncHttpClient httpClient;
	
	/** 顶部 */
	private View backView;
	private TextView titleView;

	long zoneId = 0;
	
	
	/** 列表 */
	PullToRefreshListView listView;
	/** 适配器 */
	ZoneHistoryAdapter adapter;
	/** 加载更多时显示的 */
	View footerView;
	/** 数据内容 */
	ArrayList<ZoneHistory> historyList;
	/** 本地缓存 */
	UrlCacheManager cacheDb;
	/** 是否正在加载更多 */
	boolean loadingMore = false;
	/** 是否正在刷新 */
	Boolean refreshing = false;
	
	
	/**
	 * Any id that is missing or not positive closes the activity. finish() does not return from
	 * onCreate, so the calls after readZoneId still run.
	 */
	private void readZoneId(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null && bundle.containsKey(ZONE_ID)){
			zoneId = bundle.getLong(ZONE_ID);
		}
		
		if(zoneId <= 0){
			this.finish();
		}
	}
	
	/**
	 * 加载小区历史纪录
	 * @param more
	 */
	final void loadHistory(boolean more) {
		// maxID stays 0 for a first load or refresh; with more set it is the last item's id, so a
		// last id of 57 sends maxID=57.
		long maxId = 0;
		if(more && historyList != null && historyList.size() > 0){
			maxId = historyList.get(historyList.size() - 1).getId();
		}
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("zoneID", zoneId);
		params.put("maxID", maxId);
		params.put("count", 10);
		// The request is tied to this context, which lets onDestroy cancel it with
		// cancelRequests(this, true).
		httpClient.post(ZoneHistoryActivity.this, ServerUrls.queryZoneHistoryUrl, params, new ZoneHistoryListResponseHandler(this, more));
	}
	
	
	
	
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);
		backView = this.findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.zone_history);
		
		listView = (PullToRefreshListView) this
				.findViewById(R.id.zone_history_listview);
		/** 小区列表的头部 */
		View headerView = inflater.inflate(R.layout.zone_history_header, null);
		// The header is added before setAdapter.
		listView.getRefreshableView().addHeaderView(headerView);

		adapter = new ZoneHistoryAdapter(this, application);
		// The adapter keeps this same list, so appending to historyList and calling
		// notifyDataSetChanged updates the view.
		historyList = new ArrayList<ZoneHistory>();
		adapter.setZoneHistoryBOList(historyList);
		listView.setAdapter(adapter);
		listView.setOnLastItemVisibleListener(new ZoneHistoryLastItemListener(this));
		
		// Inflated but not attached here; removeFooter detaches it from the list.
		footerView = inflater.inflate(R.layout.drop_down_list_footer, null);// 滚动到ListView底部时显示
	}

	/**
	 * 删除底部
	 */
	final void removeFooter() {
		listView.removeFooterView(footerView);
	}

	private void loadCache() {
		// The cache key is "ZONE_HISTORY_LIST_CACHE_" plus the zone id. The cached text must be a
		// JSON object whose "zone_history" member holds the records, which are appended after any
		// already in the list.
		String str = cacheDb.queryCacheContent(("ZONE_HISTORY_LIST_CACHE_" + zoneId), false);
		if(str != null && !"".equals(str)){
			JsonParser jp = new JsonParser();
			JsonObject jsonObj = null;
			jsonObj = jp.parse(str).getAsJsonObject();
			if (jsonObj != null  && !jsonObj.isJsonNull()) {
				ArrayList<ZoneHistory> list = ZoneJsonParser.parseJson2ZoneHistoryBOList(jsonObj.get("zone_history"));
				if(list != null && list.size() > 0){
					historyList.addAll(list);
					adapter.setZoneHistoryBOList(historyList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.activity_banner_back_img_ll:
			this.finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MainApplication) getApplication();
		handler = new Handler();
		httpClient = application.getHttpClient();
		cacheDb = UrlCacheManager.getInstance(application);
		setContentView(R.layout.zone_history_activity);

		initViews();
		// initViews must come first, because loadCache writes into the list and adapter it
		// creates, and readZoneId must come before the cache key is built.
		readZoneId();
		this.loadCache();
		loadHistory(false);
	}
	
	
	@Override
	protected void onDestroy() {
		// Clears every pending callback and cancels in-flight requests before the activity is torn
		// down.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZoneHistoryActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZoneHistoryActivity");
		MobclickAgent.onPause(this);
	}

}
