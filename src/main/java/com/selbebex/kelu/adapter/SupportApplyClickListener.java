/*
 * Handles a tap on an organization application's support count. It unhooks further taps on that
 * count, shows and animates a tip view, schedules a SupportStateUpdater on the adapter's handler
 * 500 ms later, and reports the application's id to the adapter's support listener if one is set.
 * The updater is given this listener, through which it can reach the adapter, holder and bean.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ApplyOrganizationBean;

class SupportApplyClickListener implements View.OnClickListener {

    final ApplyOrganizationAdapter outer;
    final ApplyOrganizationAdapter.ApplyOrganizationViewHolder holder;
    final long itemId;
    final ApplyOrganizationBean user;

    SupportApplyClickListener(ApplyOrganizationAdapter outer, ApplyOrganizationAdapter.ApplyOrganizationViewHolder holder, long itemId, ApplyOrganizationBean user) {
        this.outer = outer;
        this.holder = holder;
        this.itemId = itemId;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Unhooking the tap first means repeat taps cannot send more support requests until a
        // listener is set on this view again.
        holder.supportCountTv.setOnClickListener(null);
        holder.supportTipTv.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils
                .loadAnimation(outer.context,
                        R.anim.support_apply_organization_animation);
        holder.supportTipTv.startAnimation(animation);

        // The updater runs 500 ms after the tip animation starts.
        outer.handler.postDelayed(new SupportStateUpdater(this),
                500L);


        // The support listener is optional; without it the tap only changes the UI.
        if (outer.supportListener != null) {
            outer.supportListener.supportApplyOrganization(user.getId());
        }
    }

}
