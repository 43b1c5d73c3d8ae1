/*
 * Runnable that asks the detail activity, reached through the wrapped task's callback, to refresh
 * its notice badges.
 */
package com.selbebex.kelu.activity;

class OrganizationDetailReloader implements Runnable {
    final OrganizationMembershipParseTask wrapper;

    OrganizationDetailReloader(OrganizationMembershipParseTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.callback.activity.refreshNoticeBadges();
    }
}
