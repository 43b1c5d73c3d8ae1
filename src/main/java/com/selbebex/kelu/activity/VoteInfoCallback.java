/*
 * Adapter callback asking for a message's voters: it disables the list's transcript mode so later
 * adapter updates leave the scroll position alone, then passes the message id and vote record to
 * IMConversationActivity.callQueryVoters.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.selbebex.kelu.adapter.ConversationAdapter;
import com.selbebex.kelu.database.dao.IMFootprintVote;

class VoteInfoCallback implements ConversationAdapter.OnQueryVoteInfoListener {
    final IMConversationActivity activity;

    VoteInfoCallback(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryVoteInfo(long msgId, IMFootprintVote imFootprintVote) {
        activity.messageList
                .getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        IMConversationActivity.callQueryVoters(activity, msgId, imFootprintVote);
    }
}
