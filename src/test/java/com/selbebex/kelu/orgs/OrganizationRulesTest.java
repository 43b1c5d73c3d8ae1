/*
 * Checks the refusals the organization screens depend on: a non-member who tries to take a seat or
 * post, a seat taken on another phone while Ann's screen still shows it free, an incomplete
 * application to found one, and a reply to a thread deleted meanwhile. In each case the other
 * phone acts over HTTP between Ann's UI steps, which makes her screen stale on purpose.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.util.ServerUrls;

/** The rules and error paths the organization jobs rest on. */
public class OrganizationRulesTest extends OrgsTestCase {

	@Test
	public void onlyMembersTakeSeatsOrPostAndATakenSeatIsRefused() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		JSONObject cat = phone("cat@example.com", "Cat");
		JSONObject ann = phone("ann@example.com", "Ann");
		long hikers = found(bob, cat, "Hikers", "We walk the hills");
		checkIn(cat, hikers);
		openOrganizations("ann@example.com");
		tap("Hikers");
		// Ann is not a member yet, so the free seat refuses her with a toast.
		clickRow("organization_core_members_gridview", 1, "organization_core_members_apply_tv");
		assertToast("Only members can see this");
		// Opens the feed only to try posting there as a non-member.
		app.click("organization_detail_dynamic_rl");
		app.click("organization_post_text_footprint_btn");
		assertToast("Join the organization to post here");
		app.click("activity_banner_back_img_ll");

		// Ann now joins, so the later refusal can only come from the taken seat.
		app.click("organization_banner_check_in_tv");
		app.click("confirm_popupwindow_yes_tv");
		app.waitFor(500);
		// Cat takes seat 2 on her phone while Ann's screen still shows it free
		assertTrue(as(cat, ServerUrls.applyForAdminUrl, "orgID=" + hikers + "&degree=2").optBoolean("result"));
		clickRow("organization_core_members_gridview", 1, "organization_core_members_apply_tv");
		app.waitFor(500);
		assertToast("the seat is taken");
		// The refusal must not be followed by the application popup.
		assertFalse(app.screen().contains("You can apply to be an administrator"));
	}

	@Test
	public void theApplicationNeedsANameADescriptionAndAnIcon() {
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		// Goes from the home to the application form for a new organization.
		app.click("organization_main_headview_create_tv");
		app.click("organization_create_tv");
		// Applying with every field empty stops at the name first.
		app.click("organization_created_apply_tv");
		assertToast("Name the organization");
		// a name counts ASCII letters as half: 14 units are 28 letters; a letter typed after them is cut
		app.type("organization_created_apply_name_et", "Hikers of the northern ridge");
		// The counter shows the units left, so 0 here means all 14 are used.
		assertShows("[organization_created_apply_name_tv] 0");
		((TextView) app.find("organization_created_apply_name_et")).append("s");
		assertEquals("Hikers of the northern ridge", ((TextView) app.find("organization_created_apply_name_et")).getText().toString());
		app.click("organization_created_apply_tv");
		assertToast("Describe the organization");
		app.type("organization_created_apply_desc_et", "We walk the hills");
		app.click("organization_created_apply_tv");
		assertToast("Choose an icon for the organization");
		// Bob's list of applications is still empty, so none of the refused tries reached the
		// server.
		assertEquals(0, as(phone("bob@example.com", "Bob"), ServerUrls.getApplyOrganizationListUrl, "count=20").optJSONArray("applyOrgs").length());
	}

	@Test
	public void aReplyToAThreadDeletedMeanwhileIsRefused() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		JSONObject ann = phone("ann@example.com", "Ann");
		long hikers = found(bob, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		checkIn(ann, hikers);
		// Bob's thread is kept by id so that he can delete it while Ann has it open.
		long t = as(bob, ServerUrls.postHallPostUrl, "orgID=" + hikers + "&text=" + enc("Who brings the map?")).optLong("id");
		openOrganizations("ann@example.com");
		tap("Hikers");
		app.click("organization_detail_hall_rl");
		tap("Who brings the map?");
		// Deletes the thread after Ann's screen loaded it, so her reply goes to a thread that is
		// gone.
		as(bob, ServerUrls.deleteThreadUrl, "threadID=" + t);
		app.type("common_emoji_input_et", "I do");
		app.click("common_emoji_input_post_btn");
		app.waitFor(500);
		assertToast("This thread was deleted");
		assertShows("[common_none_tv] This thread was deleted");
	}
}
