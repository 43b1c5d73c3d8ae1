/*
 * Main organization screen. It shows the user's joined organizations in a grid and three
 * server-supplied groups (boss, official, nova), each with a defined name and an explain name.
 * initViews builds the header, loads joined organizations from the local database and from a
 * request, hands the cached main-info response to a thread-pool task, and then posts a fresh
 * main-info request. parseOrganizationInfo copies a response into the shared list and name fields.
 * The requesting flag makes requestInfo return early while a request is marked in flight. onResume
 * reloads the joined list, and onDestroy drops pending handler work and cancels this activity's
 * HTTP requests.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.OrgListAdapter;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.OrganizationRequests;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrganizationJsonParser;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.LinearLayoutListView;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.OrganizationBossHorizontalScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrganizationActivity extends KeluBaseActivity implements View.OnClickListener {


    /**
     * Adapter for the joined-organization grid. It is created in initHeadView and must exist
     * before loadUserOrganizations uses it.
     */
    OrgListAdapter userOrgAdapter;

    LinearLayout settlementLayout;
    LinearLayout dataLayout;
    TextView noneTipView;
    NonScrollGridView myOrgGridView;
    private EditText searchEditText;

    // 组织结构资料资讯
    OrganizationBossHorizontalScrollView bossOrgScrollView;
    LinearLayoutListView officialOrgListView;
    LinearLayoutListView novaOrgListView;
    TextView bossDefinedNameView;
    TextView officialDefinedNameView;
    TextView novaDefinedNameView;
    TextView bossExplainNameView;
    TextView officialExplainNameView;
    TextView novaExplainNameView;
    String novaOrgExplainName;

    // end 组织结构资料资讯

    MainApplication mainApplication;
    private AsyncHttpClient httpClient;
    Handler handler;

    UrlCacheManager cacheDatabase;

    PullToRefreshScrollView refreshScrollView;
    CommonNoMsgLoadingDialog loadingDialog;

    /**
     * Each group list is replaced only when the response carries a non-null array for it;
     * otherwise it keeps its earlier value, which is null until the first successful parse.
     */
    ArrayList<OrganizationInfo> bossOrgs;
    ArrayList<OrganizationInfo> officialOrgs;
    ArrayList<OrganizationInfo> novaOrgs;

    String bossOrgDefinedName, bossOrgExplainName;
    String officialOrgDefinedName, officialOrgExplainName;
    String novaOrgDefinedName;

    /**
     * While true, a new requestInfo call only ends the refresh indicator and sends nothing;
     * requestInfo sets it before posting.
     */
    Boolean requesting = false;

    /**
     * A null item is ignored; otherwise the detail screen receives the organization's OID and name
     * as extras.
     */
    void openDetail(UserOrganization item) {
	if (item != null) {
	    Intent intent = new Intent();
	    intent.setClass(mainApplication, OrganizationDetailActivity.class);
	    intent.putExtra("ORGANIZATION_ID", item.getOID());
	    intent.putExtra("ORGANIZATION_NAME", item.getName());
	    startActivity(intent);
	}
    }

    /**
     * Returns the response's "result" flag, or false for a null or JSON-null object. Only when
     * that flag is true are the six names and three arrays copied. For example,
     * {"result":true,"bossOrgs":null} updates the names but leaves bossOrgs as it was. A group
     * element that is present but not an array makes getAsJsonArray throw IllegalStateException.
     */
    boolean parseOrganizationInfo(JsonObject infoObject) {
	boolean result = false;
	if (infoObject != null && !(infoObject.isJsonNull())) {
	    result = CommonJson.parseBooleanBykey(infoObject, "result");
	    if (result) {
		bossOrgDefinedName = CommonJson.parseStrBykey(infoObject, "bossOrgDefinedName");
		bossOrgExplainName = CommonJson.parseStrBykey(infoObject, "bossOrgExplainName");
		JsonElement bossOrgsElement = infoObject.get("bossOrgs");
		if (bossOrgsElement != null && !bossOrgsElement.isJsonNull()) {
		    bossOrgs = OrganizationJsonParser.parseJson2OrganizationBOList(bossOrgsElement.getAsJsonArray());
		}
		officialOrgDefinedName = CommonJson.parseStrBykey(infoObject, "officialOrgDefinedName");
		officialOrgExplainName = CommonJson.parseStrBykey(infoObject, "officialOrgExplainName");
		JsonElement officialOrgsElement = infoObject.get("officialOrgs");
		if (officialOrgsElement != null && !officialOrgsElement.isJsonNull()) {
		    officialOrgs = OrganizationJsonParser.parseJson2OrganizationBOList(officialOrgsElement.getAsJsonArray());
		}
		novaOrgDefinedName = CommonJson.parseStrBykey(infoObject, "novaOrgDefinedName");
		novaOrgExplainName = CommonJson.parseStrBykey(infoObject, "novaOrgExplainName");
		JsonElement novaOrgsElement = infoObject.get("novaOrgs");
		if (novaOrgsElement != null && !novaOrgsElement.isJsonNull()) {
		    novaOrgs = OrganizationJsonParser.parseJson2OrganizationBOList(novaOrgsElement.getAsJsonArray());
		}
	    }
	}
	return result;
    }

    private void initViews() {
	findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
	findViewById(R.id.actionbar_organization_rule_fl).setOnClickListener(this);

	settlementLayout = (LinearLayout) findViewById(R.id.organization_main_info_settlement_ll);
	dataLayout = (LinearLayout) findViewById(R.id.organization_main_info_data_ll);

	// 组织结构资料资讯
	bossOrgScrollView = (OrganizationBossHorizontalScrollView) findViewById(R.id.organization_main_boss_org_gv);
	bossDefinedNameView = (TextView) findViewById(R.id.organization_main_boss_defined_name_tv);
	bossExplainNameView = (TextView) findViewById(R.id.organization_main_boss_explain_name_tv);
	officialOrgListView = (LinearLayoutListView) findViewById(R.id.organization_main_official_org_lv);
	officialDefinedNameView = (TextView) findViewById(R.id.organization_main_official_defined_name_tv);
	officialExplainNameView = (TextView) findViewById(R.id.organization_main_official_explain_name_tv);
	novaOrgListView = (LinearLayoutListView) findViewById(R.id.organization_main_nova_org_lv);
	novaDefinedNameView = (TextView) findViewById(R.id.organization_main_nova_defined_name_tv);
	novaExplainNameView = (TextView) findViewById(R.id.organization_main_nova_explain_name_tv);
	// end 组织结构资料资讯
	
	initHeadView();
	loadUserOrganizations();
	refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.organization_main_listview);
	loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
	loadingDialog.setCancelable(true);
	loadingDialog.setCanceledOnTouchOutside(false);
	// The loading dialog can be dismissed with back but not by touching outside;
	// OrganizationDialogCancelListener handles the cancel.
	loadingDialog.setOnCancelListener(new OrganizationDialogCancelListener(this));

	refreshScrollView.setOnRefreshListener(new OrganizationScrollRefreshListener(this));
	// The refresh indicator is shown immediately, so the first load looks like a pull-to-refresh.
	refreshScrollView.setRefreshing(true);
	
	// Cached content is handed to a background task before the live request is posted, so stored
	// data can appear before the network reply.
	loadCachedInfo();
	requestInfo();
    }

    private void loadCachedInfo() { // 读取缓存
	String organizationMainJsonStr = cacheDatabase.queryCacheContent(ServerUrls.queryOrganizationMainInfoUrl, false);
	// A missing or empty cache entry skips the task entirely.
	if (organizationMainJsonStr != null && organizationMainJsonStr.length() > 0) {
	    // Malformed cached text makes JsonParser throw, and a non-object value makes
	    // getAsJsonObject throw; neither is caught here.
	    JsonObject requestResultJson = new JsonParser().parse(organizationMainJsonStr).getAsJsonObject();
	    if (requestResultJson != null && !requestResultJson.isJsonNull()) {
		OrganizationInfoTask task = new OrganizationInfoTask(this, requestResultJson);
		MainApplication.getThreadPool().excute(task);
	    }
	}
    }

    final void requestInfo() {
	synchronized (requesting) {
	    if (requesting) {
		// Ends the spinner started for this duplicate refresh, since no reply will arrive for it.
		if (refreshScrollView != null)
		    refreshScrollView.onRefreshComplete();
		return;
	    } else {
		requesting = true;
	    }
	}

	// Session parameters shared with this app's other requests: uid, the dynamic userKey, sn and
	// protocol version 1.
	RequestParams params = new RequestParams();
	params.put("uid", mainApplication.getUid());
	params.put("userKey", mainApplication.getDynamicKey());
	params.put("version", 1);
	params.put("sn", mainApplication.getSn());

	// Passing this activity as the context lets onDestroy cancel the request through
	// cancelRequests(this, true).
	httpClient.post(this, ServerUrls.queryOrganizationMainInfoUrl, params, new OrganizationInfoCallback(this));
    }

    private void loadUserOrganizations() {
	UserOrganizationManager userOrganizationManager = UserOrganizationManager.getInstance(mainApplication);
	ArrayList<UserOrganization> userOrgList = userOrganizationManager.getUserOrganizationBOList(mainApplication.getUid());
	// A null list leaves the grid as it was. An empty list shows the "none joined" tip. Any other
	// list goes to the adapter. In every case the server request below is still sent.
	if (userOrgList != null) {
	    if (userOrgList.size() == 0) {
		noneTipView.setVisibility(View.VISIBLE);
		myOrgGridView.setVisibility(View.GONE);
	    } else {
		noneTipView.setVisibility(View.GONE);
		myOrgGridView.setVisibility(View.VISIBLE);
		userOrgAdapter.setUserOrganizationList(userOrgList);
		userOrgAdapter.notifyDataSetChanged();
	    }
	}
	// Asks the server for the joined list as well. Because onResume also calls this method, a
	// first start sends it twice: once from onCreate and once from onResume.
	OrganizationRequests.getUserJoinedOrganizationList(mainApplication, mainApplication.getUid(), new OrganizationActionCallback(this), false);
    }

    public void initHeadView() {

	findViewById(R.id.organization_main_headview_create_tv).setOnClickListener(this);
	myOrgGridView = (NonScrollGridView) findViewById(R.id.gv_my_org);
	noneTipView = (TextView) findViewById(R.id.tv_organization_joined_none);

	userOrgAdapter = new OrgListAdapter(this, mainApplication);
	myOrgGridView.setAdapter(userOrgAdapter);
	// Grid taps go to UserOrganizationItemClickListener.
	myOrgGridView.setOnItemClickListener(new UserOrganizationItemClickListener(this));
	searchEditText = (EditText) findViewById(R.id.organization_main_headview_search_et);
	searchEditText.setOnClickListener(new OrganizationSearchClickListener(this));
    }

    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.activity_banner_back_img_ll:
		finish();
		break;
	    case R.id.actionbar_organization_rule_fl: {
		Intent intent = new Intent();
		intent.setClass(this, OrganizationRuleActivity.class);
		startActivity(intent);
		break;
	    }
	    case R.id.organization_main_headview_create_tv: {
		Intent intent = new Intent();
		intent.setClass(this, OrganizationCreatedActivity.class);
		startActivity(intent);
		break;
	    }
	}

    }

    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.organization_activity);
	mainApplication = (MainApplication) getApplication();
	httpClient = mainApplication.getHttpClient();
	handler = new Handler();

	cacheDatabase = UrlCacheManager.getInstance(this);

	initViews();
    }

    @Override
    public void onDestroy() {
	Log.v("OrganizationActivity", "onDestroy called.");
	// Removing every pending callback and message keeps queued work from running against destroyed
	// views. cancelRequests with true also interrupts requests already running for this context.
	handler.removeCallbacksAndMessages(null);
	httpClient.cancelRequests(this, true);

	super.onDestroy();
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("OrganizationActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
	// Reloading before super.onResume means the grid is refreshed from the database each time the
	// user comes back to this screen.
	loadUserOrganizations();
	super.onResume();
	MobclickAgent.onPageStart("OrganizationActivity");
        MobclickAgent.onResume(this);
    }
}
