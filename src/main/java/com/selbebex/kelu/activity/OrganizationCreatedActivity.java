/*
 * Lists organization-creation applications in pages of 10, lets the user support one, and opens a
 * screen for filing a new application. For a further page, loadApplyList sends the id and update
 * time of the last loaded item; for the first page it sends zeros. The reply callback is told
 * which kind of load it was. supportOrganization posts a support request for one application id.
 * When the apply screen returns RESULT_OK the first page is reloaded, and onDestroy cancels
 * requests tied to this activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ApplyOrganizationAdapter;
import com.selbebex.kelu.bean.ApplyOrganizationBean;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrganizationCreatedActivity extends KeluBaseActivity implements View.OnClickListener {

    MainApplication mainApplication;
    Handler handler;
    private AsyncHttpClient httpClient;

    /**
     * The adapter is given this same list object in onCreate, before initViews attaches the
     * adapter to the ListView.
     */
    ArrayList<ApplyOrganizationBean> applyList;

    ListView listView;
    ApplyOrganizationAdapter adapter;

    View headerView;
    View endView;

    boolean needReload = false;

    boolean loading = false;

    /**
     * Request code for the apply screen; onActivityResult does not check it.
     */
    private int createRequestCode = 110;

    /**
     * Posts the session parameters plus the application id; CreatedResultCallback handles the
     * reply.
     */
    void supportOrganization(long id) {
	RequestParams params = new RequestParams();
	params.put("uid", mainApplication.getUid());
	params.put("userKey", mainApplication.getDynamicKey());
	params.put("version", 1);
	params.put("sn", mainApplication.getSn());

	params.put("id", id);

	mainApplication.getHttpClient().post(this, ServerUrls.supportCreatedOrganizationUrl, params, new CreatedResultCallback(this));
    }

    private void initViews() {
	((TextView) findViewById(R.id.activity_banner_title_tv)).setText(R.string.create_organization);
	findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);

	View createOrganitionHeaderView = LayoutInflater.from(this).inflate(R.layout.organization_create_headerview, null);
	createOrganitionHeaderView.findViewById(R.id.organization_create_tv).setOnClickListener(this);

	headerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);
	endView = LayoutInflater.from(this).inflate(R.layout.common_end_layout, null);
	TextView tv = (TextView) endView.findViewById(R.id.common_end_tv);
	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
	// Converts 5 dp to pixels for the end text's bottom margin, so the gap is the same on every
	// screen density.
	params.bottomMargin = ScreenUtils.dip2px(mainApplication, 5);
	tv.setLayoutParams(params);

	listView = (ListView) findViewById(R.id.organization_create_listview);
	// The header is added before setAdapter; older Android releases refuse addHeaderView once an
	// adapter is set.
	listView.addHeaderView(createOrganitionHeaderView);
	listView.setAdapter(adapter);
	// CreatedScrollListener receives the list's scroll events.
	listView.setOnScrollListener(new CreatedScrollListener(this));
    }

    final void loadApplyList(boolean isMore) {
	// Zeros request the first page. If the last loaded item has id 57 and update time 1000, a
	// further page sends maxID 57 and maxUpdateTime 1000.
	long maxId = 0;
	long maxUpdateTime = 0;
	if (isMore) {
	    int count = applyList.size();
	    // An empty list or a null last item sends zeros even when isMore is true, which fetches
	    // the first page again.
	    if (count > 0) {
		ApplyOrganizationBean org = applyList.get(count - 1);
		if (org != null) {
		    maxId = org.getId();
		    maxUpdateTime = org.getUpdateTime();
		}
	    }
	}

	RequestParams params = new RequestParams();
	params.put("uid", mainApplication.getUid());
	params.put("userKey", mainApplication.getDynamicKey());
	params.put("version", 1);
	params.put("sn", mainApplication.getSn());
	params.put("maxID", maxId);
	params.put("maxUpdateTime", maxUpdateTime);
	params.put("sortType", "3");
	// Page size is 10 items per request.
	params.put("count", 10);

	mainApplication.getHttpClient().post(this, ServerUrls.getApplyOrganizationListUrl, params, new ApplyOrganizationListCallback(this, isMore));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	// Any request that returns RESULT_OK reloads the first page, so a newly filed application is
	// included.
	if (resultCode == RESULT_OK) {
	    needReload = false;
	    loadApplyList(false);
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.activity_banner_back_img_ll:
		finish();
		break;
	    case R.id.organization_create_tv:
		Intent intent = new Intent();
		intent.setClass(this, OrganizationCreatedApplyActivity.class);
		startActivityForResult(intent, createRequestCode);
		break;
	    default:
		break;
	}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.organization_create_activity);
	mainApplication = (MainApplication) getApplication();
	handler = new Handler();
	httpClient = mainApplication.getHttpClient();
	applyList = new ArrayList<ApplyOrganizationBean>();
	adapter = new ApplyOrganizationAdapter(this);
	adapter.setApplyOrganizationList(applyList);
	adapter.setOnSupportApplyOrganizationListener(new ApplyOrganizationListener(this));
	initViews();

	// The first page is requested only after the list, the adapter and the views are ready.
	loadApplyList(false);
    }

    @Override
    protected void onDestroy() {
	// Both the list and the support requests were posted with this activity as the context, so
	// this call cancels all of them.
	httpClient.cancelRequests(this, true);
	super.onDestroy();
    }

    @Override
    protected void onStart() {

	super.onStart();
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("OrganizationCreatedActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("OrganizationCreatedActivity");
        MobclickAgent.onResume(this);
    }
}
