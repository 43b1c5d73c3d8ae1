/*
 * Toggles the fragment's post menu on any click; it has no other effect.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    
    final ZoneFootprintBrowseFragment fragment;

    ReloadClickListener(ZoneFootprintBrowseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        fragment.togglePostMenu();
    }
}
