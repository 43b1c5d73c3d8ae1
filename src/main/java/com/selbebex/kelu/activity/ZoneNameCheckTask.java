/*
 * Parses the zone-name check response. With result and canUse both true, it posts
 * ZoneNameResultTask to return the name. A false canUse shows the name-exists toast, and a false
 * result shows the server's errorMsg as a toast. A non-200 status, JSON null or any exception ends
 * the task silently.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.json.CommonJson;

class ZoneNameCheckTask implements Runnable
{
	final ZoneNameCheckHandler owner;
	final int statusCode;
	final byte[] body;

	ZoneNameCheckTask(final ZoneNameCheckHandler owner, final int statusCode, final byte[] body)
	{
		this.owner = owner;
		this.statusCode = statusCode;
		this.body = body;
	}

	public void run()
	{
		try {
			if (statusCode != 200)
			{
				return;
			}

			String bodyText = new String(body);
			if (bodyText == null)
			{
				return;
			}

			// 初始化jsonParser
			JsonParser parser = new JsonParser();

			// A body that is not a JSON object throws here and is swallowed by the catch, so
			// nothing is shown.
			JsonObject jsonContainer = parser.parse(bodyText).getAsJsonObject();
			if (jsonContainer == null || jsonContainer.isJsonNull())
			{
				return;
			}

			// 是否成功
			boolean result = CommonJson.parseBooleanBykey(jsonContainer, "result");

			if (result) {
				boolean canUse = CommonJson.parseBooleanBykey(jsonContainer, "canUse");
				if (canUse) {
					owner.activity.handler.post(new ZoneNameResultTask(this));
				}
				else {
					// 小区名不可用
					owner.activity.app.showToast(R.string.error_vlr_str_zone_name_exist, false);
				}
			}
			else // 异常
			{
				String errorMsg = CommonJson.parseStrBykey(jsonContainer, "errorMsg");
				owner.activity.app.showToast(errorMsg, false);

				CommonJson.parseIntBykey(jsonContainer, "errorCode");
			}
		} catch (Exception e) {

		}
	}
}
