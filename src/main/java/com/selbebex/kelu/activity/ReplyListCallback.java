/*
 * Response handler for one page of replies that keeps the offset the page was asked for. Both
 * outcomes first remove the loading footer. Failure clears isRequesting at once. Success hands the
 * body to ReplyPageParseTask on the app thread pool, and each follow-up task that parse posts
 * clears isRequesting.
 */
package com.selbebex.kelu.activity;


import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ReplyListCallback extends KeluResponseHandler{
    final OrganizationHallPostReplyActivity activity;
    /**
     * An offset of zero marks a first page; ReplyPageShowTask then replaces the list instead of
     * appending to it.
     */
    final long offset;
    ReplyListCallback(OrganizationHallPostReplyActivity act, long offsetValue){
        activity = act;
        offset = offsetValue;
    }
    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
            Throwable error) {
        activity.replyListView.getRefreshableView().removeFooterView(activity.footerView);
        activity.isRequesting = false;

    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
        activity.replyListView.getRefreshableView().removeFooterView(activity.footerView);
        ReplyPageParseTask task = new ReplyPageParseTask(this, body);
        MainApplication.getThreadPool().excute(task);

    }

}
