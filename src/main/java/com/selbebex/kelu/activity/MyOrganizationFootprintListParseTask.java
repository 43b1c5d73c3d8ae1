/*
 * Runnable that MyOrganizationFootprintListResponseHandler hands to the app's thread pool together
 * with the raw response body. It parses the JSON off the UI thread, stores the isEnd flag in the
 * activity's hasMore field, and turns the messages array into Footprint objects through
 * FootprintJsonParser. It never touches the list itself. A MyOrganizationFootprintListUpdateTask
 * posted to the activity's handler applies the page, so only the UI thread changes the list.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

import java.util.ArrayList;

/**
 * Parses a page of footprints off the UI thread and posts the result back through the handler.
 */
class MyOrganizationFootprintListParseTask implements Runnable {

	/**
	 * The callback gives access to the activity and to the refresh flag that the update task
	 * reads.
	 */
	MyOrganizationFootprintListParseTask(final MyOrganizationFootprintListResponseHandler callback, final byte[] result) {
		this.callback = callback;
		this.body = result;
	}

	@Override
	public void run() {
		try {
			final String result = new String(this.body);
			// An empty body clears loading too, so later loads are not blocked.
			if (result != null && !"".equals(result)) {
				final JsonElement element = new JsonParser().parse(result);
				final JsonObject json = element.getAsJsonObject();
				// A null JSON object also returns here without clearing loading.
				if (json == null || json.isJsonNull()) {
					return;
				}

				final boolean jsonResult = CommonJson.parseBooleanBykey(json,"result");
				if (jsonResult) {
					// hasMore takes the value of isEnd, so true means there are no more pages.
					this.callback.activity.hasMore = CommonJson.parseBooleanBykey(json,"isEnd");
					// The update task checks the parsed list for null and for empty, so either
					// case can be passed on as it is.
					final ArrayList<Footprint> footprints = FootprintJsonParser.parseJson2FootprintBOList(json.get("messages"));
					this.callback.activity.handler.post(new MyOrganizationFootprintListUpdateTask(this,footprints));
				}else {
					// The toast is shown from the worker thread.
					this.callback.activity.app.showToast(R.string.err_get_data_fail,false);
					this.callback.activity.loading = false;
				}
			} else {
				this.callback.activity.loading = false;
			}
		} catch (final Exception e) {
			this.callback.activity.loading = false;
		}
	}

	final MyOrganizationFootprintListResponseHandler callback;
	final byte[] body;

}
