/*
 * Click handler that opens ZoneInfoActivity for the zone captured at construction, started from
 * the adapter's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ZoneInfoActivity;
import com.selbebex.kelu.bean.Zone;

/**
 * Opens the zone detail screen for the captured zone, passing only its id under "ZONE_ID".
 */
class MyOrganizationFootprintZoneInfoClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final Zone zone;

    MyOrganizationFootprintZoneInfoClickListener(FootprintAdapter adapter, Zone zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, ZoneInfoActivity.class);
        // The id is the only zone field sent with the Intent.
        intent.putExtra("ZONE_ID", zone.getZoneID());
        adapter.activity.startActivity(intent);
    }
}
