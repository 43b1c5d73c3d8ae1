/*
 * Acts on the choice made in the footprint replace popup. It stops playback and dismisses the
 * popup. Then, by the ID of the tapped view, it starts the text, video, voice or music posting
 * screen, opens the image source popup, or runs the vote flow. Each screen it starts gets the
 * caller's class name under FOOTPRINT_POST_ACTIVITY and the footprint being replaced under
 * REPLACED_FOOTPRINT_BO. The activity's commentDialog and replacedFootprint must already be set,
 * as FootprintMorePopupClickListener does.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.PostVoteGuidePopupWindow;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class FootprintReplaceClickListener implements View.OnClickListener {

    final LocalOrganizationFootprintActivity footprintActivity;

    FootprintReplaceClickListener(LocalOrganizationFootprintActivity activity){
        this.footprintActivity = activity;
    }

    @Override
    public void onClick(View view) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        // commentDialog must be non-null here. It is dismissed before any branch runs, so the
        // popup closes whichever option was chosen.
        footprintActivity.commentDialog.dismiss();
        // All branches share one Intent, and each fills in its own target class and extras.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.popupwindow_footprint_replace_text_fl:
                intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalOrganizationFootprintActivity.class.getCanonicalName());
                intent.putExtra("REPLACED_FOOTPRINT_BO", footprintActivity.replacedFootprint);
                intent.setClass(footprintActivity, FootprintTextPostActivity.class);
                footprintActivity.startActivity(intent);
                break;
            case R.id.popupwindow_footprint_replace_image_fl:
                // Image replacement starts no screen directly. It shows a MultiImagePopupWindow
                // whose clicks go to the activity's commentClickListener.
                footprintActivity.inputDialog = new MultiImagePopupWindow(footprintActivity,
                        footprintActivity.commentClickListener, false,
                        true,
                        true, null);
                footprintActivity
                        .inputDialog
                        .showAtLocation(
                                footprintActivity.findViewById(R.id.local_organization_footprint_ll),
                                Gravity.CENTER, 0, 0);
                break;
            case R.id.popupwindow_footprint_replace_video_fl:
                // Only the video branch removes the replaced footprint from the list and refreshes
                // the adapter before leaving. The removed object is still sent in the intent.
                footprintActivity.footprintList.remove(footprintActivity.replacedFootprint);
                footprintActivity.footprintAdapter.notifyDataSetChanged();
                intent.setClass(footprintActivity, VideoListActivity.class);
                intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalOrganizationFootprintActivity.class.getCanonicalName());
                intent.putExtra("REPLACED_FOOTPRINT_BO", footprintActivity.replacedFootprint);
                footprintActivity.startActivity(intent);
                break;
            case R.id.popupwindow_footprint_replace_voice_fl:
                intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalOrganizationFootprintActivity.class.getCanonicalName());
                intent.putExtra("REPLACED_FOOTPRINT_BO", footprintActivity.replacedFootprint);
                intent.setClass(footprintActivity, FootprintVoiceRecordActivity.class);
                footprintActivity.startActivity(intent);
                break;
            case R.id.popupwindow_footprint_replace_music_fl:
                intent.setClass(footprintActivity,
                        SearchMusicActivity.class);
                intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalOrganizationFootprintActivity.class.getCanonicalName());
                intent.putExtra("REPLACED_FOOTPRINT_BO", footprintActivity.replacedFootprint);
                footprintActivity.startActivity(intent);
                break;
            case R.id.popupwindow_footprint_replace_vote_fl:

                // The vote-post type stored for the current user picks the flow. A value of 2
                // opens the vote posting screen. A value of 1 shows a guide popup with the user's
                // joined-vote count and the count needed. A value of 0 shows a loading dialog and
                // asks the activity to load the vote counts. Any other value does nothing.
                int myUid = footprintActivity.app.getUid();
                int userVotePostType = footprintActivity.app.getVotePostType(myUid);
                switch (userVotePostType){
                    case 2:
                        intent.setClass(footprintActivity,
                                FootprintVotePostActivity.class);
                        intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalOrganizationFootprintActivity.class.getCanonicalName());
                        intent.putExtra("REPLACED_FOOTPRINT_BO", footprintActivity.replacedFootprint);
                        footprintActivity.startActivity(intent);
                        break;
                    case 1:
                        int validVoteCount = footprintActivity.app.getUserJoinedVoteCount(myUid);
                        int votePostNeedCount = footprintActivity.app.getUserJoinedNeedCount(myUid);
                        // The organization handed to the guide popup comes from the app, not from
                        // the footprint being replaced.
                        OrganizationInfo xiaoGuangboOrg = footprintActivity.app.getOrgXiaoGuangbo();
                        PostVoteGuidePopupWindow popupWindow = new PostVoteGuidePopupWindow(footprintActivity, validVoteCount,
                        		votePostNeedCount, xiaoGuangboOrg);
                        popupWindow.showAtLocation(footprintActivity.findViewById(R.id.local_organization_footprint_ll),
                                Gravity.CENTER, 0, 0);
                        break;
                    case 0:
                        // The dialog can be cancelled with back but not by touching outside it. It
                        // is shown before loadVoteCount is called, so it is on screen while the
                        // counts load.
                        footprintActivity.tipDialog = CommonNoMsgLoadingDialog.createDialog(footprintActivity);
                        footprintActivity.tipDialog.setCancelable(true);
                        footprintActivity.tipDialog.setCanceledOnTouchOutside(false);
                        footprintActivity.tipDialog.show();
                        footprintActivity.loadVoteCount();
                        break;
                    default:
                        break;
                }

            default:
                break;
        }
    }

}
