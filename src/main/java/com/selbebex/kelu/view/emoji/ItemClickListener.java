/*
 * Forwards a tap on the bottom strip to ChatEmojiRelativeLayout.selectPage with the tapped index,
 * where 0 is the emoji page and higher indices are sticker packages.
 */
package com.selbebex.kelu.view.emoji;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ChatEmojiRelativeLayout layout;

    ItemClickListener(ChatEmojiRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int position, long arg3) {
        layout.selectPage(position);
    }
}
