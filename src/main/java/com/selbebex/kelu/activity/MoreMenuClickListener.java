/*
 * Handles clicks on MainActivity's more-menu items, dispatching on the clicked view's id. The
 * popup is dismissed first. The chosen branch then opens the friend-add, settings or feedback
 * screen, starts a version check behind a loading dialog, or logs out. Logout clears push,
 * third-party and cached session data, moves to a screen chosen by the stored login type, and
 * sends KeluService an ACTION of 11.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.UpgradeService;
import com.selbebex.kelu.util.WeiboSessionStore;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.igexin.sdk.PushManager;
import com.tencent.tauth.Tencent;

class MoreMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MoreMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup closes on every click, including ids that no case handles.
        if (activity.actionBarMenu != null) {
            activity.actionBarMenu.dismiss();
        }
        // One intent is shared, and each branch sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.actionbar_more_menu_item_add_friend_ll:
                // 好友添加 选择
                intent.setClass(activity, FriendAddSelectionActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.actionbar_more_menu_item_setting_ll:
                // 设置
                intent.setClass(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.actionbar_more_menu_item_check_version_ll:
                // Without a network only a toast appears, and no dialog is opened.
                if (activity.mainApplication.isNetworkAvailable()) {
                    // Stored in pendingWidget so that MainBroadcastReceiver can dismiss it on
                    // check.version.success; back can cancel it, but a touch outside cannot.
                    activity.pendingWidget = CommonNoMsgLoadingDialog.createDialog(activity);
                    activity.pendingWidget.setCancelable(true);
                    activity.pendingWidget.setCanceledOnTouchOutside(false);
                    activity.pendingWidget.show();

                    intent.putExtra("ACTION", 1);
                    intent.setClass(activity, UpgradeService.class);
                    activity.startService(intent);
                } else {
                    activity.mainApplication.showToast(R.string.err_network_not_available, false);
                }
                break;
            case R.id.actionbar_more_menu_item_feedback_ll:
                // 意见反馈
                intent.setClass(activity, FeedbackActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.actionbar_more_menu_item_logout_ll:
                // The push client binding is cleared and the push service stopped before the
                // screen changes.
                activity.mainApplication.clearUser2GetuiClientID();
                PushManager.getInstance().stopService(activity.getApplicationContext()); // 停止个推服务

                // Types 0 and 1 go to SwitchAccountActivity. Type 2 first clears
                // WeiboSessionStore, then goes to StartupActivity, and type 3 goes to
                // StartupActivity. Any other value leaves the activity open, but the clean-up
                // below still runs.
                int loginType = activity.mainApplication.getLoginType();
                if ((loginType == 0)
                        || (loginType == 1)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(activity, SwitchAccountActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (loginType == 2) {
                    WeiboSessionStore.clear(activity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(activity, StartupActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (loginType == 3) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(activity, StartupActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                // finish() does not end this method, so the QQ clean-up runs for every login type;
                // the Tencent logout happens only while its session is valid.
                activity.mainApplication.clearQQAuthor();
                Tencent mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", activity);
                if (mTencent.isSessionValid()) {

                    mTencent.logout(activity.mainApplication.getApplicationContext());
                    System.gc();
                }

                // The latest zone and the current uid's new-post flag are reset.
                activity.mainApplication.clearLatestZone();
                
                activity.mainApplication.saveHasNewPost(activity.mainApplication.getUid(), false);
                
                // KeluService receives the same ACTION 11 request that KeluServiceStartListener
                // sends.
                Intent intentService = new Intent();
                intentService.putExtra("ACTION", 11);
                intentService.setClass(activity, KeluService.class);
                activity.startService(intentService);
                break;
            default:
                break;
        }
    }
}
