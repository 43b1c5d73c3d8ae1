/*
 * Handles the reply to a message-received report. Failures and unparseable bodies are logged under
 * the HttpMessageManager tag. For a parsed body, "result" is read but its value is not used and no
 * state changes.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;

class NotifyMessagesAckHandler extends KeluResponseHandler
{
    final ImMessageManager state;

    NotifyMessagesAckHandler(final ImMessageManager state)
    {
        this.state = state;
    }

    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
            Throwable arg3)
    {
        // Only the throwable is logged; the status code and body are not.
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
                if (rootObject != null && !rootObject.isJsonNull())
                {
                    // 获取结果并解析
                    CommonJson.parseBooleanBykey(rootObject,
                            "result");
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
