/*
 * Runnable, posted by ImMessageReceiver after a send succeeds, that reloads the conversation items
 * from messageStore and hands the new list and short-message map to the adapter.
 */
package com.selbebex.kelu.activity;

import android.util.SparseArray;

import com.selbebex.kelu.bean.ImMessageItem;
import com.selbebex.kelu.database.dao.ShortMessage;

import java.util.ArrayList;
import java.util.HashMap;

class ReloadMessagesTask implements Runnable {
    final ImMessageReceiver receiver;

    ReloadMessagesTask(ImMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // receiver.receiver is the activity; this three-argument query passes no anchor or limit,
        // and the map at key 2 replaces shortMessageMap outright instead of being merged as
        // LoadOlderMessagesTask does.
        SparseArray<Object> resultArray = receiver.receiver.messageStore
                .getIMItemSparseArray(receiver.receiver.selfUid, receiver.receiver.peerUid,
                        receiver.receiver.imItems);
        receiver.receiver.imItems = (ArrayList<ImMessageItem>) resultArray.get(1);
        receiver.receiver.shortMessageMap = (HashMap<Long, ArrayList<ShortMessage>>) resultArray.get(2);
        receiver.receiver.conversationAdapter.setIMItemList(receiver.receiver.imItems);
        receiver.receiver.conversationAdapter.setShortMessageMap(receiver.receiver.shortMessageMap);
        receiver.receiver.conversationAdapter.notifyDataSetChanged();
    }
}
