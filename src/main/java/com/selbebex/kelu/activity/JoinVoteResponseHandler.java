/*
 * Handles the reply to joining a vote. On a 200 reply with a true "result", it calls
 * addUserJoinedVoteCount for the current uid. On a false result it shows the server's errorMsg, if
 * there is one. keluOnFailure shows a generic network toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class JoinVoteResponseHandler extends KeluResponseHandler
{
    final HomePageActivity activity;

    JoinVoteResponseHandler(HomePageActivity homePageActivity)
    {
        super();
        activity = homePageActivity;
    }

    @Override
    public void keluOnFailure(int stat, Header[] heards, byte[] body, Throwable error)
    {
        activity.app.showToast(R.string.err_network_normal, false);
    }

    @Override
    public void keluOnSuccess(int stat, Header[] heards, byte[] body)
    {
        try
        {
            // A non-200 status, a JSON null or an exception during parsing all end quietly, with
            // no toast.
            if (stat != 200)
                return;
            String responseJson = new String(body);
            if (responseJson == null)
                return;
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(responseJson).getAsJsonObject();
            if ((jsonObject == null) || (jsonObject.isJsonNull()))
                return;
            if (CommonJson.parseBooleanBykey(jsonObject, "result"))
            {
                activity.app.addUserJoinedVoteCount(activity.app.getUid());
            }
            else
            {
                String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
                // A missing or empty errorMsg shows nothing, so a false result can pass without
                // any message.
                if ((errorMsg != null) && (!"".equals(errorMsg)))
                    activity.app.showToast(errorMsg, false);
            }
        }
        catch (Exception e)
        {
        }
    }
}
