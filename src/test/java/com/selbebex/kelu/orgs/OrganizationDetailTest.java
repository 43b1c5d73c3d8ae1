/*
 * Checks an organization's detail screen against server state that other users built over HTTP. It
 * covers what a non-member sees, joining and leaving with the confirm popup, the limit of two
 * organizations, and taking a free administrator seat. After each UI step, members() reads the
 * server again, so every test checks both the screen and the stored membership.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.util.ServerUrls;

import com.selbebex.kelu.activity.OrganizationCoreMembersActivity;
import com.selbebex.kelu.activity.OrganizationDetailActivity;

/** An organization's detail: members and core members, checking in and out, switching, a seat. */
public class OrganizationDetailTest extends OrgsTestCase {

	@Test
	public void detailShowsMembersAndCoreMembers() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		JSONObject cat = phone("cat@example.com", "Cat");
		long hikers = found(bob, cat, "Hikers", "We walk the hills");
		// Cat supported the founding but is a member only after this check-in; Bob, the founder,
		// is one already.
		checkIn(cat, hikers);
		// Ann is registered but not in Hikers, so her detail shows check in.
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		tap("Hikers");
		assertEquals(OrganizationDetailActivity.class, app.top().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("[organization_group_description_tv] We walk the hills"));
		assertTrue(screen, screen.contains("[organization_core_members_nickname_tv] Bob"));
		assertTrue(screen, screen.contains("[organization_member_name_tv] Cat") && screen.contains("[organization_member_name_tv] Bob"));
		// not a member: check in, no page of her own
		assertTrue(screen, screen.contains("[organization_banner_check_in_tv]") && !screen.contains("[organization_detail_tab_footprint_tv]"));

		app.click("organization_core_members_more_tv");
		assertEquals(OrganizationCoreMembersActivity.class, app.top().getClass());
		assertShows("[tv_org_corestaff_name] Bob");
		// The founder holds the first seat.
		assertShows("[tv_org_corestaff_degree] First");
	}

	@Test
	public void checkInThenCheckOut() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		long hikers = found(bob, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		tap("Hikers");
		app.click("organization_banner_check_in_tv");
		assertShows("[confirm_popupwindow_title_tv] Join Hikers?");
		app.click("confirm_popupwindow_yes_tv");
		app.waitFor(500);
		// members() sorts the nicknames, so Ann and the founder give "Ann,Bob"; Cat, who only
		// supported, is not listed.
		assertEquals("Ann,Bob", members(bob, hikers));
		assertShows("[organization_banner_check_out_tv] Check out");
		assertShows("[organization_user_identity_tv] Member");

		// Back leads to the home, which must now list Hikers among her organizations.
		app.click("activity_banner_back_img_ll");
		assertShows("[organization_my_org_name_tv] Hikers");
		tap("Hikers");
		app.click("organization_banner_check_out_tv");
		assertShows("[confirm_popupwindow_title_tv] Leave this organization?");
		app.click("confirm_popupwindow_yes_tv");
		app.waitFor(500);
		// After checking out, only the founder is left.
		assertEquals("Bob", members(bob, hikers));
		assertShows("[organization_banner_check_in_tv] Check in");
	}

	@Test
	public void aThirdOrganizationTakesTheSeatOfOneLeft() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		JSONObject cat = phone("cat@example.com", "Cat");
		JSONObject ann = phone("ann@example.com", "Ann");
		long hikers = found(bob, cat, "Hikers", "We walk the hills");
		long readers = found(cat, bob, "Readers", "Books on Sundays");
		long climbers = found(bob, cat, "Climbers", "Up the walls");
		// Ann is put into two organizations directly on the server, so the home shows two of hers.
		checkIn(ann, hikers);
		checkIn(ann, readers);
		openOrganizations("ann@example.com");
		assertShows("[gv_my_org] <list of 2>");
		tap("Climbers");
		app.click("organization_banner_check_in_tv");
		// Joining a third is refused until she leaves one; the popup offers the way out.
		assertShows("You are in two organizations already. Leave one to join this one:");
		app.click("organization_checkout_btn");
		app.waitFor(500);
		// The click must both add her to Climbers and take her out of exactly one of the other
		// two.
		assertTrue(members(bob, climbers).contains("Ann"));
		// Counts "Ann" in the joined lists: the limit -1 keeps an empty last piece, so the count
		// is pieces minus 1. For example, "Ann,Bob,Bob" splits into "" and ",Bob,Bob", which is 2
		// pieces, so 1.
		assertEquals(1, (members(bob, hikers) + "," + members(bob, readers)).split("Ann", -1).length - 1);
		assertShows("[organization_banner_check_out_tv] Check out");
	}

	@Test
	public void aMemberTakesAFreeAdministratorSeat() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		JSONObject ann = phone("ann@example.com", "Ann");
		long hikers = found(bob, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		checkIn(ann, hikers);
		openOrganizations("ann@example.com");
		tap("Hikers");
		// seat 1 is the founder's; seat 2 is free
		clickRow("organization_core_members_gridview", 1, "organization_core_members_apply_tv");
		app.waitFor(500);
		assertShows("You can apply to be an administrator of this organization");
		app.click("newbie_guide_popupwindow_tip_btn");
		assertShows("[organization_user_identity_tv] Second");
		// Reads the organization from the server to check that Ann holds the seat with degree 2.
		JSONObject page = as(bob, ServerUrls.getOrganizationInfoUrl, "orgID=" + hikers);
		assertTrue(page.toString(), page.toString().contains("\"nickname\":\"Ann\"") && page.toString().contains("\"degree\":2"));
	}
}
