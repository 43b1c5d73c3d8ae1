/*
 * Opens the footprint replacement popup when a footprint item is tapped, after stopping every
 * player. The Footprint stored in the tapped view's tag is saved in the activity's
 * replacedFootprint, and the popup is built with the activity's headerClickListener and kept in
 * pendingDialog.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.FootprintReplacePopupWindow;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class LocalFootprintItemClickListener implements View.OnClickListener {

    final OrganizationLocalFootprintActivity activity;

    LocalFootprintItemClickListener(OrganizationLocalFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        // The view tag must hold a Footprint; any other tag type throws ClassCastException here.
        activity.replacedFootprint = (Footprint) v.getTag();
        activity.pendingDialog = new FootprintReplacePopupWindow(
                activity, activity.headerClickListener);
        activity.pendingDialog.showAtLocation(
                activity.findViewById(R.id.organization_local_footprint_ll),
                Gravity.CENTER, 0, 0);
    }
}
