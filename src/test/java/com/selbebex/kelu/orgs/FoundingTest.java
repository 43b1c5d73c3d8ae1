/*
 * Tests the path by which an organization comes to exist. A user applies with a name, description
 * and avatar, and the organization is founded once another user supports the application. The UI
 * is driven as Ann through openOrganizations, while phone and as give each user a JSON identity
 * whose requests check the server directly. After founding, the applicant alone is a member;
 * members does not list the supporter.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.OrganizationCreatedActivity;
import com.selbebex.kelu.activity.OrganizationCreatedApplyActivity;
import com.selbebex.kelu.util.ServerUrls;
import kelu.start.MediaShelf;

/** Organizations being founded: applying to found one, and supporting another's application. */
public class FoundingTest extends OrgsTestCase {

	@Test
	public void aUserAppliesToFoundAnOrganizationThatASupporterFounds() throws Exception {
		// MediaShelf puts a picture in the Camera album before the app starts, so the avatar can
		// be picked from the first grid item.
		MediaShelf.install().addPicture("Camera", "hills.png", 0xFF22AA22);
		JSONObject bob = phone("bob@example.com", "Bob");
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		app.click("organization_main_headview_create_tv");
		assertEquals(OrganizationCreatedActivity.class, app.top().getClass());
		app.click("organization_create_tv");
		assertEquals(OrganizationCreatedApplyActivity.class, app.top().getClass());
		app.click("organization_created_apply_avatar_img");
		app.click("popupwindow_image_albums_ll");
		app.waitFor(500);
		app.clickItem("album_bucket_photo_list_gv", 0, null);
		app.clickText("OK"); // the crop screen
		app.waitFor(500);
		assertEquals(OrganizationCreatedApplyActivity.class, app.top().getClass());
		app.type("organization_created_apply_name_et", "Hikers");
		app.type("organization_created_apply_desc_et", "We walk the hills");
		app.click("organization_created_apply_tv");
		app.waitFor(1000);
		assertShows("请耐心等待结果通知。");

		// Bob sees Ann's application first in his list, with her nickname and an uploaded avatar.
		// One support from him founds it, and a search by name then yields its ID.
		JSONObject applying = as(bob, ServerUrls.getApplyOrganizationListUrl, "count=20").getJSONArray("applyOrgs").getJSONObject(0);
		assertEquals("Hikers", applying.getString("name"));
		assertEquals("Ann", applying.getJSONObject("author").getString("nickname"));
		assertTrue(applying.toString(), applying.getString("avatar").contains("/rivenUploader/file/"));
		as(bob, ServerUrls.supportCreatedOrganizationUrl, "id=" + applying.getLong("id"));
		long hikers = as(bob, ServerUrls.searchOrganizationUrl, "keyword=Hikers&count=10").getJSONArray("organizations").getJSONObject(0).getLong("id");
		// Only Ann, the applicant, is a member; Bob's support does not make him one.
		assertEquals("Ann", members(bob, hikers));
	}

	@Test
	public void aPastedNameOverTheLimitIsCutToFit() throws Exception {
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		app.click("organization_main_headview_create_tv");
		app.click("organization_create_tv");
		assertEquals(OrganizationCreatedApplyActivity.class, app.top().getClass());
		// 41 letters, 20.5 units, pasted where 14 units fit
		app.type("organization_created_apply_name_et", "Walkers of the northern hills and valleys");
		assertEquals(OrganizationCreatedApplyActivity.class, app.top().getClass());
		// At half a unit per letter, the 14 units hold 28 characters, "Walkers of the northern
		// hill", and the counter beside the field then shows 0 left.
		assertShows("[organization_created_apply_name_et] Walkers of the northern hill");
		assertShows("[organization_created_apply_name_tv] 0");
	}

	@Test
	public void aUserSupportsAnApplicationAndItIsFounded() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		as(bob, ServerUrls.applyOrganizationUrl, "name=Hikers&description=" + enc("We walk the hills"));
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		app.click("organization_main_headview_create_tv");
		// Bob's application shows on the create screen with his one support already counted.
		assertShows("[apply_organization_organization_name_tv] Hikers");
		assertShows("[apply_organization_author_name_tv] Proposed by Bob");
		assertShows("[apply_organization_organization_support_count_tv] 1 supporters");
		// Ann's support brings the count to two and founds Hikers. The search then finds exactly
		// one organization, with Bob as its only member.
		clickRow("organization_create_listview", 1, "apply_organization_organization_support_count_tv");
		app.waitFor(500);
		assertShows("[apply_organization_organization_support_count_tv] 2 supporters");
		JSONObject found = as(bob, ServerUrls.searchOrganizationUrl, "keyword=Hikers&count=10");
		assertEquals(found.toString(), 1, found.getJSONArray("organizations").length());
		assertEquals("Bob", members(bob, found.getJSONArray("organizations").getJSONObject(0).getLong("id")));
	}
}
