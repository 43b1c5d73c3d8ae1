/*
 * Opens an organization's detail page through the organization list, leaves it, and then creates a
 * second detail activity by hand for the same id. The test reads the activity's package-private
 * fields right after creation. These fields must already carry the description and name of the
 * earlier visit.
 */
package com.selbebex.kelu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.selbebex.kelu.orgs.OrgsTestCase;

/**
 * The organization detail keeps the page it got; a later visit shows that organization while its
 * request is out (in the activity's package: the organization it holds is package-private).
 */
public class OrganizationDetailCacheTest extends OrgsTestCase {

	@Test
	public void aSecondVisitShowsTheCachedOrganizationBeforeTheServerAnswers() throws Exception {
		// Bob and Cat found "Hikers", and the returned id is the one the second detail activity is
		// given below.
		long hikers = found(phone("bob@example.com", "Bob"), phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		phone("ann@example.com", "Ann");
		openOrganizations("ann@example.com");
		tap("Hikers");
		// Leaving the page after its first load means the second activity can only take its data
		// from what the first visit kept.
		app.click("activity_banner_back_img_ll");
		Intent intent = new Intent(application(), OrganizationDetailActivity.class);
		intent.putExtra("ORGANIZATION_ID", hikers);
		// Only create() runs, so the fields checked below are those set while the activity is
		// created, not after a later reply.
		ActivityController<OrganizationDetailActivity> second = Robolectric.buildActivity(OrganizationDetailActivity.class, intent).create();
		assertNotNull(second.get().organizationBO);
		assertEquals("We walk the hills", second.get().organizationBO.getDescription());
		assertEquals("Hikers", second.get().organizationName);
		second.destroy();
	}
}
