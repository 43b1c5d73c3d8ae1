/*
 * Receives the friend-request notice reply and passes the raw body to a SyncFriendNoticesTask,
 * which is queued on the application's thread pool instead of being handled here.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;

class FriendRequestNoticeHandler extends KeluResponseHandler
{
    final int uid;
    final NoticeManager manager;

    FriendRequestNoticeHandler(final NoticeManager manager, final int uid)
    {
        this.manager = manager;
        this.uid = uid;
    }

    /**
     * Failures are ignored.
     */
    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
            Throwable arg3)
    {
    }

    @Override
    public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2)
    {
        SyncFriendNoticesTask task = new SyncFriendNoticesTask(this, arg2);
        MainApplication.getThreadPool().excute(task);
    }
}
