/*
 * Exercises the main activity after login. Each test sets up a named zone and a second account
 * through MainTestCase. It then drives the drawer, the action bar's more menu and refresh button,
 * or sends connectivity broadcasts, and checks the screen dump, the top activity or the toasts
 * with the base class's assertion helpers.
 */
package com.selbebex.kelu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.selbebex.kelu.activity.FeedbackActivity;
import com.selbebex.kelu.activity.FriendAddSelectionActivity;
import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.activity.SettingActivity;
import com.selbebex.kelu.activity.SwitchAccountActivity;
import com.selbebex.kelu.util.ServerUrls;

/** The main screen after login: its drawer, its more-menu and the broadcasts it reacts to. */
public class MainScreenTest extends MainTestCase {

	@Test
	public void theDrawerOpensEachSection() {
		// The second account names the zone, so the user logs in and checks in to its hall.
		annInTheBundsHall(otherPerson("bob@home.com", "Bob"));
		app.click("main_actionbar_menu_fl");
		app.waitFor(1000);
		assertEquals("Ann", ((TextView) app.find("main_slidingmenu_nickname_tv")).getText().toString());

		app.click("slidingmenu_layout_im");
		// Each section is recognised by its fragment's class name and the title in the action bar.
		assertOn("(IMListFragment)", "[main_actionbar_title_tv] Messages");
		app.waitFor(1000);
		drawer("slidingmenu_layout_friend");
		assertOn("(FriendFragment)", "[main_actionbar_title_tv] Friends");
		drawer("slidingmenu_layout_organization");
		assertOn("(OrganizationFragment)", "[main_actionbar_title_tv] Organizations", "Rules");
		drawer("slidingmenu_layout_nativie");
		assertOn("(ZoneFootprintBrowseFragment)", "[main_actionbar_title_tv] Footprint hall", "Welcome to Bund");

		drawer("slidingmenu_userid_im");
		assertTop(HomePageActivity.class);
		assertOn("[homepage_user_name_tv] Ann");
	}

	@Test
	public void theMoreMenuOpensItsScreensAndLogsOut() {
		annInTheBundsHall(otherPerson("bob@home.com", "Bob"));
		// Each pair holds part of a menu item's id and the name of the activity class it must
		// open. The classes are compared by name.
		String[][] items = { { "add_friend", FriendAddSelectionActivity.class.getName() },
				{ "setting", SettingActivity.class.getName() }, { "feedback", FeedbackActivity.class.getName() } };
		for (String[] item : items) {
			app.click("main_actionbar_more_fl");
			app.click("actionbar_more_menu_item_" + item[0] + "_ll");
			assertEquals(item[1], app.top().getClass().getName());
			// Back must return to the main activity before the next item is tried.
			app.back();
			assertTop(MainActivity.class);
		}
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_check_version_ll");
		app.waitFor(1000);
		assertToast("You have the latest version");

		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_logout_ll");
		app.waitFor(1000);
		assertTop(SwitchAccountActivity.class);
		// The switch-account screen comes filled in with the email of the account that logged out.
		assertOn("[switch_account_account_et] ann@home.com");
		app.back();
		// Going back from there must not reach the main screen, which shows the logout finished
		// it.
		assertFalse("the main screen was closed", app.top() instanceof MainActivity);
	}

	@Test
	public void signingInOnAnotherPhoneSignsThisOneOut() {
		annInTheBundsHall(otherPerson("bob@home.com", "Bob"));
		// The same account logs in again straight on the server. The refresh click then makes the
		// phone talk to the server, and the app answers with the signed-out dialog.
		post(ServerUrls.loginByEmailUrl, "email=ann%40home.com&password=secret1");
		app.click("main_actionbar_refresh_fl");
		app.waitFor(1000);
		assertOn("Your account has signed in on another device. Please log in again.");

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.waitFor(1000);
		// After confirming, no activity is left on top.
		assertNull("the app was closed", app.top());
		app.launch();
		app.waitFor(3000);
		// A relaunch must not go straight to the main screen.
		assertFalse("the next start asks to log in", app.top() instanceof MainActivity);
	}

	@Test
	public void aLostNetworkIsShownUntilItComesBack() {
		annLogsIn();
		View tip = app.top().findViewById(com.selbebex.kelu.R.id.main_network_error_tip_rl);
		assertEquals(View.GONE, tip.getVisibility());

		ConnectivityManager network = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is saved so it can be restored. Nulling it and broadcasting
		// CONNECTIVITY_ACTION is how the app is told the network is gone.
		android.net.NetworkInfo wifi = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.settle();
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertOn("[network_error_tip_tv]");

		app.click("main_network_error_tip_rl");
		// Tapping the tip shows its reconnect row.
		assertEquals(View.VISIBLE, tip.findViewById(com.selbebex.kelu.R.id.network_error_tip_reconnect_ll).getVisibility());

		// Restoring the saved info and broadcasting again must hide the tip and make
		// isNetworkAvailable true.
		shadowOf(network).setActiveNetworkInfo(wifi);
		application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.settle();
		assertEquals(View.GONE, tip.getVisibility());
		assertTrue(application().isNetworkAvailable());
	}
}
