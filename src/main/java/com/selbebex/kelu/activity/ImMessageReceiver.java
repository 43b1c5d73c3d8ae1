/*
 * Reacts to app broadcasts for the open conversation by updating the owning
 * IMConversationActivity's list, adapter, progress map and peer data. onReceive branches on the
 * intent action; most branches first choose the list's transcript mode from the current scroll
 * position, then check that the broadcast concerns this peer or this screen before touching state.
 * Message reloads go through ReloadMessagesTask or refreshMessages, and scrolling after a send
 * goes through ScrollToBottomAfterSend, both posted on the activity's handler. The field named
 * receiver is the activity, which the posted tasks reach as receiver.receiver.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ImMessageItem;

import java.util.ArrayList;

class ImMessageReceiver extends BroadcastReceiver {
    final IMConversationActivity receiver;

    ImMessageReceiver(IMConversationActivity receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.selbebex.kelu.im.send.succeed".equals(action)) {
                boolean isLast;
                // Transcript mode is chosen before the adapter is notified: if the last visible
                // position is at or past imItems.size(), e.g. 10 items with position 10 visible,
                // the list auto-scrolls to new rows; at position 7 scrolling is disabled so a user
                // reading older messages is not moved. Several later branches repeat this check.
                if (receiver.messageList
                        .getRefreshableView().getLastVisiblePosition() >= receiver.imItems
                        .size()) {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    isLast = true;
                } else {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    isLast = false;
                }
                // The sent message's entry in progressMap is set to 100 before the list is
                // redrawn; a missing id extra yields key 0.
                long msgId = intent.getLongExtra("IM_ITEM_ID", 0);
                receiver.progressMap.put(msgId, 100);
                receiver.conversationAdapter.notifyDataSetChanged();
                // refresh.
                receiver.handler.postDelayed(new ReloadMessagesTask(this), 10);
                // ReloadMessagesTask was posted for 10 ms and the scroll is posted for 200 ms, so
                // the scroll runs after the reload; it is skipped when the user was not at the
                // end, as recorded in isLast.
                if (isLast) {
                    receiver.handler.postDelayed(new ScrollToBottomAfterSend(this), 200);
                }
            } else if ("com.selbebex.kelu.im.send.failed".equals(action)) {
                if (receiver.messageList
                        .getRefreshableView().getLastVisiblePosition() >= receiver.imItems
                        .size()) {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                }
                long msgId = intent.getLongExtra("IM_ITEM_ID", 0);
                ImMessageItem item;
                // Finds the first item whose id matches, clears its loading flag and sets its
                // repost flag; with no match, or an empty list, no item changes but the adapter is
                // still given the list and redrawn.
                int size = receiver.imItems.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        item = receiver.imItems.get(i);
                        if (item.getId() == msgId) {
                            item.setLoading(false);
                            item.setRepost(true);
                            break;
                        }
                    }
                }
                receiver.conversationAdapter.setIMItemList(receiver.imItems);
                receiver.conversationAdapter.notifyDataSetChanged();
            } else if ("com.selbebex.kelu.im.received.msg".equals(action)) {
                // Refreshes only when the peer-id list exists and contains this conversation's
                // peer; broadcasts about other chats are ignored.
                ArrayList<Integer> peerIdList =
                        intent.getIntegerArrayListExtra("PEER_ID_LIST");
                if (peerIdList != null && peerIdList.contains(receiver.peerUid)) {
                    receiver.refreshMessages();
                }
            } else if ("com.selbebex.kelu.query.user.succeed".equals(action)) {
                if (receiver.messageList
                        .getRefreshableView().getLastVisiblePosition() >= receiver.imItems
                        .size()) {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                }
                // When this peer is among the queried users, the peer is reloaded from
                // userDatabase and handed to the adapter so its rows use the updated user.
                ArrayList<Integer> queryUidList =
                        intent.getIntegerArrayListExtra("QUERY_UID_LIST");
                if (queryUidList != null && queryUidList.contains(receiver.peerUid)) {
                    receiver.peerUser = receiver.userDatabase.getUserById(receiver.peerUid);
                    receiver.conversationAdapter.setUserPeer(receiver.peerUser);
                    receiver.conversationAdapter.notifyDataSetChanged();
                }
            } else if ("com.selbebex.kelu.check.version.success".equals(action)) {
                // Closes the loading dialog that CheckVersionClickListener stored in stickerPanel;
                // the null check covers the case where no dialog was created.
                if (receiver.stickerPanel != null) {
                    receiver.stickerPanel.dismiss();
                }
            } else if ("com.selbebex.kelu.footprint.like.success".equals(action)) {
                if (receiver.messageList
                        .getRefreshableView().getLastVisiblePosition() >= receiver.imItems
                        .size()) {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                }
                // The three like branches act only on source "DOLIKE_SOURCE_IM", so likes from
                // other screens leave this list alone; success just redraws the adapter.
                String source = intent.getStringExtra("FOOTPRINT_LIKE_SOURCE");
                if (source != null && "DOLIKE_SOURCE_IM".equals(source)) {
                    receiver.conversationAdapter.notifyDataSetChanged();
                }
            } else if ("com.selbebex.kelu.footprint.like.fail".equals(action)) {
                if (receiver.messageList
                        .getRefreshableView().getLastVisiblePosition() >= receiver.imItems
                        .size()) {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                }
                String source = intent.getStringExtra("FOOTPRINT_LIKE_SOURCE");
                if (source != null && "DOLIKE_SOURCE_IM".equals(source)) {
                    // A null or empty server message is replaced by the err_server_busy string
                    // before the toast.
                    String errorMsg = intent.getStringExtra("ERROR_MSG");
                    if (errorMsg == null || "".equals(errorMsg)) {
                        errorMsg = receiver.getString(R.string.err_server_busy);
                    }
                    receiver.app.showToast(errorMsg, false);
                    receiver.conversationAdapter.notifyDataSetChanged();
                }
            } else if ("com.selbebex.kelu.footprint.like.time.out".equals(action)) {
                if (receiver.messageList
                        .getRefreshableView().getLastVisiblePosition() >= receiver.imItems
                        .size()) {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                }
                String source = intent.getStringExtra("FOOTPRINT_LIKE_SOURCE");
                if (source != null && "DOLIKE_SOURCE_IM".equals(source)) {
                    receiver.app.showToast(R.string.err_time_out, false);
                    receiver.conversationAdapter.notifyDataSetChanged();
                }
            } else if ("com.selbebex.kelu.upload.file.source.im.progress".equals(action)) {
                if (receiver.messageList
                        .getRefreshableView().getLastVisiblePosition() >= receiver.imItems
                        .size()) {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    receiver.messageList.getRefreshableView()
                            .setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                }
                // Both extras default to 0, so an intent missing either one, or reporting 0
                // progress, leaves progressMap unchanged; otherwise the value is stored under the
                // source id, e.g. key 42 mapped to 60.
                int progress = intent.getIntExtra("UPLOAD_FILE_PROGRESS", 0);
                long sourceId = intent.getLongExtra("UPLOAD_FILE_SOURCE_ID", 0L);
                if (progress > 0 && sourceId > 0) {
                    receiver.progressMap.put(sourceId, progress);
                    receiver.conversationAdapter.notifyDataSetChanged();
                }
            } else if ("com.selbebex.kelu.new.friend".equals(action)) {
                // The uid extras in these branches default to 0, so a missing extra matches only
                // when peerUid is 0; a match re-reads the friend state.
                int uid = intent.getIntExtra("PEER_ID", 0);
                if (uid == receiver.peerUid) {
                    receiver.updateFriendState();
                }
            } else if ("com.selbebex.kelu.delfriend.success".equals(action)
                    || "com.selbebex.kelu.blackfriend.success".equals(action)
                    || "com.selbebex.kelu.blackfriend.report.success".equals(action)
                    || "com.selbebex.kelu.recover.friend.success".equals(action)) {
                int uid = intent.getIntExtra("BLACK_DEL_UID", 0);
                if (uid == receiver.peerUid) {
                    receiver.updateFriendState();
                }
            } else if (android.content.Intent.ACTION_SCREEN_ON.equals(action)) {
                receiver.refreshMessages();
            } else if ("com.selbebex.kelu.invite.friend.into.organization.succeed".equals(action)) {
                int uid = intent.getIntExtra("USER_ID", 0);
                if (uid == receiver.peerUid) {
                    receiver.refreshMessages();
                }
            } else if ("com.selbebex.kelu.im.send.video".equals(action)) {
                int uid = intent.getIntExtra("PEER_UID", 0);
                if (uid == receiver.peerUid) {
                    String videoCoverPath = intent.getStringExtra("VIDEO_COVER_PATH");
                    String videoPath = intent.getStringExtra("VIDEO_PATH");
                    // Cover size defaults to 480 by 480 when the extras are missing; both paths
                    // are passed on as read, possibly null, to callSendVideoMessage.
                    int videoCoverWidth = intent.getIntExtra("VIDEO_WIDTH", 480);
                    int videoCoverHeight = intent.getIntExtra("VIDEO_HEIGHT", 480);
                    IMConversationActivity.callSendVideoMessage(receiver, videoCoverPath, videoCoverWidth,
                            videoCoverHeight, videoPath);
                }
            }
        } catch (Exception ex) {

        }
    }
}
