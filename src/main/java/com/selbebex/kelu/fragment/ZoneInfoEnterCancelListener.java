/*
 * When a dialog is cancelled, it re-enables ZoneInfoFragment's checkinBtn and cancels the requests
 * tied to the activity; unlike ZoneInfoCancelListener, it does not call dismiss itself.
 */
package com.selbebex.kelu.fragment;

import android.content.DialogInterface;

class ZoneInfoEnterCancelListener implements DialogInterface.OnCancelListener {
    final ZoneInfoFragment fragment;
    ZoneInfoEnterCancelListener(ZoneInfoFragment zoneinfofragment) {
        super();
        fragment = zoneinfofragment;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.checkinBtn.setEnabled(true);
		fragment.httpClient.cancelRequests(fragment.activity, true);
	}

}
