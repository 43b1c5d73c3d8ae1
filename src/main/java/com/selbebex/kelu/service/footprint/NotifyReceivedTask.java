/*
 * Runnable posted by MessagesSyncTask to the host's handler. It passes the received message ids to
 * the host's postReceivedIds.
 */
package com.selbebex.kelu.service.footprint;

import java.util.ArrayList;

class NotifyReceivedTask implements Runnable
{
    final ArrayList userIds;
    final MessagesSyncTask parentTask;

    NotifyReceivedTask(final MessagesSyncTask parentTask, final ArrayList nIds)
    {
        this.parentTask = parentTask;
        this.userIds = nIds;
    }

    @Override
    public void run()
    {
        parentTask.manager.host.postReceivedIds(userIds);
    }
}
