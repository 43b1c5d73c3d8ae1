/*
 * Confirmation click that deletes one footprint. It stops any playing audio, music and video, asks
 * the footprint manager to delete the footprint by its id, then drops the same entry from the zone
 * adapter's list and redraws it.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.service.footprint.FootprintManager;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final ZoneFootprintDeleteClickListener deleteListener;

    ConfirmDeleteClickListener(ZoneFootprintDeleteClickListener deleteFootprintClickListener2) {
        this.deleteListener = deleteFootprintClickListener2;
    }

    @Override
    public void onClick(View v) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        FootprintManager.delFootPrintln(this.deleteListener.adapter.app, this.deleteListener.footprint.getFootprintID());
        // The row is removed by the stored index, so that index must still match the list; an
        // index past the end throws IndexOutOfBoundsException.
        this.deleteListener.adapter.zoneFootprints.remove(this.deleteListener.position);
        this.deleteListener.adapter.notifyDataSetChanged();
    }
}
