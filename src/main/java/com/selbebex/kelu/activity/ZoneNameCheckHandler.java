/*
 * Handles the zone-name availability request, and either outcome makes the activity's right view
 * clickable and enabled again and dismisses the loading dialog if present. Failure shows a timeout
 * toast. Success hands the status and body to a ZoneNameCheckTask on the shared thread pool, which
 * decides whether the name can be used.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ZoneNameCheckHandler extends KeluResponseHandler
{
	final ZoneNamedInputActivity activity;
	
	ZoneNameCheckHandler(final ZoneNamedInputActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body, Throwable t)
	{
		activity.rightView.setClickable(true);
		activity.rightView.setEnabled(true);
		if (activity.loadingDialog != null)
		{
			activity.loadingDialog.dismiss();
		}
		activity.app.showToast(R.string.err_time_out, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body)
	{
		ZoneNameCheckTask checkTask = new ZoneNameCheckTask(this, statusCode, body);
		MainApplication.getThreadPool().excute(checkTask);
		activity.rightView.setClickable(true);
		activity.rightView.setEnabled(true);
		if (activity.loadingDialog != null)
		{
			activity.loadingDialog.dismiss();
		}
	}
}
