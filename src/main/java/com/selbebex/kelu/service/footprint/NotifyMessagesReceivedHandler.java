/*
 * Handles the server's reply to a message-received report. When the reply's result is true and the
 * shared ImMessageManager's isSending flag is false, it starts KeluService with an ACTION extra of
 * 23. Failures and bodies that cannot be parsed are only logged.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;

class NotifyMessagesReceivedHandler extends KeluResponseHandler
{
    final ImMessageManager state;

    NotifyMessagesReceivedHandler(final ImMessageManager state)
    {
        this.state = state;
    }

    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
            Throwable arg3)
    {
        LogUtils.e("[HttpMessageManager]",
                "notifyMessagesReceived. keluOnFailure called. error=" + arg3);
    }

    @Override
    public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2)
    {
        String responseContent = new String(arg2);
        // An empty body is skipped without parsing or logging.
        if (responseContent != null && !"".equals(responseContent))
        {
            try
            {
                // 解析JSON
                JsonParser jsonParser = new JsonParser();
                JsonObject rootObject = jsonParser.parse(responseContent)
                        .getAsJsonObject();
                // isSending is written by MessagesSyncTask from the sync reply's "isEnd" field, so
                // this check depends on the last sync batch.
                if (rootObject != null && !rootObject.isJsonNull())
                {
                    // 获取结果并解析
                    if (CommonJson.parseBooleanBykey(rootObject, "result") && !state.isSending)
                    {
                        // 全部信息是否接收完毕
                        Intent intent = new Intent();
                        // Setting the class makes startService deliver the intent to KeluService,
                        // which interprets the ACTION value.
                        intent.putExtra("ACTION", 23);
                        intent.setClass(state.service, KeluService.class);
                        state.service.startService(intent);
                    }
                }
            }
            catch (Exception e)
            {
                LogUtils.e("[HttpMessageManager]",
                        "notifyMessagesReceived. keluOnSuccess called. decode json failed. error="
                                + e);
            }
        }
    }
}
