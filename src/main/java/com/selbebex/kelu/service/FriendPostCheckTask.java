/*
 * Asks the footprint manager to check for new friend posts at background thread priority, sending
 * the current user's stored maximum friend root message ID as MAX_FRIEND_ROOTMSG_ID.
 */
package com.selbebex.kelu.service;

import android.os.Bundle;

class FriendPostCheckTask implements Runnable {
    final KeluService service;

    FriendPostCheckTask(KeluService service) {
        this.service = service;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Bundle bundle = new Bundle();
        bundle.putLong("MAX_FRIEND_ROOTMSG_ID", this.service.application.getMaxFriendRootMsgID(this.service.application.getUid()));
        this.service.footprintManager.checkFriendNewPost(bundle);
    }
}
