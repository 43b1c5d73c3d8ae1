/*
 * Parses a post-list body on a pool thread. A true result stores hasMore and the degree as
 * selectedIndex on the activity, parses threads and posts PostListUpdateTask. A false result shows
 * a toast and clears loading.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrgPostJsonParser;

import java.util.ArrayList;

class PostListParseTask implements Runnable {
    final PostListCallback parent;
    final byte[] responseBody;

    PostListParseTask(PostListCallback callback, byte[] body) {
        parent = callback;
        responseBody = body;
    }

    @Override
    public void run() {
        try {
            String jsonStr = new String(responseBody);
            // An empty body or a JSON-null root takes neither branch and posts nothing.
            if (jsonStr != null && !"".equals(jsonStr)) {
                com.google.gson.JsonElement ele = new JsonParser().parse(jsonStr);
                // getAsJsonObject throws for a non-object body, which the catch below handles.
                JsonObject rootJson = ele.getAsJsonObject();
                if (rootJson != null && !rootJson.isJsonNull()) {
                    boolean result = CommonJson.parseBooleanBykey(rootJson, "result");
                    if (result) {
                        // hasMore is the inverse of the isEnd key.
                        this.parent.activity.hasMore = !CommonJson.parseBooleanBykey(rootJson, "isEnd");
                        // selectedIndex comes from degree and is passed to the adapter by
                        // PostListUpdateTask.
                        this.parent.activity.selectedIndex = CommonJson.parseIntBykey(rootJson, "degree");
                        ArrayList<OrganizationPost> list = OrgPostJsonParser.parseJson2OrganizationPostList(rootJson.get("threads"));
                        this.parent.activity.handler.post(new PostListUpdateTask(this, list));
                        return;
                    }
                    this.parent.activity.app.showToast(R.string.err_get_data_fail, false);
                    this.parent.activity.loading = false;
                }
            }
        } catch (Exception e) {
            // Parse errors show no toast and only clear loading.
            this.parent.activity.loading = false;
        }
    }
}
