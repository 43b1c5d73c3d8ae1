/*
 * Opens RecommendActivity, except when the current ZoneFootprintBrowseFragment's post menu is open
 * or animating. An open menu is only closed, with its button image and background restored, and a
 * menu mid-animation makes the click do nothing. This is the same gating that
 * PostMenuToggleListener and PostMenuDropdownListener use.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selbebex.kelu.R;
import com.selbebex.kelu.fragment.ZoneFootprintBrowseFragment;
import com.selbebex.kelu.widget.PostMenu;

class RecommendClickListener implements View.OnClickListener {

    final MainActivity activity;

    RecommendClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean needStartActivity = true;
        if (activity.currentFragment instanceof ZoneFootprintBrowseFragment) {
            ZoneFootprintBrowseFragment fragment = (ZoneFootprintBrowseFragment) activity.currentFragment;
            PostMenu postMenu = fragment.getPostMenu();
            if (postMenu != null) {
                // If getIsAnimationEnd returns false, the click is dropped. Only a finished hidden
                // menu, no menu, or another fragment lets the activity start.
                if (postMenu.getIsAnimationEnd()) {
                    if (postMenu.getVisibility() == View.VISIBLE) {
                        ImageView postMenuButtonImage = fragment.getPostMenuButtonImage();
                        postMenuButtonImage.setImageResource(R.drawable.post_menu_button_img);
                        RelativeLayout postMenuButtonRL = fragment.getPostMenuButtonRL();
                        postMenuButtonRL.setBackgroundResource(R.drawable.post_menu_button_rl_bg);
                        postMenu.hide();
                        needStartActivity = false;
                    }
                } else {
                    needStartActivity = false;
                }
            }
        }
        if (needStartActivity) {
            // 跳转到推荐页面
            Intent intent = new Intent();
            // A fresh intent with no extras is built on each click.
            intent.setClass(activity, RecommendActivity.class);
            activity.startActivity(intent);
        }
    }
}
