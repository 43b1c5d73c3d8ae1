/*
 * Previews a single image by wrapping the captured ImageInfo in a one-element list and opening it
 * at index 0. The keyboard is then hidden, but only when the adapter has a touchListViewListener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class PreviewSingleImageClickListener implements View.OnClickListener {
    final ConversationAdapter owner;
    final ImageInfo bean;

    PreviewSingleImageClickListener(ConversationAdapter adapter, ImageInfo imageInfo) {
        this.owner = adapter;
        this.bean = imageInfo;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ImageInfo> bos = new ArrayList();
        bos.add(bean);
        owner.previewZoneImage(bos, 0);
        if (owner.touchListViewListener != null) {
            owner.touchListViewListener.hideKeyBoard();
        }
    }
}
