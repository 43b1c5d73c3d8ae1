/*
 * Click handler that starts FootprintPushHistoryActivity from the footprint adapter's activity. It
 * passes the root message id captured at bind time under FOOTPRINT_ROOT_MSG_ID.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintPushHistoryActivity;

/**
 * Opens the push history for the footprint's root message id.
 */
class MyOrganizationFootprintPushHistoryClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final long rootMsgId;

    MyOrganizationFootprintPushHistoryClickListener(FootprintAdapter adapter, long rootMsgId) {
        this.adapter = adapter;
        this.rootMsgId = rootMsgId;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        // The root message id is the only data given to the history screen.
        intent.putExtra("FOOTPRINT_ROOT_MSG_ID", rootMsgId);
        intent.setClass(adapter.activity, FootprintPushHistoryActivity.class);
        adapter.activity.startActivity(intent);
    }
}
