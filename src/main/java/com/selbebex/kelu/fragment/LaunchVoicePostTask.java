/*
 * Starts FootprintVoiceRecordActivity through the fragment's pendingIntent, which was reset by
 * PostMenuClickListener. It adds the current activity's canonical class name as
 * FOOTPRINT_POST_ACTIVITY and cross-fades between the screens with the platform fade-in and
 * fade-out animations.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.activity.FootprintVoiceRecordActivity;

class LaunchVoicePostTask implements Runnable{

    final PostMenuClickListener clickListener;

    LaunchVoicePostTask(PostMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.pendingIntent.setClass(clickListener.fragment.activity,
                FootprintVoiceRecordActivity.class);
        clickListener.fragment.pendingIntent.putExtra(
                "FOOTPRINT_POST_ACTIVITY",
                clickListener.fragment.activity.getClass().getCanonicalName());
        clickListener.fragment.activity.startActivity(clickListener.fragment.pendingIntent);
        clickListener.fragment.activity.overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
