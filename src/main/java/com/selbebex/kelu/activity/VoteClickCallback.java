/*
 * Adapter callback for a vote tap: it disables the list's transcript mode so later adapter updates
 * do not scroll the list to its end, then hands the message id and position to
 * IMConversationActivity.callVoteMessage.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.selbebex.kelu.adapter.ConversationAdapter;

class VoteClickCallback implements ConversationAdapter.OnClickVoteListener {
    final IMConversationActivity activity;

    VoteClickCallback(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickVote(long msgId, int position) {
        activity.messageList
                .getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        IMConversationActivity.callVoteMessage(activity, msgId, position);
    }
}
