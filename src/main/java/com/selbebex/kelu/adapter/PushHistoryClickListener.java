/*
 * Click handler that opens the push-history screen for one footprint. It identifies the footprint
 * by its root message id, passed as FOOTPRINT_ROOT_MSG_ID.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintPushHistoryActivity;
import com.selbebex.kelu.bean.Footprint;

class PushHistoryClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Footprint footprint;

    PushHistoryClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, Footprint footprint) {
        this.adapter = zoneFootprintAdapter2;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("FOOTPRINT_ROOT_MSG_ID", this.footprint.getRootMsgID());
        intent.setClass(this.adapter.activity, FootprintPushHistoryActivity.class);
        // The screen starts from the adapter's activity, which is read when the click happens, not
        // when the listener is built.
        this.adapter.activity.startActivity(intent);
    }
}
