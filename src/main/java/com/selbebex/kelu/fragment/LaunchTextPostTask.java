/*
 * Opens FootprintTextPostActivity with the fragment's pendingIntent, which PostMenuClickListener
 * replaces with a fresh Intent before scheduling this task. The intent is tagged with the
 * launching activity's canonical class name under FOOTPRINT_POST_ACTIVITY, and the switch uses the
 * platform fade animations.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.activity.FootprintTextPostActivity;

class LaunchTextPostTask implements Runnable{

    final PostMenuClickListener clickListener;

    LaunchTextPostTask(PostMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.pendingIntent.setClass(clickListener.fragment.activity,
                FootprintTextPostActivity.class);
        clickListener.fragment.pendingIntent.putExtra(
                "FOOTPRINT_POST_ACTIVITY",
                clickListener.fragment.activity.getClass().getCanonicalName());
        clickListener.fragment.activity.startActivity(clickListener.fragment.pendingIntent);
        clickListener.fragment.activity.overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
