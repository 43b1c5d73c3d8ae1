/*
 * Switches MainActivity's chrome as the side drawer opens and closes. Opening hides a
 * ZoneInfoFragment's menu, sets the title to the app name and hides the operation bar; closing
 * restores the menu, title and bar. Each transition ends with invalidateOptionsMenu, so the
 * options menu is rebuilt for the new state.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.fragment.IMListFragment;
import com.selbebex.kelu.fragment.ZoneInfoFragment;
import com.selbebex.kelu.swipebacklayout.lib.ActionBarDrawerToggle;
import com.selbebex.kelu.swipebacklayout.lib.DrawerListener;

class MainDrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    /**
     * activity is the MainActivity whose fields are updated; hostActivity and the remaining
     * arguments go straight to the superclass.
     */
    MainDrawerToggle(
            MainActivity activity,

            Activity hostActivity,
            DrawerLayout drawerLayout,

            DrawerListener drawerListener,

            int openDescRes,
            int closeDescRes) {
        super(hostActivity, drawerLayout, drawerListener, openDescRes, closeDescRes);
        this.activity = activity;

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (activity.currentFragment != null && activity.currentFragment instanceof ZoneInfoFragment) {
            ZoneInfoFragment fragment = (ZoneInfoFragment) activity.currentFragment;
            fragment.showMenuView();
        }
        // updateTitle replaces the app-name title that onDrawerOpened set.
        activity.updateTitle();

        activity.showOperationBar();
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {

        if (activity.currentFragment != null && activity.currentFragment instanceof ZoneInfoFragment) {
            ZoneInfoFragment fragment = (ZoneInfoFragment) activity.currentFragment;
            fragment.hideMenuView();
        }

        if (activity.currentFragment != null && activity.currentFragment instanceof IMListFragment) {
        }
         activity.actionBarTitleTv.setText(R.string.app_name);

        activity.hideOperationBar();
        activity.invalidateOptionsMenu();
    }
    
}
