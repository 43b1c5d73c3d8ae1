/*
 * Requests the current user's joined organization list again after a successful join, after first
 * lowering the running thread's priority to background.
 */
package com.selbebex.kelu.fragment;

import android.os.Process;

import com.selbebex.kelu.service.footprint.OrganizationRequests;

class RefreshJoinedOrgsTask implements Runnable{

    final JoinOrgResponseParser parser;

    RefreshJoinedOrgsTask(JoinOrgResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        OrganizationRequests.getUserJoinedOrganizationList(
                parser.handler.fragment.app,
                parser.handler.fragment.app.getUid(), null, false);
    }
}
