/*
 * Opens the footprint detail screen when a conversation row is tapped. onClick builds an explicit
 * Intent to FootprintDetail1Activity with the footprint's id and root message id as extras, then
 * starts it from the owning adapter's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintDetail1Activity;
import com.selbebex.kelu.database.dao.IMFootprint;

class FootprintDetailClickListener implements View.OnClickListener {
    final ConversationAdapter owner;
    final IMFootprint footprint;

    FootprintDetailClickListener(ConversationAdapter adapter, IMFootprint iMFootprint) {
        this.owner = adapter;
        this.footprint = iMFootprint;
    }

    @Override
    public void onClick(View v) {
        Intent toFootprintDetailIntent = new Intent(owner.activity, FootprintDetail1Activity.class);
        // Both extras come from the footprint captured at construction, so each listener instance
        // is bound to exactly one footprint.
        toFootprintDetailIntent.putExtra("FOOTPRINT_ID", footprint.getFootprintID());
        toFootprintDetailIntent.putExtra("FOOTPRINT_ROOT_MSG_ID", footprint.getRootMsgID());
        owner.activity.startActivity(toFootprintDetailIntent);
    }
}
