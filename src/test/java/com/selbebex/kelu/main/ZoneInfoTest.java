/*
 * Exercises what the app does with zones after first naming: closed lands, renaming, the info
 * screen, the history and the map. StandInServer.expireZone closes a land directly on the server,
 * so a test can put Ann on a closed land. Who named a land matters throughout. annElsewhere gives
 * a Person acting as Ann, which makes her the namer, while otherPerson makes Bob the namer. The
 * closed-land tests show that renaming is refused unless Ann is the namer, while anyone may
 * reactivate a land.
 */
package com.selbebex.kelu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.activity.ZoneHistoryActivity;
import com.selbebex.kelu.activity.ZoneInfoActivity;
import com.selbebex.kelu.activity.ZoneMapActivity;
import com.selbebex.kelu.activity.ZoneNameConfirmDialogActivity;

import standin.StandInServer;

/** Closed zones, a zone's info, visitors and history, and the map of the zones around. */
public class ZoneInfoTest extends MainTestCase {

	@Test
	public void aClosedLandIsReactivatedByWhoeverComesButRenamedOnlyByItsNamer() throws Exception {
		Person bob = otherPerson("bob@home.com", "Bob");
		long bund = bob.nameZone("Bund", BUND_LAT, BUND_LON);
		StandInServer.expireZone(bund);
		annLogsIn();
		assertOn("(ZoneInfoFragment)", "This land is closed.", "the land's term ran out and it closed");

		// Ann is not the namer, yet the form opens and the confirmation is accepted. The server
		// refuses, so a toast appears and Bob's zone keeps its name and stays closed.
		app.click("zone_check_namedland_closed_rename_btn");
		app.click("zone_create_site_named_edit_btn");
		describeLand("Annsland", "It is mine from now on", "popupwindow_image_default_ll");
		app.waitFor(1000);
		app.click("activity_banner_right_button");
		app.click("yes_ll");
		app.waitFor(2000);
		assertToast("Could not name this land");
		assertEquals("Bund", bob.zone(bund).getString("zoneName"));
		assertTrue(bob.zone(bund).getBoolean("closed"));
		app.click("no_ll");

		// Another day: the app's process starts anew and finds the land closed.
		app.closeAll();
		// Clearing the explored flag as well as closing every activity makes the relaunch explore
		// again, as a fresh process would, instead of reusing the earlier result.
		application().setHasExploreLand(false);
		app.launch();
		app.waitFor(5000);
		assertOn("(ZoneInfoFragment)", "This land is closed.");
		// Reactivation needs no ownership: it reopens the land on the server and makes Ann a
		// visitor.
		app.click("zone_check_namedland_closed_reactive_btn");
		app.waitFor(2000);
		assertOn("(ZoneFootprintBrowseFragment)", "Welcome to Bund");
		assertFalse(bob.zone(bund).getBoolean("closed"));
		assertEquals("Ann,Bob", bob.visitors(bund));
	}

	@Test
	public void annRenamesHerClosedLandWithACoverFromHerAlbum() throws Exception {
		// The land is named through annElsewhere, so the Ann on this phone is its namer and the
		// rename may succeed.
		long bund = annElsewhere().nameZone("Bund", BUND_LAT, BUND_LON);
		StandInServer.expireZone(bund);
		// The photo placed before launch is the first item in the album grid, which is the one
		// clickItem picks; OK then accepts the crop.
		takePhoto(0xFF3366CC);
		annLogsIn();
		app.click("zone_check_namedland_closed_rename_btn");
		assertOn("(ZoneFoundUnnamedFragment)");
		app.click("zone_create_site_named_edit_btn");
		describeLand("Riverside", "Where the ferries land", "popupwindow_image_albums_ll");
		app.clickItem("album_bucket_photo_list_gv", 0, null);
		app.clickText("OK");
		app.waitFor(1000);
		app.click("activity_banner_right_button");
		app.click("yes_ll");
		app.waitFor(2000);
		assertOn("(ZoneFootprintBrowseFragment)", "Welcome to Riverside");

		JSONObject zone = otherPerson("bob@home.com", "Bob").zone(bund);
		assertEquals("Riverside", zone.getString("zoneName"));
		assertEquals("Where the ferries land", zone.getString("description"));
		// Renaming a closed land also reopens it, and the album cover is uploaded just as the
		// default one is.
		assertFalse(zone.getBoolean("closed"));
		assertTrue(zone.toString(), zone.getString("iconUrl").contains("/rivenUploader/file/"));
	}

	@Test
	public void finishingTheLandsFormWithNoNetworkAsksForNoConfirmation() {
		long bund = annElsewhere().nameZone("Bund", BUND_LAT, BUND_LON);
		StandInServer.expireZone(bund);
		annLogsIn();
		app.click("zone_check_namedland_closed_rename_btn");
		app.click("zone_create_site_named_edit_btn");
		describeLand("Riverside", "Where the ferries land", "popupwindow_image_default_ll");
		app.waitFor(1000);
		// The active network is removed after the form is filled but before finishing. This shows
		// the check happens at the banner button: a toast appears, the form stays, and no
		// confirmation dialog opens.
		ConnectivityManager network = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		app.click("activity_banner_right_button");
		assertToast("Network error");
		assertOn("(ZoneFoundUnnamedFragment)");
		assertFalse(app.top() instanceof ZoneNameConfirmDialogActivity);
	}

	@Test
	public void theLandsInfoShowsItsVisitorsWhoseHomepagesOpen() {
		annInTheBundsHall(otherPerson("bob@home.com", "Bob"));
		// Tapping the cover opens the info screen, whose visitor grid lists Ann and Bob and whose
		// history shows the land's name.
		app.click("zone_expand_zone_cover_img2");
		assertTop(ZoneInfoActivity.class);
		assertOn("[zone_info_land_name_tv] Bund", "[zone_info_founder_tv] Bob", "[zone_info_description_tv] Bund by the river",
				"0: [zone_info_latest_visitor_name_tv] Ann", "1: [zone_info_latest_visitor_name_tv] Bob",
				"[zone_history_list_zone_name_tv] Bund");

		// Item 1 of the visitor grid is Bob, as the row-1 assertion above shows, so his homepage
		// opens.
		app.clickItem("zone_check_namedland_visitor_gv", 1, null);
		assertTop(HomePageActivity.class);
		assertOn("[activity_banner_title_tv] Bob");
	}

	@Test
	public void theLandsHistoryListsEveryNameAndClosing() {
		Person ann = annElsewhere();
		long bund = ann.nameZone("Bund", BUND_LAT, BUND_LON);
		// Two closings with a rename between them give a history of two names and two term
		// endings. The info page shows the latest name and a link to more history.
		StandInServer.expireZone(bund);
		ann.renameZone(bund, "Riverside");
		StandInServer.expireZone(bund);
		annLogsIn();
		assertOn("(ZoneInfoFragment)", "[zone_check_namedland_zonename_tv] Riverside", "[zone_history_more_tv]");

		app.click("zone_history_more_tv");
		assertTop(ZoneHistoryActivity.class);
		String screen = app.screen();
		// The pattern matches across lines and puts the rename and Riverside before the founding
		// and Bund, so the newest entry comes first. Splitting on the closing phrase and
		// subtracting one counts its occurrences, here 2.
		assertTrue(screen, screen.matches("(?s).*Ann.*renamed it.*Riverside.*Ann.*found this land.*Bund.*"));
		assertEquals(screen, 2, screen.split("the land's term ran out").length - 1);
	}

	@Test
	public void theMapShowsTheLandsAroundAndTheNewest() {
		Person bob = otherPerson("bob@home.com", "Bob");
		// Garden and Far are named before the helper runs, and the list shows Far above Garden, so
		// later-named lands come first. The city count of 3 includes both of them plus Bund.
		bob.nameZone("Garden", NORTH_LAT, NORTH_LON);
		bob.nameZone("Far", FAR_LAT, FAR_LON);
		annInTheBundsHall(bob);
		app.click("img_zone_addres_map");
		app.waitFor(1000);
		assertTop(ZoneMapActivity.class);
		assertOn("[map_zone_count_in_city_tv] 3 lands in this city", "0: [zone_latest_created_zone_name_tv] Bund",
				"1: [zone_latest_created_zone_name_tv] Far", "1: [zone_latest_created_zone_distance_tv] 4.5 km away",
				"2: [zone_latest_created_zone_name_tv] Garden", "2: [zone_latest_created_zone_distance_tv] 1.27");

		// Row 2 is Garden, matching the assertion above, so its info screen opens.
		app.clickItem("map_zone_listview", 2, null);
		app.waitFor(1000);
		assertTop(ZoneInfoActivity.class);
		assertOn("[zone_info_land_name_tv] Garden");
	}
}
