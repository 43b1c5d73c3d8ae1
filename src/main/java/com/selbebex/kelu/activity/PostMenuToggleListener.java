/*
 * Toggles MainActivity's side drawer on menuDrawerView, unless the current
 * ZoneFootprintBrowseFragment has its post menu open or animating. An open menu is hidden and its
 * button image and background are reset. An animating menu makes the click do nothing.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selbebex.kelu.R;
import com.selbebex.kelu.fragment.ZoneFootprintBrowseFragment;
import com.selbebex.kelu.widget.PostMenu;

class PostMenuToggleListener implements View.OnClickListener {

    final MainActivity activity;

    PostMenuToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // an open post menu is closed first instead of toggling the drawer
        boolean needChangeDrawer = true;
        // A null or different fragment skips the menu check and goes straight to the drawer.
        if(activity.currentFragment instanceof ZoneFootprintBrowseFragment){
            ZoneFootprintBrowseFragment fragment = (ZoneFootprintBrowseFragment) activity.currentFragment ;
            PostMenu postMenu = fragment.getPostMenu();
            if(postMenu != null){
                // A click during the menu's animation touches neither the menu nor the drawer.
                if(postMenu.getIsAnimationEnd()){
                    if (postMenu.getVisibility() == View.VISIBLE) {
                        ImageView postMenuButtonImage = fragment.getPostMenuButtonImage();
                        postMenuButtonImage.setImageResource(R.drawable.post_menu_button_img);
                        RelativeLayout postMenuButtonRL = fragment.getPostMenuButtonRL();
                        postMenuButtonRL.setBackgroundResource(R.drawable.post_menu_button_rl_bg);
                        postMenu.hide();
                        needChangeDrawer = false;
                    }
                } else {
                    needChangeDrawer = false;
                }
            }
        }
        if(needChangeDrawer){
            // The drawer's current state picks the direction: an open drawer is closed, and a
            // closed one is opened.
            if (activity.drawerLayout.isDrawerOpen(activity.menuDrawerView)) {
                activity.drawerLayout.closeDrawer(activity.menuDrawerView);
            } else {
                activity.drawerLayout.openDrawer(activity.menuDrawerView);
            }
        }
    }
}
