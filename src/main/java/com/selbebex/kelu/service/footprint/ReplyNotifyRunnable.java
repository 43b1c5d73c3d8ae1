package com.selbebex.kelu.service.footprint;

import java.util.ArrayList;

/**
 * Hands the sms ids of the sent reply messages to the footprint manager.
 *
 */
class ReplyNotifyRunnable implements Runnable {

    final FootprintReplyHandler owner;

    /**
     * This holds the Long sms ids collected by FootprintReplyHandler. It is never empty when
     * posted.
     */
    final ArrayList replyIds;

    ReplyNotifyRunnable(FootprintReplyHandler owner, ArrayList replyIds) {
        this.owner = owner;

        this.replyIds = replyIds;
    }

    @Override
    public void run() {
        // The work runs through the reply handler's owner, FootprintManager.
        owner.owner.fetchMessagesBySmsIds(replyIds);
    }
}
