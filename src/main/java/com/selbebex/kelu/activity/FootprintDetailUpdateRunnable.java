/*
 * Applies parsed zones to the detail list through the activity's handler: removes the loading
 * footer, then appends for a page load or replaces the contents for a refresh.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class FootprintDetailUpdateRunnable implements Runnable {
    final FootprintDetailParseRunnable task;
    final ArrayList zones;

    FootprintDetailUpdateRunnable(FootprintDetailParseRunnable task, ArrayList zones) {
        this.task = task;
        this.zones = zones;
    }

    @Override
    public void run() {
        task.handler.activity.listView.removeFooterView(task.handler.activity.footerView);
        if (!task.handler.refresh) {
            if (zones != null && zones.size() > 0) {
                task.handler.activity.driftingZones.addAll(zones);
            }
        } else {
            // A null or empty refresh result keeps the old zones rather than clearing the list.
            if (zones != null && zones.size() > 0) {
                task.handler.activity.driftingZones.clear();
                task.handler.activity.driftingZones.addAll(zones);
            }
        }
        // The list is rebound and the adapter notified even when no zones changed.
        task.handler.activity.zoneAdapter.setDriftingZoneList(task.handler.activity.driftingZones);
        task.handler.activity.zoneAdapter.notifyDataSetChanged();
    }
}
