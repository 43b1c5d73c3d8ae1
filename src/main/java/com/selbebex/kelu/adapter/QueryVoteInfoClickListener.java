/*
 * Starts a vote info query from a conversation row. The tapped view's tag must hold an IMFootprint
 * that has a vote, or the tap does nothing. It then swaps the vote count for a spinning loading
 * view and disables the query button against repeat taps. Finally it asks the adapter's
 * queryVoteInfoListener, if one is set, to load data for the footprint's root message and vote.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintVote;

class QueryVoteInfoClickListener implements View.OnClickListener {
    final ConversationAdapter owner;
    final ConversationAdapter.DolikeHolder holder;

    QueryVoteInfoClickListener(ConversationAdapter adapter, ConversationAdapter.DolikeHolder dolikeHolder) {
        this.owner = adapter;
        this.holder = dolikeHolder;
    }

    @Override
    public void onClick(View v) {
        IMFootprint footprint = (IMFootprint) v.getTag();
        if (footprint != null) {
            IMFootprintVote imFpVote = footprint.getIMFootprintVote();
            if (imFpVote != null) {
                holder.voteLoading.setVisibility(View.VISIBLE);

                holder.voteCount.setVisibility(View.GONE);

                holder.voteQueryInfo.setEnabled(false);

                //转圈loading
                RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                //添加匀速转动动画
                LinearInterpolator lir = new LinearInterpolator();
                // The loading view spins from 0 to 359 degrees about its own centre at constant
                // speed, 720 ms per turn, repeating without end.
                rotateAnimation.setInterpolator(lir);
                //设置每圈时长
                rotateAnimation.setDuration(360 * 2);
                //设置循环播放
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                //启动动画效果
                holder.voteLoading.startAnimation(rotateAnimation);
                if (owner.queryVoteInfoListener != null) {
                    owner.queryVoteInfoListener.onQueryVoteInfo(footprint.getRootMsgID(), imFpVote);
                }
            }
        }
    }
}
