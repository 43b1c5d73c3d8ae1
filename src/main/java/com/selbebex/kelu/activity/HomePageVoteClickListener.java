/*
 * Bridges the home page dynamic adapter's vote callback to HomePageActivity.voteMessage. The
 * adapter sees only the OnClickVoteListener interface, not the activity.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.HomepageDynamicAdapter;

/**
 * Adapter vote callback. It forwards the activity id and the vote choice to the activity
 * unchanged.
 */
class HomePageVoteClickListener
    implements HomepageDynamicAdapter.OnClickVoteListener
{
    /**
     * This activity receives every vote that comes through this listener.
     */
    final HomePageActivity activity;

    @Override
    public void onClickVote(long activityId, int voteReason)
    {
        activity.voteMessage(activityId, voteReason);
    }

    HomePageVoteClickListener(HomePageActivity homePageActivity)
    {
        activity = homePageActivity;
    }
}
