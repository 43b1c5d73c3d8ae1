/*
 * Routes taps on the main sliding menu: it always closes the drawer first, then either opens the
 * current user's home page or swaps the main content fragment. Each content item clears the old
 * highlight, marks the tapped view, sets the action bar title and records its id in
 * activity.selectedMenuId. A new fragment is built only when that id changes, so tapping the item
 * already shown leaves its fragment in place.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.fragment.FriendFragment;
import com.selbebex.kelu.fragment.IMListFragment;
import com.selbebex.kelu.fragment.OrganizationFragment;
import com.selbebex.kelu.fragment.ZoneExploreFragment;
import com.selbebex.kelu.fragment.ZoneFootprintBrowseFragment;
import com.selbebex.kelu.fragment.ZoneInfoFragment;
import com.selbebex.kelu.widget.NotificationHelper;

class MainMenuClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.drawerLayout.closeDrawer(activity.menuDrawerView);
		int id = v.getId();
		switch (id) {
		// Opens a separate activity with the current user attached, so it changes neither the
		// highlight nor selectedMenuId.
		case R.id.slidingmenu_userid_im:
			Intent intent = new Intent();
			intent.setClass(activity, HomePageActivity.class);
			intent.putExtra("USERBO", activity.currentUser);
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_layout_nativie:
			activity.clearMenuSelection();
			v.setSelected(true);
			activity.actionBarTitleTv
					.setText(R.string.str_footprint_Hall);
			if (activity.selectedMenuId != R.id.slidingmenu_layout_nativie) {
				activity.selectedMenuId = R.id.slidingmenu_layout_nativie;
				// A positive zone id means a zone is set; for example, id 0 goes to the explore
				// screen and id 12 goes to the zone checks below.
				long zoneID = activity.mainApplication.getZoneID();
				if (zoneID > 0) {
					Zone zone = activity.mainApplication
							.getZone();
					// A set but closed zone shows its info page with ZONE_BEEN_LOCATED false; an
					// open zone, or a null zone, goes to footprint browsing.
					if (zone != null && zone.isClosed()) {
						Bundle mBundle = new Bundle();
						mBundle.putBoolean("ZONE_BEEN_LOCATED",
								false);
						mBundle.putSerializable("ZONE", zone);
						ZoneInfoFragment zoneInfoFragment = new ZoneInfoFragment();
						zoneInfoFragment.setArguments(mBundle);
						activity.showFragment(zoneInfoFragment);
					} else {
						activity.showFragment(new ZoneFootprintBrowseFragment());
					}
				} else {
					activity.showFragment(new ZoneExploreFragment());
				}
			}
			break;
		case R.id.slidingmenu_layout_im:
			activity.clearMenuSelection();
			v.setSelected(true);
			activity.actionBarTitleTv.setText(R.string.slidingmenu_im);
			if (activity.selectedMenuId != R.id.slidingmenu_layout_im) {
				activity.selectedMenuId = R.id.slidingmenu_layout_im;
				// Clears notification 3 before showing the list, only when switching into this
				// item.
				NotificationHelper
						.clearNotification(
								activity,
								3);
				activity.showFragment(new IMListFragment());
			}
			break;
		case R.id.slidingmenu_layout_friend:
			activity.clearMenuSelection();
			v.setSelected(true);
			activity.actionBarTitleTv
					.setText(R.string.slidingmenu_friend);
			if (activity.selectedMenuId != R.id.slidingmenu_layout_friend) {
				activity.selectedMenuId = R.id.slidingmenu_layout_friend;
				NotificationHelper
						.clearNotification(
								activity,
								3);

				activity.showFragment(new FriendFragment());
			}
			break;
		case R.id.slidingmenu_layout_organization:
			activity.clearMenuSelection();
			v.setSelected(true);
			activity.actionBarTitleTv
					.setText(R.string.slidingmenu_organization);
			if (activity.selectedMenuId != R.id.slidingmenu_layout_organization) {
				activity.selectedMenuId = R.id.slidingmenu_layout_organization;
				activity.showFragment(new OrganizationFragment());
			}
			break;
		}
	}
}
