/*
 * Lists the current user's Sina Weibo friends and lets the user add registered ones as app friends
 * or invite unregistered ones. On creation the screen looks up the user's bound Weibo account.
 * With no binding, or an expired one, it shows the bind prompt; otherwise it starts a background
 * load of Weibo friends behind a cancellable loading dialog. The friends' open IDs go to the
 * server's registration check, and applyMatchedFriends merges the returned app uids into the
 * profiles, reorders them by relationship and feeds SinaFriendAdapter. The bind button runs the
 * Weibo SSO flow, whose result arrives through onActivityResult and WeiboAuthCallback, which posts
 * the new token to the bind endpoint.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendAddSinaActivity extends KeluBaseActivity implements View.OnClickListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.friend_add_sina_layout);
    app = (MainApplication) getApplication();
    httpClient = app.getHttpClient();
    handler = new Handler();
    initViews();
    registerFriendReceiver();
    currentUser = UserManager.getInstance(getApplicationContext()).getUserById(
        app.getUid());
    // With no stored user for the app uid, the screen keeps the state set by initViews: list
    // visible, no bind prompt and no fetch.
    if(currentUser != null) {
      // 获取当前用户绑定的微博的信息
      boundAccount = CommonAccountDb.getInstance(getApplicationContext()).getCommonAccountBO(
          currentUser.getUid(), "1");// 1表示:sina
      if(boundAccount == null) {
        // 当前用户没有绑定微博，显示未绑定
        noBindLayout.setVisibility(View.VISIBLE);
        noFriendsTextView.setVisibility(View.GONE);
        friendListView.setVisibility(View.GONE);
      } else {
        noBindLayout.setVisibility(View.GONE);
        noFriendsTextView.setVisibility(View.GONE);
        friendListView.setVisibility(View.VISIBLE);
        // The stored binding is copied into an Oauth2AccessToken only when no token is held and no
        // load is under way, so an existing token or running fetch is not overwritten.
        if((!accessTokenLoading) && (accessToken == null)) {
          accessToken = new Oauth2AccessToken();
          accessToken.setUid(boundAccount.getOpenID());
          accessToken.setToken(boundAccount.getAccessToken());
          accessToken.setExpiresIn(boundAccount.getExpiresIn());
          // The stored expiresIn is read as an absolute expiry time in epoch milliseconds, the
          // form onComplete sends. For example, expiry 1,000,000 and now 400,000 give 600 s, so
          // friends are fetched; any past expiry gives a negative value and shows the rebind
          // prompt. A non-numeric value makes Long.parseLong throw NumberFormatException.
          long expireTimeStamp = Long.parseLong(boundAccount.getExpiresIn());
          long currentTimeStamp = System.currentTimeMillis();
          long expiresInSeconds = (expireTimeStamp - currentTimeStamp) / 1000;
          if(expiresInSeconds >= 0L) {
            fetchSinaFriends();
          } else {
            // 绑定过期，提示用户重新进行绑定
            app.showToast(R.string.bind_sina_account_outdate, false);
            // 显示重新进行绑定
            noBindLayout.setVisibility(View.VISIBLE);
            noFriendsTextView.setVisibility(View.GONE);
            friendListView.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /** 显示添加好友对话框 */
  void showAddFriendDialog(UserInfo2 peerUserInfo) {
    // peerUserInfo must be non-null, because its uid is read before the null check; both uids and
    // the peer nickname travel as extras to AddFriendDialogActivity.
    Intent intent = new Intent();
    intent.setClass(FriendAddSinaActivity.this, AddFriendDialogActivity.class);
    intent.putExtra("SELF_UID", app.getUid());
    intent.putExtra("PEER_UID", peerUserInfo.getUid());
    if(peerUserInfo != null) {
      intent.putExtra("PEER_NICKNAME", peerUserInfo.getNickname());
    }
    startActivity(intent);
  }

  /**
   * Asks the server which Weibo open IDs belong to registered app users. Gson serializes the list
   * to a JSON array string such as ["a","b"], sent as openIDList together with the session fields.
   * commonType uses the same "1" code as the bound-account lookup in onCreate. The reply goes to
   * SinaFriendsResponseHandler, which is given this activity.
   */
  void checkAccountsRegistered(ArrayList<String> ids) {
    Gson gson = new Gson();
    String openIds = gson.toJson(ids);
    RequestParams params = new RequestParams();
    params.put("uid", app.getUid());
    params.put("userKey", app.getDynamicKey());
    params.put("version", 1);
    params.put("sn", app.getSn());
    params.put("commonType", "1");
    params.put("openIDList", openIds);
    httpClient.post(this, ServerUrls.commonAccountRegCheckUrl, params, new SinaFriendsResponseHandler(this));
  }

  /** 为已注册的新浪好友设置uid，并刷新列表 */
  void applyMatchedFriends(HashMap<String, Integer> uids) {
    // Every profile in sinaFriends is appended to allFriends, matched or not, so allFriends grows
    // with each call and the whole accumulated list is re-sorted.
    for(int i = 0; i < sinaFriends.size(); i++) {
      UserProfile friend = sinaFriends.get(i);
      String friendId = friend.getOpenID();
      // A missing key counts as 0. For example, with uids {"a"=12}, friend "a" gets uid 12, while
      // friend "b" reads 0 and keeps whatever uid it already had.
      int uid = uids.get(friendId) == null?0 : uids.get(friendId);
      if(uid > 0) {
        friend.setUid(uid);
      }
      allFriends.add(friend);
    }
    displayFriends = sortFriendsByStatus(allFriends);
    loading = false;
    // The first batch creates the adapter and binds it to the list; on this path hasMore is
    // cleared only when resultCount exceeds pageSize (e.g. 11 > 10). Later batches set hasMore
    // from lastRequestType: 0 allows more pages, and any other value stops paging.
    if(adapter == null) {
      if(resultCount > pageSize) {
        hasMore = false;
      }
      adapter = new SinaFriendAdapter(this);
      adapter.setList(displayFriends);
      friendListView.setAdapter(adapter);
    } else {
      if(lastRequestType == 0) {
        hasMore = true;
      } else {
        hasMore = false;
      }
      adapter.setList(displayFriends);
      adapter.notifyDataSetChanged();
    }
    // The loading footer is removed once the batch is shown, whichever branch ran.
    friendListView.removeFooterView(footerView);
  }

  /** 将用户按照“已注册未加好友”-“未注册”-“好友”的顺序重新排序返回 */
  private ArrayList<UserProfile> sortFriendsByStatus(ArrayList<UserProfile> unsortedFriends) {
    // Buckets are filled in one pass and then concatenated, so each group keeps its input order.
    // For example, uids [0, 7, 9], with 7 already a friend, come out as [9, 0, 7]. A null or empty
    // input returns a new empty list. Friends are also flagged with setFriend(true) here, which
    // getView relies on.
    ArrayList<UserProfile> sortedFriends = new ArrayList<UserProfile>();
    if((unsortedFriends != null) && (unsortedFriends.size() > 0)) {
      ArrayList<UserProfile> thirdRelations = new ArrayList<UserProfile>();
      ArrayList<UserProfile> fourthRelations = new ArrayList<UserProfile>();
      ArrayList<UserProfile> fifthRelations = new ArrayList<UserProfile>();
      UserFriendManager manager = UserFriendManager.getInstance(getApplicationContext());
      for(int i = 0; i < unsortedFriends.size(); i++) {
        UserProfile friendProfile = unsortedFriends.get(i);
        int relationId = friendProfile.getUid();
        // uid > 0 marks a Weibo friend matched to an app account; only these are checked against
        // the local friend table for the current user.
        if(relationId > 0) {
          boolean isFriend = manager.isFriend(app.getUid(), relationId);
          if(isFriend == true) {
            friendProfile.setFriend(true);
            fifthRelations.add(friendProfile);
          } else {
            thirdRelations.add(friendProfile);
          }
        } else {
          // 第二梯队
          fourthRelations.add(friendProfile);
        }
      }
      sortedFriends.addAll(thirdRelations);
      sortedFriends.addAll(fourthRelations);
      sortedFriends.addAll(fifthRelations);
    }
    return sortedFriends;
  }

  /**
   * The screen starts in the list-visible state, and onCreate switches to the bind prompt when
   * needed. The footer is inflated once here and removed in applyMatchedFriends. Reaching the last
   * item is handled by SinaLoadMoreListener, which is given this activity.
   */
  private void initViews() {
    backView = findViewById(R.id.activity_banner_back_img_ll);
    titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
    titleView.setText(R.string.homepage_add_friend);
    backView.setOnClickListener(this);
    friendListView = (PullToRefreshListView) findViewById(R.id.invite_sina_friends_listview);
    noBindLayout = (LinearLayout) findViewById(R.id.invite_sina_friend_no_bind_ll);
    bindButton = (Button) findViewById(R.id.invite_sina_friend_to_bind_btn);
    noFriendsTextView = (TextView) findViewById(R.id.invite_no_sina_friends_tv);
    bindButton.setOnClickListener(this);
    noBindLayout.setVisibility(View.GONE);
    noFriendsTextView.setVisibility(View.GONE);
    friendListView.setVisibility(View.VISIBLE);
    footerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);
    friendListView.setOnLastItemVisibleListener(new SinaLoadMoreListener(this));
  }

  /**
   * The receiver registered here is unregistered in onDestroy, so the two calls must stay paired.
   */
  private void registerFriendReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.selbebex.kelu.friend.add.request.send.succeed");
    registerReceiver(friendRequestReceiver, filter);
  }

  /** 显示加载对话框，在线程池中获取新浪好友 */
  final void fetchSinaFriends() {
    // The dialog can be cancelled with the back key but not by touching outside it; cancellation
    // goes to SinaCancelListener. accessTokenLoading is set before the task is queued, so the
    // guard in onCreate sees a load under way.
    progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setOnCancelListener(new SinaCancelListener(this));
    progressDialog.show();
    accessTokenLoading = true;
    SinaFriendsLoadTask fetchTask = new SinaFriendsLoadTask(this);
    MainApplication.getThreadPool().excute(fetchTask);
  }

  /**
   * setList must be called before the adapter is attached, because getCount reads the list
   * directly. Each row shows exactly one of four states: invite (uid 0), waiting (uid listed in
   * sentUids), add (registered but not a friend) or already friend (isFriend).
   */
  public class SinaFriendAdapter extends BaseAdapter {
    final FriendAddSinaActivity activity = FriendAddSinaActivity.this;
    private Context context;
    private ArrayList<UserProfile> items;
    int lastPosition;

    public SinaFriendAdapter(Context context) {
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
      return position;
    }

    public ArrayList<UserProfile> getList() {
      return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      FriendViewHolder holder = null;
      // Row views are inflated once, and their children are cached in a FriendViewHolder on the
      // tag. Recycled rows reuse them, which is why every branch below resets the visibility of
      // all four controls.
      if(convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.need_add_friend_list_item,
            null);
        holder = new FriendViewHolder();
        holder.avatar = (SimpleDraweeView) convertView
            .findViewById(R.id.need_add_friend_list_avatar_img);
        holder.nickname = (TextView) convertView.findViewById(R.id.need_add_friend_list_nickname_tv);
        holder.addButton = (TextView) convertView.findViewById(R.id.need_add_friend_list_add_btn);//添加好友
        holder.inviteButton = (TextView) convertView.findViewById(R.id.need_add_friend_list_invite_btn);//邀请朋友
        holder.sentLabel = (TextView) convertView
            .findViewById(R.id.need_add_friend_list_has_sent_tv);//等待回复
        holder.friendLabel = (TextView) convertView
            .findViewById(R.id.need_add_friend_list_has_been_friend_tv);//已是好友
        convertView.setTag(holder);
      } else {
        holder = (FriendViewHolder) convertView.getTag();
      }
      final UserProfile item = (UserProfile) getItem(position);
      final int uid = item.getUid();
      holder.avatar.setImageURI(StringUtils.safeUri(item.getHead() + ".jpg"));
      if(uid == 0) {
        // 未注册的新浪微博好友显示“邀请”按钮
        holder.nickname.setText(item.getNick());
        holder.inviteButton.setVisibility(View.VISIBLE);
        holder.addButton.setVisibility(View.GONE);
        holder.friendLabel.setVisibility(View.GONE);
        holder.sentLabel.setVisibility(View.GONE);
        // A fresh click listener carrying this row's item or uid is attached on every bind, so a
        // recycled row does not act on its previous item.
        holder.inviteButton.setOnClickListener(new SinaInviteClickListener(this,item));
      } else {
        holder.nickname.setText(item.getNick());
        if(item.isFriend()) {
          holder.inviteButton.setVisibility(View.GONE);
          holder.addButton.setVisibility(View.GONE);
          holder.friendLabel.setVisibility(View.VISIBLE);
          holder.sentLabel.setVisibility(View.GONE);
        } else {
          // 已注册但还不是好友，显示添加按钮；已发送过请求的显示“等待回复”
          holder.inviteButton.setVisibility(View.GONE);
          holder.addButton.setVisibility(View.VISIBLE);
          holder.friendLabel.setVisibility(View.GONE);
          holder.sentLabel.setVisibility(View.GONE);
          // 调用添加好友方法
          holder.addButton.setOnClickListener(new SinaUserClickListener(this,uid));
          // Linear scan of sentUids: a match switches the row to the waiting label and stops, and
          // a non-match restates the add state. With an empty sentUids, the add state set above
          // stands.
          if((sentUids != null) && (sentUids.size() > 0)) {
            for(int i = 0; i < sentUids.size(); i++) {
              int sentUid = sentUids.get(i);
              if(uid == sentUid) {
                // 已发送过好友请求
                holder.inviteButton.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.GONE);
                holder.friendLabel.setVisibility(View.GONE);
                holder.sentLabel.setVisibility(View.VISIBLE);
                break;
              } else {
                holder.inviteButton.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.friendLabel.setVisibility(View.GONE);
                holder.sentLabel.setVisibility(View.GONE);
              }
            }
          }
        }
      }
      return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
    }

    public void setList(ArrayList<UserProfile> items) {
      this.items = items;
    }

    public class FriendViewHolder {
      public TextView friendLabel;
      public TextView inviteButton;
      public SimpleDraweeView avatar;
      public TextView nickname;
      public TextView addButton;
      public TextView sentLabel;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.activity_banner_back_img_ll:
        finish();
        break;
      case R.id.invite_sina_friend_to_bind_btn:
        // 授权按钮，跳转到“授权页”
        authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.sina.com",
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // ssoHandler is kept in a field because the authorization result comes back through
        // onActivityResult, which forwards it to this handler.
        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorize(new WeiboAuthCallback());
        break;
      default:
        break;
    }
  }

  // 授权相关类
  class WeiboAuthCallback implements WeiboAuthListener {
    final FriendAddSinaActivity activity = FriendAddSinaActivity.this;

    @Override
    public void onCancel() {
      // authDialog is created only in onComplete, so it can still be null here.
      if(authDialog != null) {
        authDialog.dismiss();
      }
    }

    @Override
    public void onComplete(Bundle values) {
      // The parsed token replaces the shared accessToken field before the validity check, so even
      // an invalid result overwrites any earlier token.
      accessToken = Oauth2AccessToken.parseAccessToken(values);
      if(accessToken.isSessionValid()) {
        String openId = accessToken.getUid();
        String token = accessToken.getToken();
        // The expiry is sent as an absolute time in milliseconds, the same form onCreate parses to
        // decide whether the binding has expired.
        String expiresIn = String.valueOf(accessToken.getExpiresTime());
        // 1.显示对话框
        authDialog = CommonNoMsgLoadingDialog.createDialog(FriendAddSinaActivity.this);
        authDialog.setCancelable(true);
        authDialog.setCanceledOnTouchOutside(false);
        authDialog.setOnCancelListener(new SinaBindCancelListener(this));
        authDialog.show();
        // 2.发送绑定帐号请求
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("commonType", "1");
        params.put("openID", openId);
        params.put("accessToken", token);
        params.put("expiresIn", expiresIn);
        params.put("account", "");
        httpClient.post(FriendAddSinaActivity.this, ServerUrls.bindCommonAccountUrl, params,
            new SinaBindResponseHandler(this));
      } else {
        // For an invalid session, any code returned in the bundle is appended on a new line to the
        // failure toast.
        String code = values.getString("code");
        String message = getString(R.string.sina_weibo_auth_failed);
        if(!TextUtils.isEmpty(code)) {
          message = message + "\nObtained the code: " + code;
        }
        app.showToast(message, false);
      }
    }

    @Override
    public void onWeiboException(WeiboException e) {
      app.showToast("Auth exception : " + e.getMessage(), false);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // ssoHandler is null until the bind button has been pressed, so results before then skip the
    // SSO callback.
    if(ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    // Queued handler posts are dropped, and HTTP requests tied to this context are cancelled with
    // interruption allowed. The receiver is released before super.onDestroy.
    handler.removeCallbacksAndMessages(null);
    httpClient.cancelRequests(this, true);
    unregisterReceiver(friendRequestReceiver);
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // onPageEnd pairs with onPageStart in onResume under the same page name.
    MobclickAgent.onPageEnd("FriendAddSinaActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("FriendAddSinaActivity");
    MobclickAgent.onResume(this);
  }

  private View backView;
  private TextView titleView;
  PullToRefreshListView friendListView;
  LinearLayout noBindLayout;
  TextView noFriendsTextView;
  private Button bindButton;
  AsyncHttpClient httpClient;
  MainApplication app;
  CommonNoMsgLoadingDialog progressDialog;
  CommonNoMsgLoadingDialog authDialog;
  Handler handler;
  SinaFriendAdapter adapter;
  View footerView;
  /**
   * Cleared in applyMatchedFriends once a batch has been shown.
   */
  boolean loading;
  int totalCount;
  /**
   * Compared with pageSize only when the first batch creates the adapter, to decide hasMore.
   */
  int resultCount;
  boolean hasMore;
  int pageOffset = 0;
  int pageSize = 10;
  boolean canLoadMore = true;
  /**
   * Holds the current batch of Weibo profiles. applyMatchedFriends appends it to allFriends, which
   * accumulates everything loaded and is re-sorted into displayFriends for the adapter.
   */
  ArrayList<UserProfile> sinaFriends = new ArrayList<UserProfile>();

  private ArrayList<UserProfile> displayFriends=new ArrayList<UserProfile>();
  ArrayList<UserProfile> allFriends = new ArrayList<UserProfile>();

  ArrayList<String> openIds = new ArrayList<String>();
  /**
   * Stays -1 until set; when later batches arrive, 0 keeps hasMore true and any other value clears
   * it.
   */
  int lastRequestType = -1;
  int authRequestCode = 101;
  /**
   * getView shows a registered non-friend whose uid appears here as waiting for a reply instead of
   * offering the add button.
   */
  ArrayList<Integer> sentUids = new ArrayList<Integer>();
  private AuthInfo authInfo;
  private SsoHandler ssoHandler;
  /**
   * Filled either from the stored binding in onCreate or from the SSO result in onComplete.
   */
  Oauth2AccessToken accessToken;
  private UserInfo2 currentUser;
  private ThirdPartyAccount boundAccount;
  /**
   * Set true by fetchSinaFriends; together with a null accessToken it gates the token setup in
   * onCreate.
   */
  private boolean accessTokenLoading = false;
  /**
   * Built at field initialisation with this activity, registered in onCreate and unregistered in
   * onDestroy.
   */
  private BroadcastReceiver friendRequestReceiver = new SinaRequestSentReceiver(this);
}
