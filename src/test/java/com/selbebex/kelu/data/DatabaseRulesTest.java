/*
 * Exercises each database wrapper singleton against the app's greenDAO session and checks its
 * rules. These cover duplicates, replacement by key, ordering, read flags, freshness and per-user
 * scoping. The private builders at the end make the entities with fixed field values so each
 * expectation can be traced by hand. Every wrapper is fetched with getInstance on the test
 * application, so all of them share one database within a test.
 */
package com.selbebex.kelu.data;

import com.selbebex.kelu.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.database.FriendAddResultDb;
import com.selbebex.kelu.database.FriendRequestNoticeDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.IMFootprintVoteManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.MainApplication;

/** The database wrappers' rules, through the real greenDAO DAOs on Robolectric's SQLite. */
public class DatabaseRulesTest extends AppTestCase {

	/**
	 * One day in milliseconds, 86,400,000; the long literal keeps products such as 9 * DAY from
	 * overflowing int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void blackListKeepsEachPairOnceAndDeletesOnlyThatPair() {
		BlackListDb db = BlackListDb.getInstance(application());
		db.saveBlackList(1, 2);
		// Saving the same pair twice keeps one row, and isExist(2, 1) being false shows the pair
		// is ordered, not symmetric.
		db.saveBlackList(1, 2);
		db.saveBlackList(1, 3);
		assertTrue(db.isExist(1, 2));
		assertFalse(db.isExist(2, 1));
		db.delBlackList(1, 2);
		assertFalse(db.isExist(1, 2));
		assertTrue(db.isExist(1, 3));
	}

	@Test
	public void commonAccountIsOneRowPerUserAndType() {
		CommonAccountDb db = CommonAccountDb.getInstance(application());
		db.saveCommonAccount(account(7, "1", "weibo-old"));
		// A second save for user 7 and type "1" replaces the token, while type "2" gets its own
		// row; user 8 has no row and gets null.
		db.saveCommonAccount(account(7, "1", "weibo-new"));
		db.saveCommonAccount(account(7, "2", "qq"));
		assertEquals("weibo-new", db.getCommonAccountBO(7, "1").getAccessToken());
		assertEquals("qq", db.getCommonAccountBO(7, "2").getAccessToken());
		assertNull(db.getCommonAccountBO(8, "1"));
	}

	@Test
	public void friendRequestNoticesAreSavedReadListedAndDeleted() {
		FriendRequestNoticeDb db = FriendRequestNoticeDb.getInstance(application());
		db.saveFriendRequest(notice(10, -1, 1, 5, 1000));
		db.saveFriendRequest(notice(11, -1, 1, 5, 3000));
		db.saveFriendRequest(notice(12, -2, 1, 6, 2000));
		db.saveFriendRequest(notice(13, -1, 2, 5, 4000));
		// Notice 10 arrives again with a new extra message; the wrapper replaces the row, so
		// receiver 1 keeps three notices (10, 11 and 12), not four.
		FriendRequestNotice again = notice(10, -1, 1, 5, 1000);
		again.setExtraMsg("second copy");
		db.saveFriendRequest(again);

		ArrayList<FriendRequestNotice> mine = db.getFriendRequestNoticeList(1);
		// The list is newest first: 11 at time 3000, 12 at 2000, then the replaced 10 at 1000.
		assertEquals(3, mine.size());
		assertEquals(11, mine.get(0).getNoticeID());
		assertEquals(12, mine.get(1).getNoticeID());
		assertEquals("second copy", mine.get(2).getExtraMsg());
		// Both 10 and 11 are requests from peer 5; the newer one, 11, is returned.
		assertEquals(11, db.getFriendRequestNotice(1, 5).getNoticeID());
		assertNull("an accept notice is no request", db.getFriendRequestNotice(1, 6));

		db.setFriendRequestNoticeListRead(1);
		for (FriendRequestNotice n : db.getFriendRequestNoticeList(1)) {
			assertTrue(n.getIsRead());
		}
		// Marking read is scoped to receiver 1, so receiver 2's notice 13 stays unread.
		assertFalse(db.getFriendRequestNoticeList(2).get(0).getIsRead());

		db.deleteFriendRequest(mine.get(0));
		assertEquals(2, db.getFriendRequestNoticeList(1).size());
		// Deleting by uid removes only receiver 1's notices; notice 13 for receiver 2 remains.
		db.deleteFriendRequestListByUid(1);
		assertTrue(db.getFriendRequestNoticeList(1).isEmpty());
		assertEquals(1, db.getFriendRequestNoticeList(2).size());
	}

	@Test
	public void friendRequestChannelFollowsTheNewestNotice() {
		IMChannelManager channels = IMChannelManager.getInstance(application());
		// Both notices feed a single channel for uid 1: it holds the newer message 21, and the
		// unread count is 1, not 2.
		channels.updateIMChannel(notice(20, -1, 1, 5, 1000), 1);
		channels.updateIMChannel(notice(21, -1, 1, 6, 2000), 1);
		assertEquals(Long.valueOf(21), channels.getIMChannelByUid(1).getMsgID());
		assertEquals(1, channels.getUnReadIMChannelCount(1));
		channels.setIMChannelFriendRequestRead(1);
		assertEquals(0, channels.getUnReadIMChannelCount(1));
		// A null notice removes the uid's channel altogether.
		channels.updateIMChannel((FriendRequestNotice) null, 1);
		assertNull(channels.getIMChannelByUid(1));
	}

	@Test
	public void friendAddResultIsTheLatestAnswer() {
		FriendAddResultDb db = FriendAddResultDb.getInstance(application());
		assertNull(db.getFriendAddResult(30));
		// The second answer overwrites the first, so the stored result is the accepted one.
		db.setFriendAddResult(30, false);
		db.setFriendAddResult(30, true);
		assertTrue(db.getFriendAddResult(30).getIsAccepted());
	}

	@Test
	public void urlCacheIsFreshForAWeekAndIsReplacedOrDeletedByKey() {
		UrlCacheManager cache = UrlCacheManager.getInstance(application());
		long now = System.currentTimeMillis();
		// Two saves under "fresh" leave the later content "b"; "c" is nine days old, past the
		// week, so it is hidden when freshness is asked for and returned when it is not.
		cache.saveCache(new TimedContent(null, "fresh", now - 7 * DAY, "a"));
		cache.saveCache(new TimedContent(null, "fresh", now - 6 * DAY, "b"));
		cache.saveCache(new TimedContent(null, "stale", now - 9 * DAY, "c"));
		assertEquals("b", cache.queryCacheContent("fresh", true));
		assertNull(cache.queryCacheContent("stale", true));
		assertEquals("c", cache.queryCacheContent("stale", false));

		// synData stores the content under its key and a sync time under the second key; that time
		// is at least the "now" read before the call.
		cache.synData("list", "[1,2]", "list.synced");
		assertEquals("[1,2]", cache.queryCacheContent("list", true));
		assertTrue(Long.parseLong(cache.queryCacheContent("list.synced", true)) >= now);
		cache.deleteCacheByKey("list");
		assertNull(cache.queryCacheContent("list", false));
	}

	@Test
	public void footprintVoteCountsAreKeptByRootMessage() {
		IMFootprintVoteManager votes = IMFootprintVoteManager.getInstance(application());
		// The second save for root message 40 does not change the stored counts of 2 and 3.
		// addVotePeoples with -1 then raises the left count from 2 to 3 and records -1 as my vote.
		votes.saveIMFootprintVote(vote(40, 2, 3));
		votes.saveIMFootprintVote(vote(40, 9, 9));
		votes.addVotePeoples(40, -1);
		IMFootprintVote v = MainApplication.getDaoSession(application()).getIMFootprintVoteDao().load(40L);
		assertEquals(3, v.getLeftSupportedPeople());
		assertEquals(3, v.getRightSupportedPeople());
		assertEquals(-1, v.getMyVote());
		// updateSupportedPeoples overwrites both counts and my vote with the given values.
		votes.updateSupportedPeoples(40, 5, 6, 1);
		v = MainApplication.getDaoSession(application()).getIMFootprintVoteDao().load(40L);
		assertEquals(5, v.getLeftSupportedPeople());
		assertEquals(1, v.getMyVote());
	}

	@Test
	public void stickerIdsAreFilledInBesideAStickerPathWithNoPackageFolder() {
		ShortMessageManager messages = ShortMessageManager.getInstance(application());
		// Only the second URL has a package folder ("love") before the file name, and
		// updateStickerData fills message 51's package id and sticker id from it.
		messages.addMsg(sticker(50, "http://host/gif/heart.gif"), false);
		messages.addMsg(sticker(51, "http://host/gif/love/kiss.gif"), false);
		messages.updateStickerData();
		ShortMessage kiss = messages.getShortMessage(51, 1);
		assertEquals("love", kiss.getStickerPackageID());
		assertEquals("kiss", kiss.getStickerID());
	}

	private static ThirdPartyAccount account(int uid, String type, String token) {
		ThirdPartyAccount a = new ThirdPartyAccount();
		a.setUid(uid);
		a.setCommonType(type);
		a.setOpenID("open-" + uid);
		a.setAccessToken(token);
		a.setExpiresIn("7200");
		return a;
	}

	private static FriendRequestNotice notice(long id, int type, int receiver, int peer, long time) {
		// The arguments go in as notice id, type, receiver, peer, an empty extra message, the post
		// time and unread.
		return new FriendRequestNotice(null, id, type, receiver, peer, "", new Date(time), false);
	}

	private static IMFootprintVote vote(long rootMsgID, int left, int right) {
		IMFootprintVote v = new IMFootprintVote(rootMsgID);
		v.setLeftSupportedPeople(left);
		v.setRightSupportedPeople(right);
		return v;
	}

	private static ShortMessage sticker(long smsID, String url) {
		ShortMessage m = new ShortMessage();
		m.setSmsID(smsID);
		// The sticker messages here use type 6, with the URL as their message text.
		m.setMsgType(6);
		m.setMsgDirection(1);
		m.setPeerID(5);
		m.setSelfID(1);
		m.setMessage(url);
		m.setPostTime(new Date());
		return m;
	}
}
