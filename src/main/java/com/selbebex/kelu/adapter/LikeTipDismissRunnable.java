/*
 * Hides the like tip for a footprint by clearing the footprint's show flag and hiding the
 * adapter's shared clickLikeTip view, then broadcasts the footprint with the tip-disappear action.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Footprint;

class LikeTipDismissRunnable implements Runnable {

    final FootprintAdapter adapter;
    final Footprint footprint;

    LikeTipDismissRunnable(FootprintAdapter adapter, Footprint footprint) {
        this.adapter = adapter;
        this.footprint = footprint;
    }

    public void run() {
        // The flag is cleared first so the footprint's state already matches the hidden view when
        // receivers get it.
        footprint.setShowClickLike(false);
        adapter.clickLikeTip.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("LIKED_FOOTPRINT_BO", footprint);
        intent.setAction("com.selbebex.kelu.click.like.tip.disappear");
        adapter.activity.sendBroadcast(intent);
    }
}
