/*
 * Last step of posting a voice footprint, run through the activity's handler after
 * FootprintVoicePostTask has started KeluService. It closes the loading dialog, broadcasts the
 * footprint together with the source activity and any replaced footprint, and then finishes the
 * activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.bean.Footprint;

class FootprintVoicePostBroadcastTask implements Runnable {

    final FootprintVoicePostTask task;
    final Footprint footprint;

    FootprintVoicePostBroadcastTask(FootprintVoicePostTask task, Footprint footprint) {
        this.task = task;
        this.footprint = footprint;
    }

    @Override
    public void run() {
        // The right button is enabled again only when a loading dialog exists.
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
            task.activity.rightImageView.setEnabled(true);
        }

        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.footprint.ready.to.post");
        intent.putExtra("FOOTPRINT_POST_ACTIVITY", task.activity.sourceActivity);
        intent.putExtra("POST_FOOTPRINT_BO", footprint);
        // The replaced footprint is added only for a replacement post, so receivers must handle
        // its absence.
        if (task.activity.replacedFootprint != null) {
            intent.putExtra("REPLACED_FOOTPRINT_BO", task.activity.replacedFootprint);
        }
        task.activity.sendBroadcast(intent);

        task.activity.finish();
    }
}
