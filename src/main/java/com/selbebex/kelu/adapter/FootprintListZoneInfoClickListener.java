/*
 * Handles a tap on a zone entry in the footprint list. It starts ZoneInfoActivity from the
 * adapter's activity and passes the zone's id under the ZONE_ID extra.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ZoneInfoActivity;
import com.selbebex.kelu.bean.ZoneInfoBean;

/**
 * Opens the zone info screen for a ZoneInfoBean, keyed by its getId() value.
 */
class FootprintListZoneInfoClickListener implements View.OnClickListener {
    /**
     * The adapter is used only for its activity, which serves as both the Intent's context and the
     * activity that launches it.
     */
    final FootprintListAdapter adapter;
    final ZoneInfoBean zone;

    FootprintListZoneInfoClickListener(FootprintListAdapter footprintListAdapter, ZoneInfoBean zoneInfoBean) {
        this.adapter = footprintListAdapter;
        this.zone = zoneInfoBean;
    }

    @Override
    public void onClick(View v) {
        // A null zone makes the click do nothing instead of throwing.
        if (this.zone != null) {
            Intent intent = new Intent();
            intent.setClass(this.adapter.activity, ZoneInfoActivity.class);
            intent.putExtra("ZONE_ID", this.zone.getId());
            this.adapter.activity.startActivity(intent);
        }
    }
}
