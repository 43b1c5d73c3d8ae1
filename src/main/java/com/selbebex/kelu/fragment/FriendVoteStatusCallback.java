/*
 * Handles the reply to one Vote's voted-people query and writes the result into that Vote object
 * before the adapter redraws. Both callbacks clear the loading flag set by
 * FriendVoteButtonClickListener. Success also marks the vote as done. For a 200 response with a
 * true result, success also stores my vote and both side counts.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class FriendVoteStatusCallback extends KeluResponseHandler {

    final FriendFragment friendFragment;
    final Vote vote;

    FriendVoteStatusCallback(
            final FriendFragment friendFragment,
            final Vote vote) {
        this.friendFragment = friendFragment;
        this.vote = vote;
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The flag is cleared first, so the row leaves its loading state even when parsing fails
        // or the status is not 200.
        vote.setLoadingVotedPeoples(false);
        if (statusCode == HttpStatus.SC_OK) {
            try {
                String responseStr = new String(responseBody);
                if (responseStr != null) {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject rootObject = jsonParser.parse(responseStr).getAsJsonObject();
                    if (rootObject != null && !rootObject.isJsonNull()) {
                        boolean result = CommonJson
                                .parseBooleanBykey(rootObject, "result");
                        if (result) {
                            int myVote = CommonJson.parseIntBykey(rootObject, "myVote");
                            int leftSupportedPeople = CommonJson
                                    .parseIntBykey(rootObject, "leftSupportedPeople");
                            int rightSupportedPeople = CommonJson
                                    .parseIntBykey(rootObject, "rightSupportedPeople");
                            vote.setMyVote(myVote);
                            vote.setLeftSupportedPeople(leftSupportedPeople);
                            vote.setRightSupportedPeople(rightSupportedPeople);
                        } else {
                            CommonJson.parseIntBykey(rootObject, "errorCode");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // doVoted is set on every success callback, including a non-200 status or a false result,
        // before the adapter refresh.
        vote.setDoVoted(true);
        friendFragment.footprintAdapter.notifyDataSetChanged();
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] errorResponse,
            Throwable e) {
        // On failure doVoted is left as it was; only the loading state is cleared.
        vote.setLoadingVotedPeoples(false);
        friendFragment.footprintAdapter.notifyDataSetChanged();
    }
}
