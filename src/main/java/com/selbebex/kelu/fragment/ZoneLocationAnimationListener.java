/*
 * Animation listener for the zone location animation. When the first stage ends, it loads the
 * second stage from resources and starts it on the same layout. Start and repeat events are
 * ignored.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.selbebex.kelu.R;

class ZoneLocationAnimationListener implements Animation.AnimationListener {

    final ZoneNewLandFragment fragment;
    final RelativeLayout layout;

    ZoneLocationAnimationListener(
            final ZoneNewLandFragment fragment,
            final RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // chain the second stage of the location show animation
        Animation translateAnim2 = AnimationUtils.loadAnimation(
                fragment.activity, R.anim.zone_location_show_animation2);
        // Fill-after keeps the layout at the animation's end position once it finishes, instead of
        // returning to where it began.
        translateAnim2.setFillAfter(true);
        layout.startAnimation(translateAnim2);
    }
}
