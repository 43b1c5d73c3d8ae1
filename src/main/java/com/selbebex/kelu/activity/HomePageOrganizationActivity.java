/*
 * Shows one user's organization history in a pull-to-refresh list, under a header that lists the
 * organizations the user has joined. onCreate reads the user and home page info from the intent,
 * then builds the views. Building the views fills the joined header from UserOrganizationManager's
 * local data. If the network is up and a user was passed, onCreate then starts the first history
 * page and asks OrganizationRequests for the joined list. Paging works through loadOrganizations,
 * which drops the call while loadLock is set and takes lastId from the last item in
 * organizationList. refreshJoinedOrganizations clears and rebuilds the header rows on every call,
 * so it can run again when the joined data changes.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.HomepageDynamicAdapter;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.HttpUserManager;
import com.selbebex.kelu.service.footprint.OrganizationRequests;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomePageOrganizationActivity extends KeluBaseActivity implements View.OnClickListener {
	
	PullToRefreshListView listView;
	
	private LinearLayout joinedLayout;
	
	private View footerView;
	private ImageView footerRefreshImg;
	
	CommonNoMsgLoadingDialog loadingDialog ;
	Handler handler;
	
	MainApplication app;
	
	UserInfo2 userInfo;
	
	HomePageInfo homePageInfo;
	
	/**
	 * Created once in initView and handed to the adapter, so the adapter's rows and the lastId
	 * lookup in loadOrganizations use the same list.
	 */
	ArrayList<UserHistoryItem> organizationList;
	
	HomepageDynamicAdapter adapter;
	
	private View backView;
	private TextView titleView;
	private ImageView rightImg;
	
	private View headerView;
	
	private TextView joinedTitleView;
	
	boolean loadingFlag = false;
	/**
	 * While true, loadOrganizations returns without a request, so an overlapping refresh or
	 * load-more is dropped.
	 */
	Boolean loadLock = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_organization);

		app = (MainApplication) getApplication();
		handler = new Handler();
		
		readIntentExtras();
		
		initView();
		
		// Without network neither the history page nor the joined list is requested, and only a
		// toast is shown.
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.err_network_not_available, false);
		} else {
			if (userInfo != null) {
				loadOrganizations(false, true);
				// The joined-organization request runs next to the history load; at this point the
				// header shows only what the local store held when initView ran.
				requestJoinedOrganizations();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Requests a page of the user's organization history.
	 */
	void loadOrganizations(boolean isLoadMore, boolean showLoadingDialog) {
		if (userInfo != null) {
			// The first caller sets the flag inside the block and sends the request; any call that
			// finds it already set returns.
			synchronized (loadLock) {
				if (loadLock) {
					return;
				}
				loadLock = true;
			}
			// A lastId of 0 is sent for a fresh load, and also for load-more when the list is
			// empty.
			long lastId = 0;
			// The dialog is built once and reused, and is shown only on a fresh load that asks for
			// it.
			if (!isLoadMore && showLoadingDialog) {
				if (loadingDialog == null) {
					loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
					loadingDialog.setCancelable(true);
					loadingDialog.setCanceledOnTouchOutside(false);
				}
				loadingDialog.show();
			} else {
				if (isLoadMore && organizationList != null && organizationList.size() > 0) {
					// Example: with items whose ids are 80, 61 and 55, the next page is requested
					// with lastId 55.
					lastId = organizationList.get(organizationList.size() - 1).getId();
				}
			}
			// The callback is given this activity and this request's isLoadMore flag.
			HttpUserManager.queryUserHistory(app, userInfo.getUid(), lastId, 10, 3, new OrganizationHistoryCallback(this, isLoadMore));
		}
	}

	private void readIntentExtras() {
		Intent data = getIntent();
		if (data != null) {
			userInfo = (UserInfo2) data.getSerializableExtra("USERBO");
			homePageInfo = (HomePageInfo) data.getSerializableExtra("HOME_PAGE_INFOR");
		}
	}
	
	private void initView() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		backView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.homepage_organization_title);
		
		rightImg = (ImageView) findViewById(R.id.activity_banner_right_img);
		rightImg.setVisibility(View.GONE);
		// The banner icon appears only on the logged-in user's own page, and its image follows
		// isOrganizationLocked; otherwise it stays hidden.
		if (userInfo != null && homePageInfo != null) {
			if (app.getUid() != userInfo.getUid()) {
				rightImg.setVisibility(View.GONE);
			} else {
				rightImg.setVisibility(View.VISIBLE);
				if (homePageInfo.isOrganizationLocked()) {
					rightImg.setImageResource(R.drawable.homepage_banner_unvisible);
				} else {
					rightImg.setImageResource(R.drawable.homepage_banner_visible);
				}
			}
		}
		
		LayoutInflater inflater = getLayoutInflater();
		inflater = LayoutInflater.from(this);

		headerView = inflater.inflate(R.layout.homepage_organization_list_header, null);
		
		joinedLayout = (LinearLayout) headerView.findViewById(R.id.homepage_joined_organization_ly);
		joinedTitleView = (TextView) headerView.findViewById(R.id.homepage_joined_organization_title_tv);
		
		// Runs before the list exists, since it only needs joinedLayout and userInfo.
		refreshJoinedOrganizations();
		
		listView = (PullToRefreshListView) findViewById(R.id.homepage_organization_listview);
		// The header goes on the inner ListView from getRefreshableView, before the adapter is set
		// below.
		listView.getRefreshableView().addHeaderView(headerView);
		organizationList = new ArrayList<UserHistoryItem>();
		adapter = new HomepageDynamicAdapter(this, listView);
		adapter.setUserHistoryBOList(userInfo, homePageInfo, organizationList, false, R.string.homepage_dynamic_no_more_organization);
		listView.setAdapter(adapter);

		// The footer is only inflated here; showFooter attaches it to the list.
		if (footerView == null) {
			footerView = inflater.inflate(R.layout.friend_dynamic_list_footer, null);
		}
		
		footerRefreshImg = (ImageView) footerView.findViewById(R.id.zone_footprint_list_footer_refresh_img);
		
		// Spins from 0 to 359 degrees about the image centre, one turn per 720 ms, repeating
		// forever.
		RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		
		// endless linear spin for the loading indicator
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(720);
		footerRefreshImg.startAnimation(animation);

		listView.setOnRefreshListener(new OrganizationRefreshListener(this));
		listView.setOnLastItemVisibleListener(new OrganizationLoadMoreListener(this));
	}
	
	/**
	 * Does nothing until joinedLayout and userInfo exist, so an early call is harmless.
	 */
	final void refreshJoinedOrganizations() {
		if (joinedLayout != null && userInfo != null) {
			// Clearing first means each call rebuilds the rows, so running it again does not add
			// duplicates.
			joinedLayout.removeAllViewsInLayout();
			UserOrganizationManager manager = UserOrganizationManager.getInstance(app);
			LayoutInflater inflater = getLayoutInflater();
			inflater = LayoutInflater.from(this);
			// Read from the local UserOrganizationManager store for the viewed user, not from the
			// network.
			ArrayList<UserOrganization> userOrganizations = manager.getUserOrganizationBOList(userInfo.getUid());
			
			// A null or empty result goes to the else branch, which shows the none text and icon.
			if (userOrganizations != null && userOrganizations.size() > 0) {
				for (UserOrganization o : userOrganizations) {
					View orgTempView = inflater.inflate(R.layout.homepage_organization_joined, null);
					SimpleDraweeView icon = (SimpleDraweeView) orgTempView.findViewById(R.id.homepage_organization_icon_iv);
					TextView nameTv = (TextView) orgTempView.findViewById(R.id.homepage_organization_text_iv);
					
					String avatarUrl = o.getAvatarSmall();
					String organizationName = o.getName();
					
					// The avatar URL goes through StringUtils.safeUri before it is handed to the
					// image view.
					icon.setImageURI(StringUtils.safeUri(avatarUrl));
					
					nameTv.setText(organizationName);
					
					joinedLayout.addView(orgTempView);
					
					// Each row gets its own listener, which is given the organization it shows.
					orgTempView.setOnClickListener(new HomePageOrganizationItemClickListener(this, o));
				}
				
				// The title wording depends on whether the viewer is looking at someone else's
				// page or their own; the icon is the same in both cases.
				if (userInfo.getUid() != app.getUid()) {
					joinedTitleView.setText(R.string.homepage_user_joined_organization);
					joinedTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.homepage_organization_title, 0, 0, 0);
				} else {
					joinedTitleView.setText(R.string.homepage_self_joined_organization);
					joinedTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.homepage_organization_title, 0, 0, 0);
				}
			} else {
				// Same split as above when there are no rows, with the none icon instead.
				if (userInfo.getUid() != app.getUid()) {
					joinedTitleView.setText(R.string.homepage_user_joined_organization_none);
					joinedTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.homepage_organization_title_none, 0, 0, 0);
				} else {
					joinedTitleView.setText(R.string.homepage_self_joined_organization_none);
					joinedTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.homepage_organization_title_none, 0, 0, 0);
				}
			}
		}
	}
	
	private void requestJoinedOrganizations() {
		if (userInfo != null) {
			int uid = userInfo.getUid();
			// The callback is given this activity; the trailing false is passed straight through
			// to getUserJoinedOrganizationList.
			OrganizationRequests.getUserJoinedOrganizationList(app, uid, new OrganizationRequestCallback(this), false);
		}
	}
	
	/**
	 * Shows the loading footer.
	 */
	protected void showFooter() {
		if (listView != null) {
			// Removing before adding keeps repeated calls from attaching the footer twice.
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
		}
	}
	
	/**
	 * Hides the loading footer.
	 */
	protected void hideFooter() {
		if (listView != null) {
			listView.removeFooterView(footerView);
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
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomePageOrganizationActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomePageOrganizationActivity");
		MobclickAgent.onResume(this);
	}
}
