/*
 * Subclass of the swipe-back library's DrawerListener whose isLayoutRtl always returns false, so
 * callers get left-to-right whatever the device's layout direction is.
 */
package com.selbebex.kelu.fragment;

import android.content.Context;

class ZoneInfoSwipeBackLayout extends
        com.selbebex.kelu.swipebacklayout.lib.DrawerListener {
    final ZoneInfoFragment fragment;

    ZoneInfoSwipeBackLayout(ZoneInfoFragment zoneinfofragment,
                            Context context) {
        super(context);
        fragment = zoneinfofragment;
    }

    @Override
    public boolean isLayoutRtl() {
        return false;
    }
}
