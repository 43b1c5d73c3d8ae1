/*
 * Shows the users who liked a footprint message in a pull-to-refresh list and lets the viewer send
 * them friend requests. onCreate registers a broadcast receiver and finds the views. initData then
 * reads paging state and any preloaded users from the launching intent and replaces them by
 * requesting the first page from the server. The receiver listens for query success or failure and
 * for friend-request-sent broadcasts. The adapter reads displayList and sentRequestUids to choose,
 * for each row, between an add button, a sent label and a friend label.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FootprintLikeUsersActivity extends KeluBaseActivity implements View.OnClickListener {

    MainApplication application;
    private AsyncHttpClient httpClient;
    Handler handler;
    PullToRefreshListView listView;
    LikeUsersAdapter adapter;
    View footerView;
    /**
     * Users received so far; replaced by the intent's USER_LIST and cleared before the first
     * request.
     */
    ArrayList<UserInfo2> userList = new ArrayList<UserInfo2>();
    /**
     * The adapter holds this same list instance, so it has to be changed in place with clear or
     * addAll and followed by notifyDataSetChanged, never reassigned.
     */
    ArrayList<UserInfo2> displayList = new ArrayList<UserInfo2>();
    /**
     * Guards against overlapping loads; set to true just before requestLikeUsers is called.
     */
    boolean isLoading = false;
    private long footprintRootMsgId = 0;
    /**
     * Paging cursor sent as maxID; 0 asks for the first page.
     */
    long maxId = 0;
    boolean isEnd = false;
    /**
     * Uids that have been sent a friend request from this screen; getView shows the sent label for
     * them instead of the add button.
     */
    ArrayList<Integer> sentRequestUids = new ArrayList<Integer>();

    /**
     * Opens the add-friend dialog activity, passing the viewer's uid, the peer's uid and the
     * peer's nickname as extras.
     */
    void openAddFriendDialog(UserInfo2 userInfo) {
        Intent intent = new Intent();
        intent.setClass(this, AddFriendDialogActivity.class);
        intent.putExtra("SELF_UID", application.getUid());
        intent.putExtra("PEER_UID", userInfo.getUid());
        if (userInfo != null) {
            intent.putExtra("PEER_NICKNAME", userInfo.getNickname());
        }
        startActivity(intent);
    }

    private View bannerBackView;
    private TextView titleView;

    private void initViews() {
        bannerBackView = findViewById(R.id.activity_banner_back_img_ll);
        titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
        titleView.setText(R.string.str_footprint_like_users);
        bannerBackView.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.footprint_like_users_lv);
        // 加载更多
        footerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);

    }

    /**
     * Restores paging state and the preloaded list from the intent and wires the refresh and
     * load-more listeners, then forces a fresh first page. With the network up, both lists are
     * emptied, maxId is reset to 0 and isEnd is cleared before the request, so the intent's list
     * only shows until the server answers. Without a network it shows a toast, stops the spinner
     * and keeps the preloaded list.
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            footprintRootMsgId = intent.getLongExtra("FOOTPRINT_ROOT_MSG_ID", 0);
            isEnd = intent.getBooleanExtra("isEnd", false);
            maxId = intent.getLongExtra("maxID", 0);
            // A missing extra leaves userList null, and then no adapter is created.
            userList = (ArrayList<UserInfo2>) intent.getSerializableExtra("USER_LIST");
        }

        listView.setOnLastItemVisibleListener(new LikeUsersLoadMoreListener(this));

        listView.setOnRefreshListener(new LikeUsersRefreshListener(this));
        if (userList != null) {
            displayList.addAll(userList);

            adapter = new FootprintLikeUsersActivity.LikeUsersAdapter(this);
            adapter.setList(displayList);

            listView.setAdapter(adapter);
        }
        // Shows the refresh indicator before the load starts, so the user sees the first page
        // being fetched.
        listView.setRefreshing();

        if (!isLoading) {
            if (!application.isNetworkAvailable()) {
                application.showToast(R.string.err_network_not_available, false);
                listView.onRefreshComplete();
                isLoading = false;
            } else {
                // Clearing in place keeps the adapter's reference valid, and notifying at once
                // removes the stale rows before the response arrives.
                displayList.clear();
                userList.clear();
                adapter.notifyDataSetChanged();
                isLoading = true;
                isEnd = false;
                maxId = 0;
                requestLikeUsers();
            }
        }
    }

    /**
     * Posts one page query for the likes of footprintRootMsgId, using maxId as the cursor and
     * asking for 10 users. The response is handled asynchronously by LikeUsersQueryCallback, which
     * receives this activity.
     */
    final void requestLikeUsers() {
        RequestParams params = new RequestParams();
        params.put("uid", this.application.getUid());
        params.put("userKey", this.application.getDynamicKey());

        params.put("version", 1);
        params.put("sn", this.application.getSn());
        params.put("rootMsgID", footprintRootMsgId);
        params.put("maxID", maxId);
        params.put("count", 10);

        httpClient.post(this, ServerUrls.queryMessageLikeUsersUrl, params,
                new LikeUsersQueryCallback(this));
    }

    /**
     * Subscribes the receiver to the two query result actions and the friend-request-sent action;
     * unregisterReceiver in onDestroy undoes it.
     */
    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selbebex.kelu.query.message.like.users.success");
        intentFilter.addAction("com.selbebex.kelu.query.message.like.users.failed");

        intentFilter.addAction("com.selbebex.kelu.friend.add.request.send.succeed");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.activity_banner_back_img_ll:
            finish();
            break;

        default:
            break;
        }
    }

    /* (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footprint_like_users);
        // application and httpClient have to be set before initData, which uses both to send the
        // first request.
        application = (MainApplication) getApplication();
        httpClient = application.getHttpClient();
        handler = new Handler();

        // Registered before initData posts the first request so its result broadcast can be
        // received. The receiver field is initialized at construction, so it is already non-null
        // here.
        registerUpdateReceiver();

        initViews();
        initData();

    }

    /* (non-Javadoc)
    * @see android.app.Activity#onDestroy()
    */
    @Override
    protected void onDestroy() {

        // Matches the registration in onCreate; a receiver left registered keeps a reference to
        // the destroyed activity.
        unregisterReceiver(receiver);

        super.onDestroy();
    }

    // 处理点赞用户查询结果和好友请求发送结果
    private BroadcastReceiver receiver = new FriendAddReceiver(this);

    /**
     * Renders each liked user with an avatar, a gender background, a nickname and a friend-status
     * control. setList must be called before the adapter is attached, because getCount reads the
     * list directly.
     */
    public class LikeUsersAdapter extends BaseAdapter {
        private ArrayList<UserInfo2> list;
        int layoutType;
        Context context;
        final FootprintLikeUsersActivity activity = FootprintLikeUsersActivity.this;

        public LikeUsersAdapter(Context context) {
            this.context = context;
        }

        public ArrayList<UserInfo2> getList() {
            return list;
        }

        public void setList(ArrayList<UserInfo2> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift when the list changes.
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, then binds the user. Because rows are
         * recycled, every branch sets all four status views explicitly so that no state is left
         * over from the previous user.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.need_add_friend_list_item, null);

                viewHolder = new ViewHolder();
                viewHolder.genderBg = convertView.findViewById(R.id.need_add_friend_list_avatar_gender_rl);
                viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.need_add_friend_list_avatar_img);
                viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.need_add_friend_list_nickname_tv);
                viewHolder.addButton = (TextView) convertView.findViewById(R.id.need_add_friend_list_add_btn);
                viewHolder.inviteButton = (TextView) convertView.findViewById(R.id.need_add_friend_list_invite_btn);
                viewHolder.sentLabel = (TextView) convertView.findViewById(R.id.need_add_friend_list_has_sent_tv);
                viewHolder.friendLabel = (TextView) convertView.findViewById(R.id.need_add_friend_list_has_been_friend_tv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            UserInfo2 msgFriend = (UserInfo2) getItem(position);
            int tmpUid = msgFriend.getUid();
            // Gender code 2 selects the female background; any other value gets the male one.
            if (msgFriend.getGender() == 2) {
                viewHolder.genderBg.setBackgroundResource(R.drawable.avatar_gender_female_bg);
            } else {
                viewHolder.genderBg.setBackgroundResource(R.drawable.avatar_gender_male_bg);
            }
            viewHolder.avatar.setImageURI(StringUtils.safeUri(msgFriend.getAvatarNormal()));
            viewHolder.nicknameView.setText(msgFriend.getNickname());
            viewHolder.avatar.setOnClickListener(new LikeUserAvatarClickListener(this, msgFriend));
            // Friendship is looked up in the local friend database each time a row is bound.
            boolean isFriend = UserFriendManager.getInstance(context).isFriend(application.getUid(),
                    tmpUid);

            if (isFriend) {
                viewHolder.inviteButton.setVisibility(View.GONE);
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.friendLabel.setVisibility(View.VISIBLE);
                viewHolder.sentLabel.setVisibility(View.GONE);
            } else if (application.getUid() == tmpUid) {
                viewHolder.inviteButton.setVisibility(View.GONE);
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.friendLabel.setVisibility(View.GONE);
                viewHolder.sentLabel.setVisibility(View.GONE);
            } else {

                viewHolder.inviteButton.setVisibility(View.GONE);
                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.friendLabel.setVisibility(View.GONE);
                viewHolder.sentLabel.setVisibility(View.GONE);

                viewHolder.addButton.setOnClickListener(new LikeUserItemClickListener(this, tmpUid));

                // A uid that does not match re-shows the add button, while a match shows the sent
                // label and stops the loop, so the result depends only on whether tmpUid is in the
                // list. With [5, 9] and tmpUid 9, the first pass shows add and the second switches
                // to sent.
                if (sentRequestUids != null && sentRequestUids.size() > 0) {
                    for (int i = 0; i < sentRequestUids.size(); i++) {
                        if (tmpUid == sentRequestUids.get(i)) {
                            viewHolder.inviteButton.setVisibility(View.GONE);
                            viewHolder.addButton.setVisibility(View.GONE);
                            viewHolder.friendLabel.setVisibility(View.GONE);
                            viewHolder.sentLabel.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            viewHolder.inviteButton.setVisibility(View.GONE);
                            viewHolder.addButton.setVisibility(View.VISIBLE);
                            viewHolder.friendLabel.setVisibility(View.GONE);
                            viewHolder.sentLabel.setVisibility(View.GONE);
                        }

                    }
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Only delegates to the base class, so refresh behavior is the standard one.
            super.notifyDataSetChanged();
        }

        /**
         * Caches a row's child views in its tag so findViewById runs only when the row is first
         * inflated.
         */
        public class ViewHolder {
            View genderBg;
            public SimpleDraweeView avatar;
            public TextView nicknameView;
            public TextView addButton;
            public TextView inviteButton;
            public TextView friendLabel;
            public TextView sentLabel;
        }
    }

    /* (non-Javadoc)
    * @see android.app.Activity#onPause()
    */
    @Override
    protected void onPause() {
        super.onPause();
        // Ends page tracking for this screen before the session pause, in the reverse order of
        // onResume.
        MobclickAgent.onPageEnd("FootprintLikeUsersActivity");
        MobclickAgent.onPause(this);
    }

    /* (non-Javadoc)
    * @see android.app.Activity#onResume()
    */
    @Override
    protected void onResume() {
        super.onResume();
        // The page name has to match the one passed to onPageEnd so the analytics pair the start
        // and end.
        MobclickAgent.onPageStart("FootprintLikeUsersActivity");
        MobclickAgent.onResume(this);
    }

    /* (non-Javadoc)
    * @see android.app.Activity#onStop()
    */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
