/*
 * Pages through the groups under one organization, showing stored rows first and refilling them
 * from the server. onCreate reads the organization id from the intent and closes the screen unless
 * a joined organization with that id is stored. initViews then loads the first page from the
 * database and asks the server for groups with maxID 0. Each non-empty server page is inserted
 * into the database, and the list is reloaded from there on the main thread. Scrolling to the
 * bottom asks for the page after lastGroupId, and the requesting flag keeps one request in flight
 * at a time.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.OrganizationListAdapter;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.OrganizationGroup;
import com.selbebex.kelu.database.GroupDao;
import com.selbebex.kelu.database.OrganizationDao;
import com.selbebex.kelu.util.ApiUrls;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class OrganizationGroupActivity extends KeluBaseActivity implements View.OnClickListener {

    /**
     * Stays 0 when the intent has no ORGANIZATION_ID extra, and readIntentExtras then finishes the
     * screen.
     */
    private long organizationId = 0;
    private Organization organization;

    MainApplication application;
    AsyncHttpClient httpClient;
    Handler handler;
    private View backLayout;
    private TextView titleView;
    private TextView checkInView;
    private TextView checkOutView;
    private TextView ruleView;

    private View emptyView;
    private ListView listView;
    private OrganizationListAdapter adapter;
    LoadingDialog loadingDialog;

    /**
     * The rows shown on screen. This list object is handed to the adapter in initViews, and item
     * clicks index into it by position.
     */
    ArrayList<OrganizationGroup> groups;
    /**
     * The highest group id among the shown rows, recomputed after each database load. It is sent
     * as maxID for the next server page, and it decides whether a load replaces or appends rows.
     */
    long lastGroupId = 0;
    boolean isRefreshing = false;

    /**
     * True from the moment a request is sent until its success or failure callback runs.
     */
    Boolean requesting = false;

    /**
     * Asks the server for up to 10 groups of this organization, passing maxId as maxID. The page
     * size matches the one loadGroupsFromDb reads.
     */
    private void requestGroups(long maxId) {
        if (application.isNetworkAvailable()) {
            // Only one request at a time
            synchronized (requesting) {
                if (requesting) {
                    return;
                } else {
                    // Checked and set inside one synchronized block, so a bottom scroll that
                    // arrives during a request returns here without sending.
                    requesting = true;
                }
            }
            int uid = application.getUid();
            RequestParams params = new RequestParams();
            params.put("uid", uid);
            params.put("userKey", application.getUserKey());
            params.put("version", 1);
            params.put("sn", application.getSn());
            params.put("parentID", organizationId);
            params.put("maxID", maxId);
            params.put("count", 10);

            httpClient.post(OrganizationGroupActivity.this, ApiUrls.ORGANIZATION_GROUP_LIST_URL, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                    // Both failure callbacks dismiss the dialog and clear the flag; without the
                    // clear, no later page could be requested.
                    loadingDialog.dismiss();
                    synchronized (requesting) {
                        requesting = false;
                    }
                }

                // A timeout, an empty body or a body that isn't JSON comes here instead.
                @Override
                public void onFailure(Throwable e, String content) {
                    loadingDialog.dismiss();
                    synchronized (requesting) {
                        requesting = false;
                    }
                }

                @Override
                public void onSuccess(JSONObject response) {
                    loadingDialog.dismiss();

                    // Stays -1 when status is missing, which counts as a failure below.
                    int resultCode = -1;
                    try {
                        resultCode = response.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    boolean isSuccess = true;
                    if (resultCode == 200) {
                        JSONArray orgItems = null;
                        int orgCount = 0;
                        boolean orgListChanged = false;
                        GroupDao groupDao = GroupDao.getInstance(application);
                        OrganizationGroup organizationGroup = null;

                        ArrayList<OrganizationGroup> newGroups = new ArrayList<OrganizationGroup>();
                        try {

                            orgItems = response.getJSONArray("items");

                            if (orgItems != null) {
                                orgCount = orgItems.length();
                            }

                            // Every key read here is required. One missing key throws, and the
                            // insert of the whole page is skipped.
                            for (int i = 0; i < orgCount; i++) {
                                JSONObject oJson = orgItems.getJSONObject(i);
                                organizationGroup = new OrganizationGroup();
                                organizationGroup.setTitle(oJson.getString("title"));
                                organizationGroup.setGroupId(oJson.getInt("groupID"));
                                organizationGroup.setOrganizationId(oJson.getInt("organizationID"));
                                organizationGroup.setAddress(oJson.getString("address"));
                                organizationGroup.setType(oJson.getString("type"));
                                organizationGroup.setRemarks(oJson.getString("remarks"));
                                newGroups.add(organizationGroup);
                            }

                            // Only a non-empty page is written and reloaded. An empty page just
                            // clears the flag, so the next bottom scroll asks again with the same
                            // maxID.
                            if (orgCount > 0) {
                                groupDao.insertAll(newGroups);
                                orgListChanged = true;
                            }

                        } catch (JSONException e) {
                            isSuccess = false;
                            e.printStackTrace();
                        }

                        if (orgListChanged && isSuccess) {

                            // The reload runs on the main thread, from lastGroupId. That value is
                            // still 0 after the first request, so the shown rows are replaced;
                            // later it is larger, so the new rows are appended.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadGroupsFromDb(lastGroupId);
                                }
                            });
                        }

                    } else {
                        isSuccess = false;
                    }

                    // Cleared at the end of every success callback, whatever the status was.
                    synchronized (requesting) {
                        requesting = false;
                    }
                }
            });
        } else {
            application.showToast(R.string.str_network_error);
        }

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            OrganizationGroup organizationGroup = groups.get(pos);
            if (organizationGroup != null) {
                openGroupDetail(organizationGroup);
            }
        }
    };

    private void openGroupDetail(OrganizationGroup organizationGroup) {
        Intent intent = new Intent();
        intent.setClass(application, OrganizationDetailActivity.class);
        // The type is always "group" here, because this screen lists only the groups of one
        // organization.
        intent.putExtra("TYPE", "group");
        intent.putExtra("ID", organizationGroup.getGroupId());
        startActivity(intent);
    }

    /**
     * Reads up to 10 stored groups of this organization, with maxId as the cursor. Whether the
     * list is cleared depends on the field lastGroupId, not on maxId. Afterwards lastGroupId
     * becomes the highest id shown, so ids 4, 9 and 7 give 9.
     */
    private void loadGroupsFromDb(long maxId) {
        ArrayList<OrganizationGroup> fetchedGroups = GroupDao.getInstance(application).getGroups(organizationId, maxId, 10);
        // The loading dialog is shown only for a first load that finds nothing in the database;
        // the answer to the group request dismisses it.
        if ((maxId <= 0) && !isRefreshing && (fetchedGroups == null || fetchedGroups.size() <= 0)) {
            loadingDialog.show();
        }
        // Does nothing to the list until initViews has created the list and the adapter.
        if ((this.groups != null) && (adapter != null)) {
            if (lastGroupId <= 0) {
                groups.clear();
            }
            groups.addAll(fetchedGroups);
            adapter.notifyDataSetChanged();

            lastGroupId = 0;
            for (OrganizationGroup g : groups) {
                if (g.getGroupId() > lastGroupId) {
                    lastGroupId = g.getGroupId();
                }
            }
        }
    }

    private void readIntentExtras() {
        Bundle e = getIntent().getExtras();
        if ((e != null) && e.containsKey("ORGANIZATION_ID")) {
            organizationId = e.getLong("ORGANIZATION_ID");
        }
        // Finishing here does not stop onCreate by itself; onCreate returns when this finished, so
        // initViews never reads a null organization.
        if (organizationId <= 0) {
            finish();
        } else {
            // The screen opens only for a stored organization whose joined flag is set.
            organization = OrganizationDao.getInstance(application).getById(organizationId);
            if (organization == null || !organization.isJoined()) {
                finish();
            }
        }

    }

    private void initViews() {
        backLayout = findViewById(R.id.activity_banner_back_ll);
        backLayout.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.activity_banner_title_tv);
        checkInView = (TextView)findViewById(R.id.organization_banner_check_in_tv);
        checkOutView = (TextView)findViewById(R.id.organization_banner_check_out_tv);
        ruleView = (TextView)findViewById(R.id.organization_banner_rule_tv);

        // Same width rule as the membership screen: for a width of 1080 and a density of 3, the
        // title gets 1080 - 300 = 780.
        int maxTitleWidth = (int)(ScreenUtils.getScreenWidth(this) - ScreenUtils.getDensity(this) * 100);
        titleView.setMaxWidth(maxTitleWidth);
        String title = getString(R.string.organization_group_banner_title);
        // The title resource is a format string that receives the organization's title.
        titleView.setText(String.format(title, organization.getTitle()));

        checkInView.setVisibility(View.GONE);
        checkOutView.setVisibility(View.GONE);

        ruleView.setVisibility(View.VISIBLE);
        ruleView.setOnClickListener(this);

        emptyView = findViewById(R.id.organization_group_join_none_rl);
        emptyView.setVisibility(View.GONE);

        listView = (ListView)findViewById(R.id.organization_group_main_listview);
        listView.setVisibility(View.VISIBLE);
        // setGroups receives this same list object, and loadGroupsFromDb changes it in place
        // before calling notifyDataSetChanged.
        this.groups = new ArrayList<OrganizationGroup>();
        adapter = new OrganizationListAdapter(this, application);
        adapter.setGroups(groups);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page when scrolled to the bottom
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling stops with the last row visible. With 10 rows, for
                    // example, the last visible position 9 equals 10 - 1.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (application.isNetworkAvailable()) {
                            requestGroups(lastGroupId);
                        } else {
                            application.showToast(R.string.str_network_error);
                        }
                    }
                }
            }
        });
        listView.setOnItemClickListener(itemClickListener);

        loadingDialog = LoadingDialog.createDialog(this);
        // Back cancels the dialog but not the request, because the cancel listener does nothing.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        // Shows stored rows at once. lastGroupId is then reset, so the first server request starts
        // from 0 and its reload replaces the list.
        loadGroupsFromDb(0);
        lastGroupId = 0;
        requestGroups(lastGroupId);
    }

    private void openRule() {
        Intent intent = new Intent();
        intent.setClass(application, OrganizationRuleActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_banner_back_ll:
            finish();
            break;

        case R.id.organization_banner_rule_tv:
            openRule();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MainApplication)getApplication();
        handler = new Handler();
        httpClient = application.getHttpClient();

        readIntentExtras();
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.organization_group_main_activity);

        initViews();
    }

    @Override
    protected void onDestroy() {
        Log.v("OrganizationGroupActivity", "onDestroy called.");
        // Drops posted reloads and cancels this screen's requests, so no callback touches the
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(OrganizationGroupActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Nothing is reloaded on resume here; the rows change only through the initial load,
        // server answers and bottom-scroll requests.
        MobclickAgent.onPageStart(OrganizationGroupActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
