/*
 * Carries out an admin deletion after it is confirmed. It first stops each player whose last item
 * id matches this footprint, so the deleted media stops playing. It then sends the deletion
 * through FootprintManager and updates the item in place, setting type 4 and text built from the
 * deletion tip, the organization name and organizationUserText. Finally it calls
 * notifyDataSetChanged.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.FootprintManager;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class FootprintDeleteConfirmListener implements View.OnClickListener {

    final FootprintDeleteClickListener parent;

    FootprintDeleteConfirmListener(FootprintDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.footprint.getFootprintID() == AudioPlayer
                .getLastItemID()) {
            AudioPlayer.stopCurrentAudioPlaying();
            // The hidden loading view is the voiceLoading of the adapter's holder field.
            ZoneFootprintAdapter3.hideLoadingView(parent.adapter, parent.adapter.holder.voiceLoading);
        }
        if (parent.footprint.getFootprintID() == FootprintMusicPlayer
                .getLastItemID()) {
            FootprintMusicPlayer.stopPlayMusic();
        }
        if (parent.footprint.getFootprintID() == VideoPlayerManager
                .getLastItemID()) {
            VideoPlayerManager.stopCurrentPlaying();
        }
        FootprintManager.delFootprintByAdmin(
                parent.adapter.application, parent.footprint.getFootprintID());
        parent.footprint.setType(4);
        parent.footprint.setFootprintText(String.format(
                parent.adapter.activity.getString(R.string.org_admin_del_footprint_tip),
                parent.adapter.organizationName, parent.adapter.organizationUserText));
        parent.adapter.notifyDataSetChanged();
    }
}
