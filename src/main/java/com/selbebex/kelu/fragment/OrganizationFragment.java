/*
 * Shows the organization home screen: the user's joined organizations in a grid, then boss,
 * official and nova sections, each with a defined name, an explain name and a list. When the view
 * is created, any cached main-info response is parsed and handed to a task on the app thread pool,
 * and then the same request is posted to the server. parseMainInfo turns such a response into the
 * settlement flags, names and lists held in the fields below. On each resume, joined organizations
 * are first read from the local store and then requested from the server. A receiver registered in
 * onCreate and removed in onDestroy listens for a new-feed broadcast.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.activity.OrganizationCreatedActivity;
import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.activity.OrganizationRuleActivity;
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

/**
 * Must be hosted by MainActivity, because onCreate casts getActivity() to it and initActionBar
 * uses its drawer, explore, refresh and rule views.
 */
public class OrganizationFragment extends Fragment implements View.OnClickListener {
	MainActivity activity = null;
	MainApplication app;
	private AsyncHttpClient httpClient;
	Handler handler;
	UrlCacheManager cacheDatabase;
	private View rootView = null;
	/**
	 * Guards requestMainInfo against overlapping server requests; it is set to true when a request
	 * is posted.
	 */
	Boolean requesting = false;
	CommonNoMsgLoadingDialog loadingDialog;
	NonScrollGridView myOrgGridView;
	private EditText searchEdit;

	OrgListAdapter myOrgAdapter;

	TextView joinedNoneTv;
	PullToRefreshScrollView refreshScrollView;
	/**
	 * Created with the fragment and registered for the span from onCreate to onDestroy.
	 */
	private BroadcastReceiver receiver = new OrganizationReceiver(this);

	/**
	 * Settlement flags from the main-info response; each stays false until a successful parse sets
	 * it.
	 */
	boolean memberScoreCalDone;
	boolean coreMemberCalDone;
	boolean influenceCalDone;

	String bossOrgDefinedName;
	String bossOrgExplainName;
	/**
	 * The three organization lists stay null until a response with the matching array is parsed,
	 * and they keep their last value when a later response omits that array.
	 */
	ArrayList<OrganizationInfo> bossOrgs;
	String officialOrgDefinedName;
	String officialOrgExplainName;
	ArrayList<OrganizationInfo> officialOrgs;
	String novaOrgDefinedName;
	String novaOrgExplainName;
	ArrayList<OrganizationInfo> novaOrgs;

	LinearLayout settlementLayout;
	TextView bossDefinedNameTv;
	TextView bossExplainNameTv;
	OrganizationBossHorizontalScrollView bossOrgScrollView;

	TextView officialDefinedNameTv;
	TextView officialExplainNameTv;
	LinearLayoutListView officialOrgListView;

	TextView novaDefinedNameTv;
	TextView novaExplainNameTv;
	LinearLayoutListView novaOrgListView;

	LinearLayout dataLayout;

	/**
	 * Wires up the header and section views before touching the pull-to-refresh view, because
	 * loadCache and requestMainInfo at the end need every field set.
	 */
	private void initViews(View view) {
		initActionBar();

		initHeadView(view);

		settlementLayout = (LinearLayout) view
				.findViewById(R.id.organization_main_info_settlement_ll);
		dataLayout = (LinearLayout) view
				.findViewById(R.id.organization_main_info_data_ll);

		bossOrgScrollView = (OrganizationBossHorizontalScrollView) view
				.findViewById(R.id.organization_main_boss_org_gv);
		bossDefinedNameTv = (TextView) view
				.findViewById(R.id.organization_main_boss_defined_name_tv);
		bossExplainNameTv = (TextView) view
				.findViewById(R.id.organization_main_boss_explain_name_tv);

		officialOrgListView = (LinearLayoutListView) view
				.findViewById(R.id.organization_main_official_org_lv);
		officialDefinedNameTv = (TextView) view
				.findViewById(R.id.organization_main_official_defined_name_tv);
		officialExplainNameTv = (TextView) view
				.findViewById(R.id.organization_main_official_explain_name_tv);

		novaOrgListView = (LinearLayoutListView) view
				.findViewById(R.id.organization_main_nova_org_lv);
		novaDefinedNameTv = (TextView) view
				.findViewById(R.id.organization_main_nova_defined_name_tv);
		novaExplainNameTv = (TextView) view
				.findViewById(R.id.organization_main_nova_explain_name_tv);

		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.organization_main_listview);
		refreshScrollView
				.setOnRefreshListener(new OrganizationRefreshListener(this));
		// Starts the pull-to-refresh spinner right away, so the screen shows loading before any
		// cached or network data is applied.
		refreshScrollView.setRefreshing(true);

		loadingDialog = CommonNoMsgLoadingDialog.createDialog(activity);
		// The dialog can be dismissed with back but not by tapping outside it; a cancel goes to
		// OrganizationCancelListener.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog
				.setOnCancelListener(new OrganizationCancelListener(this));

		// Cached data is handed off first, and the network request for the same URL is posted
		// after it.
		loadCache();
		requestMainInfo();

	}

	/**
	 * A null organization does nothing; otherwise the detail screen opens with the organization's
	 * id and name as extras.
	 */
	void openOrganizationDetail(UserOrganization organizationBO) {
		if (organizationBO != null) {
			Intent intent = new Intent();
			intent.setClass(app, OrganizationDetailActivity.class);
			intent.putExtra("ORGANIZATION_ID", organizationBO.getOID());
			intent.putExtra("ORGANIZATION_NAME", organizationBO.getName());
			activity.startActivity(intent);
		}
	}

	/**
	 * Returns the response's "result" flag, and only when it is true does it overwrite the
	 * settlement flags, names and lists. For example, {"result":false} returns false and leaves
	 * every field as it was; a null or JSON-null object also returns false.
	 */
	boolean parseMainInfo(JsonObject organizationMainJO) {
		boolean result = false;
		if (organizationMainJO != null && !organizationMainJO.isJsonNull()) {
			result = CommonJson.parseBooleanBykey(organizationMainJO, "result");
			if (result) {
				/* 结算 */
				memberScoreCalDone = CommonJson.parseBooleanBykey(
						organizationMainJO, "isOrgMemberScoreCalDone");
				coreMemberCalDone = CommonJson.parseBooleanBykey(
						organizationMainJO, "isOrgCoreMemberCalDone");
				influenceCalDone = CommonJson.parseBooleanBykey(
						organizationMainJO, "isOrgInfluenceCalDone");

				/* Boss组织 */
				bossOrgDefinedName = CommonJson.parseStrBykey(
						organizationMainJO, "bossOrgDefinedName");
				bossOrgExplainName = CommonJson.parseStrBykey(
						organizationMainJO, "bossOrgExplainName");
				// A missing or JSON-null array leaves the previous list in place rather than
				// clearing it; the same holds for the official and nova arrays.
				JsonElement bossJE = organizationMainJO.get("bossOrgs");
				if (bossJE != null && !bossJE.isJsonNull()) {
					bossOrgs = OrganizationJsonParser
							.parseJson2OrganizationBOList(bossJE
									.getAsJsonArray());
				}

				/* 队组织 */
				officialOrgDefinedName = CommonJson.parseStrBykey(
						organizationMainJO, "officialOrgDefinedName");
				officialOrgExplainName = CommonJson.parseStrBykey(
						organizationMainJO, "officialOrgExplainName");
				JsonElement officialJE = organizationMainJO.get("officialOrgs");
				if (officialJE != null && !officialJE.isJsonNull()) {
					officialOrgs = OrganizationJsonParser
							.parseJson2OrganizationBOList(officialJE
									.getAsJsonArray());
				}

				/* nova组织 */
				novaOrgDefinedName = CommonJson.parseStrBykey(
						organizationMainJO, "novaOrgDefinedName");
				novaOrgExplainName = CommonJson.parseStrBykey(
						organizationMainJO, "novaOrgExplainName");
				JsonElement novaJE = organizationMainJO.get("novaOrgs");
				if (novaJE != null && !novaJE.isJsonNull()) {
					novaOrgs = OrganizationJsonParser
							.parseJson2OrganizationBOList(novaJE
									.getAsJsonArray());
				}

			}
		}
		return result;
	}

	/**
	 * Reads the cached body stored for the main-info URL; a null or empty cache does nothing. A
	 * non-empty body is expected to be a JSON object, and it is parsed here and handed to
	 * OrganizationUpdateTask on the app thread pool.
	 */
	private void loadCache() {
		String organizationMainJSONStr = cacheDatabase.queryCacheContent(
				ServerUrls.queryOrganizationMainInfoUrl, false);
		JsonParser jsonParser;
		if (organizationMainJSONStr != null
				&& organizationMainJSONStr.length() > 0) {
			jsonParser = new JsonParser();
			JsonObject organizationMainJO = jsonParser.parse(
					organizationMainJSONStr).getAsJsonObject();
			if (organizationMainJO != null && !organizationMainJO.isJsonNull()) {
				OrganizationUpdateTask task = new OrganizationUpdateTask(this,
						organizationMainJO);
				MainApplication.getThreadPool().excute(task);
			}
		}
	}

	/**
	 * Posts uid, the dynamic user key, version 1 and sn to the main-info URL, with the result
	 * going to OrganizationResponseHandler.
	 */
	final void requestMainInfo() {
		synchronized (requesting) {
			// A call made while the flag is set only ends the pull-to-refresh animation, so
			// pulling again does not post a duplicate request.
			if (requesting) {
				if (refreshScrollView != null) {
					refreshScrollView.onRefreshComplete();
				}
				return;
			} else {
				requesting = true;
			}
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", app.getUid());
		requestParams.put("userKey", app.getDynamicKey());
		requestParams.put("version", 1);
		requestParams.put("sn", app.getSn());
		httpClient.post(activity, ServerUrls.queryOrganizationMainInfoUrl,
				requestParams, new OrganizationResponseHandler(this));
	}

	/**
	 * Shows the locally stored joined organizations at once: an empty list shows the "none" text
	 * and hides the grid; a non-empty one fills the adapter; null leaves both views untouched.
	 */
	private void refreshJoinedOrgs() {
		ArrayList<UserOrganization> userOrganizationBOList = UserOrganizationManager
				.getInstance(app).getUserOrganizationBOList(app.getUid());
		if (userOrganizationBOList != null) {
			if(userOrganizationBOList.size() == 0){
				joinedNoneTv.setVisibility(View.VISIBLE);
				myOrgGridView.setVisibility(View.GONE);
			}else{
				joinedNoneTv.setVisibility(View.GONE);
				myOrgGridView.setVisibility(View.VISIBLE);
				myOrgAdapter.setUserOrganizationList(userOrganizationBOList);
				myOrgAdapter.notifyDataSetChanged();
			}
		}
		// The server list is requested whether or not local data was found, including when the
		// local list is null.
		OrganizationRequests.getUserJoinedOrganizationList(app, app.getUid(),
				new OrganizationLoadCallback(this), false);
	}

	/**
	 * Shows the action bar and unlocks the drawer, which ZoneExploreFragment hides and locks. It
	 * also hides the explore, new-land and refresh views and makes the rule view clickable through
	 * this fragment's onClick.
	 */
	public void initActionBar() {
		activity.getActionBar().show();
		DrawerLayout drawerLayout = activity.getDrawerLayout();
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}

		activity.getExploreLandLayout().setVisibility(View.GONE);
		activity.getNewLandTipLayout().setVisibility(View.GONE);

		View refreshLayout = activity.getRefreshView();
		if (refreshLayout != null) {
			refreshLayout.setVisibility(View.GONE);
		}

		View ruler = activity.getRuleView();
		if (ruler != null) {
			ruler.setVisibility(View.VISIBLE);
			ruler.setOnClickListener(this);
		}
	}

	public void initHeadView(View view) {
		view.findViewById(R.id.organization_main_headview_create_tv)
				.setOnClickListener(this);
		myOrgGridView = (NonScrollGridView)view.findViewById(R.id.gv_my_org);
		joinedNoneTv = (TextView) view.findViewById(R.id.tv_organization_joined_none);
		searchEdit = (EditText) view.findViewById(R.id.organization_main_headview_search_et);

		myOrgAdapter = new OrgListAdapter(getActivity(),app);
		myOrgGridView.setAdapter(myOrgAdapter);
		myOrgGridView.setOnItemClickListener(new OrganizationItemClickListener(this));

		searchEdit.setOnClickListener(new OrganizationSearchClickListener(this));

	}

	/**
	 * Handles the action-bar rule view, which opens the rule screen, and the header's create text,
	 * which opens the creation screen; other views are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_organization_rule_fl:
			Intent intent = new Intent();
			intent.setClass(app, OrganizationRuleActivity.class);
			startActivity(intent);
			break;
		case R.id.organization_main_headview_create_tv:
			Intent creatOrg = new Intent();
			creatOrg.setClass(activity,OrganizationCreatedActivity.class);
			startActivity(creatOrg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("OrganizationFragment", "onCreate called.");
		// Activity, application, HTTP client and cache are taken here, so initViews, run later
		// from onCreateView, can rely on them.
		activity = (MainActivity) getActivity();
		app = (MainApplication) activity.getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();
		cacheDatabase = UrlCacheManager.getInstance(activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.selbebex.kelu.check.my.org.new.feed.success");
		// Paired with unregisterReceiver in onDestroy.
		activity.registerReceiver(receiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("OrganizationFragment", "onCreateView called.");
		rootView = inflater.inflate(R.layout.organization_main_fragment,
				container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.v("OrganizationFragment", "onDestroy called.");
		// Drops pending handler work and cancels every HTTP request tied to the activity context,
		// not only this fragment's, before unregistering the receiver.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(activity, true);
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Log.v("OrganizationFragment", "onDestroyView called.");
		super.onDestroyView();
	}

	/**
	 * Reapplies the action-bar setup whenever the fragment is shown again, since other screens
	 * change the same activity views.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			initActionBar();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrganizationFragment");
	}

	@Override
	public void onResume() {
		// Reloads the joined organizations on every resume, so changes made on other screens
		// appear on return.
		refreshJoinedOrgs();
		super.onResume();
		MobclickAgent.onPageStart("OrganizationFragment");
	}

	@Override
	public void onStart() {
		Log.v("OrganizationFragment", "onStart called.");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.v("OrganizationFragment", "onStop called.");
		super.onStop();
	}

}
