/*
 * Handles the service's broadcasts in four ways. It mirrors connectivity changes as app broadcasts
 * and starts post-login and post-update work with delayed follow-up tasks. It keeps paging the
 * friend and blocked lists until their success broadcasts report the end. It also decides how to
 * alert on incoming messages or friend requests. All work goes through KeluService's managers,
 * handler and application.
 */
package com.selbebex.kelu.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.selbebex.kelu.activity.IMConversationActivity;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.widget.NotificationHelper;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;

class ServiceEventReceiver extends BroadcastReceiver {
    final KeluService service;

    ServiceEventReceiver(KeluService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Only the current availability is read, so every connectivity broadcast sends either
        // net.available or net.disconnect, even when the state has not changed.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 网络状态变化
            final boolean isAvailable = this.service.application
                    .isNetworkAvailable();
            if (isAvailable) {
                Log.v("KeluService", "network become available");
                Intent netAvailableIntent = new Intent();
                netAvailableIntent.setAction("com.selbebex.kelu.net.available");
                this.service.sendBroadcast(netAvailableIntent);
            } else {
                Intent netDisconnectIntent = new Intent();
                netDisconnectIntent.setAction("com.selbebex.kelu.net.disconnect");
                this.service.sendBroadcast(netDisconnectIntent);
                Log.v("KeluService", "network become not available");
            }
        } else if (action.equals("com.selbebex.kelu.login.succeed")) {
            // 如果已经登录，则初始化推送sdk,获取最新公告信息
            PushManager.getInstance().initialize(this.service.getApplicationContext());
            // Login and APK update run the same sequence: fetch notices, broadcast can.do, then
            // schedule the version upload and joined-organization loading on the handler. Only
            // login initializes the push SDK, and only the update path passes true as the last
            // organization-list argument.
            this.service.downloadNotice();
            Intent canDoIntent = new Intent();
            canDoIntent.setAction("com.selbebex.kelu.can.do");
            this.service.sendBroadcast(canDoIntent);
            // 延迟3秒上传用户的版本信息
            this.service.handler.postDelayed(new VersionUploadTask(this), 3000);
            // 延迟1秒获取我加入机构的信息
            this.service.handler.postDelayed(new JoinedOrgListTask(this), 1000);
        } else if (action.equals("com.selbebex.kelu.apk.update")) {
            this.service.downloadNotice();
            Intent canDoIntent = new Intent();
            canDoIntent.setAction("com.selbebex.kelu.can.do");
            this.service.sendBroadcast(canDoIntent);
            this.service.handler.postDelayed(new DelayedVersionUploadTask(this), 3000);
            this.service.handler.postDelayed(new JoinedOrgRefreshTask(this), 1000);
        } else if (action.equals("com.selbebex.kelu.get.user.friend.list.success")) { // 好友列表未取完时继续获取
            // A missing USER_FRIEND_ISEND extra counts as false, so another page is requested. The
            // locally stored friend IDs for the current uid are sent as the exclusion list, or an
            // empty list if none are stored.
            final boolean isEnd = intent.getBooleanExtra("USER_FRIEND_ISEND", false);
            if (!isEnd) { // 继续获取
                ArrayList<Integer> userFriendIdList = UserFriendManager.getInstance(this.service.getApplicationContext()).getUserFriendByUid(this.service.application.getUid());
                if (userFriendIdList == null) {
                    userFriendIdList = new ArrayList<>();
                }
                final Bundle bundle = new Bundle();
                bundle.putSerializable("USER_FRIEND_EXCLUDING_ID_LIST", userFriendIdList);
                this.service.userManager.getUserFriendList(bundle);
            }
        } else if (action.equals("com.selbebex.kelu.im.get.bloced.list.succeed")) { // 屏蔽列表未取完时继续获取，取完后获取消息
            // Pages the blocked list the same way with BLOCKED_COUNT 10; once the end is reported,
            // messages are fetched with UID 0.
            final boolean blockedListIsEnd = intent.getBooleanExtra("BLOCKED_LIST_ISEND", false);
            if (!blockedListIsEnd) { // 继续获取
                ArrayList<Integer> blockedList = ShortMessageBlockManager.getInstance(this.service.getApplicationContext()).getBlockedList(this.service.application.getUid());
                if (blockedList == null) {
                    blockedList = new ArrayList<>();
                }
                final Bundle bundle = new Bundle();
                bundle.putInt("BLOCKED_COUNT", 10);
                bundle.putSerializable("BLOCKED_ID_LIST", blockedList);
                this.service.messageManager.getBlockedList(bundle);
            } else {
                final Bundle bundle = new Bundle();
                bundle.putInt("UID", 0);
                this.service.messageManager.getMessages(bundle);
            }
        } else if (action.equals("com.selbebex.kelu.im.received.msg")
                || action.equals("com.selbebex.kelu.friend.request.notice.insert")) {
            // No notification is shown when the user is already viewing this chat. That holds only
            // if the top activity is IMConversationActivity, the intent carries exactly one peer
            // ID, and that ID is positive and equal to getNowChatPeerID.
            final ComponentName topActivity = this.service
                    .getTopActivity(this.service);
            if (topActivity != null) {
                final Class<?> IMConversationActivity = IMConversationActivity.class;
                final ComponentName IMConversationComponentName = new ComponentName(
                        this.service, IMConversationActivity);
                if (topActivity.getClassName().equals(
                        IMConversationComponentName.getClassName())) {
                    final ArrayList<Integer> peerIdList = intent
                            .getIntegerArrayListExtra("PEER_ID_LIST");
                    // A missing list (null from getIntegerArrayListExtra) or a list with several
                    // IDs falls through to the unread-count notification.
                    if (peerIdList != null && peerIdList.size() == 1) {
                        final int peerId = peerIdList.get(0);
                        if (peerId > 0
                                && peerId == this.service.application
                                .getNowChatPeerID()) {
                            final AudioManager audioManager = (AudioManager) this.service
                                    .getSystemService(Context.AUDIO_SERVICE);
                            // In the open chat the only alert is a 500 ms vibration, given when
                            // vibrate alerts are enabled for the user and the ringer is not
                            // silent; the return then skips the notification.
                            if (this.service.application
                                    .isShowVibrateNotification(this.service.application
                                            .getUid())) {
                                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                    final Vibrator vibrator = (Vibrator) this.service.application
                                            .getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(500);
                                }
                            }
                            return;
                        }
                    }
                }
            }
            // Otherwise unread IM channels are counted. For example, with 3 unread and
            // notifications on, one notification shows the count, with sound and vibration
            // following the user's settings.
            long unreadCount = IMChannelManager
                    .getInstance(this.service.getApplicationContext())
                    .getUnReadIMChannelCount(this.service.application.getUid());
            if (unreadCount > 0
                    && this.service.application.isShowNotification(this.service.application.getUid())) {
                NotificationHelper.showChannelMsgNotification(this.service, unreadCount,
                        this.service.application.isShowSoundNotification(this.service.application.getUid()),
                        this.service.application.isShowVibrateNotification(this.service.application.getUid()));
            }
        }
    }
}
