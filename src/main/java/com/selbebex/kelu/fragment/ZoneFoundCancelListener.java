/*
 * When its dialog is cancelled, it dismisses the dialog and cancels the HTTP client's requests
 * tied to the fragment's activity, interrupting any that are running. It reaches that fragment
 * through ZoneAvatarPickClickListener.fragment.
 */
package com.selbebex.kelu.fragment;

import android.content.DialogInterface;

class ZoneFoundCancelListener implements DialogInterface.OnCancelListener {

    final ZoneAvatarPickClickListener listener;

    ZoneFoundCancelListener(ZoneAvatarPickClickListener zoneAvatarPickClickListener) {
        listener = zoneAvatarPickClickListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        listener.fragment.httpClient.cancelRequests(listener.fragment.activity, true);
    }
}
