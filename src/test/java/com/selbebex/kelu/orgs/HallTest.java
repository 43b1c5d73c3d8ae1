/*
 * Drives Ann through an organization's hall while Bob and Cat act directly on the server. Each
 * test first calls hikers, which fills the shared fields bob, ann and hikers. thread and
 * hallOnServer read those fields, so they must not run before hikers. openHall always logs in as
 * Ann, so whether she sees founder controls depends only on who founded Hikers. Server checks read
 * the hall's first page as Bob and search its JSON text.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.OrganizationHallActivity;
import com.selbebex.kelu.activity.OrganizationHallPostActivity;
import com.selbebex.kelu.activity.OrganizationHallPostReplyActivity;
import com.selbebex.kelu.util.ServerUrls;

/** An organization's hall: its announcement and threads, posting, replying, voting, moderating. */
public class HallTest extends OrgsTestCase {

	/**
	 * These fields are set by hikers for each test; JUnit makes a new instance per test method, so
	 * nothing carries over between tests.
	 */
	private JSONObject bob;
	private JSONObject ann;
	private long hikers;

	/** Bob founds Hikers (Cat supports it), or Ann does when she is to be its founder; Ann is in it. */
	private void hikers(boolean annFounds) throws Exception {
		bob = phone("bob@example.com", "Bob");
		ann = phone("ann@example.com", "Ann");
		JSONObject cat = phone("cat@example.com", "Cat");
		// Cat's support founds Hikers with the chosen founder as a member, and the other of Ann
		// and Bob then checks in, so both belong to it.
		hikers = found(annFounds ? ann : bob, cat, "Hikers", "We walk the hills");
		checkIn(annFounds ? bob : ann, hikers);
	}

	private long thread(JSONObject phone, String text) {
		// Returns the new thread's ID, or 0 when the response has no id, since optLong gives 0 for
		// a missing key.
		return as(phone, ServerUrls.postHallPostUrl, "orgID=" + hikers + "&text=" + enc(text)).optLong("id");
	}

	private String hallOnServer() {
		// Reads as Bob, who is a member either way, so the result does not depend on who founded
		// Hikers.
		return as(bob, ServerUrls.queryOrganizationHallFirstPageUrl, "orgID=" + hikers + "&count=20").toString();
	}

	private void openHall() {
		// Logs Ann in and goes through the organizations list and the Hikers detail page; the hall
		// must end up on top.
		openOrganizations("ann@example.com");
		tap("Hikers");
		app.click("organization_detail_hall_rl");
		app.waitFor(500);
		assertEquals(OrganizationHallActivity.class, app.top().getClass());
	}

	@Test
	public void aMemberReadsTheAnnouncementAndThreads() throws Exception {
		hikers(false);
		as(bob, ServerUrls.postAnnouncementUrl, "orgID=" + hikers + "&content=" + enc("Meet at the gate on Sunday"));
		thread(bob, "Who brings the map?");
		openHall();
		String screen = app.screen();
		assertTrue(screen, screen.contains("[organization_hall_main_header_notice_content_tv] Meet at the gate on Sunday"));
		assertTrue(screen, screen.contains("[organization_hall_main_header_notice_poster_tv] Announced by Bob"));
		assertTrue(screen, screen.contains("[organization_post_item_content_tv] Who brings the map?"));
		// only the first seat edits the announcement
		assertFalse(screen, screen.contains("[organization_hall_main_header_notice_edit_tv]"));
	}

	@Test
	public void theFounderEditsTheAnnouncement() throws Exception {
		// Ann is the founder here, so the header has no announcement yet but offers her the edit
		// control.
		hikers(true);
		openHall();
		assertShows("[organization_hall_main_header_no_notice_tv] No announcement yet");
		app.click("organization_hall_main_header_notice_edit_tv");
		app.type("organization_hall_notice_edit_et", "Meet at the gate on Sunday");
		assertShows("[organization_hall_notice_text_count_tv] 74");
		app.click("activity_banner_right_img");
		app.waitFor(500);
		assertEquals(OrganizationHallActivity.class, app.top().getClass());
		assertShows("[organization_hall_main_header_notice_content_tv] Meet at the gate on Sunday");
		assertShows("[organization_hall_main_header_notice_poster_tv] Announced by Ann");
		// The saved announcement must show in the header as Ann's and also appear in the hall data
		// on the server.
		assertTrue(hallOnServer().contains("\"content\":\"Meet at the gate on Sunday\""));
	}

	@Test
	public void aMemberPostsAThread() throws Exception {
		hikers(false);
		openHall();
		// the first tap shows how the hall works; its button goes on to the editor
		app.click("organization_hall_post_tv");
		assertShows("Welcome to the hall.");
		app.click("newbie_guide_popupwindow_tip_btn");
		assertEquals(OrganizationHallPostActivity.class, app.top().getClass());
		app.type("organization_hall_post_input_et", "Who brings the map?");
		app.click("activity_banner_right_img");
		app.waitFor(500);
		assertEquals(OrganizationHallActivity.class, app.top().getClass());
		assertShows("[organization_post_item_content_tv] Who brings the map?");
		assertTrue(hallOnServer().contains("\"content\":\"Who brings the map?\""));
	}

	@Test
	public void aMemberReadsAThreadRepliesAndVotes() throws Exception {
		hikers(false);
		long t = thread(bob, "Who brings the map?");
		openHall();
		// Row 2 is Bob's thread, below the hall's header rows; voting it up raises its like count
		// to 1.
		clickRow("organization_hall_post_lv", 2, "organization_post_item_up_fl");
		assertShows("[organization_post_item_like_count_tv] 1");
		tap("Who brings the map?");
		assertEquals(OrganizationHallPostReplyActivity.class, app.top().getClass());
		assertShows("[organization_hall_post_reply_starter_name_tv] Bob");
		assertShows("[common_none_tv] No replies yet");
		app.type("common_emoji_input_et", "I do");
		app.click("common_emoji_input_post_btn");
		app.waitFor(500);
		assertToast("Reply sent");
		assertShows("[organization_post_reply_list_item_content_tv] I do");
		JSONObject page = as(bob, ServerUrls.getOrganizationPostDetailUrl, "threadID=" + t + "&count=10");
		// The detail page, read as Bob, must carry both Ann's reply and a behaviorNumber of 1.
		assertTrue(page.toString(), page.toString().contains("\"text\":\"I do\"") && page.toString().contains("\"behaviorNumber\":1"));
		// voted already: the other way only says so
		app.click("organization_hall_post_down_fl");
		assertToast("You have already voted on this");
	}

	@Test
	public void theFounderSticksAndDeletes() throws Exception {
		hikers(true);
		long t = thread(bob, "Bob's first thread");
		as(bob, ServerUrls.replyOrganizationPostUrl, "threadID=" + t + "&text=" + enc("buy my boots"));
		openHall();
		// As founder, Ann gets the popout on another member's thread. Confirming sticks the
		// thread, and the hall's JSON marks it as top.
		clickRow("organization_hall_post_lv", 2, "organization_post_item_popout_tv");
		assertShows("Stick this thread to the top?");
		app.click("confirm_popupwindow_yes_tv");
		app.waitFor(500);
		assertTrue(hallOnServer(), hallOnServer().contains("\"top\":true"));

		tap("Bob's first thread");
		// Bob's reply is the only one, so row 2 of the reply list holds it. The founder deletes it
		// and then the thread itself, which returns to the hall and removes the thread from the
		// server.
		clickRow("organization_post_reply_listview", 2, "organization_post_reply_list_item_delete_tv");
		app.click("confirm_popupwindow_yes_tv");
		app.waitFor(500);
		assertFalse(app.screen().contains("buy my boots"));
		app.click("organization_hall_post_reply_operate_del_tv");
		assertShows("Delete this thread?");
		app.click("confirm_popupwindow_yes_tv");
		app.waitFor(500);
		assertEquals(OrganizationHallActivity.class, app.top().getClass());
		assertFalse(app.screen(), app.screen().contains("Bob's first thread"));
		assertFalse(hallOnServer().contains("Bob's first thread"));
	}

	@Test
	public void deletingTwoRepliesLeavesTheHallCountingTheRest() throws Exception {
		hikers(true);
		thread(bob, "Who brings the map?");
		openHall();
		tap("Who brings the map?");
		for (String text : new String[] { "I do", "not me", "buy my boots" }) {
			app.type("common_emoji_input_et", text);
			app.click("common_emoji_input_post_btn");
			app.waitFor(500);
		}
		for (int i = 0; i < 2; i++) {
			clickRow("organization_post_reply_listview", 2, "organization_post_reply_list_item_delete_tv");
			app.click("confirm_popupwindow_yes_tv");
			app.waitFor(500);
		}
		assertShows("[organization_post_reply_list_item_content_tv] buy my boots");
		app.back();
		assertEquals(OrganizationHallActivity.class, app.top().getClass());
		// Back in the hall, the thread's row counts the one remaining reply, so both deletions are
		// reflected on return.
		assertShows("[organization_post_item_reply_count_tv2] 1");
	}
}
