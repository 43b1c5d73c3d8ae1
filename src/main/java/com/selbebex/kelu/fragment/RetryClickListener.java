/*
 * Toggles the fragment's post menu whenever its view is clicked, and does nothing else.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener  {
    
    final ZoneFootprintBrowseFragment fragment;

    RetryClickListener(ZoneFootprintBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePostMenu();
    }
}
