/*
 * Opens the adapter's zone image preview on the captured list, always starting at index 0, when
 * its view is tapped.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class ImagePreviewClickListenerC implements View.OnClickListener {
    final ConversationAdapter owner;
    final ArrayList list;

    ImagePreviewClickListenerC(ConversationAdapter adapter, ArrayList arrayList) {
        this.owner = adapter;
        this.list = arrayList;
    }

    @Override
    public void onClick(View v) {
        owner.previewZoneImage(list, 0);
    }
}
