/*
 * Requests friend-request notices through the service's notice manager at background thread
 * priority.
 */
package com.selbebex.kelu.service;

class FriendRequestNoticeTask implements Runnable {
    final KeluService service;

    FriendRequestNoticeTask(KeluService service) {
        this.service = service;
    }

    @Override
    public void run() {
        android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.service.noticeManager.getFriendRequestNotice();
    }
}
