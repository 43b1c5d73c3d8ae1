/*
 * Keeps the blacklist screen's in-memory uid list in step with broadcasts. The local BlackListDb
 * decides the outcome: a recover-friend broadcast drops the uid only if the DB no longer holds it,
 * and a report or black broadcast adds it only if the DB does. After a change the adapter is
 * refreshed and the list and empty views are swapped.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.database.BlackListDb;

class FriendChangeReceiver extends BroadcastReceiver {

    final BlackListActivity activity;

    FriendChangeReceiver(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.selbebex.kelu.recover.friend.success".equals(action)) {
            // A missing extra defaults to 0, which is then looked up like any other uid.
            Integer uid = intent.getIntExtra("BLACK_DEL_UID", 0);
            boolean isExist = BlackListDb.getInstance(
                    activity.getApplicationContext()).isExist(
                    activity.app.getUid(), uid);
            if (!isExist) {
                activity.blackUids.remove(uid);
                activity.blackListAdapter.notifyDataSetChanged();
            }
            // Visibility is recomputed after every recover broadcast, even when nothing was
            // removed.
            if (activity.blackUids.size() == 0) {
                activity.listView.setVisibility(View.GONE);
                activity.noDataView.setVisibility(View.VISIBLE);
            } else {
                activity.listView.setVisibility(View.VISIBLE);
                activity.noDataView.setVisibility(View.GONE);
            }
        } else if ("com.selbebex.kelu.blackfriend.report.success".equals(action)
                || "com.selbebex.kelu.blackfriend.success".equals(action)) {
            Integer uid = intent.getIntExtra("BLACK_DEL_UID", 0);
            boolean isExist = BlackListDb.getInstance(
                    activity.getApplicationContext()).isExist(
                    activity.app.getUid(), uid);
            // The list is shown and the empty view hidden only when the DB confirms the uid, since
            // that is the only case that adds a row.
            if (isExist) {
                activity.blackUids.add(uid);
                activity.listView.setVisibility(View.VISIBLE);
                activity.noDataView.setVisibility(View.GONE);
                activity.blackListAdapter.notifyDataSetChanged();
            }
        }
    }
}
