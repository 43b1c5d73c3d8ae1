/*
 * Click handler that opens the invite-friends-to-like screen for one footprint, putting the whole
 * footprint object into the intent.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.InviteFriendDoLikeActivity;
import com.selbebex.kelu.bean.Footprint;

class InviteLikeClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Footprint footprint;

    InviteLikeClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, Footprint footprint) {
        this.adapter = zoneFootprintAdapter2;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, InviteFriendDoLikeActivity.class);
        // Passing the object as an extra needs Footprint to be Serializable or Parcelable; the
        // screen reads it back under FOOTPRINT_BO.
        intent.putExtra("FOOTPRINT_BO", this.footprint);
        this.adapter.activity.startActivity(intent);
    }
}
