/*
 * Lets the user pick one of their organizations so the peer user passed in the starting Intent can
 * be invited into it. The organizations come from the local database for the current uid, and the
 * screen switches between the list and an empty message depending on that result. Item clicks go
 * to OrganizationItemClickListener, which gets this activity and through it peerUid, the loading
 * dialog and the HTTP client. The outcome comes back as a success or failure broadcast to
 * InviteResultReceiver, registered in onCreate and unregistered in onDestroy.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ChooseOrganizationInviteAdapter;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChooseOrganizationInviteActivity extends KeluBaseActivity implements View.OnClickListener{

	//界面控件定义
	private View backView;
	private TextView titleView;
	private View rightView;
	private TextView emptyView;
	private ListView listView;
	
	CommonNoMsgLoadingDialog loadingDialog;
	//存储当前用户参加的组织
	private ArrayList<UserOrganization> organizations = null;
	ChooseOrganizationInviteAdapter organizationAdapter;
	
	MainApplication app;
	AsyncHttpClient httpClient;
	private BroadcastReceiver inviteReceiver;
	//接受启动当前的Intent传过来的数据值
	int peerUid;

	/**
	 * 从启动组织邀请状态的Intent读取邀请用户的PeerUid信息
	 */
	private void readPeerUid(){
		// With no Intent or no PEER_UID extra, peerUid stays at 0.
		Intent intent = getIntent();
		if(intent != null){
			peerUid = intent.getIntExtra("PEER_UID", 0);
		}
	}
	
	/**
	 * 注册选择组织邀请界面信息接受广播
	 */
	private void registerInviteReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// One receiver handles both the success and the failure broadcast of an invite.
		intentFilter.addAction("com.selbebex.kelu.invite.friend.into.organization.succeed");
		intentFilter.addAction("com.selbebex.kelu.invite.friend.into.organization.failed");
		
		inviteReceiver = new InviteResultReceiver(this);
		this.registerReceiver(inviteReceiver, intentFilter);
	}
	
	/**
	 * 初始化界面控件及读取本地数据库中组织信息
	 */
	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.str_add_organization_label);
		
		rightView = findViewById(R.id.activity_banner_right_img);
		// The right banner view is hidden and onClick handles no case for it, so only the back
		// view acts.
		rightView.setVisibility(View.GONE);
		rightView.setOnClickListener(this);
		
		emptyView = (TextView) findViewById(R.id.choose_organization_none_organization_tv);
		
		listView = (ListView) findViewById(R.id.choose_organization_listview);
		this.loadOrganizations();
	}
	
	/**
	 * 读取用户加入的组织
	 */
	private void loadOrganizations(){
		//获取当前用户Uid
		int uid = app.getUid();
		// Reads only the local database, so no network is needed to fill this screen.
		organizations = UserOrganizationManager.getInstance(
				getApplicationContext()).getUserOrganizationBOList(uid);
		
		// A null result and an empty list are treated alike: empty text shown, list hidden.
		if(organizations == null || organizations.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The adapter is attached first and given its data afterwards; the click listener is
			// set only when there is something to click.
			organizationAdapter = new ChooseOrganizationInviteAdapter(this);
			listView.setAdapter(organizationAdapter);
			organizationAdapter.setList(organizations);
			listView.setOnItemClickListener(new OrganizationItemClickListener(this));
		}
	}
	
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局资源
		setContentView(R.layout.choose_organization_invite_layout);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		
		this.readPeerUid();
		
		// The dialog is built here but not shown; the classes given this activity can show it, and
		// cancelling it goes to ChooseOrgInviteCancelListener.
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new ChooseOrgInviteCancelListener(this));
		
		initViews();
		
		// Registered after initViews, so the list is in place before any result broadcast can
		// arrive.
		this.registerInviteReceiver();
	}

	@Override
	protected void onDestroy() {
		// Null check guards against unregistering a receiver that was never set.
		if (inviteReceiver != null) {
			this.unregisterReceiver(inviteReceiver);
		}
		httpClient.cancelRequests(ChooseOrganizationInviteActivity.this, true);
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseOrganizationInviteActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChooseOrganizationInviteActivity");
		MobclickAgent.onResume(this);
	}
}
