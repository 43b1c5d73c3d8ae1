/*
 * Lists the organizations and groups the current user belongs to. The list is read from the local
 * database and then brought in line with the server. onCreate builds the views and starts
 * syncOrganizations, and onResume calls refreshList so stored rows show at once. A sync that
 * inserts or updates rows posts another refreshList through the handler. refreshList turns each
 * membership whose row exists into an OrganizationGroup entry, plus a parallel watch flag for the
 * adapter. onDestroy drops pending posts and cancels this screen's requests, so neither reaches a
 * destroyed activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.OrganizationListAdapter;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.OrganizationGroup;
import com.selbebex.kelu.bean.UserOrganization;
import com.selbebex.kelu.bean.UserPermission;
import com.selbebex.kelu.database.GroupDao;
import com.selbebex.kelu.database.OrganizationDao;
import com.selbebex.kelu.database.UserOrganizationDao;
import com.selbebex.kelu.database.UserPermissionDao;
import com.selbebex.kelu.util.ApiUrls;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.service.MainApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MyOrganizationActivity extends KeluBaseActivity implements View.OnClickListener {

    MainApplication application;
    private AsyncHttpClient httpClient;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the response handler
     * run on the main thread too.
     */
    Handler handler;

    private View backLayout;
    private TextView titleView;
    private TextView checkInView;
    private TextView checkOutView;
    private TextView ruleView;

    private View emptyView;
    private ListView listView;
    private OrganizationListAdapter adapter;
    /**
     * Holds one watch flag per list entry, at the same index as the group list passed to the
     * adapter.
     */
    private ArrayList<Boolean> checkedList;

    /**
     * Holds the memberships that refreshList read last. syncOrganizations reads its own copy into
     * a local variable of the same name.
     */
    ArrayList<UserOrganization> userOrganizations;

    /**
     * Rebuilds the adapter's rows from the database. When getCheckState is true, a new checkedList
     * is filled in step with the group list. For example, memberships for organization 5, group 9
     * and group 11, where group 11 has no stored row, give two entries and two flags.
     */
    final void refreshList(boolean getCheckState) {
        // The views are looked up in initViews, so a call before that does nothing.
        if (emptyView == null || listView == null) {
            return;
        }
        // Both views are hidden first; one of the two branches below then makes exactly one of
        // them visible.
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        userOrganizations = UserOrganizationDao.getInstance(application).getByUid(application.getUid());
        if ((userOrganizations != null) && (userOrganizations.size() > 0)) {
            ArrayList<OrganizationGroup> groupList = new ArrayList<>();
            if (getCheckState) {
                checkedList = new ArrayList<Boolean>();
            }
            OrganizationDao organizationDao = OrganizationDao.getInstance(application);
            GroupDao groupDao = GroupDao.getInstance(application);
            UserPermissionDao userPermissionDao = UserPermissionDao.getInstance(application);
            for (UserOrganization userOrganization : userOrganizations) {
                Log.v("MyOrganizationActivity", "userOrganizationBO=" + userOrganization);
                // The comparison ignores case. Any other type value, including null, is looked up
                // as a group id.
                if ("organization".equalsIgnoreCase(userOrganization.getType())) {
                    // An organization is shown in the list as a group entry
                    Organization organization = organizationDao.getById(userOrganization.getOrganizationId());
                    if (organization != null) {
                        OrganizationGroup organizationGroup = new OrganizationGroup();
                        organizationGroup.setGroupId(userOrganization.getOrganizationId());
                        organizationGroup.setTitle(organization.getName());
                        organizationGroup.setRemarks(organization.getDescription());
                        organizationGroup.setType(organization.getType());
                        // This second setGroupId replaces the one above with the organization
                        // row's own id. The entry's organization id slot receives the parent id.
                        organizationGroup.setGroupId(organization.getOrganizationId());
                        organizationGroup.setOrganizationId(organization.getParentId());
                        organizationGroup.setAddress(organization.getAddress());
                        groupList.add(organizationGroup);
                        if (getCheckState) {
                            // The permission kind is "organization" here and "group" in the else
                            // branch. Without a permission row, the entry shows as not watched.
                            UserPermission userPermission = userPermissionDao.getPermission(organizationGroup.getGroupId(), "organization");
                            boolean isChecked = (userPermission != null ? userPermission.isWatching() : false);
                            checkedList.add(isChecked);
                        }
                    }
                } else {
                    OrganizationGroup g = groupDao.getById(userOrganization.getOrganizationId());
                    // Memberships whose group row is missing are skipped and add no flag, so
                    // checkedList stays aligned with groupList.
                    if (g != null) {
                        groupList.add(g);
                        if (getCheckState) {
                            UserPermission userPermission = userPermissionDao.getPermission(g.getGroupId(), "group");
                            boolean isChecked = (userPermission != null ? userPermission.isWatching() : false);
                            checkedList.add(isChecked);
                        }
                    }
                }
                Log.v("MyOrganizationActivity", "groupListBOList=" + groupList);
            }
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setGroups(groupList);
            adapter.setCheckedList(checkedList);
            // Tells the list that the previous data set is no longer valid, so it rebuilds from
            // the new groups and flags.
            adapter.notifyDataSetInvalidated();
            // The listener is set again on every refresh. It reads the clicked entry from the
            // adapter, so the entry's own type and group id choose what the detail screen opens.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    OrganizationGroup organizationGroup = (OrganizationGroup)adapter.getItem(pos);
                    Intent intent = new Intent();
                    intent.setClass(application, OrganizationDetailActivity.class);
                    intent.putExtra("TYPE", organizationGroup.getType());
                    intent.putExtra("ID", organizationGroup.getGroupId());
                    startActivity(intent);
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        backLayout = findViewById(R.id.activity_banner_back_ll);
        backLayout.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.activity_banner_title_tv);
        checkInView = (TextView)findViewById(R.id.organization_banner_check_in_tv);
        checkOutView = (TextView)findViewById(R.id.organization_banner_check_out_tv);
        ruleView = (TextView)findViewById(R.id.organization_banner_rule_tv);

        // Keeps 100 density units free for the banner's other items. For a screen width of 1080
        // and a density of 3, the title may use 1080 - 3 * 100 = 780.
        int maxTitleWidth = (int)(ScreenUtils.getScreenWidth(this) - ScreenUtils.getDensity(this) * 100);
        titleView.setMaxWidth(maxTitleWidth);
        titleView.setText(R.string.my_organization);

        // Check-in and check-out are hidden on this screen; only the rule button stays active.
        checkInView.setVisibility(View.GONE);
        checkOutView.setVisibility(View.GONE);

        ruleView.setVisibility(View.VISIBLE);
        ruleView.setOnClickListener(this);

        emptyView = findViewById(R.id.organization_group_join_none_rl);

        listView = (ListView)findViewById(R.id.organization_group_main_listview);

        // The adapter starts empty; refreshList supplies its groups and flags.
        adapter = new OrganizationListAdapter(this, application);
        listView.setAdapter(adapter);

    }

    private void openRule() {
        Intent intent = new Intent();
        intent.setClass(this, OrganizationRuleActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the user's stored membership ids and types to the server, then stores the server's
     * answer. Nothing is sent when the user has no memberships, and with no network the method
     * only shows a toast.
     */
    private void syncOrganizations() {
        if (application.isNetworkAvailable()) {
            ArrayList<Long> organizationIdList = new ArrayList<Long>();
            ArrayList<String> typeList = new ArrayList<String>();
            ArrayList<UserOrganization> userOrganizations = UserOrganizationDao.getInstance(application).getByUid(application.getUid());
            if ((userOrganizations != null) && (userOrganizations.size() > 0)) {
                for (UserOrganization userOrganization : userOrganizations) {
                    organizationIdList.add(userOrganization.getOrganizationId());
                    typeList.add(userOrganization.getType());
                }
                Gson gson = new Gson();
                // The ids and types go out as two JSON arrays with matching positions, for example
                // oIDList [5,9] and typeList ["organization","group"].
                String orgIdsJson = (((organizationIdList == null) || (organizationIdList.size() <= 0)) ? "" : gson.toJson(organizationIdList));
                String typesJson = (((typeList == null) || (typeList.size() <= 0)) ? "" : gson.toJson(typeList));
                RequestParams params = new RequestParams();
                params.put("uid", application.getUid());
                params.put("userKey", application.getUserKey());
                params.put("version", 1);
                params.put("sn", application.getSn());
                params.put("oIDList", orgIdsJson);
                params.put("typeList", typesJson);
                httpClient.post(this, ApiUrls.USER_ORGANIZATION_SYNC_URL, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        boolean isSuccess = false;
                        JSONArray orgItems = null;

                        try {
                            // Only status 200 counts as success. A missing status or items key
                            // throws and leaves isSuccess false, so the response is ignored.
                            int resultCode = response.getInt("status");
                            if (resultCode == 200) {
                                isSuccess = true;
                                orgItems = response.getJSONArray("items");
                            }

                        } catch (JSONException e) {
                            isSuccess = false;
                            e.printStackTrace();
                        }
                        if (isSuccess) {

                            int orgCount = 0;
                            boolean orgChanged = false;
                            Organization organization = null;
                            Organization tmp = null;
                            OrganizationDao orgDao = OrganizationDao.getInstance(application);
                            ArrayList<Organization> newOrgs = new ArrayList<Organization>();

                            OrganizationGroup organizationGroup = null;
                            ArrayList<OrganizationGroup> newGroups = new ArrayList<OrganizationGroup>();
                            GroupDao groupDao = GroupDao.getInstance(application);
                            ArrayList<UserOrganization> userOrgList = new ArrayList<UserOrganization>();
                            ArrayList<UserPermission> userPermissionList = new ArrayList<>();

                            UserOrganization userOrganization = null;

                            try {
                                if (orgItems != null) {
                                    orgCount = orgItems.length();
                                }

                                for (int i = 0; i < orgCount; i++) {
                                    JSONObject oJson = orgItems.getJSONObject(i);
                                    organization = new Organization();
                                    // An item without a type builds no Organization row, but it
                                    // still gets a membership below, with the organization type.
                                    if (oJson.has("type")) {
                                        String type = oJson.getString("type");
                                        if ("organization".equalsIgnoreCase(type)) {
                                            organization.setAdministrator(oJson.getBoolean("isAdministrator"));
                                            organization.setAddress(oJson.getString("address"));
                                            organization.setCreateDate(oJson.getLong("createDate"));
                                            organization.setCreatorUid(oJson.getInt("creatorUID"));
                                            organization.setLatitude(oJson.getDouble("latitude"));
                                            organization.setLongitude(oJson.getDouble("longitude"));
                                            organization.setOrganizationId(oJson.getLong("organizationID"));
                                            organization.setTitle(oJson.getString("title"));
                                            organization.setType(oJson.getString("type"));
                                            organization.setWatchCount(oJson.getInt("watchCount"));
                                            organization.setRemindMe(oJson.getBoolean("remindMe"));

                                            organization.setJoined(true);
                                            organization.setManager(oJson.getBoolean("isAdministrator"));
                                            organization.setOpenPublic(oJson.getBoolean("isOpentPublic"));
                                            organization.setVisible(true);

                                            organization.setShowHistory(oJson.getBoolean("showHistory"));
                                            // This later call overrides the setVisible(true)
                                            // above, so visibility ends up following
                                            // isOpentPublic.
                                            organization.setVisible(oJson.getBoolean("isOpentPublic"));

                                            // userCount is optional and defaults to 0. Every other
                                            // key in this branch is required, and a missing one
                                            // throws JSONException and stops the loop.
                                            int userCount = (oJson.has("userCount") ? oJson.getInt("userCount") : 0);
                                            organization.setUserCount(userCount);

                                            // A known id is updated in place, and only an update
                                            // that reports one affected row marks a change. An
                                            // unknown id is held back for the bulk insert after
                                            // the loop.
                                            tmp = orgDao.getById(organization.getOrganizationId());
                                            if (tmp == null) {
                                                newOrgs.add(organization);
                                            } else {
                                                if ((orgDao.update(organization) == 1)) {
                                                    orgChanged = true;
                                                }
                                            }
                                        } else {
                                            // Any type other than organization is parsed as a
                                            // group. Each group item goes into newGroups, whether
                                            // or not it is already stored.
                                            organizationGroup = new OrganizationGroup();
                                            organizationGroup.setTitle(oJson.getString("title"));
                                            organizationGroup.setGroupId(oJson.getInt("groupID"));
                                            organizationGroup.setOrganizationId(oJson.getInt("organizationID"));
                                            organizationGroup.setAddress(oJson.getString("address"));
                                            organizationGroup.setType(type);
                                            organizationGroup.setRemarks(oJson.getString("remarks"));
                                            newGroups.add(organizationGroup);
                                        }
                                    }

                                    // add user organization and its permission
                                    String type = oJson.has("type") ? oJson.getString("type") : "organization";
                                    // The membership id comes from organizationID for
                                    // organizations and from groupID for everything else. For
                                    // example, type group with groupID 9 gives the membership
                                    // (uid, 9, group).
                                    long oId = "organization".equalsIgnoreCase(type) ? oJson.getLong("organizationID") : oJson.getLong("groupID");
                                    userOrganization = new UserOrganization(application.getUid(), oId, type);
                                    userOrgList.add(userOrganization);
                                    // A missing isAdministrator or remindMe key reads as false.
                                    boolean administrator = oJson.has("isAdministrator") && oJson.getBoolean("isAdministrator");
                                    boolean watch = oJson.has("remindMe") && oJson.getBoolean("remindMe");
                                    UserPermission userPermission = new UserPermission(oId, type, watch, administrator);
                                    userPermissionList.add(userPermission);
                                }
                            } catch (JSONException e) {
                                // A parse error on any item discards every collected membership,
                                // permission and new row, because these are saved only after the
                                // loop. Updates already written inside the loop stay, and
                                // orgChanged can still trigger a refresh.
                                isSuccess = false;
                                e.printStackTrace();
                            }

                            if (isSuccess) {
                                // Permissions and memberships are written first and new rows after
                                // them. Every write finishes before the refresh is posted, so
                                // refreshList reads the complete result.
                                UserPermissionDao.getInstance(application).saveAll(userPermissionList);
                                UserOrganizationDao.getInstance(application).saveAll(userOrgList);
                                if (newGroups.size() > 0) {
                                    groupDao.insertAll(newGroups);
                                    orgChanged = true;
                                }
                                if (newOrgs.size() > 0) {
                                    orgDao.insertAll(newOrgs);
                                    orgChanged = true;
                                }
                            }
                            // A sync that changes only memberships or permissions posts no redraw;
                            // the next onResume shows those changes.
                            if (orgChanged) {
                                // The list is redrawn through the handler, with check states
                                // reloaded, because the response handler may not be running on
                                // the UI thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList(true);
                                    }
                                });
                            }

                        }
                    }
                });

            }
        } else {
            // Without a network, the list keeps whatever onResume loaded from the database.
            application.showToast(R.string.str_network_error);
        }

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

        setContentView(R.layout.organization_group_main_activity);

        initViews();

        // Runs after initViews, which creates the adapter that a later posted refresh fills.
        syncOrganizations();
    }

    @Override
    protected void onDestroy() {
        Log.v("MyOrganizationActivity", "onDestroy called.");
        // Removes a pending refreshList post so that it cannot touch the views after destruction.
        // Passing true to cancelRequests lets a running request tied to this context be
        // interrupted.
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(MyOrganizationActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(MyOrganizationActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        // Reloads from the database on every return to the screen, including the first one, which
        // comes before the sync answer arrives.
        refreshList(true);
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
