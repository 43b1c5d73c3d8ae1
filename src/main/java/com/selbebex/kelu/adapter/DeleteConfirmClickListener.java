/*
 * Performs the deletion after the user confirms in the popup shown by
 * DeleteFootprintClickListener. It reads the owner, message and position from that parent
 * listener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.service.footprint.FootprintManager;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class DeleteConfirmClickListener implements View.OnClickListener{
	final DeleteFootprintClickListener parent;
	DeleteConfirmClickListener(DeleteFootprintClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		// All three players are stopped before the entry is deleted.
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		FootprintManager.delFootPrintln(parent.owner.app, parent.message.getMsgID());
		// The row is removed at the position captured when the parent listener was built, and
		// notifyDataSetChanged then redraws the list.
		parent.owner.historyList.remove(parent.position);
		parent.owner.notifyDataSetChanged();
	}
}
