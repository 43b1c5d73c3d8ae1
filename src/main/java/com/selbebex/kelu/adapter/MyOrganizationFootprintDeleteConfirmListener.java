/*
 * Runs when the user confirms a footprint delete. It reaches the adapter, footprint id and row
 * position through the delete click listener that created it. All three players are stopped first,
 * then FootprintManager.delFootPrintln is called with the adapter's app and the id.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.service.footprint.FootprintManager;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * Confirmed delete: stops all playback, deletes on the server side, drops the row and broadcasts
 * the id.
 */
class MyOrganizationFootprintDeleteConfirmListener implements View.OnClickListener {

    final MyOrganizationFootprintDeleteClickListener parent;

    MyOrganizationFootprintDeleteConfirmListener(MyOrganizationFootprintDeleteClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        FootprintManager.delFootPrintln(parent.adapter.app, parent.footprintId);
        // Removes by the position captured at bind time, so the list must not have shifted since.
        parent.adapter.items.remove(parent.position);
        // Redraws right after the local removal, without waiting on the delete call.
        parent.adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // Any receiver registered for this action gets the deleted id under FOOTPRINT_ID.
        intent.setAction("com.selbebex.kelu.footprint.del.success");
        intent.putExtra("FOOTPRINT_ID", parent.footprintId);
        parent.adapter.activity.sendBroadcast(intent);
    }
}
