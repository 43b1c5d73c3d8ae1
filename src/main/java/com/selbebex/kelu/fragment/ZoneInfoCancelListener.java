/*
 * Cancel handler for a ZoneInfoFragment dialog: it dismisses the dialog and cancels the HTTP
 * client's requests for the fragment's activity, interrupting any in progress.
 */
package com.selbebex.kelu.fragment;

import android.content.DialogInterface;

class ZoneInfoCancelListener implements DialogInterface.OnCancelListener {
    final ZoneInfoFragment fragment;
    ZoneInfoCancelListener(ZoneInfoFragment zoneinfofragment){
        super();
        fragment = zoneinfofragment;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		fragment.httpClient.cancelRequests(fragment.activity, true);
	}

}
