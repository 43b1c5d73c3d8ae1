/*
 * Opens a confirmation popup for deleting one footprint when its delete control is tapped. The
 * footprint and its list position are kept so the confirm listener can delete the record and
 * remove the row.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class DeleteFootprintClickListener3 implements View.OnClickListener {
    /**
     * 父类
     */
    final ZoneFootprintAdapter3 adapter;
    /**
     * 足迹
     */
    final Footprint footprint;
    /**
     * 位置
     */
    final int position;

    DeleteFootprintClickListener3(ZoneFootprintAdapter3 adapter, Footprint footprint, int position) {
        this.adapter = adapter;
        this.footprint = footprint;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is kept in the adapter's menuWidget, replacing any earlier one. Its confirm
        // button runs DeleteFootprintConfirmListener with this listener as parent.
        this.adapter.menuWidget = new ConfirmPopupWindow(this.adapter.activity, new DeleteFootprintConfirmListener(this));
        this.adapter.menuWidget.getTitleTextView().setText(R.string.zone_footprint_delfootprint_confirm_tip_text);
        this.adapter.menuWidget.showAtLocation(this.adapter.parentView, 17, 0, 0);
    }
}
