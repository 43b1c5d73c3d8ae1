/*
 * Refreshes vote data for the footprint stored as the clicked view's tag. It shows and spins the
 * loading icon, hides the vote label and disables the vote button, then calls queryVotedPeoples
 * with the footprint and its Vote.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

/*
    刷新投票数据：转菊花，禁用按钮，再去取数据
 */

class VoteRefreshClickListener implements View.OnClickListener{
    final FootprintDetail1Activity activity;
    final ImageView loadingIcon;
    final TextView voteLabel;
    final TextView voteButton;
    VoteRefreshClickListener(FootprintDetail1Activity activity,ImageView loadingIcon,TextView voteLabel,TextView voteButton){
        this.activity = activity;
        this.loadingIcon = loadingIcon;
        this.voteLabel = voteLabel;
        this.voteButton = voteButton;
    }
    @Override
    public void onClick(View v) {
        // The footprint comes from the view's tag rather than a field, so one listener can serve
        // any view tagged with a Footprint; an untagged view, or a footprint without a vote, does
        // nothing.
        Footprint footprint = (Footprint) v.getTag();
        if (footprint != null) {
            Vote footprintVote = footprint.getFootprintVoteBO();
            if (footprintVote != null) {
                loadingIcon.setVisibility(View.VISIBLE);
                voteLabel.setVisibility(View.GONE);
                // Nothing in this listener re-enables the button, stops the spinner or shows the
                // label again.
                voteButton.setEnabled(false);
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 359.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                // 720 ms per turn, linear and repeating indefinitely, gives about 499 degrees per
                // second (359 / 0.72).
                rotateAnimation.setDuration(720);
                rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                loadingIcon.startAnimation(rotateAnimation);
                activity.queryVotedPeoples(footprint, footprintVote);
            }
        }
    }
};
