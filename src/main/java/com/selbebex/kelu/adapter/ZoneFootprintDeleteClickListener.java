/*
 * Click handler that builds a confirmation popup for deleting a footprint and shows it over the
 * adapter's parent view. The popup is kept in the adapter's footprintWidget field.
 * ConfirmDeleteClickListener receives this listener, giving it the footprint, the position and the
 * adapter.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

/**
 * Asks for confirmation before a footprint is deleted; the actual deletion runs in
 * ConfirmDeleteClickListener.
 */
class ZoneFootprintDeleteClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Footprint footprint;
    /**
     * Row position at bind time, carried for ConfirmDeleteClickListener; it is not used in this
     * class.
     */
    final int position;

    ZoneFootprintDeleteClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, Footprint footprint, int position) {
        this.adapter = zoneFootprintAdapter2;
        this.footprint = footprint;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is stored on the adapter, and each click replaces any popup stored before.
        this.adapter.footprintWidget = new ConfirmPopupWindow(this.adapter.activity, new ConfirmDeleteClickListener(this));
        // The title is set through getTitleTextView after construction and before the popup is
        // shown.
        this.adapter.footprintWidget.getTitleTextView().setText(R.string.zone_footprint_delfootprint_confirm_tip_text);
        // 17 is Gravity.CENTER, which centers the popup over the adapter's parent view.
        this.adapter.footprintWidget.showAtLocation(this.adapter.parentView, 17, 0, 0);
    }
}
