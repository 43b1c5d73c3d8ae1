/*
 * Dispatches taps on the home page's option rows by view id. The chat rows open the chat and the
 * add-friend row opens the add-friend dialog. Three rows open popups centred on homepage_ll and
 * kept in activity fields; DelFriendPopupClickListener and UnblockPopupClickListener dismiss two
 * of these. The report row starts ReportUserActivity, and the recovery row calls recoverFriend and
 * shows the loading dialog.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.BlockReportPopupWindow;
import com.selbebex.kelu.widget.DelFriendPopupWindow;
import com.selbebex.kelu.widget.ReportDialog;

class HomePageOptionClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    HomePageOptionClickListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The send-message row and the chat row share this case and both call openChat.
            case R.id.homepage_send_message_rl:
            case R.id.homepage_chat_rl: {
                activity.openChat();
            }
            break;
            case R.id.homepage_add_friend_rl: {
                // This passes false, whereas UnblockPopupClickListener passes true when it opens
                // the same dialog.
                activity.openAddFriendDialog(false);
            }
            break;

            case R.id.homepage_block_report_rl: {
                activity.optionDialog = new BlockReportPopupWindow(activity, activity.blockMessageListener);
                activity.optionDialog.showAtLocation(activity.findViewById(R.id.homepage_ll), Gravity.CENTER, 0, 0);
            }
            break;

            case R.id.homepage_delfriend_report_rl: {
                // Kept in activity.progressOverlay, which DelFriendPopupClickListener dismisses on
                // any tap inside the popup; the popup is built with activity.blackFriendListener.
                activity.progressOverlay = new DelFriendPopupWindow(activity, activity.blackFriendListener);
                activity.progressOverlay.showAtLocation(activity.findViewById(R.id.homepage_ll),Gravity.CENTER, 0, 0);
            }
            break;

            case R.id.homepage_report_rl: {
                Intent intent = new Intent();
                intent.setClass(activity, ReportUserActivity.class);
                intent.putExtra("SELF_UID", activity.selfUid);
                intent.putExtra("PEER_UID", activity.peerUid);
                if (activity.peerUser != null) {
                    intent.putExtra("PEER_NICKNAME", activity.peerUser.getNickname());
                }
                // REPORT_BLOCK tells this entry apart from the REPORT_DELFRIEND report started
                // from the delete-friend popup. The nickname is sent only once peerUser has
                // loaded.
                intent.putExtra("REPORT_TYPE", "REPORT_BLOCK");
                activity.startActivity(intent);
            }
            break;

            case R.id.homepage_unblock_add_friend_rl: {
                // Stored in activity.reportDialog, which UnblockPopupClickListener dismisses
                // before acting on the chosen option.
                activity.reportDialog = new ReportDialog(activity, activity.recoverFriendListener);
                activity.reportDialog.showAtLocation(activity.findViewById(R.id.homepage_ll),Gravity.CENTER, 0, 0);
            }
            break;

            case R.id.homepage_recovery_friend_rl: {
                // recoverFriend is called before the loading dialog is shown.
                // RecoverFriendResponseHandler dismisses activity.loadingDialog on a reply or a
                // failure.
                activity.recoverFriend();
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.show();
                }
            }
            break;

            default:
            break;
        }
    }
}
