/*
 * Opens FootprintPushHistoryActivity for a footprint when tapped, passing its root message id
 * under FOOTPRINT_ROOT_MSG_ID. The footprint is not null-checked, unlike in the comment listener,
 * so it must be built with a real one.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintPushHistoryActivity;
import com.selbebex.kelu.bean.Footprint;

class FootprintPushHistoryClickListener implements View.OnClickListener {

    final ZoneFootprintAdapter3 adapter;

    final Footprint footprint;

    FootprintPushHistoryClickListener(ZoneFootprintAdapter3 adapter,
            Footprint footprint) {
        this.adapter = adapter;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("FOOTPRINT_ROOT_MSG_ID", footprint.getRootMsgID());
        intent.setClass(adapter.activity, FootprintPushHistoryActivity.class);
        adapter.activity.startActivity(intent);
    }
}
