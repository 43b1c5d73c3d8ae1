/*
 * Keeps string content in a greenDAO table keyed by URL, with a save time for each entry, behind a
 * single instance set up by getInstance. queryCacheContent reads an entry and, when asked, drops
 * it once it is older than maxCacheDays whole days. saveCache inserts or overwrites by Url, and
 * deleteCacheByKey removes by Url. synData stores content plus a sync timestamp as two separate
 * entries. Writes share a static ReentrantLock and reads do not take it.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.database.dao.URLCacheDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

public class UrlCacheManager {

    private static final String TAG = UrlCacheManager.class.getCanonicalName();
    private static UrlCacheManager instance;
    private DaoSession daoSession;
    private URLCacheDao urlCacheDao;
    private static ReentrantLock lock = new ReentrantLock();
    private int maxCacheDays = 7;

    public static UrlCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new UrlCacheManager();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.urlCacheDao = instance.daoSession.getURLCacheDao();
        }
        return instance;
    }

    public String queryCacheContent(String url, boolean needCheckValid) {
        String content = null;
        try {
            QueryBuilder<TimedContent> queryBuilder = urlCacheDao.queryBuilder();
            queryBuilder.where(URLCacheDao.Properties.Url.eq(url));
            TimedContent timedContent = queryBuilder.unique();
            if (timedContent != null) {
                // Integer division floors to whole days, so an entry 7 days and 23 hours old still
                // counts as 7 and passes the check, while one 8 days old is rejected.
                long cachedDay = (System.currentTimeMillis() - timedContent.getTime()) / (1000 * 60 * 60 * 24);
                // With needCheckValid false, any stored entry is returned regardless of age.
                // Several rows with one URL make unique() throw, and the result is then null.
                if (!needCheckValid || cachedDay <= maxCacheDays) {
                    content = timedContent.getContent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public void saveCache(TimedContent cache) {
        if (cache != null) {
            try {
                // The lock is released in finally, so it is not left held when a write throws.
                lock.lock();
                try {
                QueryBuilder<TimedContent> queryBuilder = urlCacheDao.queryBuilder();
                queryBuilder.where(URLCacheDao.Properties.Url.eq(cache.getUrl()));
                // Overwriting the existing row keeps its primary key, so each URL stays a single
                // row; errors are only printed and are not reported to the caller.
                TimedContent oldCache = queryBuilder.unique();
                if (oldCache == null) {
                    urlCacheDao.insert(cache);
                } else {
                    oldCache.setContent(cache.getContent());
                    oldCache.setTime(cache.getTime());
                    oldCache.setUrl(cache.getUrl());
                    urlCacheDao.update(oldCache);
                }
                } finally {
                    lock.unlock();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the cache entry stored under url, if any.
     */
    public void deleteCacheByKey(String url) {
        try {
            lock.lock();
            try {
                QueryBuilder<TimedContent> queryBuilder = urlCacheDao.queryBuilder();
                queryBuilder.where(URLCacheDao.Properties.Url.eq(url));
                // Deletes nothing when the URL is not stored.
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches content under cacheKey and records under syncKey the time it was synced with the
     * server.
     */
    public void synData(String cacheKey, String content, String syncKey) {
        long now = System.currentTimeMillis();
        // Both entries get the same timestamp; the sync entry's content is that millisecond value
        // as a decimal string. Each saveCache call locks on its own, so the two writes are not
        // atomic together.
        saveCache(new TimedContent(null, cacheKey, now, content));
        saveCache(new TimedContent(null, syncKey, now, String.valueOf(now)));
    }
}
