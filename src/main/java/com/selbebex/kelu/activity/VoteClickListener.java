/*
 * Casts a vote for the right-hand option. It updates the local Vote first, redraws the footprint
 * item with fillFootprintItem, then sends the vote with voteMsg for the footprint's root message.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

/*
    投右边：支持人数加一，记下我的投票，更新比例并提交
 */
class VoteClickListener implements View.OnClickListener{
    final FootprintDetail1Activity activity;
    final Vote vote;
    final int position;
    final Footprint footprint;
    VoteClickListener(FootprintDetail1Activity activity,Vote vote,int position,Footprint footprint){
        this.activity = activity;
        this.vote = vote;
        this.position = position;
        this.footprint = footprint;
    }
    @Override
    public void onClick(View v) {
        // The right-side count is set to position + 1, not incremented; e.g. position 4 gives 5,
        // and repeated clicks set the same value again.
        vote.setRightSupportedPeople(position + 1);
        vote.setMyVote(1);
        vote.setDoVoted(true);
        activity.fillFootprintItem(footprint);
        // The value 1 sent here matches the one stored by setMyVote above.
        activity.voteMsg(footprint.getRootMsgID(), 1);
    }
};
