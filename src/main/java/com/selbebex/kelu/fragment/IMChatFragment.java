/*
 * Shows the current user's IM channel list from IMChannelManager, with a placeholder when the list
 * is empty and an unread badge on the parent IMListFragment. onCreate gathers the database
 * singletons and registers IMChatBroadcastReceiver for block, delete, message, friend-request and
 * user-query events. onCreateView inflates the layout, and initViews loads the channels, binds the
 * adapter and listeners and posts a first refresh. loadChannels fills imChannelList and asks
 * KeluService for peers that UserManager does not yet hold. deleteChannel removes local rows and
 * broadcasts the deletion, and onDestroy drops pending callbacks and the receiver.
 */
package com.selbebex.kelu.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ImChannelAdapter;
import com.selbebex.kelu.database.FriendRequestNoticeDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.ChatMessage;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class IMChatFragment extends Fragment {
    Activity activity;
    private View rootView = null;
    ConfirmPopupWindow contextMenu;
    private MainApplication app;
    private Handler handler;

    private View emptyView;
    private BroadcastReceiver imReceiver;
    ArrayList<ChatMessage> imChannelList;
    IMChannelManager imChannelDao;
    ListView messageListView;
    FriendRequestNoticeDb friendRequestDao;
    ImChannelAdapter adapter;
    /**
     * Captured once in onCreate; loadChannels reads app.getUid() again instead of using this
     * field.
     */
    int userId;
    /**
     * Parent fragment that owns the unread badge; the cast in onCreate throws ClassCastException
     * unless this fragment is nested in an IMListFragment.
     */
    private IMListFragment fragment;
    private ShortMessageManager messageListDao;

    public IMChatFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        app = (MainApplication) activity.getApplication();
        handler = new Handler();
        fragment = (IMListFragment) getParentFragment();
        imChannelDao = IMChannelManager.getInstance(app);
        messageListDao = ShortMessageManager.getInstance(app);
        friendRequestDao = FriendRequestNoticeDb.getInstance(app);
        imChannelList = new ArrayList<ChatMessage>();
        userId = app.getUid();
        // Registered in onCreate and unregistered in onDestroy, so broadcasts arrive for the
        // fragment's whole lifetime, not only while it is resumed.
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_short_message_list, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        messageListView = (ListView) rootView.findViewById(R.id.im_short_message_list_lv);
        emptyView = rootView.findViewById(R.id.im_no_short_message_ll);
        // Must run before the adapter is built, because loadChannels(false) assigns a new list
        // object to imChannelList and the adapter is handed that reference on the next lines.
        loadChannels(false);
        adapter = new ImChannelAdapter(getActivity());
        adapter.setImChannelList(imChannelList);
        messageListView.setAdapter(adapter);
        messageListView.setOnItemClickListener(new IMChatItemClickListener(this));
        IMChatItemLongClickListener itemLongClickListener = new IMChatItemLongClickListener(this);
        messageListView.setOnItemLongClickListener(itemLongClickListener);
        // Posted rather than run inline, so the refresh runs on the main thread after onCreateView
        // has returned the view.
        handler.post(new IMChatRefreshRunnable(this));
    }

    /**
     * Badge rule: 0 unread channels hides it, 1 to 99 shows the number, and more than 99 (for
     * example 120) shows the fixed str_new_msg_count_show text; the badge is skipped when the
     * parent returns no text view. The empty view and the list are then toggled by imChannelList
     * size.
     */
    final void refreshView() {
        // show noticeTip
        long imChannelCount = imChannelDao.getUnReadIMChannelCount(userId);
        if (imChannelCount > 0) {
            if (fragment.getShortMsgCountTv() != null) {
                fragment.getShortMsgCountTv().setVisibility(View.VISIBLE);
                if (imChannelCount > 99) {
                    fragment.getShortMsgCountTv().setText(getString(R.string.str_new_msg_count_show));
                } else {
                    fragment.getShortMsgCountTv().setText(imChannelCount + "");
                }
            }
        } else {
            if (fragment.getShortMsgCountTv() != null) {
                fragment.getShortMsgCountTv().setVisibility(View.GONE);
            }
        }

        // show message
        if (imChannelList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            messageListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            messageListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With loadMore true, the IDs of channels already held go to getIMChannelList and the result
     * is appended; with false, the list is replaced by a query with null IDs. Both paths pass -1
     * and then request any uncached peers.
     */
    void loadChannels(boolean loadMore) {
        UserManager userManager = UserManager.getInstance(app);
        if (loadMore) {
            ArrayList<Long> idList = new ArrayList<Long>();
            if (imChannelList != null && imChannelList.size() > 0) {
                for (ChatMessage chatMessage : imChannelList) {
                    idList.add(chatMessage.get_ID());
                }
            }
            ArrayList<ChatMessage> imChannels = imChannelDao.getIMChannelList(app.getUid(), -1, idList);
            imChannelList.addAll(imChannels);
        } else {
            imChannelList = imChannelDao.getIMChannelList(app.getUid(), -1, null);
        }
        // users not yet cached locally are queried through the service
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        for (ChatMessage chatMessage : imChannelList) {
            int peerId = chatMessage.getPeerID();
            if (userManager.getUserById(peerId) == null) {
                uidList.add(peerId);
            }
        }
        // The service is started only when at least one peer is missing from UserManager, with
        // ACTION 6 and the peer IDs in QUERY_UID_LIST.
        if (uidList.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(activity, KeluService.class);
            intent.putExtra("ACTION", 6);
            intent.putExtra("QUERY_UID_LIST", uidList);
            activity.startService(intent);
        }
    }

    /**
     * The receiver hears its own delete.succeed broadcast from deleteChannel as well as the
     * service's query.user.succeed, so local deletions and finished user lookups both reach
     * IMChatBroadcastReceiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selbebex.kelu.im.block.succeed");
        filter.addAction("com.selbebex.kelu.im.unblock.succeed");
        filter.addAction("com.selbebex.kelu.im.delete.succeed");
        filter.addAction("com.selbebex.kelu.im.channel.update");
        filter.addAction("com.selbebex.kelu.short.message.insert");
        filter.addAction("com.selbebex.kelu.short.message.read");
        filter.addAction("com.selbebex.kelu.short.message.delete");
        filter.addAction("com.selbebex.kelu.short.message.cache");
        filter.addAction("com.selbebex.kelu.friend.request.notice.delete.adll");
        filter.addAction("com.selbebex.kelu.friend.request.notice.delete.single");
        filter.addAction("com.selbebex.kelu.friend.request.notice.insert");
        filter.addAction("com.selbebex.kelu.friend.request.notice.read");
        filter.addAction("com.selbebex.kelu.query.user.succeed");
        imReceiver = new IMChatBroadcastReceiver(this);
        activity.registerReceiver(imReceiver, filter);
    }

    /**
     * Touches only the database; it neither refreshes the list nor sends a broadcast.
     */
    final void clearFriendRequests() {
        // clear friend request channel and list
        imChannelDao.deleteIMChannelFriendRequest(userId);
        friendRequestDao.deleteFriendRequestListByUid(userId);
    }

    /**
     * The userId parameter shadows the field. Messages are deleted before the channel row, and the
     * broadcast carries both IDs as SELF_ID and PEER_ID.
     */
    void deleteChannel(int userId, int peerId) {
        messageListDao.deleteMsgList(userId, peerId);
        imChannelDao.deleteIMChannel(userId, peerId);
        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.im.delete.succeed");
        intent.putExtra("SELF_ID", userId);
        intent.putExtra("PEER_ID", peerId);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        // Clears notification 3 through NotificationHelper each time the page comes to the front.
        NotificationHelper.clearNotification(app, 3);
        super.onResume();
        MobclickAgent.onPageStart("IMChatFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IMChatFragment");
    }

    @Override
    public void onDestroy() {
        // Drops the posted refresh runnable so it cannot touch views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (imReceiver != null) {
            activity.unregisterReceiver(imReceiver);
        }
        super.onDestroy();
    }

}
