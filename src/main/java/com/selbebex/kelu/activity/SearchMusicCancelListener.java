/*
 * On cancel of the music search dialog, it cancels this activity's HTTP requests, interrupting
 * running ones, and then dismisses the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class SearchMusicCancelListener implements DialogInterface.OnCancelListener {

    final SearchMusicActivity activity;

    SearchMusicCancelListener(SearchMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.httpClient.cancelRequests(activity, true);
        dialog.dismiss();
    }
}
