/*
 * Click handler for a zone header that opens the zone info screen with the zone's id; unlike the
 * card listeners it does not test the zone, so the zone must be non-null.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ZoneInfoActivity;
import com.selbebex.kelu.bean.Zone;

class ZoneHeaderClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Zone zone;

    ZoneHeaderClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, Zone zone) {
        this.adapter = zoneFootprintAdapter2;
        this.zone = zone;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, ZoneInfoActivity.class);
        intent.putExtra("ZONE_ID", this.zone.getZoneID());
        this.adapter.activity.startActivity(intent);
    }
}
