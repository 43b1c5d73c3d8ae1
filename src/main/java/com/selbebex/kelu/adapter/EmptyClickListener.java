/*
 * Click handler whose onClick does nothing; attaching it still makes the view clickable.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;

    EmptyClickListener(ZoneFootprintAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
