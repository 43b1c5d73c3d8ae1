/*
 * Shows an organization's core members, passed in the launching intent along with a flag saying
 * whether a related task is done. readIntent must run before initViews. initViews sorts the
 * members with CoreMemberDegreeComparator and makes exactly one of three views visible: the member
 * list, a "none" message or a "task in progress" message.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.CoreStaffListAdapter;
import com.selbebex.kelu.bean.MemberScore;
import com.selbebex.kelu.service.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class OrganizationCoreMembersActivity extends KeluBaseActivity implements View.OnClickListener {

    private MainApplication mainApplication;

    private ListView listView;
    private CoreStaffListAdapter adapter;
    private ArrayList<MemberScore> members;
    /**
     * Defaults to false, so without the extra the in-progress message is shown whatever the list
     * holds.
     */
    private boolean taskDone = false;

    private void readIntent() {
	Intent intent = getIntent();
	if (intent != null) {
	    // Both extras are optional; a missing list is replaced by an empty one in initViews.
	    taskDone = intent.getBooleanExtra("ORGANIZATION_CORE_MEMBER_USER_TASK_DONE", false);
	    // Unchecked cast; the extra must hold an ArrayList of MemberScore.
	    members = (ArrayList<MemberScore>) intent.getSerializableExtra("ORGANIZATION_CORE_MEMBER_USER_LIST");
	}
    }

    private void initViews() {
	findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
	((TextView) findViewById(R.id.activity_banner_title_tv)).setText(getString(R.string.organization_core_staff));
	View noneView = findViewById(R.id.organization_core_staff_none_tv);
	View taskDoingView = findViewById(R.id.organization_core_staff_task_doing_tv);
	listView = (ListView) findViewById(R.id.organization_core_staff_listview);

	// The adapter is attached while still empty; the sorted list is handed to it by setList below.
	adapter = new CoreStaffListAdapter(this);

	listView.setAdapter(adapter);
	// A missing list becomes empty so the adapter never receives null and the size checks below
	// are safe.
	if (members == null) {
	    members = new ArrayList<MemberScore>();
	}
	// Sorting happens in place on the list passed in the intent.
	if (members.size() > 0)
	    Collections.sort(members, new CoreMemberDegreeComparator(this));

	adapter.setList(members);
	// Three cases: task done with 3 members shows the list; task done with 0 members shows the
	// "none" view; task not done shows the in-progress view even if members exist.
	if (taskDone) {
	    if (members.size() > 0) {
		noneView.setVisibility(View.GONE);
		taskDoingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	    } else {
		noneView.setVisibility(View.VISIBLE);
		taskDoingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	    }
	} else {
	    noneView.setVisibility(View.GONE);
	    taskDoingView.setVisibility(View.VISIBLE);
	    listView.setVisibility(View.GONE);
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
	setContentView(R.layout.organization_corestaff_list);
	mainApplication = (MainApplication) getApplication();
	readIntent();

	initViews();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("OrganizationCoreMembersActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("OrganizationCoreMembersActivity");
        MobclickAgent.onResume(this);
    }
}
