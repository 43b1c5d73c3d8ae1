/*
 * Global layout listener that, after each layout pass, marks the bottom strip's selected child as
 * selected so its highlighted state survives relayout; a missing strip or no selected child leaves
 * everything as it is.
 */
package com.selbebex.kelu.view.emoji;

import android.view.ViewTreeObserver;

class SelectedItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatEmojiRelativeLayout layout;

    SelectedItemLayoutListener(ChatEmojiRelativeLayout layout) {
        this.layout = layout;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (layout.bottomList != null && layout.bottomList.getSelectedView() != null)
            layout.bottomList.getSelectedView().setSelected(true);
    }
}
