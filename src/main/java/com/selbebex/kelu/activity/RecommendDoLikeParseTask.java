/*
 * Parses a like-list response on the application's thread pool for RecommendDoLikePersonActivity.
 * Only status 200 is handled; any other code returns without touching the UI. When the JSON result
 * flag is true, recommendDoLikePersonList is parsed and sent to the UI handler in
 * DoLikeListUpdateTask. A false flag or any exception posts DoLikeDismissDialogTask and shows the
 * server-busy toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.DoLikePerson;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.RecommendJsonParser;

import java.util.ArrayList;

class RecommendDoLikeParseTask implements Runnable{
	final RecommendDoLikeResponseHandler parent;
	final int statusCode;
	final byte[] body;
	RecommendDoLikeParseTask(RecommendDoLikeResponseHandler p,int s,byte[] por){
		parent=p;
		statusCode=s;
		body=por;
	}
	@Override
	public void run() {
		if (statusCode == 200) {
			String resultJson = new String(body);
			if (resultJson != null) {
				try {
					JsonParser parser = new JsonParser();
					JsonObject result = parser.parse(resultJson)
							.getAsJsonObject();
					if (result != null && !result.isJsonNull()) {
						boolean success = CommonJson
								.parseBooleanBykey(result, "result");
						if (success) {
							JsonElement recommendDoLikePersonList = result
									.get("recommendDoLikePersonList");
							ArrayList<DoLikePerson> doLikeList = RecommendJsonParser
									.parseJson2RecommendDoLikePersonList(recommendDoLikePersonList);
							// The parsed list travels inside the posted task, so no activity field
							// is written from this thread.
							parent.owner.handler.post(new DoLikeListUpdateTask(this,doLikeList));

						} else {
							parent.owner.handler.post(new DoLikeDismissDialogTask(this));
							parent.owner.application.showToast(
									R.string.err_server_busy,
									false);
						}
					}
				} catch (Exception e) {
					parent.owner.handler.post(new DoLikeDismissDialogTask(this));
					parent.owner.application.showToast(
							R.string.err_server_busy,
							false);
				}
			}

		}
	}
}
