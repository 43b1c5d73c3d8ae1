/*
 * Runs once deletion is confirmed. It stops audio, music and video playback, deletes the footprint
 * through FootprintManager by its ID, then removes the entry at the saved position from the
 * adapter's list and redraws.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.selbebex.kelu.service.footprint.FootprintManager;

/**
 * 删除足迹确定点击事件
 **/
class DeleteFootprintConfirmListener implements View.OnClickListener {
    /**
     * 父类
     **/
    final DeleteFootprintClickListener3 parent;

    DeleteFootprintConfirmListener(DeleteFootprintClickListener3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        FootprintManager.delFootPrintln(parent.adapter.application, parent.footprint.getFootprintID());
        // Uses the position captured when the delete listener was created, not a fresh lookup of
        // the footprint.
        parent.adapter.footprintList.remove(parent.position);
        parent.adapter.notifyDataSetChanged();
        //页面刷新
    }
}
