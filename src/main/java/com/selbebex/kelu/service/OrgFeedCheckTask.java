/*
 * Checks the user's organizations for new feed items through the organization manager, at
 * background thread priority.
 */
package com.selbebex.kelu.service;

class OrgFeedCheckTask implements Runnable {
    final KeluService service;

    OrgFeedCheckTask(KeluService service) {
        this.service = service;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.service.organizationManager.checkMyOrgNewFeed();
    }
}
