/*
 * Keeps the fragment's IM channel list in step with app broadcasts by matching on action strings.
 * Some actions patch imChannelList in place: they delete rows by peer, move a peer's channel to
 * the top, or replace or drop the type 2 friend-request row. Those actions reread rows from
 * imChannelDao where needed. Other actions reload everything through loadChannels(false). After
 * most changes the adapter is notified and refreshView is called, while the block, unblock and
 * user-query actions only redraw.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.database.dao.ChatMessage;
import com.selbebex.kelu.database.dao.FriendRequestNotice;

import java.util.ArrayList;
import java.util.Iterator;

class IMChatBroadcastReceiver extends BroadcastReceiver {

    final IMChatFragment fragment;

    IMChatBroadcastReceiver(final IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.selbebex.kelu.im.block.succeed".equals(action)) {
            fragment.adapter.notifyDataSetChanged();
        } else if ("com.selbebex.kelu.im.unblock.succeed".equals(action)) {
            fragment.adapter.notifyDataSetChanged();
        } else if ("com.selbebex.kelu.im.delete.succeed".equals(action)) {
            // A missing PEER_ID extra gives 0, which the peerId > 0 check treats as nothing to
            // delete.
            int peerId = intent.getIntExtra("PEER_ID", 0);
            if (peerId > 0 && fragment.imChannelList != null) {
                // Every row with this peer goes, as deleteIMChannel removes them all from the database.
                for (Iterator<ChatMessage> it = fragment.imChannelList.iterator(); it.hasNext();) {
                    ChatMessage message = it.next();
                    if (message != null && message.getPeerID() == peerId) {
                        // Removing through the iterator avoids ConcurrentModificationException and
                        // skips no element, unlike removing by index inside an indexed loop.
                        it.remove();
                    }
                }
                fragment.adapter.setImChannelList(fragment.imChannelList);
                fragment.adapter.notifyDataSetChanged();
                fragment.refreshView();
            }
        } else if ("com.selbebex.kelu.short.message.insert".equals(action)
                || "com.selbebex.kelu.im.channel.update".equals(action)) {
            // The adapter is handed imChannelList again after loadChannels(false), so it sees the
            // field's current value whether the list was refilled or replaced.
            fragment.loadChannels(false);
            fragment.adapter.setImChannelList(fragment.imChannelList);
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshView();
        } else if ("com.selbebex.kelu.short.message.read".equals(action)) {
            // A read message is handled exactly like an insert or channel update: a full reload
            // followed by a redraw.
            fragment.loadChannels(false);
            fragment.adapter.setImChannelList(fragment.imChannelList);
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshView();
        } else if ("com.selbebex.kelu.short.message.delete".equals(action)) {
            int peerId = intent.getIntExtra("PEER_ID", 0);
            if (peerId > 0 && fragment.imChannelList != null) {
                int size = fragment.imChannelList.size();
                // index stays -1 when no row matches, and the range check below then makes no
                // change.
                int index = -1;
                for (int i = 0; i < size; i++) {
                    ChatMessage message = fragment.imChannelList.get(i);
                    if (message != null && message.getPeerID() == peerId) {
                        index = i;
                        break;
                    }
                }
                // Only the first row for this peer is replaced, with the channel reread from
                // imChannelDao; if the DAO returns null, the old row stays.
                if (index >= 0 && index < size) {
                    ChatMessage notReadMessage = fragment.imChannelDao.getIMChannelByUID(
                            fragment.userId,
                            peerId);
                    if (notReadMessage != null) {
                        fragment.imChannelList.set(index, notReadMessage);
                    }
                }
                fragment.adapter.setImChannelList(fragment.imChannelList);
                fragment.adapter.notifyDataSetChanged();
                fragment.refreshView();
            }
        } else if ("com.selbebex.kelu.friend.request.notice.delete.adll".equals(action)) {
            int index = -1;
            final int size = fragment.imChannelList.size();
            // type 2 is the friend request channel
            for (int i = 0; i < size; i++) {
                ChatMessage message = fragment.imChannelList.get(i);
                if (message != null && message.getType().intValue() == 2) {
                    index = i;
                    break;
                }
            }
            // Only the first type 2 row is removed, and only from memory; if there is none, just
            // the views refresh.
            if (index >= 0 && index < size) {
                fragment.imChannelList.remove(index);
            }
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
            fragment.refreshView();
        } else if ("com.selbebex.kelu.friend.request.notice.delete.single".equals(action)) {
            // The stored friend-request channel and the remaining notices are both read before the
            // list is searched.
            ChatMessage channel = fragment.imChannelDao.getIMChannelByUid(fragment.userId);
            ArrayList<FriendRequestNotice> noticeList = fragment.friendRequestDao
                    .getFriendRequestNoticeList(fragment.userId);

            int index = -1;
            final int size = fragment.imChannelList.size();
            for (int i = 0; i < size; i++) {
                ChatMessage message = fragment.imChannelList.get(i);
                if (message != null && message.getType().intValue() == 2) {
                    index = i;
                    break;
                }
            }
            // While notices remain, the row is replaced only when the stored channel is marked
            // read, and an unread channel leaves the existing row. With no notices left,
            // updateIMChannel is called with null for this user and the row is removed.
            if (noticeList != null && noticeList.size() > 0) {
                if (index >= 0 && index < size) {
                    if (channel.getIsRead()) {
                        fragment.imChannelList.set(index, channel);
                    }
                }
            } else {
                fragment.imChannelDao.updateIMChannel(null, fragment.userId);
                if (index >= 0 && index < size) {
                    fragment.imChannelList.remove(index);
                }
            }
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
            fragment.refreshView();
        } else if ("com.selbebex.kelu.friend.request.notice.insert".equals(action)) {
            ChatMessage channel = fragment.imChannelDao.getIMChannelByUid(fragment.userId);
            // A null channel from the DAO skips the list change but still refreshes the views.
            if (channel != null) {
                int index = -1;
                final int size = fragment.imChannelList.size();
                for (int i = 0; i < size; i++) {
                    ChatMessage message = fragment.imChannelList.get(i);
                    if (message != null && message.getType().intValue() == 2) {
                        index = i;
                        break;
                    }
                }
                // an unread channel moves to the top of the list
                if (index >= 0 && index < size) {
                    // For example, a read channel found at index 3 is replaced in place at 3. An
                    // unread one is removed from 3 and inserted at 0, shifting rows 0 to 2 down by
                    // one.
                    if (channel.getIsRead()) {
                        fragment.imChannelList.set(index, channel);
                    } else {
                        fragment.imChannelList.remove(index);
                        fragment.imChannelList.add(0, channel);
                    }
                } else {
                    // With no friend-request row yet, the channel goes to the top whether it is
                    // read or not.
                    fragment.imChannelList.add(0, channel);
                }
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            fragment.refreshView();
        } else if ("com.selbebex.kelu.friend.request.notice.read".equals(action)) {
            fragment.loadChannels(false);
            fragment.adapter.setImChannelList(fragment.imChannelList);
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshView();
        } else if ("com.selbebex.kelu.short.message.cache".equals(action)) {
            // Unlike the message delete handler, this matches only type 1 rows for the peer and
            // moves the reread row to the top.
            int peerId = intent.getIntExtra("PEER_ID", 0);
            if (peerId > 0 && fragment.imChannelList != null) {
                int size = fragment.imChannelList.size();
                int index = -1;
                for (int i = 0; i < size; i++) {
                    ChatMessage message = fragment.imChannelList.get(i);
                    if (message != null && message.getPeerID() == peerId
                            && message.getType().intValue() == 1) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0 && index < size) {
                    ChatMessage message = fragment.imChannelDao.getIMChannelByUID(fragment.userId,
                            peerId);
                    if (message != null) {
                        fragment.imChannelList.remove(index);
                        fragment.imChannelList.add(0, message);
                    }
                }
                // No refreshView call follows this branch, unlike the other branches that change
                // the list.
                fragment.adapter.setImChannelList(fragment.imChannelList);
                fragment.adapter.notifyDataSetChanged();
            }
        } else if ("com.selbebex.kelu.query.user.succeed".equals(action)) {
            // Only a redraw, guarded against a null adapter.
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
