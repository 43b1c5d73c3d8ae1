/*
 * Opens ZoneInfoActivity for the zone captured at construction, passing only its id under
 * "ZONE_ID" and launching from ZoneFootprintAdapter3's activity. The zone must be non-null by the
 * time of the tap.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ZoneInfoActivity;

class ZoneInfoClickListener implements View.OnClickListener {

    final com.selbebex.kelu.bean.Zone zone;
    final ZoneFootprintAdapter3 adapter;

    ZoneInfoClickListener(ZoneFootprintAdapter3 adapter, com.selbebex.kelu.bean.Zone zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, ZoneInfoActivity.class);
        intent.putExtra("ZONE_ID", zone.getZoneID());
        adapter.activity.startActivity(intent);
    }

}
