/*
 * Click handler for the sticker info panel's use button. It saves an SP_USER_STICKER preference
 * under the key <position>_<packageId> with the package id as value, reads it back, and then shows
 * either the sticker pager or the info panel with the same visibility changes selectPage makes.
 */
package com.selbebex.kelu.view.emoji;

import android.view.View;

import com.selbebex.kelu.emoji.StickerPackage;
import com.selbebex.kelu.util.PreferenceHelper;

class StickerClickListener implements View.OnClickListener {
    final ChatEmojiRelativeLayout layout;
    /**
     * ChatEmojiRelativeLayout passes the user id here, so the key matches the one selectPage
     * checks, e.g. user 42 and package 7 give 42_7; a later selectPage for that package then opens
     * the sticker pager.
     */
    final int position;
    final String packageId;
    final StickerPackage stickerPackage;

    StickerClickListener(ChatEmojiRelativeLayout layout,
                         int position, String packageId, StickerPackage stickerPackage) {
        this.layout = layout;
        this.position = position;
        this.packageId = packageId;
        this.stickerPackage = stickerPackage;
    }

    @Override
    public void onClick(View v) {
        String stickerPackageId = packageId;
        String key = position + "_" + stickerPackageId;
        PreferenceHelper.saveString(layout.context, "SP_USER_STICKER", key, stickerPackageId);
        boolean hasSticker = PreferenceHelper.getString(layout.context, "SP_USER_STICKER", key) != null;
        if (hasSticker) {
            layout.stickerPager.init(layout.context, stickerPackage);
            layout.pageIndicator.setViewPager(layout.stickerPager);
            layout.emojiPager.setVisibility(View.GONE);
            layout.stickerPager.setVisibility(View.VISIBLE);
            layout.stickerInfoLayout.setVisibility(View.GONE);
            layout.pageIndicator.setVisibility(View.VISIBLE);
        } else {
            layout.emojiPager.setVisibility(View.GONE);
            layout.stickerPager.setVisibility(View.GONE);
            layout.stickerInfoLayout.setVisibility(View.VISIBLE);
            layout.pageIndicator.setVisibility(View.GONE);
            layout.showStickerInfo(stickerPackage, position);
        }
    }
}
