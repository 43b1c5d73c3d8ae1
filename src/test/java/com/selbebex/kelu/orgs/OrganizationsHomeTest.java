/*
 * Checks the organizations home that Ann opens from the drawer, its search and rules screens, and
 * the standalone home reached from a zone's footprints. The standalone test sets the phone's
 * location through system properties instead of using openOrganizations, and the @After method
 * clears those properties after every test, so no later test inherits the place.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import com.selbebex.kelu.activity.OrganizationActivity;
import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.activity.OrganizationRuleActivity;
import com.selbebex.kelu.activity.OrganizationSearchResultActivity;
import com.selbebex.kelu.util.ServerUrls;

/** The organizations home from the drawer, its search and its rules. */
public class OrganizationsHomeTest extends OrgsTestCase {

	@Test
	public void homeListsTheOrganizationsAndMine() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		found(bob, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		JSONObject ann = phone("ann@example.com", "Ann");
		// Ann founds Readers with Bob's support, so it is hers, while Hikers is Bob's.
		found(ann, bob, "Readers", "Books on Sundays");
		openOrganizations("ann@example.com");
		String screen = app.screen();
		assertTrue(screen, screen.contains("(OrganizationFragment)"));
		// mine: the one Ann founded; the biggest and the newest: both
		assertTrue(screen, screen.contains("[gv_my_org] <list of 1>") && screen.contains("[organization_my_org_name_tv] Readers"));
		assertTrue(screen, screen.contains("[organization_boss_list_name_tv] Hikers") && screen.contains("[organization_boss_list_name_tv] Readers"));
		assertTrue(screen, screen.contains("[tv_org_name] Hikers") && screen.contains("[tv_org_introduce] We walk the hills"));
		// The empty note must not show while she has one organization.
		assertFalse(screen, screen.contains("You have joined no organization yet"));

		tap("Hikers");
		assertEquals(OrganizationDetailActivity.class, app.top().getClass());
		assertShows("[organization_group_description_tv] We walk the hills");
	}

	@Test
	public void searchFindsOrganizationsByName() throws Exception {
		found(phone("bob@example.com", "Bob"), phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		app.click("organization_main_headview_search_et");
		assertEquals(OrganizationSearchResultActivity.class, app.top().getClass());
		// No organization named Readers exists in this test, so no result rows show at all.
		app.type("organization_search_result_keyword_et", "Readers");
		app.waitFor(500);
		assertFalse(app.screen(), app.screen().contains("organization_search_result_list_item_name_tv"));
		// The prefix is enough to find Hikers.
		app.type("organization_search_result_keyword_et", "Hik");
		app.waitFor(500);
		assertShows("[organization_search_result_list_item_name_tv] Hikers");
		tap("Hikers");
		assertEquals(OrganizationDetailActivity.class, app.top().getClass());
		assertShows("[activity_banner_title_tv] Hikers");
	}

	@Test
	public void rulesFromTheActionBar() {
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		app.click("actionbar_organization_rule_fl");
		assertEquals(OrganizationRuleActivity.class, app.top().getClass());
		assertShows("three administrator seats");
		app.click("activity_banner_back_img_ll");
		// Back returns to the home fragment inside the main screen.
		assertShows("(OrganizationFragment)");
	}

	@After
	public void phoneLeavesItsPlace() {
		for (String key : new String[] { "lat", "lon", "province", "city", "address" }) {
			System.clearProperty("kelu.location." + key);
		}
	}

	/** The standalone home: from a zone's hall, its organizations' footprints recommend it. */
	@Test
	public void standaloneHomeFromAZonesOrganizationFootprints() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		found(bob, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		// Bob creates a named land at the Bund; the location set below lies next to it.
		as(bob, ServerUrls.setNewLandUrl, "name=Bund&description=" + enc("Bund by the river")
				+ "&latitude=31.2301&longitude=121.4701&city=Shanghai&province=Shanghai");
		// A place a few metres from the land, set as the system properties the app reads as its
		// location.
		String[][] place = { { "lat", "31.23" }, { "lon", "121.47" }, { "province", "Shanghai" }, { "city", "Shanghai" },
				{ "address", "1 Bund Road" } };
		for (String[] p : place) {
			System.setProperty("kelu.location." + p[0], p[1]);
		}
		phone("ann@example.com", "Ann");
		// Logs in directly rather than through openOrganizations, so the location set above stays
		// the one used.
		launchPastGuide();
		logIn("ann@example.com", PASSWORD);
		// Waits for the zone to load at the new location before the check-in button can be
		// clicked.
		app.waitFor(5000);
		app.click("zone_check_namedland_checkin_btn");
		app.click("btn_zone_footprint_browse_local_organization");
		app.click("local_organization_footprint_recommend_organization_rl");
		assertEquals(OrganizationActivity.class, app.top().getClass());
		assertShows("[tv_org_name] Hikers");
		// Ann holds no organization, so this home shows the empty note.
		assertShows("[tv_organization_joined_none] You have joined no organization yet");
		tap("Hikers");
		assertEquals(OrganizationDetailActivity.class, app.top().getClass());
	}
}
