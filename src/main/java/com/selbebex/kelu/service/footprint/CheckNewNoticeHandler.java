/*
 * Handles the reply to the new-notice check sent by NoticeManager. It parses the JSON body and
 * stores the "hasNew" flag for the current user through the application. When that flag is true,
 * it broadcasts that notices have arrived.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class CheckNewNoticeHandler extends KeluResponseHandler
{
    final NoticeManager manager;

    CheckNewNoticeHandler(final NoticeManager manager)
    {
        this.manager = manager;
    }

    /**
     * Failures are ignored, so the stored notice flag keeps its previous value.
     */
    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
            Throwable arg3)
    {

    }

    @Override
    public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2)
    {
        // The body is decoded with the platform default charset. Any parse error, including a body
        // that is not a JSON object, falls into the empty catch, so nothing is saved or broadcast.
        String jsonString = new String(arg2);
        try
        {
            JsonParser parser = new JsonParser();
            JsonObject rootObject = parser.parse(jsonString).getAsJsonObject();
            if (rootObject != null && !rootObject.isJsonNull())
            {
                boolean result = CommonJson.parseBooleanBykey(rootObject,
                        "result");
                if (result)
                {
                    boolean hasNew = CommonJson.parseBooleanBykey(rootObject,
                            "hasNew");
                    // The flag is saved whenever result is true, so a false "hasNew" overwrites an
                    // earlier true.
                    manager.app.saveLastNotice(manager.app.getUid(), hasNew);
                    if (hasNew)
                    {
                        Intent intent = new Intent();
                        // 广播有通知到达
                        manager.service.sendBroadcast(new Intent(
                                "com.selbebex.kelu.im.received.notices"));
                        manager.service.sendBroadcast(intent);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }
}
