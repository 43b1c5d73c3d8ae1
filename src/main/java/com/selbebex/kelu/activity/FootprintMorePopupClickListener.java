/*
 * Opens the replace popup for a footprint. It stops any audio, music and video that is playing,
 * records the tapped footprint on the activity, and shows a FootprintReplacePopupWindow centred on
 * the root layout. Clicks on the popup's options go to the activity's replyClickListener.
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

class FootprintMorePopupClickListener implements View.OnClickListener {

    final LocalOrganizationFootprintActivity footprintActivity;

    FootprintMorePopupClickListener(LocalOrganizationFootprintActivity activity){
        this.footprintActivity = activity;
    }

    @Override
    public void onClick(View view) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        // The view's tag must be the Footprint. replacedFootprint is overwritten on each tap and
        // is the field FootprintReplaceClickListener reads when it builds its intents.
        footprintActivity.replacedFootprint = (Footprint) view.getTag();
        footprintActivity.commentDialog = new FootprintReplacePopupWindow(footprintActivity,
                footprintActivity.replyClickListener);
        // 显示窗口
        footprintActivity.commentDialog.showAtLocation(footprintActivity.

                findViewById(R.id.local_organization_footprint_ll), Gravity.CENTER, 0, 0);
    }
}
