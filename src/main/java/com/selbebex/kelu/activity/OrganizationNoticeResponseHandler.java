/*
 * Receives the result of a notice list request for OrganizationNoticeActivity; msgId records the
 * page that was asked for, and 0 marks the first page, the only one cached. On failure it ends the
 * pull, hides both footer views and clears isRefreshing so new loads can start. On success it
 * hides the footers and hands the body to OrganizationNoticeParseTask on the application thread
 * pool.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class OrganizationNoticeResponseHandler extends KeluResponseHandler {
    
    final OrganizationNoticeActivity activity;
    
    final long msgId;
    
    OrganizationNoticeResponseHandler(OrganizationNoticeActivity activity, long msgId) {
        this.activity = activity;
        this.msgId = msgId;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        if (activity.listView != null) {
            activity.listView.onRefreshComplete();
        }
        activity.footerLoadingLayout.setVisibility(View.GONE);
        activity.footerEndText.setVisibility(View.GONE);
        activity.isRefreshing = false;
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {
        activity.footerLoadingLayout.setVisibility(View.GONE);
        activity.footerEndText.setVisibility(View.GONE);
        final OrganizationNoticeParseTask parseTask = new OrganizationNoticeParseTask(this, responseBody);
        MainApplication.getThreadPool().excute(parseTask);
    }
}
