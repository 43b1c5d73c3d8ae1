/*
 * Makes the same joined-organization request as JoinedOrgListTask but with the last argument true;
 * ServiceEventReceiver posts it one second after an APK update broadcast.
 */
package com.selbebex.kelu.service;

import com.selbebex.kelu.service.footprint.OrganizationRequests;

class JoinedOrgRefreshTask implements Runnable {
    final ServiceEventReceiver receiver;

    JoinedOrgRefreshTask(ServiceEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        OrganizationRequests.getUserJoinedOrganizationList(this.receiver.service.application, this.receiver.service.application.getUid(), null, true);
    }
}
