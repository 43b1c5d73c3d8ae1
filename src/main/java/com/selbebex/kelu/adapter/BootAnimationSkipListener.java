/*
 * Finishes the boot-animation activity on tap. Unlike the enter listener, it writes no preference.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

class BootAnimationSkipListener implements View.OnClickListener {
    final BootAnimationViewPageAdapter adapter;

    BootAnimationSkipListener(BootAnimationViewPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.finish();
    }
}
