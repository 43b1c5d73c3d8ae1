/*
 * Fetches the organizations the current user has joined, at background thread priority;
 * ServiceEventReceiver posts it one second after login.
 */
package com.selbebex.kelu.service;

import com.selbebex.kelu.service.footprint.OrganizationRequests;

class JoinedOrgListTask implements Runnable {
    final ServiceEventReceiver receiver;

    JoinedOrgListTask(ServiceEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Passes null and false; JoinedOrgRefreshTask makes the same call with true.
        OrganizationRequests.getUserJoinedOrganizationList(this.receiver.service.application, this.receiver.service.application.getUid(), null, false);
    }
}
