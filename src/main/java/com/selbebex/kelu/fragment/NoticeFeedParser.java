/*
 * Background job that turns a notice-feed response body into Notice objects and posts them to the
 * UI thread through the fragment's handler. On a first-page load (maxTime 0) it compares the new
 * notices with the cached feed for the current uid to flag new ones, then overwrites that cache
 * with the raw response. A NoticeFeedFinisher is posted in every case, after any
 * NoticeFeedUpdater.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.NoticeFeedJsonParser;

import java.util.ArrayList;

class NoticeFeedParser implements Runnable {
	NoticeFeedParser(final NoticeFeedCallback callback, final byte[] responseBody) {
		this.callback = callback;
		body = responseBody;
	}

	final NoticeFeedCallback callback;
	final byte[] body;

	@Override
	public void run() {
		try {
			final String json = new String(body);
			if (json != null && !"".equals(json)) {// 判断JSON是否为空;
				final JsonParser parser = new JsonParser();
				final JsonObject jsonObject = parser.parse(json).getAsJsonObject();
				if (jsonObject != null && !jsonObject.isJsonNull()) {// 判断JSON是否为空;
					if (CommonJson.parseBooleanBykey(jsonObject, "result")) {
						final ArrayList<Notice> notices = NoticeFeedJsonParser.parseJson2NoticeList(jsonObject.get("feeds"));
						// Only a first-page load touches the cache. A notice not contained in the
						// cached list, as judged by Notice equality, is flagged new, and with no
						// cache every notice is flagged.
						if (callback.noticeFragment.maxTime == 0) {
							final String cacheString = callback.noticeFragment.noticeCacheDao
									.queryCacheContent("NOTICE_FEED_LIST_CACHE_" + callback.noticeFragment.app.getUid(), true);
							if (cacheString != null && !"".equals(cacheString)) {
								final ArrayList<Notice> cacheNotices = NoticeFeedJsonParser.parseJson2NoticeList(new JsonParser().parse(
										cacheString).getAsJsonObject().get("feeds"));
								for (Notice noticeEntity : notices) {
									if (!cacheNotices.contains(noticeEntity)) {
										noticeEntity.setNew(true);
									}
								}
							} else {
								for (Notice noticeEntity : notices) {
									noticeEntity.setNew(true);
								}
							}
							final TimedContent cache = new TimedContent();
							cache.setContent(json);
							cache.setTime(System.currentTimeMillis());
							cache.setUrl("NOTICE_FEED_LIST_CACHE_" + callback.noticeFragment.app.getUid());
							callback.noticeFragment.noticeCacheDao.saveCache(cache);
						}
						callback.noticeFragment.handler.post(new NoticeFeedUpdater(this, notices));
					}
				}
			}
		} catch (Exception e) {
		} finally {
			// Posting from finally resets the spinner and the loading flag even when parsing
			// throws or result is false. Handler posts run in order, so this runs after the
			// updater.
			callback.noticeFragment.handler.post(new NoticeFeedFinisher(this));
		}
	}
}
