/*
 * Runs after a check-in or check-out call to bring the organization detail screen up to date. It
 * refreshes the apply and join buttons and the pager, then moves the current user's member entry
 * into or out of the member list and redraws it. Finally it broadcasts which move succeeded.
 * checkInId and checkOutId come from the wrapped task's callback, and both can be positive in one
 * run.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.bean.RecentJoinMember;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;

class OrganizationMemberRefresher implements Runnable {
    final OrganizationMembershipParseTask wrapper;

    OrganizationMemberRefresher(OrganizationMembershipParseTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.callback.activity.refreshApplyButton(this.wrapper.callback.activity.organizationId);
        this.wrapper.callback.activity.updateJoinButtons();
        this.wrapper.callback.activity.resetPager();
        UserInfo2 userInfo2 = UserManager.getInstance(this.wrapper.callback.activity.app).getUserById(this.wrapper.callback.activity.app.getUid());
        RecentJoinMember organizationMember2 = new RecentJoinMember();
        organizationMember2.setOrganizationMember(userInfo2);
        organizationMember2.setJoinInterval(0L);
        // Removing before inserting keeps a single entry, found by RecentJoinMember's equals, and
        // puts it first with a join interval of 0.
        if (this.wrapper.callback.checkInId > 0L && userInfo2 != null) {
            this.wrapper.callback.activity.organizationMemberList.remove(organizationMember2);
            this.wrapper.callback.activity.organizationMemberList.add(0, organizationMember2);
        }
        // Check-out only removes the entry when the organization left is the one on screen: with
        // checkOutId 3 and organizationId 5 the list is untouched, though the check-out broadcast
        // below still goes out.
        if (this.wrapper.callback.checkOutId > 0L && this.wrapper.callback.checkOutId == this.wrapper.callback.activity.organizationId && userInfo2 != null && this.wrapper.callback.activity.organizationMemberList.contains(organizationMember2)) {
            this.wrapper.callback.activity.organizationMemberList.remove(organizationMember2);
        }
        this.wrapper.callback.activity.memberAdapter.setOrganizationMemberList(this.wrapper.callback.activity.organizationMemberList);
        this.wrapper.callback.activity.memberAdapter.notifyDataSetChanged();
        if (this.wrapper.callback.checkInId > 0L) {
            Intent intent = new Intent();
            intent.setAction("com.selbebex.kelu.check.in.organization.succeed");
            this.wrapper.callback.activity.sendBroadcast(intent);
        }
        if (this.wrapper.callback.checkOutId > 0L) {
            Intent intent = new Intent();
            intent.setAction("com.selbebex.kelu.check.out.organization.succeed");
            this.wrapper.callback.activity.sendBroadcast(intent);
            // New-feed info is cleared for checkOutId, the organization left, which need not be
            // the one shown.
            this.wrapper.callback.activity.app.clearMyOrgNewFeedInfo(this.wrapper.callback.activity.app.getUid(), this.wrapper.callback.checkOutId);
        }
    }
}
