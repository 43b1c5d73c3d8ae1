/*
 * Sends a like for a footprint to KeluService and plays a short like animation on the row; without
 * network it only shows a toast. On a tap it disables the button and starts the service with the
 * footprint's ids. It then shows and animates the like image and posts LikeAnimationResetTask to
 * restore the button one second later.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.util.AnimationHelper;

class LikeFootprintClickListener implements View.OnClickListener {
    final ConversationAdapter owner;
    final ConversationAdapter.DolikeHolder holder;
    final IMFootprint footprint;

    LikeFootprintClickListener(ConversationAdapter adapter, ConversationAdapter.DolikeHolder dolikeHolder, IMFootprint iMFootprint) {
        this.owner = adapter;
        this.holder = dolikeHolder;
        this.footprint = iMFootprint;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.application.isNetworkAvailable()) {
            // The button stays unclickable until the reset task runs, so taps during the animation
            // send no second request.
            holder.likeButton.setClickable(false);
            // The footprint id comes from the tapped view's tag, while the root message id and
            // zone id come from the captured footprint.
            Long footprintId = (Long) arg0.getTag();
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(owner.activity, KeluService.class);
            serviceIntent.putExtra("ACTION", 17);
            serviceIntent.putExtra("FOOTPRINT_LIKE_SOURCE", "DOLIKE_SOURCE_IM");
            serviceIntent.putExtra("FOOT_PRINT_ID", footprintId.longValue());
            serviceIntent.putExtra("FOOT_PRINT_ROOTMSG_ID", footprint.getRootMsgID());
            serviceIntent.putExtra("ZONE_ID", footprint.getZoneID());

            owner.activity.startService(serviceIntent);
            holder.likeImage.setVisibility(View.VISIBLE);
            AnimationHelper.doLikeAnimation(owner.activity, holder.likeImage);
            owner.handler.postDelayed(new LikeAnimationResetTask(this), 1000);
        } else {
            owner.application.showToast(R.string.err_network_not_available, false);
        }
    }
}
