/*
 * Hides the four new-content markers on the detail activity, which is reached through the wrapped
 * task's callback: hall latest, dynamic, member tab and footprint text. Setting them to GONE means
 * they also take no layout space.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class OrganizationDetailHideViews implements Runnable {
    final OrganizationMembershipParseTask wrapper;

    OrganizationDetailHideViews(OrganizationMembershipParseTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.callback.activity.hallLatestNewImg.setVisibility(View.GONE);
        this.wrapper.callback.activity.dynamicNewImg.setVisibility(View.GONE);
        this.wrapper.callback.activity.memberTabNewImg.setVisibility(View.GONE);
        this.wrapper.callback.activity.footprintNewTv.setVisibility(View.GONE);
    }
}
