/*
 * Last UI step after a post has been handed to the service. It dismisses the loading dialog and
 * re-enables rightImage, broadcasts the new footprint together with the source activity and any
 * replaced footprint, then finishes the activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.bean.Footprint;

class PostReadyBroadcastRunnable implements Runnable {
    final SubmitFootprintRunnable task;
    final Footprint post;

    PostReadyBroadcastRunnable(SubmitFootprintRunnable task, Footprint post) {
        this.task = task;
        this.post = post;
    }

    @Override
    public void run() {
        // rightImage is re-enabled only inside this check, so with no dialog it stays as it was.
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
            task.activity.rightImage.setEnabled(true);
        }
        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.footprint.ready.to.post");
        intent.putExtra(
                "FOOTPRINT_POST_ACTIVITY",
                task.activity.sourceActivity);
        intent.putExtra("POST_FOOTPRINT_BO", post);
        // A plain new post sends no replaced-footprint extra; only a replace adds it.
        if (task.activity.replacedFootprint != null) {
            intent.putExtra("REPLACED_FOOTPRINT_BO",
                    task.activity.replacedFootprint);
        }
        task.activity.sendBroadcast(intent);
        task.activity.finish();
    }
}
