package com.selbebex.kelu.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ActivityCounter;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.HomeWatcher;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.VersionManager;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.ActionBarMenuPopup;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主界面：左侧抽屉菜单（用户头像、足迹大厅、消息、好友、组织）切换各个页面，ActionBar 上有菜单、
 * 标题、刷新、规则、推荐和更多按钮。
 */
public class MainActivity extends KeluBaseActivity implements View.OnClickListener {

	private static final int AVATAR_MAX_RETRY = 3;
	private static final long NETWORK_CHECK_DELAY = 3000;

	//工具类
	MainApplication mainApplication;
	private Handler handler;
	private MainBroadcastReceiver broadcastReceiver;
	private HomeWatcher homeWatcher;
	private MainDrawerToggle drawerToggle;
	private MainSlidingMenuView slidingMenuIcon;
	ActionBarMenuPopup actionBarMenu;
	CommonNoMsgLoadingDialog pendingWidget;
	private AlertDialog logoutDialog;
	private Runnable networkCheckRunnable;

	//数据
	Fragment currentFragment;
	UserInfo2 currentUser;
	int selectedMenuId = 0;
	boolean showNetworkTip = false;
	int avatarRetryCount = 0;

	//控件：抽屉
	DrawerLayout drawerLayout;
	View menuDrawerView;
	SimpleDraweeView slidingMenuAvatar;
	private TextView slidingMenuNickname;
	private View rlUser;
	private View rlNative;
	View channelView;
	private View rlFriend;
	private View rlOrganization;
	private TextView imCountTv;
	private ImageView imTipImg;
	private ImageView friendTipImg;
	private TextView organizationCountTv;
	private ImageView organizationTipImg;

	//控件：内容区
	View networkErrorTipLayout;
	View exploreLandLayout;
	private View newLandTipLayout;

	//控件：ActionBar
	TextView actionBarTitleTv;
	private View operationBar;
	private View refreshView;
	private View ruleView;
	View moreView;
	private ImageView moreTipImg;
	private TextView newMsgTipTv;
	private ImageView newMsgTipImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主界面使用抽屉，不使用侧滑返回
		setGestureEnabled(false);
		setContentView(R.layout.main_activity);
		mainApplication = (MainApplication) getApplication();
		handler = new Handler();

		// 启动后台服务
		Intent serviceIntent = new Intent();
		serviceIntent.putExtra("ACTION", KeluService.ACT_START_APP);
		serviceIntent.setClass(this, KeluService.class);
		startService(serviceIntent);

		initActionBar();
		initViews();
		initDrawer();

		actionBarMenu = new ActionBarMenuPopup(this, new MoreMenuClickListener(this));

		registerReceivers();

		homeWatcher = new HomeWatcher(this);
		homeWatcher.setOnHomePressedListener(new MainHomeKeyListener(this));
		homeWatcher.startWatch();

		updateUserAvatarAndNickName();
		updateNewMsgTips();
		updateVersionTip();

		// 默认进入足迹大厅
		rlNative.performClick();
		handleIntentSource(getIntent());

		// 启动一段时间后才显示网络提示
		networkCheckRunnable = new NetworkCheckRunnable(this);
		handler.postDelayed(networkCheckRunnable, NETWORK_CHECK_DELAY);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntentSource(intent);
	}

	/**
	 * 从私信通知进入时，转到消息页面
	 */
	private void handleIntentSource(Intent intent) {
		if (intent != null && NotificationHelper.BROADCAST_CHANNEL_NEW_MSG.equals(intent.getStringExtra("intent_source"))) {
			Intent broadcast = new Intent();
			broadcast.setAction(NotificationHelper.BROADCAST_CHANNEL_NEW_MSG);
			sendBroadcast(broadcast);
		}
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View customView = LayoutInflater.from(this).inflate(R.layout.main_actionbar, null);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		actionBarTitleTv = (TextView) customView.findViewById(R.id.main_actionbar_title_tv);
		operationBar = customView.findViewById(R.id.main_actionbar_operation_ll);
		refreshView = customView.findViewById(R.id.main_actionbar_refresh_fl);
		ruleView = customView.findViewById(R.id.actionbar_organization_rule_fl);
		moreView = customView.findViewById(R.id.main_actionbar_more_fl);
		moreTipImg = (ImageView) customView.findViewById(R.id.main_actionbar_more_tip_img);
		newMsgTipTv = (TextView) customView.findViewById(R.id.main_actionbar_new_msg_tip_tv);
		newMsgTipImg = (ImageView) customView.findViewById(R.id.main_actionbar_new_msg_tip_img);

		slidingMenuIcon = new MainSlidingMenuView(this, this);
		ImageView menuImg = (ImageView) customView.findViewById(R.id.main_actionbar_menu_img);
		menuImg.setImageDrawable(slidingMenuIcon);
		customView.findViewById(R.id.main_actionbar_menu_fl).setOnClickListener(new PostMenuToggleListener(this));
		moreView.setOnClickListener(new PostMenuDropdownListener(this));
		customView.findViewById(R.id.main_actionbar_recommend_tv).setOnClickListener(new RecommendClickListener(this));
	}

	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		menuDrawerView = findViewById(R.id.main_menu_drawer_ll);

		rlUser = findViewById(R.id.slidingmenu_userid_im);
		slidingMenuAvatar = (SimpleDraweeView) findViewById(R.id.main_slidingmenu_avatar_sdv);
		slidingMenuNickname = (TextView) findViewById(R.id.main_slidingmenu_nickname_tv);
		rlNative = findViewById(R.id.slidingmenu_layout_nativie);
		channelView = findViewById(R.id.slidingmenu_layout_im);
		rlFriend = findViewById(R.id.slidingmenu_layout_friend);
		rlOrganization = findViewById(R.id.slidingmenu_layout_organization);
		imCountTv = (TextView) findViewById(R.id.main_slidingmenu_im_count_tv);
		imTipImg = (ImageView) findViewById(R.id.main_slidingmenu_im_tip_img);
		friendTipImg = (ImageView) findViewById(R.id.main_slidingmenu_friend_tip_img);
		organizationCountTv = (TextView) findViewById(R.id.main_slidingmenu_organization_count_tv);
		organizationTipImg = (ImageView) findViewById(R.id.main_slidingmenu_organization_tip_img);

		MainMenuClickListener menuClickListener = new MainMenuClickListener(this);
		rlUser.setOnClickListener(menuClickListener);
		rlNative.setOnClickListener(menuClickListener);
		channelView.setOnClickListener(menuClickListener);
		rlFriend.setOnClickListener(menuClickListener);
		rlOrganization.setOnClickListener(menuClickListener);

		networkErrorTipLayout = findViewById(R.id.main_network_error_tip_rl);
		exploreLandLayout = findViewById(R.id.main_explore_land_ll);
		newLandTipLayout = findViewById(R.id.main_new_land_tip_ll);
	}

	private void initDrawer() {
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout, slidingMenuIcon,
				R.string.main_drawer_open, R.string.main_drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	private void registerReceivers() {
		broadcastReceiver = new MainBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.application.quit");
		filter.addAction("com.selbebex.kelu.other.user.login");
		filter.addAction("com.selbebex.kelu.user.not.login");
		filter.addAction("com.selbebex.kelu.account.not.avaiable");
		filter.addAction("com.selbebex.kelu.net.disconnect");
		filter.addAction("com.selbebex.kelu.net.available");
		filter.addAction("com.selbebex.kelu.network.state.check");
		filter.addAction("com.selbebex.kelu.can.do");
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction("com.selbebex.kelu.short.message.read");
		filter.addAction("com.selbebex.kelu.im.delete.succeed");
		filter.addAction("com.selbebex.kelu.im.received.msg");
		filter.addAction("com.selbebex.kelu.friend.request.notice.delete.adll");
		filter.addAction("com.selbebex.kelu.friend.request.notice.insert");
		filter.addAction("com.selbebex.kelu.friend.request.notice.read");
		filter.addAction("com.selbebex.kelu.im.received.notices");
		filter.addAction("com.selbebex.kelu.notice.updateui.notices");
		filter.addAction("com.selbebex.kelu.check.friend.new.post.success");
		filter.addAction("com.selbebex.kelu.clear.friend.new.post");
		filter.addAction("com.selbebex.kelu.check.my.org.new.feed.success");
		filter.addAction(VersionManager.BROADCAST_VERSION_CHANGED);
		filter.addAction("com.selbebex.kelu.query.user.succeed");
		filter.addAction(UserManager.BROADCAST_USER_UPDATE);
		filter.addAction(NotificationHelper.BROADCAST_CHANNEL_NEW_MSG);
		filter.addAction("com.selbebex.kelu.set.user.avatar.success");
		filter.addAction("com.selbebex.kelu.check.version.success");
		filter.addAction("com.selbebex.kelu.check.organization.new.footprint.succeed");
		filter.addAction("com.selbebex.kelu.expore.newland.succeed");
		filter.addAction("com.selbebex.kelu.expore.newland.failed");
		registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * 切换内容区的页面
	 */
	public void showFragment(Fragment fragment) {
		if (fragment == null || isFinishing()) {
			return;
		}
		currentFragment = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content_fl, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 取消抽屉菜单各项的选中状态
	 */
	void clearMenuSelection() {
		rlNative.setSelected(false);
		channelView.setSelected(false);
		rlFriend.setSelected(false);
		rlOrganization.setSelected(false);
	}

	/**
	 * 按当前选中的菜单设置标题
	 */
	void updateTitle() {
		switch (selectedMenuId) {
		case R.id.slidingmenu_layout_nativie:
			actionBarTitleTv.setText(R.string.str_footprint_Hall);
			break;
		case R.id.slidingmenu_layout_im:
			actionBarTitleTv.setText(R.string.slidingmenu_im);
			break;
		case R.id.slidingmenu_layout_friend:
			actionBarTitleTv.setText(R.string.slidingmenu_friend);
			break;
		case R.id.slidingmenu_layout_organization:
			actionBarTitleTv.setText(R.string.slidingmenu_organization);
			break;
		default:
			actionBarTitleTv.setText(R.string.app_name);
			break;
		}
	}

	void showOperationBar() {
		operationBar.setVisibility(View.VISIBLE);
	}

	void hideOperationBar() {
		operationBar.setVisibility(View.GONE);
	}

	void setShowNetworkConnectTip(boolean show) {
		this.showNetworkTip = show;
	}

	/**
	 * 抽屉头部的头像和昵称；本地还没有当前用户时向服务器查询，并稍后重试
	 */
	void updateUserAvatarAndNickName() {
		int uid = mainApplication.getUid();
		currentUser = UserManager.getInstance(getApplicationContext()).getUserById(uid);
		if (currentUser != null) {
			slidingMenuAvatar.setImageURI(StringUtils.safeUri(currentUser.getAvatarNormal()));
			slidingMenuNickname.setText(currentUser.getNickname());
		} else if (avatarRetryCount < AVATAR_MAX_RETRY) {
			if (avatarRetryCount == 0) {
				ArrayList<Integer> uidList = new ArrayList<Integer>();
				uidList.add(uid);
				Intent intent = new Intent();
				intent.putExtra("ACTION", KeluService.ACT_QUERY_USER);
				intent.putIntegerArrayListExtra("QUERY_UID_LIST", uidList);
				intent.setClass(this, KeluService.class);
				startService(intent);
			}
			handler.postDelayed(new MainRefreshRunnable(this), 2000);
		}
	}

	/**
	 * 抽屉菜单和菜单按钮上的新消息提示：私信未读数、组织未读数，以及好友新动态、组织新动态、新通知的红点
	 */
	void updateNewMsgTips() {
		int uid = mainApplication.getUid();
		long shortMsgUnreadCount = IMChannelManager.getInstance(getApplicationContext()).getUnReadIMChannelCount(uid);
		boolean hasNewNotices = mainApplication.getLastNotice(uid);
		boolean hasNewFriendPost = mainApplication.hasNewPost(uid);
		long orgMsgUnreadCount = 0;
		boolean hasOrgUpdate = false;
		ArrayList<UserOrganization> userOrganizations =
				UserOrganizationManager.getInstance(this).getUserOrganizationBOList(uid);
		if (userOrganizations != null) {
			for (UserOrganization userOrganization : userOrganizations) {
				ActivityCounter counter = mainApplication.getMyOrgNewFeedBO(uid, userOrganization.getOID());
				if (counter != null) {
					if (counter.getRecentThreadID() > counter.getLastRecentThreadID()
							|| counter.getRecentFootprintID() > counter.getLastRecentFootprintID()
							|| counter.getMsgNotReadCount() > 0) {
						hasOrgUpdate = true;
					}
					orgMsgUnreadCount += counter.getMsgNotReadCount();
				}
			}
		}

		showCount(imCountTv, imTipImg, shortMsgUnreadCount, hasNewNotices);
		friendTipImg.setVisibility(hasNewFriendPost ? View.VISIBLE : View.GONE);
		showCount(organizationCountTv, organizationTipImg, orgMsgUnreadCount, hasOrgUpdate);
		showCount(newMsgTipTv, newMsgTipImg, shortMsgUnreadCount + orgMsgUnreadCount,
				hasNewNotices || hasNewFriendPost || hasOrgUpdate);
	}

	/**
	 * 有未读数时显示数字（超过99显示固定文字），否则按需显示红点
	 */
	private void showCount(TextView countTv, ImageView dotImg, long count, boolean hasNew) {
		if (count > 0) {
			countTv.setVisibility(View.VISIBLE);
			dotImg.setVisibility(View.GONE);
			countTv.setText(count > 99 ? getString(R.string.str_new_msg_count_show) : String.valueOf(count));
		} else {
			countTv.setVisibility(View.GONE);
			dotImg.setVisibility(hasNew ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 有新版本时，更多按钮上显示提示
	 */
	void updateVersionTip() {
		VersionManager versionManager = new VersionManager(mainApplication);
		moreTipImg.setVisibility(versionManager.getVersionImportance() != null ? View.VISIBLE : View.GONE);
	}

	void refreshData() {
		updateNewMsgTips();
	}

	/**
	 * 帐号在别处登录或不可用：提示后退出登录
	 */
	void showLogoutDialog(String message) {
		if (isFinishing() || (logoutDialog != null && logoutDialog.isShowing())) {
			return;
		}
		logoutDialog = new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.str_confirm, new KeluServiceStartListener(this))
				.create();
		logoutDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v == networkErrorTipLayout) {
			// 点击网络提示：显示重连中，稍后重新检查网络
			networkErrorTipLayout.findViewById(R.id.network_error_tip_reconnect_ll).setVisibility(View.VISIBLE);
			handler.removeCallbacks(networkCheckRunnable);
			handler.postDelayed(networkCheckRunnable, NETWORK_CHECK_DELAY);
		}
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	public View getMenuDrawerView() {
		return menuDrawerView;
	}

	public View getNewLandTipLayout() {
		return newLandTipLayout;
	}

	public View getExploreLandLayout() {
		return exploreLandLayout;
	}

	public View getRefreshView() {
		return refreshView;
	}

	public View getRuleView() {
		return ruleView;
	}

	public View getRlNative() {
		return rlNative;
	}

	public View getNetworkDisconnectedRl() {
		return networkErrorTipLayout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		updateNewMsgTips();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(broadcastReceiver);
		homeWatcher.stopWatch();
		if (actionBarMenu != null && actionBarMenu.isShowing()) {
			actionBarMenu.dismiss();
		}
		if (pendingWidget != null && pendingWidget.isShowing()) {
			pendingWidget.dismiss();
		}
		if (logoutDialog != null && logoutDialog.isShowing()) {
			logoutDialog.dismiss();
		}
		super.onDestroy();
	}
}
