/*
 * Handles the server reply to a join request made while a NewUserCheckInDialog is open. On success
 * it hands the raw body to JoinOrgResponseParser on the application thread pool. On failure it
 * logs the error and posts ShowJoinFailureTask to the fragment's handler, which closes the dialog
 * with the check-in error toast.
 */
package com.selbebex.kelu.fragment;

import android.util.Log;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.widget.NewUserCheckInDialog;

import org.apache.http.Header;

class JoinOrgResponseHandler extends KeluResponseHandler{

    final ZoneFootprintBrowseFragment fragment;
    final NewUserCheckInDialog dialog;

    JoinOrgResponseHandler(ZoneFootprintBrowseFragment fragment,
                           NewUserCheckInDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
                               byte[] responseBody) {
        JoinOrgResponseParser parser = new JoinOrgResponseParser(this, responseBody);
        MainApplication.getThreadPool().excute(parser);
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
                               byte[] responseBody, Throwable error) {
        Log.e("error", "" + error);
        fragment.handler.post(new ShowJoinFailureTask(this));
    }
}
