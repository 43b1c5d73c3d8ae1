/*
 * Keeps a drawer icon's progress in step with the start-side drawer of a DrawerLayout, and toggles
 * that drawer from the home menu item. The layout calls the four listener methods as the drawer
 * moves, and each one writes a progress into the icon: the slide offset while moving, or 1 and 0
 * at the ends. syncState and getContentDescription read the drawer's current open state directly
 * instead. The icon only follows drags when this object receives the layout's drawer callbacks.
 */
package com.selbebex.kelu.swipebacklayout.lib;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

/**
 * Ties a DrawerLayout to the drawer icon (DrawerListener): the icon follows the drawer as it
 * slides, and a tap on the home item opens or closes the drawer. Subclasses hear when the drawer
 * has opened or closed.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final DrawerListener drawerIcon;
	/**
	 * These are string resource ids. getContentDescription picks closeDescRes while the drawer is
	 * open and openDescRes otherwise.
	 */
	private final int openDescRes;
	private final int closeDescRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
			DrawerListener drawerIcon, int openDescRes, int closeDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerIcon = drawerIcon;
		this.openDescRes = openDescRes;
		this.closeDescRes = closeDescRes;
	}

	/**
	 * Sets the icon to the drawer's present state (after a restore or a configuration change).
	 */
	public void syncState() {
		drawerIcon.setProgress(drawerLayout.isDrawerOpen(GravityCompat.START) ? 1f : 0f);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home) {
			// isDrawerVisible is true while the drawer is only partly out, so a tap during a drag
			// or animation closes it rather than opening it again.
			if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				drawerLayout.openDrawer(GravityCompat.START);
			}
			// Returning true tells the caller the home item was handled here. Any other item, or a
			// null item, returns false so the caller can handle it.
			return true;
		}
		return false;
	}

	/** The text that describes the next action of the toggle, for accessibility. */
	public CharSequence getContentDescription() {
		return activity.getString(drawerLayout.isDrawerOpen(GravityCompat.START) ? closeDescRes : openDescRes);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// slideOffset runs from 0 when closed to 1 when fully open, the same range the icon clamps
		// to.
		drawerIcon.setProgress(slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		drawerIcon.setProgress(1f);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		drawerIcon.setProgress(0f);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
