/*
 * Parses the reply to a new hall post on a thread-pool thread. On a true result it builds an
 * OrganizationPost from the server's id and postTime, plus the text, anonymity, degree and user
 * held by the activity. It then posts PostSavedRunnable with that post to the UI thread. On a
 * false result it posts PostDismissRunnable and shows errorMsg as a toast. Parse errors are only
 * logged.
 */
package com.selbebex.kelu.activity;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.OrganizationMember;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.json.CommonJson;

import java.util.Date;

class PostParseRunnable implements Runnable {
	final PostResponseHandler handler;
	final byte[] body;

	PostParseRunnable(PostResponseHandler handler, byte[] body) {
		this.handler = handler;
		this.body = body;
	}

	@Override
	public void run() {
		String json = new String(body);
		JsonParser parser;
		JsonObject obj;
		boolean result;
		if (json != null && json.length() > 0) {
			try {
				parser = new JsonParser();
				obj = parser.parse(json).getAsJsonObject();
				if (obj != null && !obj.isJsonNull()) {
					result = CommonJson.parseBooleanBykey(obj, "result");
					if (result) {
						long id = CommonJson.parseLongBykey(obj, "id");
						// postTime goes straight into Date(long), which reads it as milliseconds
						// since the epoch.
						long postTime = CommonJson.parseLongBykey(obj, "postTime");
						OrganizationPost bo = new OrganizationPost();
						// A new post starts with no vote, a vote count of 0 and 0 replies, and is
						// neither deleted nor top.
						bo.setBehavior(0);
						bo.setBehaviorNumber(0);
						// The post text is read from the activity's edit field at parse time
						// rather than taken from the reply.
						bo.setContent(handler.activity.contentEdit.getText().toString());
						bo.setDelete(false);
						bo.setId(id);
						bo.setPostTime(new Date(postTime));
						bo.setReplyCount(0);
						bo.setTop(false);
						OrganizationMember poster = new OrganizationMember();
						poster.setAnonymous(handler.activity.isAnonymous);
						poster.setDegree(handler.activity.degree);
						poster.setUserInfo(handler.activity.user);
						bo.setPoster(poster);
						// Only a non-anonymous post updates the app's recent thread id and its
						// saved entry for this user and organization, both keyed by the new id.
						if (!handler.activity.isAnonymous) {
							handler.activity.app.updateRecentThreadID2Latest(handler.activity.app.getUid(), handler.activity.organizationId, id);
							handler.activity.app.saveOrgFormNew(handler.activity.app.getUid(), handler.activity.organizationId, id);
						}
						handler.activity.handler.post(new PostSavedRunnable(this, bo));
					} else {
						String errorMsg = CommonJson.parseStrBykey(obj, "errorMsg");	
						handler.activity.handler.post(new PostDismissRunnable(this));
						handler.activity.app.showToast(errorMsg, false);
					}
				}
			} catch (Exception e) {
				Log.e("", "" + e);
			}
		}
	}
}
