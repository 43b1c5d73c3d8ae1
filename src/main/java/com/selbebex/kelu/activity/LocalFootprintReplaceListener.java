/*
 * Handles the choice made in the footprint replacement popup of
 * OrganizationLocalFootprintActivity. Each tap stops playback and dismisses pendingDialog, then
 * opens either the image source popup or a screen for text, vote, voice, video or music. Each of
 * those screens gets two extras: OrganizationLocalFootprintActivity's canonical name under
 * FOOTPRINT_POST_ACTIVITY and replacedFootprint under REPLACED_FOOTPRINT_BO. For that reason the
 * item tap must have set replacedFootprint first. The vote choice first checks the user's vote
 * state and may show a waiting dialog or a guide popup instead.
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

class LocalFootprintReplaceListener implements View.OnClickListener {

    final OrganizationLocalFootprintActivity activity;

    LocalFootprintReplaceListener(OrganizationLocalFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        // pendingDialog is the popup made by the item click listener; if it is null this line
        // throws NullPointerException.
        activity.pendingDialog.dismiss();
        // All branches share one Intent and only the branch taken fills it in; the image branch
        // never uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.popupwindow_footprint_replace_image_fl:
                // POST IMAGE FOOTPRINT
                activity.unusedWidget = new MultiImagePopupWindow(activity,
                        activity.scrollListener, false,
                        true, true, null);
                activity.unusedWidget.showAtLocation(activity.findViewById(
                        R.id.organization_local_footprint_ll), Gravity.CENTER,
                        0, 0);
                break;
            case R.id.popupwindow_footprint_replace_text_fl:
                // POST TEXT FOOTPRINT
                intent.putExtra("FOOTPRINT_POST_ACTIVITY",
                        OrganizationLocalFootprintActivity.class
                                .getCanonicalName());
                intent.putExtra("REPLACED_FOOTPRINT_BO", activity.replacedFootprint);
                intent.setClass(activity, FootprintTextPostActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.popupwindow_footprint_replace_vote_fl:
                // POST VOTE
                int uid = activity.app.getUid();
                // The per-user state returned here selects one of the three cases below; any other
                // value does nothing.
                int voteAvailable = activity.app.getVotePostType(uid);
                switch (voteAvailable) {
                    case 0:
                        // State 0 shows a loading dialog, kept in secondaryDialog, that the back
                        // key can cancel but an outside tap cannot. It then calls
                        // queryJoinedVoteCount.
                        activity.secondaryDialog = CommonNoMsgLoadingDialog
                                .createDialog(activity);
                        activity.secondaryDialog
                                .setCancelable(true);
                        activity.secondaryDialog
                                .setCanceledOnTouchOutside(false);
                        activity.secondaryDialog.show();
                        activity.queryJoinedVoteCount();
                        break;
                    case 1:
                        // State 1 shows a guide popup with the user's joined vote count, the count
                        // needed and the organization from getOrgXiaoGuangbo, instead of opening
                        // the vote screen.
                        int validCount = activity.app
                                .getUserJoinedVoteCount(uid);
                        int needCount = activity.app
                                .getUserJoinedNeedCount(uid);
                        OrganizationInfo org = activity.app.getOrgXiaoGuangbo();
                        new PostVoteGuidePopupWindow(activity, validCount,
                                needCount, org).showAtLocation(activity
                                .findViewById(R.id.organization_local_footprint_ll),
                                Gravity.CENTER, 0, 0);
                        break;
                    case 2:
                        // State 2 opens the vote posting screen directly with the shared extras.
                        intent.setClass(activity, FootprintVotePostActivity.class);
                        intent.putExtra("FOOTPRINT_POST_ACTIVITY",
                                OrganizationLocalFootprintActivity.class.getCanonicalName());
                        intent.putExtra("REPLACED_FOOTPRINT_BO",
                                activity.replacedFootprint);
                        activity.startActivity(intent);
                        break;
                    default:
                }
                break;
            case R.id.popupwindow_footprint_replace_voice_fl:
                // POST VOICE FOOTPRINT
                intent.putExtra("FOOTPRINT_POST_ACTIVITY",
                        OrganizationLocalFootprintActivity.class.getCanonicalName());
                intent.putExtra("REPLACED_FOOTPRINT_BO",
                        activity.replacedFootprint);
                intent.setClass(activity, FootprintVoiceRecordActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.popupwindow_footprint_replace_video_fl:
                // POST VIDEO FOOTPRINT
                activity.footprints.remove(activity.replacedFootprint);
                activity.footprintAdapter.notifyDataSetChanged();
                intent.setClass(activity, VideoListActivity.class);
                intent.putExtra("FOOTPRINT_POST_ACTIVITY",
                        OrganizationLocalFootprintActivity.class
                                .getCanonicalName());
                intent.putExtra("REPLACED_FOOTPRINT_BO",
                        activity.replacedFootprint);
                activity.startActivity(intent);
                break;
            case R.id.popupwindow_footprint_replace_music_fl:
                // POST MUSIC FOOTPRINT
                intent.setClass(activity, SearchMusicActivity.class);
                intent.putExtra("FOOTPRINT_POST_ACTIVITY",
                        OrganizationLocalFootprintActivity.class
                                .getCanonicalName());
                intent.putExtra("REPLACED_FOOTPRINT_BO",
                        activity.replacedFootprint);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
