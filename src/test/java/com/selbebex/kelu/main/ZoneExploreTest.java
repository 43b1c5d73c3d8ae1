/*
 * Drives the app through finding and naming lands with scripted clicks, then checks both the
 * screen and the server's record of the zone. Each test first sets up its world: where the phone
 * is, and which lands Bob has named. It then logs Ann in, so the fragment she lands on follows
 * from that setup. No location gives the retry screen, an unnamed spot gives the naming form, one
 * named land gives its info page, and several lands give the chooser. Server checks go through
 * another Person, so they read what the app actually sent.
 */
package com.selbebex.kelu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.activity.ZoneGuideActivity;
import com.selbebex.kelu.activity.ZoneNameConfirmDialogActivity;
import com.selbebex.kelu.activity.ZoneNamedInputActivity;
import com.selbebex.kelu.util.ServerUrls;

/** Exploring the land the phone is on, naming a new land, choosing among lands, entering a named one. */
public class ZoneExploreTest extends MainTestCase {

	@Test
	public void withoutAFixTheSearchCanBeRetriedOnceThePhoneKnowsItsPlace() {
		// No location is placed before logging in here, so the search fails and the explore
		// fragment offers a retry instead of a land.
		annLogsInHere();
		app.waitFor(3000);
		assertOn("(ZoneExploreFragment)", "Could not find your land. Tap to retry");

		// The place is set first, so tapping the info line retries and finds an unnamed spot. The
		// naming form then shows the address and a suggested name, and the application keeps the
		// coordinates to within 1e-5 degrees.
		placePhoneAt(LAT, LON);
		app.click("zone_explore_location_info_tv");
		app.waitFor(5000);
		assertOn("(ZoneFoundUnnamedFragment)", "[zone_address_tv] 1 Bund Road", "[zone_create_site_named_et] Shanghai");
		assertEquals(LAT, application().getLatitude(), 1e-5);
		assertEquals(LON, application().getLongitude(), 1e-5);
	}

	@Test
	public void annNamesTheNewLandSheFound() throws Exception {
		annLogsIn();
		assertOn("(ZoneFoundUnnamedFragment)", "Name this land");

		// The rules guide must open in a WebView that loads ServerUrls.zoneNameRuleUrl; going back
		// returns to the form before describeLand fills it.
		app.click("zone_create_site_named_edit_btn");
		app.click("zone_newland_name_guide_ll");
		assertTop(ZoneGuideActivity.class);
		WebView rules = (WebView) app.find("zone_name_guide_wv");
		assertEquals(ServerUrls.zoneNameRuleUrl, shadowOf(rules).getLastLoadedUrl());
		app.back();
		describeLand("Riverside", "Where the ferries land", "popupwindow_image_default_ll");
		app.waitFor(1000);
		assertOn("[zone_create_site_named_et] Riverside", "[zone_create_site_description_et] Where the ferries land",
				"[zone_create_site_cover_iv]");

		// The banner button first asks for confirmation, and only yes_ll names the land and moves
		// Ann to the new zone's footprint hall.
		app.click("activity_banner_right_button");
		assertTop(ZoneNameConfirmDialogActivity.class);
		app.click("yes_ll");
		app.waitFor(2000);
		assertTop(MainActivity.class);
		assertOn("(ZoneFootprintBrowseFragment)", "Welcome to Riverside");

		// Bob reads the zone by the ID the app now holds. This proves that the name, description
		// and namer reached the server, and that the default cover was uploaded, since its URL
		// points into the upload path.
		JSONObject zone = otherPerson("bob@home.com", "Bob").zone(application().getZoneID());
		assertEquals("Riverside", zone.getString("zoneName"));
		assertEquals("Where the ferries land", zone.getString("description"));
		assertEquals("Ann", zone.getString("namerName"));
		assertTrue(zone.toString(), zone.getString("iconUrl").contains("/rivenUploader/file/"));
	}

	@Test
	public void aNameMustBeFreeAndOfTheRightLengthAndLettersAndTheLandNeedsACover() {
		// Bob's Garden lies far off, yet its name still blocks Ann's, so names are checked across
		// lands and not only nearby.
		otherPerson("bob@home.com", "Bob").nameZone("Garden", FAR_LAT, FAR_LON);
		annLogsIn();
		app.click("zone_create_site_named_edit_btn");
		// Each pair is a typed name and the toast it must produce while the input screen stays on
		// top: an empty name, one character (under the 2 minimum), a name with a space, and a name
		// already taken.
		String[][] refused = { { "", "Please write something first" }, { "A", "A name takes 2 to 15 characters" },
				{ "Bund 1", "The name contains characters that are not allowed" }, { "Garden", "That name is already taken" } };
		for (String[] name : refused) {
			app.type("zone_check_newland_name_land_et", name[0]);
			app.click("activity_banner_right_img");
			assertTop(ZoneNamedInputActivity.class);
			assertToast(name[1]);
		}
		// The same letters with an underscore in place of the space pass, which closes the input
		// screen and fills the form's name field.
		app.type("zone_check_newland_name_land_et", "Bund_1");
		app.click("activity_banner_right_img");
		assertTop(MainActivity.class);
		assertOn("[zone_create_site_named_et] Bund_1");

		// Finishing without a cover is refused with a toast. After choosing the default cover,
		// declining the confirmation leaves Ann on the unnamed form with zone ID still 0, so
		// nothing was named.
		app.click("activity_banner_right_button");
		assertToast("Choose a cover for this land");
		app.click("zone_create_site_cover_ll");
		app.click("popupwindow_image_default_ll");
		app.waitFor(1000);
		app.click("activity_banner_right_button");
		app.click("no_ll");
		assertTop(MainActivity.class);
		assertOn("(ZoneFoundUnnamedFragment)");
		assertEquals(0, application().getZoneID());
	}

	@Test
	public void whereSeveralLandsMeetAnnChoosesOne() {
		Person bob = otherPerson("bob@home.com", "Bob");
		bob.nameZone("Bund", BUND_LAT, BUND_LON);
		bob.nameZone("Garden", GARDEN_LAT, GARDEN_LON);
		annLogsIn();
		assertOn("(ZoneNewLandFragment)", "You are where several lands meet", "Bund by the river", "Garden by the river");

		// The chooser's order is not asserted, so the test reads the name in the first row and
		// expects that same land's info page after tapping it.
		String chosen = ((TextView) app.find("zone_land_first_sub_rl").findViewById(com.selbebex.kelu.R.id.zone_explore_location_name_tv))
				.getText().toString();
		app.click("zone_land_first_sub_rl");
		app.waitFor(1000);
		assertOn("(ZoneInfoFragment)", "[zone_check_namedland_zonename_tv] " + chosen);
	}

	@Test
	public void annChecksInToTheLandBobNamed() throws Exception {
		Person bob = otherPerson("bob@home.com", "Bob");
		long bund = bob.nameZone("Bund", BUND_LAT, BUND_LON);
		annLogsIn();
		assertOn("(ZoneInfoFragment)", "[zone_check_namedland_zonename_tv] Bund", "[zone_check_namedland_founder_tv] Bob",
				"[zone_check_namedland_description_tv] Bund by the river", "[zone_info_latest_visitor_name_tv] Bob");

		// Checking in makes this zone the app's current one and adds Ann to the zone's visitors on
		// the server, alongside Bob.
		app.click("zone_check_namedland_checkin_btn");
		app.waitFor(1000);
		assertOn("(ZoneFootprintBrowseFragment)", "Welcome to Bund");
		assertEquals(bund, application().getZoneID());
		assertEquals("Ann,Bob", bob.visitors(bund));
	}
}
