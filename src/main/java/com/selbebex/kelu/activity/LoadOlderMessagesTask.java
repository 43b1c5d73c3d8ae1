/*
 * Runnable, posted after a pull on the message list, that ends the refresh animation and asks
 * messageStore for up to 20 more items, merging the result into the activity's item list and
 * short-message map.
 */
package com.selbebex.kelu.activity;

import android.util.SparseArray;
import android.widget.ListView;

import com.selbebex.kelu.bean.ImMessageItem;
import com.selbebex.kelu.database.dao.ShortMessage;

import java.util.ArrayList;
import java.util.HashMap;

class LoadOlderMessagesTask implements Runnable {

    final OnPullRefreshListener listener;

    LoadOlderMessagesTask(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // onRefreshComplete runs first so the pull header closes even when no load happens.
        listener.activity.messageList.onRefreshComplete();
        // The loading flag keeps a second pull from loading while one is in progress.
        if (!listener.activity.loading) {
            listener.activity.loading = true;
            if (listener.activity.imItems != null && listener.activity.imItems.size() > 0) {
                // Transcript mode is disabled so inserting older rows does not scroll the list to
                // its end.
                listener.activity.messageList.getRefreshableView()
                        .setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                // The first shown message, at index 0, is the anchor id passed to the store along
                // with the current list and a limit of 20.
                listener.activity.pendingMsgId = listener.activity.imItems.get(0).getId();
                SparseArray<Object> resultArray =
                        listener.activity.messageStore.getIMItemSparseArray(
                                listener.activity.selfUid, listener.activity.peerUid,
                                listener.activity.pendingMsgId, listener.activity.imItems,
                                20);
                // Key 1 of the result holds the new item list and key 2 a map that is merged into
                // shortMessageMap with putAll rather than replacing it.
                listener.activity.imItems = (ArrayList<ImMessageItem>) resultArray.get(1);
                HashMap<Long, ArrayList<ShortMessage>> tempMap = (HashMap<Long, ArrayList<ShortMessage>>) resultArray.get(2);
                listener.activity.shortMessageMap.putAll(tempMap);
                listener.activity.conversationAdapter.setIMItemList(listener.activity.imItems);
                listener.activity.conversationAdapter
                        .setShortMessageMap(listener.activity.shortMessageMap);
                listener.activity.conversationAdapter.notifyDataSetChanged();
                listener.activity.loading = false;
            }
        }
    }
}
