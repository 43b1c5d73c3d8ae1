/*
 * Delete button handler for a footprint row. It builds a confirm popup whose confirm action is
 * MyOrganizationFootprintDeleteConfirmListener, which reads this listener's adapter, id and
 * position.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

/**
 * Asks for confirmation before deleting; the popup is kept on the adapter and centred over the
 * item view.
 */
class MyOrganizationFootprintDeleteClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final long footprintId;
    /**
     * Row index at bind time, which the confirm step uses to remove the row.
     */
    final int position;

    MyOrganizationFootprintDeleteClickListener(FootprintAdapter adapter, long footprintId, int position) {
        this.adapter = adapter;
        this.footprintId = footprintId;
        this.position = position;
    }

    public void onClick(View v) {
        // Each tap builds a new popup and stores it in adapter.confirmWindow, replacing any
        // earlier one.
        adapter.confirmWindow = new ConfirmPopupWindow(adapter.activity, new MyOrganizationFootprintDeleteConfirmListener(this));
        adapter.confirmWindow.getTitleTextView().setText(R.string.zone_footprint_delfootprint_confirm_tip_text);
        // 17 is the gravity value for centre.
        adapter.confirmWindow.showAtLocation(adapter.itemView, 17, 0, 0);
    }
}
