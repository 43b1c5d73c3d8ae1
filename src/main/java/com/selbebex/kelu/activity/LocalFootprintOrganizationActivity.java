/*
 * Shows a grid of organizations in the user's current zone. onCreate shows a loading dialog and
 * creates an empty list. initView then builds the grid and its footer and fills the list from a
 * cached server response stored per zone. onStart asks the server for the first page, and the
 * scroll listener asks for later pages. The response, scroll, click and cancel handlers are
 * separate classes given this activity; they share its package-visible fields such as
 * organizations, adapter, loading, endReached and the footer views. onDestroy clears the handler
 * queue and asks the shared client to cancel requests for this context.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.LocalFootprintOrgAdapter;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrganizationJsonParser;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.GridViewWithHeaderAndFooter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LocalFootprintOrganizationActivity extends KeluBaseActivity
		implements View.OnClickListener {

	MainApplication application;
	AsyncHttpClient httpClient;
	Handler handler;
	UrlCacheManager cacheDatabase;

	CommonNoMsgLoadingDialog loadingDialog;

	private TextView titleText;
	View emptyView;
	GridViewWithHeaderAndFooter gridView;
	private View footerView;
	View footerLoadingView;
	TextView footerEndText;
	
	/**
	 * Package-visible fields are read and written by the listener and response handler classes
	 * built with this activity.
	 */
	ArrayList<OrganizationInfo> oldOrganizations;
	ArrayList<OrganizationInfo> organizations;
	LocalFootprintOrgAdapter adapter;
	boolean loading = false;
	boolean endReached = false;

	private void loadCachedOrganizations() {
		// One cache entry per zone, e.g. zone 5 reads "LOCAL_FOOTPRINT_ORGANIZATION_CACHE_5".
		String cacheKey = "LOCAL_FOOTPRINT_ORGANIZATION_CACHE_"
				+ application.getZoneID();
		String content = cacheDatabase
				.queryCacheContent(cacheKey, false);

		if (content != null && !"".equals(content)) {
			JsonObject obj = (new JsonParser()).parse(content).getAsJsonObject();
			if (obj != null && !obj.isJsonNull()) {
				Boolean result = CommonJson.parseBooleanBykey(obj, "result");
				// Cached data is used only when it records a successful result; endReached is
				// taken from the same cached response.
				if (result.booleanValue()) {
					endReached = CommonJson.parseBooleanBykey(obj, "isEnd");
					
					JsonElement orgLE = obj.get("organizations");
					if (orgLE != null && !orgLE.isJsonNull()) {
						ArrayList<OrganizationInfo> newBOList = OrganizationJsonParser
								.parseJson2OrganizationBOList(orgLE
										.getAsJsonArray());
						// The list is replaced only when the cache holds at least one
						// organization, so an empty cached list leaves the current items.
						if (newBOList != null && newBOList.size() > 0) {
							organizations.clear();
							organizations.addAll(newBOList);
							adapter.setList(organizations);
						}
					}
				}
			}
		}

	}

	/**
	 * 获取最新的或更多的组织
	 * 
	 * @param getNewest 为true时从当前列表最后一项之后继续获取
	 */
	final void requestOrganizations(boolean getNewest) {
		// 0 asks for the first page. When continuing, the last item's id is sent, e.g. a last
		// organization with id 87 asks for up to 12 organizations after 87.
		long maxOID = 0l;
		if (getNewest && organizations != null && organizations.size() > 0) {
			maxOID = organizations.get(organizations.size() - 1).getId();
		}
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("zoneID", application.getZoneID());
		params.put("maxOID", maxOID);
		params.put("count", 12);

		// Re-fetched from the application if it has been cleared.
		if (httpClient == null) {
			httpClient = application.getHttpClient();
		}
		httpClient.post(StringUtils.utf8Encode(ServerUrls.getLocalFootprintOrganizationListUrl), params,
				new OrganizationListResponseHandler(this, getNewest));
	}

	public void initView() {
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.activity_banner_title_tv);
		titleText.setText(this.getString(
				R.string.local_footprint_organization_title));

		emptyView = findViewById(R.id.local_footprint_organization_none_rl);
		
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.local_footprint_organization_gridview);
		gridView.setOnScrollListener(new OrganizationScrollListener(this));
		gridView.setOnItemClickListener(new LocalFootprintOrganizationItemClickListener(this));

		adapter = new LocalFootprintOrgAdapter(this);

		// Create and add footer
		footerView = this.getLayoutInflater().inflate(
				R.layout.common_footer_layout, null);
		// Both footer parts start hidden; the scroll and response handlers decide when loading or
		// "no more" is shown.
		footerLoadingView = footerView
				.findViewById(R.id.common_footer_loading_rl);
		footerEndText = (TextView) footerView
				.findViewById(R.id.common_footer_end_tv);
		footerEndText.setText("没有更多组织了");
		footerLoadingView.setVisibility(View.GONE);
		footerEndText.setVisibility(View.GONE);
		gridView.addFooterView(footerView);

		gridView.setAdapter(adapter);

		// Must run after the adapter exists, because a non-empty cache is pushed straight into it.
		loadCachedOrganizations();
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
		setContentView(R.layout.local_footprint_organization_layout);

		application = (MainApplication) this.getApplication();
		httpClient = application.getHttpClient();
		handler = new Handler();
		cacheDatabase = UrlCacheManager
				.getInstance(getApplicationContext());

		// Create loading dialog
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new OrganizationCancelListener(this));
		loadingDialog.show();
		
		organizations = new ArrayList<OrganizationInfo>();
		
		initView();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LocalFootprintOrganizationActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LocalFootprintOrganizationActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible, including on return from another screen, so
		// the first page is fetched again each time.
		requestOrganizations(false);
		super.onStart();
	}

}
