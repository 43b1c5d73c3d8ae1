/*
 * Opens the zone image preview from an item tap. The tapped position is passed unchanged as the
 * start index into the captured list.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImagePreviewItemClickListenerB implements AdapterView.OnItemClickListener {
    final ConversationAdapter owner;
    final ArrayList list;

    ImagePreviewItemClickListenerB(ConversationAdapter adapter, ArrayList arrayList) {
        this.owner = adapter;
        this.list = arrayList;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        owner.previewZoneImage(list, pos);
    }
}
