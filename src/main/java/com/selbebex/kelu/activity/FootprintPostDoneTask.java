/*
 * UI-thread completion step for FootprintPostTask. It closes the progress dialog, broadcasts the
 * new footprint with the ready-to-post action (plus the replaced footprint, if any), then finishes
 * the posting activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.bean.Footprint;

class FootprintPostDoneTask implements Runnable {

	final FootprintPostTask task;
	final Footprint newFootprint;

	FootprintPostDoneTask(FootprintPostTask task, Footprint newFootprint) {
		this.task = task;
		this.newFootprint = newFootprint;
	}

	@Override
	public void run() {
		if (null != task.activity.progressDialog) {
			task.activity.progressDialog.dismiss();
			// The post button is re-enabled only when there was a dialog to dismiss.
			task.activity.bannerRightImage.setEnabled(true);
		}

		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.footprint.ready.to.post");
		intent.putExtra("FOOTPRINT_POST_ACTIVITY",
				task.activity.sourceActivity);
		intent.putExtra("POST_FOOTPRINT_BO", newFootprint);

		// This if has no braces, so it covers only the putExtra below; the broadcast is sent in
		// both cases.
		if (null != task.activity.replacedFootprint)

			intent.putExtra("REPLACED_FOOTPRINT_BO",
					task.activity.replacedFootprint);

		task.activity.sendBroadcast(intent);

		task.activity.finish();
	}

}
