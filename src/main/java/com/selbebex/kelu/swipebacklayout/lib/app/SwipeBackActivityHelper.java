/*
 * Helper that an activity drives from its lifecycle: onActivityCreate clears the window
 * backgrounds, inflates R.layout.swipeback_layout as a SwipeBackLayout and registers a
 * SwipeBackListener on it, then onPostCreate attaches that layout to the activity. The calls must
 * come in that order, since onPostCreate uses the layout made earlier.
 */
package com.selbebex.kelu.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    Activity activity;

    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public void onActivityCreate() {
        // ColorDrawable(0) is a fully transparent ARGB colour, and the decor view is left with no
        // background at all.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackListener(this));
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null until onActivityCreate has inflated the layout.
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
