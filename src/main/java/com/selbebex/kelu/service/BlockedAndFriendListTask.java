/*
 * Requests the first page of the blocked-user list and of the friend list; ServiceEventReceiver
 * keeps requesting further pages while the success broadcasts report that more remain.
 */
package com.selbebex.kelu.service;

import android.os.Bundle;

import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;

import java.util.ArrayList;

class BlockedAndFriendListTask implements Runnable {
    final KeluService service;

    BlockedAndFriendListTask(KeluService service) {
        this.service = service;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Blocked IDs already stored locally are sent with the request, and a null result becomes
        // an empty list so the bundle always carries a list.
        ArrayList<Integer> blockedList = ShortMessageBlockManager.getInstance(this.service.getApplicationContext()).getBlockedList(this.service.application.getUid());
        if (blockedList == null) {
            blockedList = new ArrayList<>();
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("BLOCKED_COUNT", 10);
        bundle.putSerializable("BLOCKED_ID_LIST", blockedList);
        this.service.messageManager.getBlockedList(bundle);
        // Friend IDs are sent as an exclusion list: the stored peer IDs for the current uid are
        // mapped through UserManager.getUserIDList, and if either lookup returns null the list
        // goes out empty.
        UserFriendManager manager = UserFriendManager.getInstance(this.service.getApplicationContext());
        ArrayList<Integer> userFriendIdList = new ArrayList<>();
        ArrayList<Integer> peerIdList = manager.getUserFriendByUid(this.service.application.getUid());
        if (peerIdList != null) {
            ArrayList<Integer> friendIDlist = UserManager.getInstance(this.service.application).getUserIDList(peerIdList);
            if (friendIDlist != null) {
                userFriendIdList.addAll(friendIDlist);
            }
        }
        Bundle friendBundle = new Bundle();
        friendBundle.putSerializable("USER_FRIEND_EXCLUDING_ID_LIST", userFriendIdList);
        this.service.userManager.getUserFriendList(friendBundle);
        this.service.application.setIsDownloadNotice(false);
    }
}
