/*
 * Dispatches broadcasts to MainActivity by matching the intent's action string. The quit action
 * finishes the activity, and login-conflict or unavailable-account actions open the logout dialog.
 * Network actions show or hide the network error tip and then rebroadcast its visibility. Message,
 * notice and post actions refresh the new-message tips, and user and avatar actions refresh
 * profile views. Other actions dismiss the version-check dialog, refresh data or hide the explore
 * layout. The receiver only reads and writes fields of the activity passed to its constructor.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.util.StringUtils;

class MainBroadcastReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.selbebex.kelu.application.quit".equals(action)) {
            activity.finish();
        } else if (action.equals("com.selbebex.kelu.other.user.login") || action.equals("com.selbebex.kelu.user.not.login")) {
            // Two actions share the push logout message; the account-not-available action uses its
            // own string below.
            activity.showLogoutDialog(activity.mainApplication.getString(R.string.push_logout_content));
        } else if (action.equals("com.selbebex.kelu.account.not.avaiable")) {
            activity.showLogoutDialog(activity.mainApplication.getString(R.string.account_not_available));
        } else if (action.equals("com.selbebex.kelu.net.disconnect")
                || action.equals("com.selbebex.kelu.net.available")
                || action.equals("com.selbebex.kelu.network.state.check")
                || action.equals("com.selbebex.kelu.can.do")) {
            // The can.do action also refreshes the avatar and nickname before the shared
            // network-tip handling.
            if (action.equals("com.selbebex.kelu.can.do")) {
                activity.updateUserAvatarAndNickName();
            }
            // All network handling, including the rebroadcast, is skipped while the activity has
            // no tip layout.
            if (activity.networkErrorTipLayout != null) {
                TextView noticeTv = (TextView) activity.networkErrorTipLayout
                        .findViewById(R.id.network_error_tip_tv);
                
                LinearLayout loadingLayout = (LinearLayout) activity.networkErrorTipLayout
                        .findViewById(R.id.network_error_tip_reconnect_ll);
  

                // When showNetworkTip is false, the tip is hidden whatever the connectivity, and
                // no click listener is attached.
                if (!activity.showNetworkTip) {
                    activity.networkErrorTipLayout.setVisibility(View.GONE);
                } else {
                    // With a connection the tip is hidden. Without one, it shows the main-screen
                    // error text and the reconnect row is hidden.
                    if (activity.mainApplication.isNetworkAvailable()) {
                        activity.networkErrorTipLayout.setVisibility(View.GONE);
                     
                    } else {
                        noticeTv.setText(R.string.str_network_error_tip_in_main);
                        loadingLayout.setVisibility(View.GONE);
                        activity.networkErrorTipLayout.setVisibility(View.VISIBLE);
                    }
					// 设置点击监听
					activity.networkErrorTipLayout
							.setOnClickListener(activity);

                }

                Log.v("MainActivity",
                        "network: "
                                + (activity.networkErrorTipLayout.getVisibility() == View.VISIBLE ? "visible"
                                        : "invisible"));
                // The layout's visibility constant after the update is sent under
                // NETWORK_LAYOUT_STATE with the network.state action, so listeners see the same
                // state the tip has.
                Intent broadcast = new Intent();
                broadcast.setAction("com.selbebex.kelu.network.state");
                broadcast.putExtra("NETWORK_LAYOUT_STATE",
                        activity.networkErrorTipLayout.getVisibility());
                activity.sendBroadcast(broadcast);
            }
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {

        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            Bundle bundle = intent.getExtras();
            // The charge fraction is level divided by scale; for example, level 12 of scale 100
            // gives 0.12, which is below the 0.15 threshold.
            int current = bundle.getInt("level");// 获得当前电量
            int total = bundle.getInt("scale");// 获得总电量
            double percent = current * 1.0 / total;

            StringBuffer sb = new StringBuffer();
            if (percent < 0.15) {
                sb.append(context.getString(R.string.low_battery_tip));
            }
        } else if ("com.selbebex.kelu.short.message.read".equals(action)
                || "com.selbebex.kelu.im.delete.succeed".equals(action)
                || "com.selbebex.kelu.im.received.msg".equals(action)
                || "com.selbebex.kelu.friend.request.notice.delete.adll".equals(action) // 标识删除所有
                || "com.selbebex.kelu.friend.request.notice.insert".equals(action) // 插入
                || "com.selbebex.kelu.friend.request.notice.read".equals(action)
                || "com.selbebex.kelu.im.received.notices".equals(action)
                || "com.selbebex.kelu.notice.updateui.notices".equals(action)
                || "com.selbebex.kelu.check.friend.new.post.success".equals(action)
                || "com.selbebex.kelu.clear.friend.new.post".equals(action)
                || "com.selbebex.kelu.check.my.org.new.feed.success".equals(action)) {
            // Any of these message, notice or post events recomputes the new-message tips.
            activity.updateNewMsgTips();
        } else if ("com.selbebex.kelu.version.changed".equals(action)) {
            activity.updateVersionTip();
        } else if ("com.selbebex.kelu.query.user.succeed".equals(action)) {
            activity.updateUserAvatarAndNickName();
        } else if ("com.selbebex.kelu.user.updated".equals(action)) {
            activity.updateUserAvatarAndNickName();
        } else if ("com.selbebex.kelu.channel.new_msg".equals(action)) {
            if (activity.channelView != null) {
                // performClick runs the channel view's own click handler as if the user had tapped
                // it.
                activity.channelView.performClick();
            }
        } else if ("com.selbebex.kelu.set.user.avatar.success".equals(action)) {
            // The user is reloaded from UserManager by the application's current uid, replacing
            // activity.currentUser. If no user is found, the avatar view is left unchanged.
            int currentUserId = activity.mainApplication.getUid();
            UserManager userManager = UserManager.getInstance(activity.getApplicationContext());
            activity.currentUser = userManager.getUserById(currentUserId);
            if (activity.currentUser != null) {
                activity.slidingMenuAvatar.setImageURI(StringUtils.safeUri(activity.currentUser
                        .getAvatarNormal()));
            }
        } else if ("com.selbebex.kelu.check.version.success".equals(action)) {
            // Closes the loading dialog that the check-version item in MoreMenuClickListener
            // stores in pendingWidget.
            if (activity.pendingWidget != null) {
                activity.pendingWidget.dismiss();
            }
        } else if ("com.selbebex.kelu.check.organization.new.footprint.succeed".equals(action)) {
            activity.refreshData();
        } else if ("com.selbebex.kelu.expore.newland.succeed".equals(action)
                || "com.selbebex.kelu.expore.newland.failed".equals(action)){
            // Both explore results arrive here, but only success hides the explore layout; failure
            // leaves it unchanged.
            if ("com.selbebex.kelu.expore.newland.succeed".equals(action)) {
                activity.exploreLandLayout.setVisibility(View.GONE);
            }
        }
    }
}
