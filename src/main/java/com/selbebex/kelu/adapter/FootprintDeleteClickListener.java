/*
 * Asks for confirmation before an admin deletes a footprint. A tap builds a ConfirmPopupWindow
 * titled with the deletion tip and shows it centered on the adapter's parentView. The popup is
 * stored in the adapter's menuWidget, and its confirm action is a FootprintDeleteConfirmListener
 * that reads this listener's footprint and adapter.
 */
package com.selbebex.kelu.adapter;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class FootprintDeleteClickListener implements View.OnClickListener {

    final ZoneFootprintAdapter3 adapter;

    final Footprint footprint;

    FootprintDeleteClickListener(ZoneFootprintAdapter3 adapter,
            Footprint footprint) {
        this.adapter = adapter;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View v) {
        adapter.menuWidget = new ConfirmPopupWindow(adapter.activity,
                new FootprintDeleteConfirmListener(this));
        adapter.menuWidget.getTitleTextView().setText(
                R.string.zone_footprint_delfootprint_confirm_tip_text);
        adapter.menuWidget.showAtLocation(adapter.parentView,
                                Gravity.CENTER, 0, 0);
    }
}
