/*
 * Click handler that builds a FootprintMenuPopup on the adapter's activity and shows it centred
 * over the given view group with no offset.
 */
package com.selbebex.kelu.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selbebex.kelu.widget.FootprintMenuPopup;

class PopupShowListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final ViewGroup anchorView;

    PopupShowListener(ZoneFootprintAdapter2 adapter, ViewGroup anchorView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        // A fresh popup is created on every tap rather than reused.
        FootprintMenuPopup popup = new FootprintMenuPopup(this.adapter.activity);
        popup.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
    }
}
