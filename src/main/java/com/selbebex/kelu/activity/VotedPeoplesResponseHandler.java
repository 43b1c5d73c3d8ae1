/*
 * Fills a Vote bean from the reply to a voted-people query and redraws the home page list. The
 * bean's loading flag is cleared on both success and failure. On a 200 reply with a true "result",
 * the bean takes myVote and the left and right supporter counts. Every keluOnSuccess call then
 * marks the bean as voted and refreshes dynamicAdapter.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class VotedPeoplesResponseHandler extends KeluResponseHandler
{
    final HomePageActivity activity;
    final Vote voteBean;

    VotedPeoplesResponseHandler(HomePageActivity homePageActivity, Vote voteBeans)
    {
        super();
        activity = homePageActivity;
        voteBean = voteBeans;
    }

    @Override
    public void keluOnFailure(int stat, Header[] heards, byte[] body, Throwable error)
    {
        // On failure the bean only leaves the loading state, and its counts and voted flag stay
        // unchanged.
        voteBean.setLoadingVotedPeoples(false);
        activity.dynamicAdapter.notifyDataSetChanged();
    }

    @Override
    public void keluOnSuccess(int stat, Header[] heards, byte[] body)
    {
        // Cleared before parsing, so even a non-200 or unparseable reply ends the loading state.
        voteBean.setLoadingVotedPeoples(false);
        if (stat == 200)
        {
            try
            {
                String responseJson = new String(body);
                if (responseJson != null)
                {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(responseJson).getAsJsonObject();
                    if ((jsonObject != null) && (!jsonObject.isJsonNull()))
                        if (CommonJson.parseBooleanBykey(jsonObject, "result"))
                        {
                            // The three setters run together only when result is true, so a false
                            // result keeps the bean's earlier counts.
                            int myVote = CommonJson.parseIntBykey(jsonObject, "myVote");
                            int leftSupportedPeople = CommonJson.parseIntBykey(jsonObject, "leftSupportedPeople");
                            int rightSupportedPeople = CommonJson.parseIntBykey(jsonObject, "rightSupportedPeople");
                            voteBean.setMyVote(myVote);
                            voteBean.setLeftSupportedPeople(leftSupportedPeople);
                            voteBean.setRightSupportedPeople(rightSupportedPeople);
                        }
                        else
                        {
                            int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
                        }
                }
            }
            catch (Exception e)
            {
            }
        }
        // Set whatever the status or parse outcome, so the bean is marked as voted even when its
        // counts were not updated.
        voteBean.setDoVoted(true);
        activity.dynamicAdapter.notifyDataSetChanged();
    }
}
