/*
 * Checks that organization membership made on the server outside this phone reaches the app's
 * local store after login, and that losing it empties the store. The first test builds a
 * membership, a thread and a reply through requests, then logs Ann in and reads
 * UserOrganizationManager directly. The second removes her membership by posting with the app's
 * own uid and dynamic key, and relies on the organizations home reloading when it comes back.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.util.ServerUrls;

/** The background sync of my organizations after login, and its news in the drawer. */
public class JoinedOrganizationsSyncTest extends OrgsTestCase {

	@Test
	public void loginSyncsTheOrganizationsJoinedElsewhereAndTheirNews() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		JSONObject ann = phone("ann@example.com", "Ann");
		// Cat's support founds Hikers with Bob as a member, and Ann joins afterwards through
		// checkIn.
		long hikers = found(bob, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		// on another phone: Ann joins and posts a thread, Bob replies to it
		checkIn(ann, hikers);
		long t = as(ann, ServerUrls.postHallPostUrl, "orgID=" + hikers + "&text=" + enc("Ann asks")).optLong("id");
		as(bob, ServerUrls.replyOrganizationPostUrl, "threadID=" + t + "&text=" + enc("Bob answers"));

		// Ann must stand on a named land and check in, and the local list is read only after that
		// check-in.
		standOnALand();
		launchPastGuide();
		logIn("ann@example.com", PASSWORD);
		checkIn();
		ArrayList<UserOrganization> mine = UserOrganizationManager.getInstance(application())
				.getUserOrganizationBOList(application().getUid());
		assertEquals(1, mine.size());
		assertEquals("Hikers", mine.get(0).getName());
		// the drawer's organizations entry counts the organization's unread notice
		app.click("main_actionbar_menu_fl");
		app.waitFor(1000);
		TextView count = (TextView) app.find("main_slidingmenu_organization_count_tv");
		// With the one organization synced, the badge must be visible and read 1.
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("1", count.getText().toString());
		app.click("slidingmenu_layout_organization");
		assertShows("[organization_my_org_name_tv] Hikers");
	}

	@Test
	public void leavingTheLastOrganizationElsewhereEmptiesMyOrganizations() throws Exception {
		JSONObject ann = phone("ann@example.com", "Ann");
		long hikers = found(phone("bob@example.com", "Bob"), phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		checkIn(ann, hikers);
		openOrganizations("ann@example.com");
		assertShows("[organization_my_org_name_tv] Hikers");
		// Ann's account leaves Hikers on the server; the organizations home loads her list again when it comes back
		post(ServerUrls.checkOutOrganizationUrl, "uid=" + application().getUid() + "&userKey=" + application().getDynamicKey()
				+ "&version=1&sn=1&orgID=" + hikers);
		// Opening Hikers and coming back makes the home reload. The local list for Ann's uid is
		// then empty and the empty-state text appears.
		tap("Hikers");
		app.back();
		app.waitFor(1000);
		assertEquals(0, UserOrganizationManager.getInstance(application()).getUserOrganizationBOList(application().getUid()).size());
		assertShows("You have joined no organization yet");
	}
}
