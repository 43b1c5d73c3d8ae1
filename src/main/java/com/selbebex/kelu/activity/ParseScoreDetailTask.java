/*
 * Parses a score-detail response body on the application's thread pool and posts all view work
 * back through the activity's handler. It decodes the bytes as JSON. When the result flag is true,
 * it copies isOrgMemberScoreCalDone into the activity's loaded flag. It then either posts
 * ShowScoreEmptyTask, or stores the parsed scores in weekScores and posts ShowScoreListTask.
 * DismissScoreDialogTask is posted on every path that does not throw, including a false result
 * flag; any exception posts ScoreDetailErrorTask instead.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrganizationJsonParser;

class ParseScoreDetailTask implements Runnable{
	final ScoreDetailResponseHandler parent;
	final byte[] body;
	ParseScoreDetailTask(ScoreDetailResponseHandler p,byte[] b){
		parent=p;
		body=b;
	}
@Override
public void run() {
	String resultJson = new String(body);
	if (resultJson != null && resultJson.length() > 0) {
		try {
			JsonParser parser = new JsonParser();
			JsonObject result = parser.parse(resultJson)
					.getAsJsonObject();
			if (result != null && !result.isJsonNull()) {
				boolean success = CommonJson.parseBooleanBykey(result,
						"result");
				if (success) {
					JsonElement isOrgMemberScoreCalDone = result
							.get("isOrgMemberScoreCalDone");
					if (isOrgMemberScoreCalDone != null
							&& !isOrgMemberScoreCalDone.isJsonNull()) {
						// When the key is absent or JSON null, loaded keeps whatever value it
						// already had, and the branch below follows that value.
						parent.owner.loaded = isOrgMemberScoreCalDone
								.getAsBoolean();
					}
					if (!parent.owner.loaded) {
						// 显示该段时间没有统计积分 积分统计中
						parent.owner.handler.post(new ShowScoreEmptyTask(this));
					} else {
						JsonElement scores = result.get("scores");
						parent.owner.weekScores = OrganizationJsonParser
								.parseJson2OrganizationUserScoreDetailBOList(scores);
						parent.owner.handler.post(new ShowScoreListTask(this));
					}

				} 
			}
			parent.owner.handler.post(new DismissScoreDialogTask(this));

		} catch (Exception e) {
			parent.owner.handler.post(new ScoreDetailErrorTask(this));
		}
	}
}
}
