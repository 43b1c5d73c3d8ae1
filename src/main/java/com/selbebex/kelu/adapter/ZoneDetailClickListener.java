/*
 * Click handler for a whole zone row that opens the zone info screen with the zone's id; with a
 * null zone the click does nothing.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ZoneInfoActivity;
import com.selbebex.kelu.bean.Zone;

class ZoneDetailClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter adapter;
    final Zone zone;

    ZoneDetailClickListener(ZoneFootprintAdapter zoneFootprintAdapter, Zone zone) {
        this.adapter = zoneFootprintAdapter;
        this.zone = zone;
    }

    @Override
    public void onClick(View v) {
        if (this.zone != null) {
            Intent intent = new Intent();
            intent.setClass(this.adapter.activity, ZoneInfoActivity.class);
            intent.putExtra("ZONE_ID", this.zone.getZoneID());
            this.adapter.activity.startActivity(intent);
        }
    }
}
