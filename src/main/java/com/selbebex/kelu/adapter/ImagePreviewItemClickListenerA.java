/*
 * Opens the zone image preview from an item tap, shifting the index up by one. For example, grid
 * position 0 opens list entry 1 and position 2 opens entry 3.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImagePreviewItemClickListenerA implements AdapterView.OnItemClickListener {
    final ConversationAdapter owner;
    final ArrayList list;

    ImagePreviewItemClickListenerA(ConversationAdapter adapter, ArrayList arrayList) {
        this.owner = adapter;
        this.list = arrayList;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        owner.previewZoneImage(list, pos + 1);
    }
}
