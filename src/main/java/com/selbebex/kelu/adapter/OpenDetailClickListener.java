/*
 * Launches FootprintDetail1Activity from the adapter's activity for the footprint of the adapter's
 * current notice.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintDetail1Activity;

/**
 * Opens the footprint detail page with the same extras as FootprintReplyNoticeItem.onClick.
 */
class OpenDetailClickListener implements View.OnClickListener {

    final NoticeFootprintItem adapter;

    OpenDetailClickListener(NoticeFootprintItem adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Both extras are read from adapter.notice inside onClick, so they reflect whichever
        // notice the adapter holds at tap time, not at construction.
        Intent intent = new Intent(adapter.activity, FootprintDetail1Activity.class);
        intent.putExtra("FOOTPRINT_ID", adapter.notice.getNoticeFootprint().
                getFootprintID());
        intent.putExtra("FOOTPRINT_ROOT_MSG_ID", adapter.notice.getNoticeFootprint().
                getRootMsgID());
        adapter.activity.startActivity(intent);
    }
}
