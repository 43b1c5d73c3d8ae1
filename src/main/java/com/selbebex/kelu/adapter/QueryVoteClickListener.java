/*
 * Starts a refresh of vote results by putting the adapter's vote views into a loading state. It
 * then hands the footprint's root message ID and the vote to the adapter's vote listener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.selbebex.kelu.bean.NoticeFootprint;
import com.selbebex.kelu.bean.Vote;

class QueryVoteClickListener implements View.OnClickListener {

    final NoticeFootprintItem adapter;
    final NoticeFootprint footprint;
    final Vote vote;

    QueryVoteClickListener(NoticeFootprintItem adapter, NoticeFootprint footprint,
                           Vote vote) {
        this.adapter = adapter;
        this.footprint = footprint;
        this.vote = vote;
    }

    @Override
    public void onClick(View view) {
        // 显示旋转的加载动画，提示刷新投票数据中
        adapter.voteLoadingIcon.setVisibility(View.VISIBLE);
        adapter.votedPeoplesTv.setVisibility(View.GONE);
        // Disabling the query view blocks repeat taps while this query is pending, and nothing in
        // this class enables it again.
        adapter.voteQueryTv.setEnabled(false);
        // Spins the icon about its own center, with each turn taking 720 ms at a constant speed
        // and repeating without end.
        RotateAnimation anim = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        anim.setDuration(2 * 360);
        anim.setRepeatCount(Animation.INFINITE);
        adapter.voteLoadingIcon.startAnimation(anim);

        // With no listener set, the spinner keeps running and the query view stays disabled.
        if (adapter.voteListener != null) {
            adapter.voteListener.onItemQueryVote(footprint.getRootMsgID(), vote);
        }
    }
}
