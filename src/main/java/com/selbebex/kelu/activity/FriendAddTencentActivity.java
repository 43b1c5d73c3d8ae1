/*
 * Shows the signed-in user's QQ friends so that each one can be invited to the app or sent a
 * friend request. onCreate looks up the stored QQ account (common type "2") for the current user.
 * If there is none, or its token has expired, it shows the bind layout; otherwise it restores the
 * openID and token on the Tencent instance and runs loadQqFriends on the shared thread pool. The
 * openIds field feeds checkCommonAccountRegistered, whose reply goes to
 * TencentFriendsResponseHandler. updateFriendList merges an openID-to-uid map into qqFriends, then
 * sorts the result and hands it to FriendListAdapter. The bind button signs in to QQ through
 * TencentAuthTokenCallback.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.UserProfile;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FriendAddTencentActivity extends KeluBaseActivity implements View.OnClickListener {

	AsyncHttpClient httpClient;
	MainApplication app;
	Handler handler;

	//微博和QQ好友导入相关公共数据
	private TextView 						titleView;
	TextView                            	noFriendsText;
	private Button 							bindButton;
	LinearLayout                        	noBindLayout;
	Tencent 								tencent;
	private View 							backView;
	String 									accessTokenValue;
	String                                  tokenValue,openIdValue,qqAccount;
	PullToRefreshListView                   listView;
	FriendListAdapter                       adapter;
	int 									pageIndex = 1;
	int 									pageSize = 10;
	/**
	 * Read only by updateFriendList: a value of 1 makes hasMore true after a load, and any other
	 * value makes it false.
	 */
	int                                     mode = 0;
	int 									pendingRequestCode = 102;
	/**
	 * Cleared at the end of updateFriendList once a batch has been shown.
	 */
	boolean 								loading;
	HashMap<String, Object> 				requestParams = new HashMap<String, Object>();
	/**
	 * qqFriends holds the fetched QQ profiles, friendList collects them across updateFriendList
	 * calls, and sortedFriends is the ordered list the adapter shows.
	 */
	ArrayList<UserProfile> 					qqFriends = new ArrayList<UserProfile>();
	private ArrayList<UserProfile> 			sortedFriends = new ArrayList<UserProfile>();
	ArrayList<UserProfile> 					friendList = new ArrayList<UserProfile>();
	private UserInfo2 						currentUser ;
	LoadingDialog                           loginDialog;
	LoadingDialog                           loadingDialog;
	View                                    footerView;
	/**
	 * openIds is what checkCommonAccountRegistered sends to the server; getView compares each
	 * row's uid against sentUids to show the request-sent label.
	 */
	ArrayList<String> 						openIds = new ArrayList<String>();
	ArrayList<Integer> 						sentUids = new ArrayList<Integer>();
	boolean 								hasMore;
	/**
	 * Set by loadQqFriends; onCreate restores the stored token only while this is still false.
	 */
	private boolean binding = false;

	/**
	 * Starts AddFriendDialogActivity with this user's uid, the peer's uid and, when available, the
	 * peer's nickname as extras.
	 */
	void startAddFriendDialog(UserInfo2 currentUserInfo) {
		Intent intent = new Intent();
		intent.setClass(this, AddFriendDialogActivity.class); 
		intent.putExtra("SELF_UID", this.app.getUid()); 
		intent.putExtra("PEER_UID", currentUserInfo.getUid());
		if(currentUserInfo!=null) 
		intent.putExtra("PEER_NICKNAME", currentUserInfo.getNickname());
		startActivity(intent);
	}
	/**
	 * 以字段openIds中的openID列表查询注册情况，参数本身不使用
	 * @param openIds
	 */
	void checkCommonAccountRegistered(ArrayList<String> openIds) {
		// The list goes to the server as a single JSON array string built by Gson, for example
		// ["a","b"].
		String openidListJsonStr=new Gson().toJson(this.openIds);
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		// "2" is the same common-account type that onCreate uses to look up the stored QQ binding.
		params.put("commonType", "2");
		params.put("openIDList", openidListJsonStr);    
		// Passing this activity as the request context lets onDestroy cancel the request through
		// cancelRequests(this, true).
		httpClient.post(this, ServerUrls.commonAccountRegCheckUrl, params,new TencentFriendsResponseHandler(FriendAddTencentActivity.this));
	}
	/**
	 * @param registeredUsers
	 */
	void updateFriendList(HashMap<String, Integer> registeredUsers) {
		for (int i = 0; i < qqFriends.size(); i++) {
			String openID = qqFriends.get(i).getOpenID();

			int uid = 0;
			// The null check is needed because unboxing a missing map value straight into an int
			// would throw a NullPointerException.
			if(registeredUsers.get(openID) == null) {
				uid = 0;                      //0:未注册的
			} else {
				uid = registeredUsers.get(openID);            //非0：已注册的
			}
			UserProfile profile = qqFriends.get(i);
			if (uid > 0) {
				profile.setUid(uid);
			}
			friendList.add(profile);
		}
		//对好友列表进行排序
		sortedFriends = sortFriends(friendList);
		loading = false;

		// A null adapter marks the first load, so the adapter is created and attached. Later loads
		// reuse it and only swap in the new list. Both paths take hasMore from mode and drop the
		// loading footer.
		if (adapter == null) {	//第一次进来
			if(mode == 1){
				hasMore = true;
			} else {
				hasMore = false;
			}
			adapter = new FriendListAdapter(this);
			adapter.setList(sortedFriends); 
			listView.setAdapter(adapter);
			listView.removeFooterView(footerView);
		} else {	//刷新是进来
			if(mode == 1){
				hasMore = true;
			} else {
				hasMore = false;
			}
			adapter.setList(sortedFriends);
			adapter.notifyDataSetChanged();
			listView.removeFooterView(footerView);
		}  
	}

	/**
	 * 将自己的好友优先排在后面
	 */
	private ArrayList<UserProfile> sortFriends(ArrayList<UserProfile> oldData) {
		ArrayList<UserProfile> newData = new ArrayList<UserProfile>();
		if (oldData != null && oldData.size() > 0) {
			ArrayList<UserProfile> listArr1 = new ArrayList<UserProfile>();
			ArrayList<UserProfile> listArr2 = new ArrayList<UserProfile>();
			ArrayList<UserProfile> listArr3 = new ArrayList<UserProfile>();

			UserFriendManager userFriendManager 
			= UserFriendManager.getInstance(getApplicationContext());

			//1: 已注册
			//2: 未注册
			//3: 自己的好友
			for (int i = 0; i < oldData.size(); i++) {
				UserProfile dto = oldData.get(i);
				int uid = dto.getUid(); 
				if (uid > 0) {
					// Friendship is checked through UserFriendManager for the current app uid; the
					// setFriend(true) flag is what makes getView show the already-friend label.
					if (userFriendManager.isFriend(this.app.getUid(), uid)) {
						dto.setFriend(true);
						listArr3.add(dto);                              	 
					} else {
						listArr1.add(dto);
					}
				} else {
					listArr2.add(dto);
				}
			}
			newData.addAll(listArr1);
			newData.addAll(listArr2);       
			newData.addAll(listArr3);
		}
		return newData;
	}

	/**
	 * Starts with the list visible and both the bind prompt and the empty text hidden; onCreate
	 * may switch these after checking the binding. footerView is only inflated here, and
	 * updateFriendList removes it after each load.
	 */
	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.homepage_add_friend);
		backView.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.invite_qq_friends_listview);
		noBindLayout = (LinearLayout) findViewById(R.id.invite_qq_friend_no_bind_ll);
		bindButton = (Button) findViewById(R.id.invite_qq_friend_to_bind_btn);
		noFriendsText = (TextView) findViewById(R.id.invite_no_qq_friends_tv);

		bindButton.setOnClickListener(this);
		noBindLayout.setVisibility(View.GONE);
		noFriendsText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		footerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);
	}

	/**
	 * Created when the activity is constructed, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver requestSentReceiver = new TencentFriendRequestSentReceiver(this);

	private void registerRequestSentReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.friend.add.request.send.succeed");
		registerReceiver(requestSentReceiver, filter);
	}

	/**
	 * Shows a cancelable loading dialog, with its cancel handled by TencentCancelListener. It then
	 * sets binding and runs TencentFriendsFetchTask on MainApplication's thread pool instead of on
	 * the calling thread.
	 */
	final void loadQqFriends() {
		loadingDialog = LoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new TencentCancelListener(this));
		loadingDialog.show();
		binding = true;
		TencentFriendsFetchTask task = new TencentFriendsFetchTask(FriendAddTencentActivity.this);
		MainApplication.getThreadPool().excute(task);

	}

	/**
	 * Returns without doing anything when there is no Tencent instance or no valid session;
	 * otherwise it requests the user's Weibo info with the current QQ token and sends the result
	 * to TencentAuthJsonCallback.
	 */
	final void loadWeiboInfo() {
		if (tencent == null || !tencent.isSessionValid()) {
			return;
		}
		//根据token值拿weibo信息
		TencentAuthJsonCallback listener = new TencentAuthJsonCallback(FriendAddTencentActivity.this);
		Weibo weibo = new Weibo(app.getApplicationContext(),tencent.getQQToken());
		weibo.getWeiboInfo(listener);          
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break; 
		case R.id.invite_qq_friend_to_bind_btn:
			//需要建议先logout
			if(tencent.isSessionValid()) tencent.logout(this);
			if (!tencent.isSessionValid()) {
				//显示正在绑定的窗口
				loginDialog = LoadingDialog.createDialog(this);
				loginDialog.setCancelable(true);
				loginDialog.setCanceledOnTouchOutside(false);
				loginDialog.setOnCancelListener(new TencentDialogCancelListener(this));
				loginDialog.show();
				// The "all" scope is requested, and the login dialog shown above stays up until a
				// callback or a cancel closes it.
				tencent.login(this, "all", new TencentAuthTokenCallback(FriendAddTencentActivity.this));
			}
			break;               
		}
	}

	/**
	 * Keeps the list passed to setList by reference. setList must be called before the list view
	 * queries the adapter, because getCount reads items directly.
	 */
	public class FriendListAdapter extends BaseAdapter {
		final FriendAddTencentActivity activity = FriendAddTencentActivity.this;
		int cursor;
		private Context context;
		private ArrayList<UserProfile> items;

		public FriendListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		public ArrayList<UserProfile> getList() {
			return items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view to reuse and caches its child
			// views in the tag, so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.need_add_friend_list_item, null);
				holder = new ViewHolder();

				holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.need_add_friend_list_avatar_img);
				holder.nicknameText = (TextView) convertView.findViewById(R.id.need_add_friend_list_nickname_tv);
				holder.addButton = (TextView) convertView.findViewById(R.id.need_add_friend_list_add_btn);
				holder.inviteButton = (TextView) convertView.findViewById(R.id.need_add_friend_list_invite_btn);
				holder.requestSentText = (TextView) convertView.findViewById(R.id.need_add_friend_list_has_sent_tv);
				holder.alreadyFriendText = (TextView) convertView.findViewById(R.id.need_add_friend_list_has_been_friend_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UserProfile item = (UserProfile) getItem(position);

			int uid = item.getUid();
			// The avatar URI is the profile's head value with ".jpg" appended.
			holder.avatarImage.setImageURI(StringUtils.safeUri(item.getHead() + ".jpg"));
			// Each row is in one of four states: uid 0 shows the invite button, a friend shows the
			// already-friend label, a uid in sentUids shows the request-sent label, and any other
			// uid shows the add button.
			if (uid == 0) {                 	//未注册过kelu的         
				holder.nicknameText.setText(item.getNick());
				holder.inviteButton.setVisibility(View.VISIBLE);
				holder.addButton.setVisibility(View.GONE);
				holder.alreadyFriendText.setVisibility(View.GONE);
				holder.requestSentText.setVisibility(View.GONE);

				//在这里取参数 传过去
				holder.inviteButton.setOnClickListener(new InviteQqFriendClickListener(this, item));
				
			} else {
				holder.nicknameText.setText(item.getNick());
				if (item.isFriend()) {
					holder.inviteButton.setVisibility(View.GONE);
					holder.addButton.setVisibility(View.GONE);
					holder.alreadyFriendText.setVisibility(View.VISIBLE);
					holder.requestSentText.setVisibility(View.GONE);

				} else {
					holder.addButton.setText(R.string.str_add);
					
					holder.inviteButton.setVisibility(View.GONE);
					holder.addButton.setVisibility(View.VISIBLE);
					holder.alreadyFriendText.setVisibility(View.GONE);
					holder.requestSentText.setVisibility(View.GONE);
					                  
					holder.addButton.setOnClickListener(new FriendAddTencentUserClickListener(this, uid));
					// The loop stops at the first matching uid. Each non-matching entry checked
					// before that puts the add button back, so a row reused from a user who was
					// sent a request shows the correct button.
					if (sentUids != null && sentUids.size() > 0) {
						for (int i = 0; i < sentUids.size(); i++) {
							if (uid == sentUids.get(i)) {
								holder.inviteButton.setVisibility(View.GONE);
								holder.addButton.setVisibility(View.GONE);
								holder.alreadyFriendText.setVisibility(View.GONE);
								holder.requestSentText.setVisibility(View.VISIBLE);
								break;
							} else {
								holder.inviteButton.setVisibility(View.GONE);
								holder.addButton.setVisibility(View.VISIBLE);
								holder.alreadyFriendText.setVisibility(View.GONE);
								holder.requestSentText.setVisibility(View.GONE);
							} 
						}
					}
				}
			}
			return convertView;
		}

		public void setList(ArrayList<UserProfile> list) {
			items = list;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public class ViewHolder {
			public SimpleDraweeView avatarImage;
			public TextView nicknameText;
			public TextView addButton;
			public TextView inviteButton;
			public TextView requestSentText;
			public TextView alreadyFriendText;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_tencent_layout);
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		initViews();
		registerRequestSentReceiver();
		UserManager  userManager = UserManager
				.getInstance(FriendAddTencentActivity.this.getApplicationContext());
		currentUser = userManager.getUserById(app.getUid());
		if (currentUser != null) {
			CommonAccountDb commonAccountDb = CommonAccountDb
					.getInstance(FriendAddTencentActivity.this.getApplicationContext());
			ThirdPartyAccount commonAccount = commonAccountDb
					.getCommonAccountBO(currentUser.getUid(), "2");
			if (commonAccount == null) {
				noBindLayout.setVisibility(View.VISIBLE);
				noFriendsText.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			} else {
				noBindLayout.setVisibility(View.GONE);
				noFriendsText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				//如果已经绑定QQ账号则直接加载，如果未绑定账号则显示绑定界面
				if (!this.binding) {
					tencent.setOpenId(commonAccount.getOpenID());
					// expiresIn is stored as an absolute time in milliseconds, so the remaining
					// lifetime in seconds is (expiresIn − now) / 1000. For example, expiresIn =
					// now + 7,200,000 gives 7200. The token is set on the Tencent instance before
					// the expiry check.
					tencent.setAccessToken(commonAccount.getAccessToken(),
							String.valueOf((Long.parseLong(commonAccount.getExpiresIn())-System.currentTimeMillis())/1000));
					long expire = (Long.parseLong(commonAccount.getExpiresIn())-System.currentTimeMillis())/1000;
					// A negative value means the token has already expired, so the bind prompt is
					// shown instead of loading friends.
					if (expire < 0) {
						app.showToast(R.string.bind_qq_account_outdate, false);
						noBindLayout.setVisibility(View.VISIBLE);
						noFriendsText.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
					} else {
						loadQqFriends();
					}
				} 
			}
		}
		//监听滑动到最后一条
		listView.setOnLastItemVisibleListener(new TencentListLoadListener(this));
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, cancels HTTP requests tagged with this activity and drops
		// pending handler callbacks before the activity is torn down.
		unregisterReceiver(requestSentReceiver);
		httpClient.cancelRequests(this, true);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page tracking pairs onPageStart in onResume with onPageEnd here under the same
		// page name.
		MobclickAgent.onPageEnd("FriendAddTencentActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FriendAddTencentActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * onComplete casts the result to a JSONObject and passes it to onJsonResult, which is empty
	 * here and can be overridden. A cancel only dismisses the login dialog, and an error shows a
	 * toast with its detail.
	 */
	class TencentLoginListener implements IUiListener{

		protected void onJsonResult(JSONObject json) {
		}

		@Override
		public void onCancel() {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
		}

		@Override
		public void onComplete(Object result) {
			onJsonResult((JSONObject) result);
		}

		@Override
		public void onError(UiError e) {
			app.showToast("login QQ error : " + e.errorDetail, false);
		}
	}
}
