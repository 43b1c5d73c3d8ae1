/*
 * Applies a parsed page of apply-organization beans to OrganizationCreatedActivity on its handler,
 * then redraws the list and ends the loading state.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class ApplyOrganizationListUpdater implements Runnable {
    final ApplyOrganizationListCallback parent;
    final ArrayList list;

    ApplyOrganizationListUpdater(ApplyOrganizationListCallback applyOrganizationListCallback, ArrayList arrayList) {
        parent = applyOrganizationListCallback;
        list = arrayList;
    }

    @Override
    public void run() {
        this.parent.activity.listView.removeFooterView(this.parent.activity.headerView);
        // A non-refresh load replaces the list: with 10 rows held and 5 received it ends with 5
        // rows, while a refresh ends with 15.
        if (!this.parent.isRefresh) {
            this.parent.activity.applyList.clear();
        }
        if (list != null && list.size() > 0) {
            this.parent.activity.applyList.addAll(list);
        }
        // The end footer is removed first so at most one copy is attached, then re-added only when
        // needReload was set from isEnd.
        this.parent.activity.listView.removeFooterView(this.parent.activity.endView);
        if (this.parent.activity.needReload) {
            this.parent.activity.listView.addFooterView(this.parent.activity.endView);
        }
        this.parent.activity.adapter.setApplyOrganizationList(this.parent.activity.applyList);
        this.parent.activity.adapter.notifyDataSetChanged();
        this.parent.activity.loading = false;
    }
}
