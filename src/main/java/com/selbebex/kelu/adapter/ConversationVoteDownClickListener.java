/*
 * Handles the left (down) vote button of a conversation row. It writes the vote into the captured
 * IMFootprintVote, redraws the owner adapter, and then passes the footprint's root message id with
 * -1 to the adapter's clickVoteListener if one is set.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintVote;

/**
 * Records a down vote locally and refreshes the list before telling the listener.
 */
class ConversationVoteDownClickListener implements View.OnClickListener {
    final ConversationAdapter owner;
    final IMFootprintVote holder;
    final int position;
    final IMFootprint footprint;

    ConversationVoteDownClickListener(ConversationAdapter adapter, IMFootprintVote iMFootprintVote, int i, IMFootprint iMFootprint) {
        this.owner = adapter;
        this.holder = iMFootprintVote;
        this.position = i;
        this.footprint = iMFootprint;
    }

    @Override
    public void onClick(View arg0) {
        // The left count is set to the captured count plus one, not incremented from its current
        // value.
        this.holder.setLeftSupportedPeople(this.position + 1);
        // My vote -1 marks the left side.
        this.holder.setMyVote(-1);
        owner.notifyDataSetChanged();

        // A null clickVoteListener is allowed. The local update and the redraw still happen, and
        // only the callback is skipped.
        if (owner.clickVoteListener != null) {
            owner.clickVoteListener.onClickVote(this.footprint.getRootMsgID(), -1);
        }

    }
}
