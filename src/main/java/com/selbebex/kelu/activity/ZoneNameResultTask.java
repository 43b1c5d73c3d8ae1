/*
 * Returns the entered zone name to the calling activity as the ZONE_NEW_NAME extra with RESULT_OK,
 * then finishes the input activity.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;

class ZoneNameResultTask implements Runnable
{
	final ZoneNameCheckTask task;
	
	ZoneNameResultTask(final ZoneNameCheckTask task)
	{
		this.task = task;
	}
	
	public void run()
	{
		// 小区名可用
		Intent intent = new Intent();
		intent.putExtra("ZONE_NEW_NAME", task.owner.activity.nameEditText.getText().toString());
		task.owner.activity.setResult(Activity.RESULT_OK, intent);
		task.owner.activity.finish();
	}
}
