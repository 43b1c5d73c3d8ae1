/*
 * Opens FootprintCommentListActivity for one footprint when its comment control is tapped, passing
 * the footprint's root message id and footprint id. A null footprint makes the tap do nothing. The
 * screen is started from the adapter's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintCommentListActivity;
import com.selbebex.kelu.bean.Footprint;

class FootprintCommentClickListener implements View.OnClickListener {

    final ZoneFootprintAdapter3 adapter;

    final Footprint footprint;

    FootprintCommentClickListener(ZoneFootprintAdapter3 adapter,
            Footprint footprint) {
        this.adapter = adapter;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View v) {
        if (footprint != null) {
            Intent intent = new Intent();
            intent.putExtra("FOOT_PRINT_ROOTMSG_ID",
                    footprint.getRootMsgID());
            intent.putExtra("FOOT_PRINT_ID", footprint.getFootprintID());
            intent.setClass(adapter.activity,
                    FootprintCommentListActivity.class);
            adapter.activity.startActivity(intent);
        }
    }
}
