/*
 * Click handler that opens FootprintCommentListActivity for one footprint, passing its root
 * message ID and footprint ID as extras and starting it from the adapter's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintCommentListActivity;
import com.selbebex.kelu.bean.Footprint;

class FootprintCommentOpenListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Footprint footprint;

    FootprintCommentOpenListener(ZoneFootprintAdapter2 adapter, Footprint footprint) {
        this.adapter = adapter;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View view) {
        // A null footprint makes the click a no-op instead of failing when its IDs are read.
        if (this.footprint != null) {
            Intent intent = new Intent();
            intent.putExtra("FOOT_PRINT_ROOTMSG_ID", this.footprint.getRootMsgID());
            intent.putExtra("FOOT_PRINT_ID", this.footprint.getFootprintID());
            intent.setClass(this.adapter.activity, FootprintCommentListActivity.class);
            this.adapter.activity.startActivity(intent);
        }

    }
}
