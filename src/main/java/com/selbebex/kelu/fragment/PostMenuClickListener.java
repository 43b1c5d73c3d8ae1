/*
 * Handles taps on the post menu entries. Every tap stops current playback, clears the replaced
 * footprint and gives the fragment a fresh pendingIntent. A known entry then toggles the menu and
 * schedules its launcher task on the fragment's handler.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;

class PostMenuClickListener implements View.OnClickListener {

    final ZoneFootprintBrowseFragment fragment;

    PostMenuClickListener(ZoneFootprintBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.stopCurrentPlaying();
        fragment.replacedFootprint = null;
        // Launcher tasks add their class and extras to fragment.pendingIntent, so a fresh Intent
        // keeps extras from an earlier post out of this one.
        fragment.pendingIntent = new Intent();
        switch (view.getId()) {
            case R.id.post_menu_image_ll:
                // The menu toggles now and the launcher runs 1100 ms later, so the new screen
                // opens only after that delay.
                fragment.togglePostMenu();
                fragment.handler.postDelayed(new FootprintImagePopupTask(this), 1100);
                break;
            case R.id.post_menu_text_ll:
                fragment.togglePostMenu();
                fragment.handler.postDelayed(new LaunchTextPostTask(this), 1100);
                break;
            case R.id.post_menu_voice_ll:
                fragment.togglePostMenu();
                fragment.handler.postDelayed(new LaunchVoicePostTask(this), 1100);
                break;
            case R.id.post_menu_vote_ll:
                fragment.togglePostMenu();
                fragment.handler.postDelayed(new VotePostDispatchTask(this), 1100);
                break;
            case R.id.post_menu_music_ll:
                fragment.togglePostMenu();
                fragment.handler.postDelayed(new SearchMusicStarter(this), 1100);
                break;
            case R.id.post_menu_video_ll:
                fragment.togglePostMenu();
                fragment.handler.postDelayed(new VideoListStarter(this), 1100);
                break;
            // An unknown view ID still stops playback, clears the replaced footprint and resets
            // pendingIntent, but launches nothing.
            default:
                break;
        }
    }

}
