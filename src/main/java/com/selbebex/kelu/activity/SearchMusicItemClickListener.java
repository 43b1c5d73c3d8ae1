/*
 * Handles a tap on a music search result whose OnlineSong rides in the view's tag. The activity's
 * state chooses one of three paths: send the song to an IM peer, return it to the caller, or open
 * FootprintMusicPostActivity with it.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.xiami.OnlineSong;

class SearchMusicItemClickListener implements View.OnClickListener {

    final SearchMusicActivity activity;

    SearchMusicItemClickListener(SearchMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // Views whose tag is not an OnlineSong are ignored.
        if (obj != null && obj instanceof OnlineSong) {
            if (activity.source != null
                    && "SEARCH_MUSIC_SOURCE_IM".equals(activity.source)) {
                // hasPendingSearch blocks a second send while one is in flight; SendMusicCallback
                // clears it on both success and failure.
                if (activity.hasPendingSearch) {
                    return;
                }
                activity.hasPendingSearch = true;
                OnlineSong song = (OnlineSong) obj;
                activity.sendMusic(song, activity.peerUid);
            } else if (activity.postSong != null) {
                Intent intent = new Intent();
                intent.putExtra("FOOTPRINT_POST_SONG", (OnlineSong) obj);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // Otherwise the footprint, organization id and post activity are forwarded along
                // with the song, and this screen finishes so the post screen replaces it.
                Intent intent = new Intent();
                intent.putExtra("REPLACED_FOOTPRINT_BO", activity.footprint);
                intent.putExtra("ORGANIZATION_ID", activity.organizationId);
                intent.putExtra("FOOTPRINT_POST_ACTIVITY",
                        activity.postActivity);
                intent.putExtra("FOOTPRINT_POST_SONG", (OnlineSong) obj);
                intent.setClass(activity, FootprintMusicPostActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
