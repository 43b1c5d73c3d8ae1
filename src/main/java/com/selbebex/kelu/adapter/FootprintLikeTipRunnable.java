/*
 * Hides a footprint's like tip: it clears the footprint's show flag and hides the tip text in the
 * adapter's holder. It then broadcasts the footprint under LIKED_FOOTPRINT_BO with the action
 * com.selbebex.kelu.click.like.tip.disappear so registered receivers learn of it.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Footprint;

class FootprintLikeTipRunnable implements Runnable {

    final ZoneFootprintAdapter3 adapter;

    final Footprint footprint;

    FootprintLikeTipRunnable(ZoneFootprintAdapter3 adapter, Footprint footprint) {
        this.adapter = adapter;
        this.footprint = footprint;
    }

    @Override
    public void run() {
        footprint.setShowClickLike(false);
        adapter.holder.clickLikeTipText.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("LIKED_FOOTPRINT_BO", footprint);
        intent.setAction("com.selbebex.kelu.click.like.tip.disappear");
        adapter.activity.sendBroadcast(intent);
    }
}
