/*
 * Runnable that hides the like tip for a footprint. It clears the footprint's show flag, hides the
 * tip view in the adapter's current holder, and broadcasts the footprint under a tip-disappear
 * action.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Footprint;

class LikeTipDismissTask implements Runnable {
    final ZoneFootprintAdapter2 adapter;
    final Footprint footprint;

    LikeTipDismissTask(ZoneFootprintAdapter2 zoneFootprintAdapter2, Footprint footprint) {
        this.adapter = zoneFootprintAdapter2;
        this.footprint = footprint;
    }

    @Override
    public void run() {
        this.footprint.setShowClickLike(false);
        this.adapter.holder.clickLikeTip.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("LIKED_FOOTPRINT_BO", this.footprint);
        intent.setAction("com.selbebex.kelu.click.like.tip.disappear");
        // The broadcast carries the footprint with its show flag already set to false.
        this.adapter.activity.sendBroadcast(intent);
    }
}
