/*
 * Opens FootprintCommentListActivity from the adapter's activity. It passes the root message id
 * and footprint id captured when the row was bound, as FOOT_PRINT_ROOTMSG_ID and FOOT_PRINT_ID.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintCommentListActivity;
import com.selbebex.kelu.bean.Footprint;

/**
 * Opens the comment list by root message id and footprint id; a null footprint makes the tap do
 * nothing.
 */
class MyOrganizationFootprintCommentClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    /**
     * Used only for the null check. The ids sent come from the separate fields, not from this
     * object.
     */
    final Footprint footprint;
    final long rootMsgId;
    final long footprintId;

    MyOrganizationFootprintCommentClickListener(FootprintAdapter adapter, Footprint footprint, long rootMsgId, long footprintId) {
        this.adapter = adapter;
        this.footprint = footprint;
        this.rootMsgId = rootMsgId;
        this.footprintId = footprintId;
    }

    public void onClick(View v) {
        if (footprint != null) {
            Intent intent = new Intent();
            intent.putExtra("FOOT_PRINT_ROOTMSG_ID", rootMsgId);
            intent.putExtra("FOOT_PRINT_ID", footprintId);
            intent.setClass(adapter.activity, FootprintCommentListActivity.class);
            adapter.activity.startActivity(intent);
        }
    }
}
