/*
 * Shows a user's home page: a header with avatar, name, counts for the footprint, zone,
 * organization and photo categories, and per-category lock icons; a pull-to-refresh list of that
 * user's history items; and a footer of relationship actions. onCreate reads the peer user from
 * the intent, builds the views and, when the network is up, queries the relationship and loads the
 * first page of history. The fields peerUser, homePageInfo and relationState drive
 * refreshPermissionView and updateRelationButtons, and helper listener and response-handler
 * classes receive this activity and call back into its package-private methods. Category lock
 * changes go to KeluService by intent, and relationship actions go out as HTTP posts carrying uid,
 * userKey and a serial number.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.HomepageDynamicAdapter;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.HttpUserManager;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.ErrorCodes;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.LoadingDialog;
import com.selbebex.kelu.widget.HomepageActionbarMenuPopupWindow;
import com.selbebex.kelu.widget.BlockReportPopupWindow;
import com.selbebex.kelu.widget.DelFriendPopupWindow;
import com.selbebex.kelu.widget.ReportDialog;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for the banner, the avatar, the four category rows and the three lock
 * icons. Other clicks go to dedicated listener objects built in initClickListeners.
 */
public class HomePageActivity extends KeluBaseActivity implements View.OnClickListener {

    private final static String TAG = "HomePageActivity";
    /**
     * Uid of the signed-in user, copied from the application in readIntentArgs. Zero until then.
     */
    int selfUid = 0;
    /**
     * Uid of the user whose page is shown. It stays 0 when no USERBO extra arrives, and
     * loadUserHistory then does nothing.
     */
    int peerUid = 0;
    /**
     * One of "1" to "5", set by resolveRelationState. refreshPermissionView reads it for
     * friends-only pages, and updateRelationButtons uses it to pick the footer layout.
     */
    private String relationState = "1";
    boolean pendingRequest = false;
    /**
     * Guard against overlapping history requests. While it is true, loadUserHistory returns
     * without sending anything.
     */
    Boolean requestLock = false;
    MainApplication app;
    private AsyncHttpClient httpClient;
    private Handler handler;
    private TextView titleText;
    private View backLayout;
    private ImageView bannerRightImage;
    HomepageActionbarMenuPopupWindow menuPopup;
    private OnClickListener menuClickListener;
    /**
     * The user whose page this is, taken from the USERBO intent extra. Many view updates are
     * skipped while it is null.
     */
    UserInfo2 peerUser;
    /**
     * Server-side page data: category counts and locked flags. Every method that reads it checks
     * for null first, except sendPermissionUpdate, which runs only after showCategorySetting has
     * checked it.
     */
    HomePageInfo homePageInfo;
    PullToRefreshListView dynamicListView;
    private View headerView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private View buttonsLayout;
    private View footprintLayout;
    private TextView footprintCountView;
    private ImageView footprintOpenView;
    private View zoneLayout;
    private TextView zoneCountView;
    private ImageView zoneOpenView;
    private View organizationLayout;
    private TextView organizationCountView;
    private ImageView organizationOpenView;
    private View photoLayout;
    private TextView photoCountView;
    private View hiddenLayout;
    private TextView hiddenTextView;
    private TextView hiddenListTextView;
    private View listFooter;
    private ImageView footerRefreshImage;
    private View relationFooter;
    private View relationStatus1Layout;
    private View relationStatus2Layout;
    private View relationStatus3Layout;
    private View relationStatus4Layout;
    BlockReportPopupWindow optionDialog;
    ConfirmPopupWindow confirmDialog;
    ConfirmPopupWindow tipDialog;
    OnClickListener blockMessageListener;
    OnClickListener chatListener;
    OnClickListener blackFriendListener;
    OnClickListener unblockListener;
    OnClickListener delFriendListener;
    OnClickListener recoverFriendListener;
    LoadingDialog loadingDialog;
    LoadingDialog historyLoadingDialog;
    /**
     * Backing list for dynamicAdapter. The last element's id becomes the paging cursor in
     * loadUserHistory.
     */
    ArrayList<UserHistoryItem> userHistoryList;
    HomepageDynamicAdapter dynamicAdapter;
    /**
     * Built in the constructor so it already exists when registerActionReceiver runs in onCreate,
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver;
    ConfirmPopupWindow permissionDialog;
    DelFriendPopupWindow progressOverlay;
    ReportDialog reportDialog;
    ConfirmPopupWindow alertDialog;

    public HomePageActivity() {
        // Passing this lets the receiver call back into the activity's package-private methods
        // when a broadcast arrives.
        this.actionReceiver = new HomePageBroadcastReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_main);
        // app must be set before readIntentArgs, which reads the own uid from it.
        this.app = ((MainApplication) getApplication());
        this.httpClient = this.app.getHttpClient();
        this.handler = new Handler();
        // Runs before initViews because binding the header and choosing the relationship footer
        // both need peerUser and the two uids.
        readIntentArgs();
        initViews();
        if (!this.app.isNetworkAvailable()) {
            this.app.showToast(R.string.err_network_not_available, false);
        } else {
            // The relationship query is skipped on one's own page. resolveRelationState, run
            // inside initViews, already gives state "5" for that case.
            if (this.selfUid != this.peerUid)
                queryUserRelationship(this.peerUid);
            loadUserHistory(false, true);
        }
        // Registered even when the network is down, so service results arriving later still reach
        // the page.
        registerActionReceiver();
    }

    /**
     * Posts the relationship query for targetUid. The handler gets both the sender uid and the
     * target, so it can pair the reply with this request.
     */
    private void queryUserRelationship(int targetUid) {
        int uid = this.app.getUid();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userKey", this.app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", this.app.getSn());
        params.put("targetUid", targetUid);
        this.httpClient.post(this, ServerUrls.queryUserRelationshipUrl, params,
                new RelationshipResponseHandler(this, uid, targetUid));
    }

    /**
     * Applies a finished lock change locally, using the same codes sendPermissionUpdate sends:
     * type 1 footprint, 2 zone, 3 organization; action 2 locks and any other action unlocks.
     * Example: (2, 1) clears the zone lock. Nothing happens while homePageInfo is null, and an
     * unknown type changes no flag but still redraws.
     */
    void updateLockState(int type, int action) {
        if (this.homePageInfo != null) {
            if (type == 1) {
                if (action == 2)
                    this.homePageInfo.setMessageLocked(true);
                else
                    this.homePageInfo.setMessageLocked(false);
            } else if (type == 2) {
                if (action == 2)
                    this.homePageInfo.setZoneLocked(true);
                else
                    this.homePageInfo.setZoneLocked(false);
            } else if (type == 3) {
                if (action == 2)
                    this.homePageInfo.setOrganizationLocked(true);
                else
                    this.homePageInfo.setOrganizationLocked(false);
            }
            // Redraw the header icons and list so the new lock state shows at once, without
            // reloading from the server.
            refreshPermissionView();
            if (this.dynamicAdapter != null)
                this.dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The two feed-permission error codes mean the viewer may not see this history. For those, the
     * header's button rows are replaced by the message, in place of the toast used for all other
     * codes.
     */
    void showErrorMessage(int code, String message) {
        if ((code == ErrorCodes.ERR_HOMEPAGE_FEED_ALL_NOT_ALLOWED) || (code == ErrorCodes.ERR_HOMEPAGE_FEED_FOR_FRIENDS_ALLOWED)) {
            this.buttonsLayout.setVisibility(View.GONE);
            this.hiddenLayout.setVisibility(View.VISIBLE);
            this.hiddenTextView.setText(message);
            this.hiddenListTextView.setVisibility(View.GONE);
            return;
        }
        this.app.showToast(message, false);
    }

    /**
     * Posts the viewer's vote on a message. The result goes to JoinVoteResponseHandler, which
     * holds this activity.
     */
    void voteMessage(long msgId, int vote) {
        RequestParams params = new RequestParams();
        params.put("uid", this.app.getUid());
        params.put("userKey", this.app.getDynamicKey());
        params.put("msgID", msgId);
        params.put("vote", vote);
        this.httpClient.post(this, ServerUrls.voteMsgUrl, params, new JoinVoteResponseHandler(this));

    }

    /**
     * Asks who voted on a message. voteInfo travels with the handler, so the reply can be tied to
     * the vote entry that was tapped.
     */
    void queryMsgVotedPeoples(long msgId, Vote voteInfo) {
        RequestParams params = new RequestParams();
        params.put("uid", this.app.getUid());
        params.put("userKey", this.app.getDynamicKey());
        params.put("msgID", msgId);
        this.httpClient.post(this, ServerUrls.queryMsgVotedPeoplesUrl, params,
                new VotedPeoplesResponseHandler(this, voteInfo));
    }

    /**
     * Requests up to 10 history items for peerUid. A fresh load sends lastId 0. A load-more sends
     * the id of the last held item as the cursor, so if the list ends with id 987, 987 is sent. A
     * load-more with an empty list also sends 0.
     */
    void loadUserHistory(boolean loadMore, boolean showLoading) {
        if (this.peerUid > 0) {
            // Check and set happen inside one synchronized block, so two triggers, such as
            // pull-to-refresh and reaching the last item, cannot both pass the check.
            synchronized (this.requestLock) {
                if (requestLock)
                    return;
                requestLock = true;
            }
            long lastId = 0L;
            // The blocking spinner shows only for a first load that asks for it. Load-more and
            // silent refreshes run without it. The dialog is created once and reused.
            if ((!loadMore) && (showLoading)) {
                if (this.historyLoadingDialog == null) {
                    this.historyLoadingDialog = LoadingDialog.createDialog(this);
                    this.historyLoadingDialog.setCancelable(true);
                    this.historyLoadingDialog.setCanceledOnTouchOutside(false);
                }
                this.historyLoadingDialog.show();
            } else if ((loadMore) && (this.userHistoryList != null)
                    && (this.userHistoryList.size() > 0)) {
                lastId = (this.userHistoryList.get(this.userHistoryList.size() - 1)).getId();
            }
            // The listener gets the loadMore flag so it can tell whether the result extends
            // userHistoryList or replaces it.
            HttpUserManager.queryUserHistory(this.app, this.peerUid, lastId, 10, 0, new UserHistoryListener(this,
                    loadMore));
        }
    }

    /**
     * Toggles one category's lock on the owner's page. The key combines type and page uid, for
     * example type 2 on uid 57 gives "_2_57". The app decides from that key whether to confirm
     * first. If it says no, the change is sent straight away.
     */
    private void showCategorySetting(int type) {
        if (this.homePageInfo != null) {
            String key = "_" + type + "_" + this.peerUser.getUid();
            if (this.app.isHomePageCategoryDialogVisible(key)) {
                // CategoryCheckedListener receives the same key, so a choice made in the dialog,
                // such as not asking again, applies only to this category on this page.
                this.permissionDialog = new ConfirmPopupWindow(this, new ItemDialogClickListener(this, type),
                        new CategoryCheckedListener(this, key));
                String title = "";
                // The dialog title names the state the category will move to: a locked category
                // offers the visible wording and an open one offers the invisible wording.
                if (type == 1) {
                    if (this.homePageInfo.isMessageLocked())
                        title = this.getString(R.string.homepage_category_setting_dialog_footprint_visible);
                    else
                        title = this.getString(R.string.homepage_category_setting_dialog_footprint_invisible);
                } else if (type == 2) {
                    if (this.homePageInfo.isZoneLocked())
                        title = this.getString(R.string.homepage_category_setting_dialog_zone_visible);
                    else
                        title = this.getString(R.string.homepage_category_setting_dialog_zone_invisible);
                } else if (type == 3) {
                    if (this.homePageInfo.isOrganizationLocked())
                        title = this
                                .getString(R.string.homepage_category_setting_dialog_organization_visible);
                    else
                        title = this
                                .getString(R.string.homepage_category_setting_dialog_organization_invisible);
                }
                this.permissionDialog.getTitleTextView().setText(title);
                // Anchored to the list view and centred on it, which puts the dialog in the middle
                // of the page.
                this.permissionDialog.showAtLocation(
                        this.findViewById(R.id.homepage_dynamic_listview), Gravity.CENTER, 0, 0);
            } else {
                sendPermissionUpdate(type);
            }
        }
    }

    /**
     * Opens the add-friend dialog. ADD_FRIEND_UNBLOCK tells it whether the request comes from a
     * blocked state. The nickname is added only when peerUser is known.
     */
    void openAddFriendDialog(boolean unblock) {
        Intent intent = new Intent();
        intent.setClass(this, AddFriendDialogActivity.class);
        intent.putExtra("SELF_UID", this.selfUid);
        intent.putExtra("PEER_UID", this.peerUid);
        if (this.peerUser != null)
            intent.putExtra("PEER_NICKNAME", this.peerUser.getNickname());
        intent.putExtra("ADD_FRIEND_UNBLOCK", unblock);
        startActivity(intent);
    }

    /**
     * Shows the visibility badge only on the viewer's own page. "all", "friends" and "myself" each
     * pick their own image. A null or unknown value leaves the banner as initViews left it,
     * hidden.
     */
    void setBannerVisibility(String permission) {
        if ((permission != null) && (this.bannerRightImage != null) && (this.peerUser != null)
                && (this.peerUser.getUid() == this.app.getUid())) {
            if ("all".equalsIgnoreCase(permission)) {
                this.bannerRightImage.setImageResource(R.drawable.banner_all_visible);
                this.bannerRightImage.setVisibility(View.VISIBLE);
                return;
            }
            if ("friends".equalsIgnoreCase(permission)) {
                this.bannerRightImage.setImageResource(R.drawable.banner_friend_visible);
                this.bannerRightImage.setVisibility(View.VISIBLE);
                return;
            }
            if ("myself".equalsIgnoreCase(permission)) {
                this.bannerRightImage.setImageResource(R.drawable.banner_self_visible);
                this.bannerRightImage.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /**
     * Sends a lock change for one category to KeluService. The change is also saved in the
     * application under a fresh serial number, and that number goes in the intent, so the later
     * result can be matched back to its type and action.
     */
    void sendPermissionUpdate(int type) {
        // 1 unlocks a locked category, 2 locks an open one, 0 for an unknown type
        int action = 1;
        if (type == 1) {
            if (this.homePageInfo.isMessageLocked())
                action = 1;
            else
                action = 2;
        } else if (type == 2) {
            if (this.homePageInfo.isZoneLocked())
                action = 1;
            else
                action = 2;
        } else if (type == 3) {
            if (this.homePageInfo.isOrganizationLocked())
                action = 1;
            else
                action = 2;
        } else {
            action = 0;
        }
        // Stored with the serial number as key. The type and action also travel as extras, so both
        // sides have the change.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", Integer.valueOf(type));
        map.put("action", Integer.valueOf(action));
        long sn = this.app.getSn();
        this.app.saveObject(sn, map);
        Intent intent = new Intent();
        intent.setClass(this, KeluService.class);
        // 40 is the service's action code for this request. The detail success, failed and timeout
        // broadcasts registered in registerActionReceiver are the matching result channels.
        intent.putExtra("ACTION", 40);
        intent.putExtra("SN", sn);
        intent.putExtra("HOME_PAGE_PERMISSION_DETAIL_TYPE", type);
        intent.putExtra("HOME_PAGE_PERMISSION_DETAIL_ACTION", action);
        startService(intent);
    }

    /**
     * Listens for results of blacklist and block reports, new friends, whole-page and per-category
     * permission changes, footprint replies and comment count refreshes. All of them go to the
     * single receiver created in the constructor.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selbebex.kelu.blackfriend.report.success");
        filter.addAction("com.selbebex.kelu.blackfriend.report.fail");
        filter.addAction("com.selbebex.kelu.blackfriend.report.timeout");
        filter.addAction("com.selbebex.kelu.block.report.success");
        filter.addAction("com.selbebex.kelu.block.report.fail");
        filter.addAction("com.selbebex.kelu.block.report.timeout");
        filter.addAction("com.selbebex.kelu.new.friend");
        filter.addAction("com.selbebex.kelu.modify.home.page.permission.failed");
        filter.addAction("com.selbebex.kelu.modify.home.page.permission.timeout");
        filter.addAction("com.selbebex.kelu.modify.home.page.permission.succeed");
        filter.addAction("com.selbebex.kelu.modify.home.page.permission.detail.succeed");
        filter.addAction("com.selbebex.kelu.modify.home.page.permission.detail.failed");
        filter.addAction("com.selbebex.kelu.modify.home.page.permission.detail.timeout");
        filter.addAction("com.selbebex.kelu.footprint.reply.success");
        filter.addAction("com.selbebex.kelu.footprint.comment.count.refresh");
        registerReceiver(this.actionReceiver, filter);
    }

    /**
     * A missing intent or missing USERBO extra leaves peerUser null and peerUid 0. The page then
     * shows no user data and loads no history.
     */
    private void readIntentArgs() {
        Intent intent = this.getIntent();
        if (intent != null) {
            this.peerUser = (UserInfo2) intent.getSerializableExtra("USERBO");
        }
        this.selfUid = this.app.getUid();
        if (this.peerUser != null)
            this.peerUid = this.peerUser.getUid();
    }

    /**
     * Fills the title, name and avatar from peerUser. The title set here replaces the generic one
     * set in initViews. Any exception is printed and the rest of the binding is skipped.
     */
    final void bindUserInfo() {
        if ((this.peerUser != null) && (this.nameView != null))
            try {
                this.titleText.setText(this.peerUser.getNickname());
                this.nameView.setText(this.peerUser.getNickname());
                avatarView.setImageURI(StringUtils.safeUri(this.peerUser.getAvatarNormal()));

                // 2 gets the female icon and 1 the male icon. Any other value adds no icon and
                // leaves any earlier icon in place.
                int gender = this.peerUser.getGender();
                if (gender == 2) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.common_female);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds
                    // are set to its intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    this.nameView.setCompoundDrawables(null, null, drawable, null);
                } else if (gender == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.common_male);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    this.nameView.setCompoundDrawables(null, null, drawable, null);
                }

                this.setBannerVisibility(peerUser.getHomepagePermission());

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Decides what the header shows. The owner always sees the buttons. A visitor sees them on an
     * "all" page, or on a "friends" page when relationState is "2"; otherwise the hidden message
     * shows. A null permission hides everything, and an unknown non-null value changes no
     * visibility.
     */
    final void refreshPermissionView() {
        if ((this.peerUser != null)
                && (this.buttonsLayout != null)) {
            if (this.app.getUid() == this.peerUser.getUid()) {
                Log.v(TAG, "Self home page");
                this.buttonsLayout.setVisibility(View.VISIBLE);
                this.hiddenLayout.setVisibility(View.GONE);
                this.hiddenListTextView.setVisibility(View.GONE);
            } else {
                String permission = this.peerUser.getHomepagePermission();
                if (permission != null) {
                    if ("all".equalsIgnoreCase(permission)) {
                        this.buttonsLayout.setVisibility(View.VISIBLE);
                        this.hiddenLayout.setVisibility(View.GONE);
                        // The list footer note appears only when all three categories are locked,
                        // meaning nothing in the list can be seen.
                        if ((this.homePageInfo != null)
                                && (this.homePageInfo.isMessageLocked())
                                && (this.homePageInfo.isOrganizationLocked())
                                && (this.homePageInfo.isZoneLocked()))
                            this.hiddenListTextView.setVisibility(View.VISIBLE);
                        else
                            this.hiddenListTextView.setVisibility(View.GONE);
                    } else if ("friends".equalsIgnoreCase(permission)) {
                        if ("2".equalsIgnoreCase(this.relationState)) {
                            this.buttonsLayout.setVisibility(View.VISIBLE);
                            this.hiddenLayout.setVisibility(View.GONE);
                            if ((this.homePageInfo != null)
                                    && (this.homePageInfo.isMessageLocked())
                                    && (this.homePageInfo.isOrganizationLocked())
                                    && (this.homePageInfo.isZoneLocked()))
                                this.hiddenListTextView.setVisibility(View.VISIBLE);
                            else
                                this.hiddenListTextView.setVisibility(View.GONE);
                        } else {
                            this.buttonsLayout.setVisibility(View.GONE);
                            this.hiddenLayout.setVisibility(View.VISIBLE);
                            this.hiddenTextView.setText(R.string.homepage_visiable_to_friend);
                            this.hiddenListTextView.setVisibility(View.GONE);
                        }
                    } else if ("myself".equalsIgnoreCase(permission)) {
                        this.buttonsLayout.setVisibility(View.GONE);
                        this.hiddenLayout.setVisibility(View.VISIBLE);
                        this.hiddenTextView.setText(R.string.homepage_visiable_to_self);
                        this.hiddenListTextView.setVisibility(View.GONE);
                    }
                } else {
                    this.buttonsLayout.setVisibility(View.GONE);
                    this.hiddenLayout.setVisibility(View.GONE);
                    this.hiddenListTextView.setVisibility(View.GONE);
                }
            }
            // Fills the four counts and sets each category's lock icon. A locked category shows
            // the hidden image to visitors and the unvisible image to the owner. An open one shows
            // nothing to visitors and the visible image to the owner.
            if (this.homePageInfo != null) {
                String footprintFormat = this.getString(R.string.homepage_footprint_count_format);
                this.footprintCountView.setText(String.format(footprintFormat, Integer.valueOf(this.homePageInfo.getMessageCount())));
                if (this.homePageInfo.isMessageLocked()) {
                    this.footprintOpenView.setVisibility(View.VISIBLE);
                    if (this.peerUser.getUid() != this.app.getUid())
                        this.footprintOpenView.setImageResource(R.drawable.homepage_hidden);
                    else
                        this.footprintOpenView.setImageResource(R.drawable.homepage_unvisible);
                } else if (this.peerUser.getUid() != this.app.getUid()) {
                    this.footprintOpenView.setVisibility(View.GONE);
                } else {
                    this.footprintOpenView.setVisibility(View.VISIBLE);
                    this.footprintOpenView.setImageResource(R.drawable.homepage_visible);
                }
                String zoneFormat = this.getString(R.string.homepage_zone_count_format);
                this.zoneCountView.setText(String.format(zoneFormat, Integer.valueOf(this.homePageInfo.getZoneVisitedCount())));
                if (this.homePageInfo.isZoneLocked()) {
                    this.zoneOpenView.setVisibility(View.VISIBLE);
                    if (this.peerUser.getUid() != this.app.getUid())
                        this.zoneOpenView.setImageResource(R.drawable.homepage_hidden);
                    else
                        this.zoneOpenView.setImageResource(R.drawable.homepage_unvisible);
                } else if (this.peerUser.getUid() != this.app.getUid()) {
                    this.zoneOpenView.setVisibility(View.GONE);
                } else {
                    this.zoneOpenView.setVisibility(View.VISIBLE);
                    this.zoneOpenView.setImageResource(R.drawable.homepage_visible);
                }
                String organizationFormat = this.getString(R.string.homepage_organization_count_format);
                this.organizationCountView.setText(String.format(organizationFormat, Integer.valueOf(this.homePageInfo.getOrganizationCount())));
                if (this.homePageInfo.isOrganizationLocked()) {
                    this.organizationOpenView.setVisibility(View.VISIBLE);
                    if (this.peerUser.getUid() != this.app.getUid())
                        this.organizationOpenView.setImageResource(R.drawable.homepage_hidden);
                    else
                        this.organizationOpenView.setImageResource(R.drawable.homepage_unvisible);
                } else if (this.peerUser.getUid() != this.app.getUid()) {
                    this.organizationOpenView.setVisibility(View.GONE);
                } else {
                    this.organizationOpenView.setVisibility(View.VISIBLE);
                    this.organizationOpenView.setImageResource(R.drawable.homepage_visible);
                }
                String photoFormat = this.getString(R.string.homepage_photo_count_format);
                this.photoCountView.setText(String.format(photoFormat, new Object[] { Integer
                        .valueOf(this.homePageInfo.getPictureCount()) }));
            } else {
                // With no page data the buttons are hidden, overriding any VISIBLE chosen above,
                // so counts are never shown empty.
                this.buttonsLayout.setVisibility(View.GONE);
            }
            // only the owner of the home page may toggle category visibility
            this.footprintOpenView.setOnClickListener(null);
            this.zoneOpenView.setOnClickListener(null);
            this.organizationOpenView.setOnClickListener(null);
            // Listeners are cleared above and then reattached only for the owner, so icons reused
            // after a data change cannot stay clickable for visitors.
            if (this.peerUser.getUid() == this.app.getUid()) {
                this.footprintOpenView.setOnClickListener(this);
                this.zoneOpenView.setOnClickListener(this);
                this.organizationOpenView.setOnClickListener(this);
            }
        }
    }

    /**
     * The menu is anchored under the banner's right image, which is only made visible on the
     * owner's page.
     */
    private void showBannerMenu() {
        if (this.menuPopup != null) {
            menuPopup.showAsDropDown(this.bannerRightImage);
        }
    }

    /**
     * Builds the header, footer layouts, dialogs, list and adapter, then fills them. The order
     * matters: relationship layouts must exist before initClickListeners, hiddenListTextView must
     * exist before refreshPermissionView, and resolveRelationState must run before
     * refreshPermissionView and updateRelationButtons, which both read relationState.
     */
    private void initViews() {
        this.backLayout = findViewById(R.id.activity_banner_back_img_ll);
        this.backLayout.setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
        this.titleText.setText(R.string.homepage_title);
        this.bannerRightImage = (ImageView) this.findViewById(R.id.activity_banner_right_img);
        // Hidden until setBannerVisibility confirms this is the owner's page and knows the
        // permission value.
        this.bannerRightImage.setVisibility(View.GONE);
        this.bannerRightImage.setOnClickListener(this);

        LayoutInflater inflater = getLayoutInflater();
        inflater = LayoutInflater.from(this);
        this.headerView = inflater.inflate(R.layout.homepage_listview_header, null);
        this.avatarView = ((SimpleDraweeView) this.headerView.findViewById(R.id.homepage_user_avatar_iv));
        this.nameView = ((TextView) this.headerView.findViewById(R.id.homepage_user_name_tv));
        this.avatarView.setOnClickListener(this);
        this.buttonsLayout = this.headerView.findViewById(R.id.homepage_goto_buttons_ly);
        this.footprintLayout = this.buttonsLayout.findViewById(R.id.homepage_goto_footprint_ly);
        this.footprintCountView = ((TextView) this.buttonsLayout.findViewById(R.id.homepage_footprint_count_tv));
        this.footprintOpenView = ((ImageView) this.buttonsLayout.findViewById(R.id.homepage_footprint_open_iv));
        this.footprintLayout.setOnClickListener(this);
        this.zoneLayout = this.buttonsLayout.findViewById(R.id.homepage_goto_zone_ly);
        this.zoneCountView = ((TextView) this.buttonsLayout.findViewById(R.id.homepage_zone_count_tv));
        this.zoneOpenView = ((ImageView) this.buttonsLayout.findViewById(R.id.homepage_zone_open_iv));
        this.zoneLayout.setOnClickListener(this);
        this.organizationLayout = this.buttonsLayout.findViewById(R.id.homepage_goto_organization_ly);
        this.organizationCountView = ((TextView) this.buttonsLayout.findViewById(R.id.homepage_organization_count_tv));
        this.organizationOpenView = ((ImageView) this.buttonsLayout.findViewById(R.id.homepage_organization_open_iv));
        this.organizationLayout.setOnClickListener(this);
        this.photoLayout = this.buttonsLayout.findViewById(R.id.homepage_goto_photo_ly);
        this.photoCountView = ((TextView) this.buttonsLayout.findViewById(R.id.homepage_photo_count_tv));
        this.photoLayout.setOnClickListener(this);
        this.hiddenLayout = this.headerView.findViewById(R.id.homepage_unvisible_ly);
        this.hiddenTextView = ((TextView) this.hiddenLayout.findViewById(R.id.homepage_unvisible_tv));
        this.relationFooter = this.findViewById(R.id.homepage_footer_ll);
        this.relationStatus1Layout = this.relationFooter.findViewById(R.id.homepage_relationship_status1_ll);
        this.relationStatus2Layout = this.relationFooter.findViewById(R.id.homepage_relationship_status2_ll);
        this.relationStatus3Layout = this.relationFooter.findViewById(R.id.homepage_relationship_status3_ll);
        this.relationStatus4Layout = this.relationFooter.findViewById(R.id.homepage_relationship_status4_ll);
        this.initClickListeners();
        this.menuPopup = new HomepageActionbarMenuPopupWindow(this, this.menuClickListener);
        this.loadingDialog = LoadingDialog.createDialog(this);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.dynamicListView = (PullToRefreshListView) this.findViewById(R.id.homepage_dynamic_listview);
        View hiddenView = inflater.inflate(R.layout.homepage_listview_hidden, null);
        this.hiddenListTextView = ((TextView) hiddenView.findViewById(R.id.homepage_dynamic_list_hidden_tv));
        this.hiddenListTextView.setVisibility(View.GONE);
        // The header goes into the inner ListView so it scrolls with the history items.
        this.dynamicListView.getRefreshableView().addHeaderView(this.headerView);
        this.dynamicListView.addFooterView(hiddenView);
        this.userHistoryList = new ArrayList<UserHistoryItem>();
        this.dynamicAdapter = new HomepageDynamicAdapter(this, this.dynamicListView.getRefreshableView());
        this.dynamicAdapter.setOnClickVoteListener(new HomePageVoteClickListener(this));
        this.dynamicAdapter.setOnClickQueryVotedListener(new FootprintVoteClickListener(this));
        // The adapter starts with an empty list and the current homePageInfo. Items and page data
        // are supplied again when results arrive.
        this.dynamicAdapter.setUserHistoryBOList(this.peerUser, this.homePageInfo,
                this.userHistoryList, false, R.string.homepage_dynamic_no_more_information);
        this.dynamicListView.setAdapter(this.dynamicAdapter);
        // Inflated only once, so showListFooter and hideListFooter always add and remove the same
        // view.
        if (this.listFooter == null)
            this.listFooter = inflater.inflate(R.layout.friend_dynamic_list_footer, null);
        this.footerRefreshImage = (ImageView) this.listFooter
                .findViewById(R.id.zone_footprint_list_footer_refresh_img);
        // Spins the footer refresh icon around its own centre: pivot type 1 with 0.5 on both axes
        // means the middle of the view, and a repeat count of -1 runs it without end, one turn
        // every 720 ms.
        RotateAnimation animation = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);
        animation.setDuration(720L);
        this.footerRefreshImage.startAnimation(animation);
        // Pull-down, reaching the last item and scrolling each go to their own listener class,
        // which calls back into this activity.
        this.dynamicListView.setOnRefreshListener(new HomePageRefreshListener(this));
        this.dynamicListView.setOnLastItemVisibleListener(new HomePageLoadMoreListener(this));
        this.dynamicListView.setOnScrollListener(new HomePageScrollListener(this));
        this.resolveRelationState();
        this.bindUserInfo();
        this.refreshPermissionView();
        this.updateRelationButtons();
    }

    /**
     * Creates the listener objects used by the menu, the dialogs and the relationship footer. One
     * shared option listener handles every footer button and can tell them apart by view id.
     */
    private void initClickListeners() {
        this.menuClickListener = new HomePagePermissionMenuListener(this);
        this.chatListener = new HomePageConfirmClickListener(this);
        this.blockMessageListener = new HomePageBlockClickListener(this);
        this.blackFriendListener = new DelFriendPopupClickListener(this);
        this.unblockListener = new HomePageFirstConfirmClickListener(this);
        this.delFriendListener = new HomePageSecondConfirmClickListener(this);
        this.recoverFriendListener = new UnblockPopupClickListener(this);
        OnClickListener relationListener = new HomePageOptionClickListener(this);
        // Each footer layout has its own buttons. Layouts 3 and 4 both have a homepage_report_rl,
        // found inside each layout, so the ids do not clash.
        this.relationStatus1Layout.findViewById(R.id.homepage_send_message_rl)
                .setOnClickListener(relationListener);
        this.relationStatus1Layout.findViewById(R.id.homepage_add_friend_rl).setOnClickListener(
                relationListener);
        this.relationStatus1Layout.findViewById(R.id.homepage_block_report_rl).setOnClickListener(
                relationListener);
        this.relationStatus2Layout.findViewById(R.id.homepage_chat_rl).setOnClickListener(
                relationListener);
        this.relationStatus2Layout.findViewById(R.id.homepage_delfriend_report_rl)
                .setOnClickListener(relationListener);
        this.relationStatus3Layout.findViewById(R.id.homepage_report_rl)
                .setOnClickListener(relationListener);
        this.relationStatus3Layout.findViewById(R.id.homepage_unblock_add_friend_rl)
                .setOnClickListener(relationListener);
        this.relationStatus4Layout.findViewById(R.id.homepage_report_rl).setOnClickListener(
                relationListener);
        this.relationStatus4Layout.findViewById(R.id.homepage_recovery_friend_rl)
                .setOnClickListener(relationListener);
    }

    // relation states: "1" stranger, "2" friend, "3" blocked, "4" blacklisted, "5" self or system user
    final void resolveRelationState() {
        // Reads all three local stores first. The checks below then settle precedence: the
        // blacklist wins even over one's own page, then self or uid 1 gives "5", then a block,
        // then friendship. For example, a friend who is also blocked gets "3".
        boolean isFriend = UserFriendManager.getInstance(getApplicationContext()).isFriend(
                this.selfUid, this.peerUid);
        boolean isBlock = ShortMessageBlockManager.getInstance(getApplicationContext())
                .isUserBlocked(this.selfUid, this.peerUid);
        boolean isBlackList = BlackListDb.getInstance(this.app).isExist(this.selfUid, this.peerUid);
        if (isBlackList) {
            this.relationState = "4";
        } else if ((this.selfUid == this.peerUid) || (this.peerUid == 1)) {
            this.relationState = "5";
        } else if (isBlock) {
            this.relationState = "3";
        } else if (isFriend) {
            this.relationState = "2";
        } else {
            this.relationState = "1";
        }
    }

    /**
     * Shows exactly one footer layout for states "1" to "4" and none for "5". Any other value
     * falls through to the stranger layout.
     */
    final void updateRelationButtons() {
        if ("5".equals(this.relationState)) {
            this.relationStatus1Layout.setVisibility(View.GONE);
            this.relationStatus2Layout.setVisibility(View.GONE);
            this.relationStatus3Layout.setVisibility(View.GONE);
            this.relationStatus4Layout.setVisibility(View.GONE);
        } else {
            if ("1".equals(this.relationState)) {
                this.relationStatus1Layout.setVisibility(View.VISIBLE);
                this.relationStatus2Layout.setVisibility(View.GONE);
                this.relationStatus3Layout.setVisibility(View.GONE);
                this.relationStatus4Layout.setVisibility(View.GONE);
                return;
            }
            if ("2".equals(this.relationState)) {
                this.relationStatus1Layout.setVisibility(View.GONE);
                this.relationStatus2Layout.setVisibility(View.VISIBLE);
                this.relationStatus3Layout.setVisibility(View.GONE);
                this.relationStatus4Layout.setVisibility(View.GONE);
                return;
            }
            if ("3".equals(this.relationState)) {
                this.relationStatus1Layout.setVisibility(View.GONE);
                this.relationStatus2Layout.setVisibility(View.GONE);
                this.relationStatus3Layout.setVisibility(View.VISIBLE);
                this.relationStatus4Layout.setVisibility(View.GONE);
                return;
            }
            if ("4".equals(this.relationState)) {
                this.relationStatus1Layout.setVisibility(View.GONE);
                this.relationStatus2Layout.setVisibility(View.GONE);
                this.relationStatus3Layout.setVisibility(View.GONE);
                this.relationStatus4Layout.setVisibility(View.VISIBLE);
                return;
            }
            this.relationStatus1Layout.setVisibility(View.VISIBLE);
            this.relationStatus2Layout.setVisibility(View.GONE);
            this.relationStatus3Layout.setVisibility(View.GONE);
            this.relationStatus4Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Visitors get a toast instead when the footprint category is locked. The owner, or a page
     * with no data yet, opens the footprint screen with the user and page data.
     */
    private void openFootprint() {
        if ((this.selfUid != this.peerUid) && (this.homePageInfo != null)
                && (this.homePageInfo.isMessageLocked())) {
            this.app.showToast(R.string.err_user_hide_footprint_history, false);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, HomePageFootprintActivity.class);
            intent.putExtra("USERBO", this.peerUser);
            intent.putExtra("HOME_PAGE_INFOR", this.homePageInfo);
            startActivity(intent);
        }
    }

    /**
     * Same check as openFootprint, applied to the zone lock.
     */
    private void openZone() {
        if ((this.selfUid != this.peerUid) && (this.homePageInfo != null)
                && (this.homePageInfo.isZoneLocked())) {
            this.app.showToast(R.string.err_user_hide_zone_history, false);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, HomePageZoneActivity.class);
            intent.putExtra("USERBO", this.peerUser);
            intent.putExtra("HOME_PAGE_INFOR", this.homePageInfo);
            startActivity(intent);
        }
    }

    /**
     * Same check as openFootprint, applied to the organization lock.
     */
    private void openOrganization() {
        if ((this.selfUid != this.peerUid) && (this.homePageInfo != null)
                && (this.homePageInfo.isOrganizationLocked())) {
            this.app.showToast(R.string.err_user_hide_organization_history, false);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, HomePageOrganizationActivity.class);
            intent.putExtra("USERBO", this.peerUser);
            intent.putExtra("HOME_PAGE_INFOR", this.homePageInfo);
            startActivity(intent);
        }
    }

    /**
     * Photos have no lock check here. Only the peer uid is passed.
     */
    private void openPhotos() {
        Intent intent = new Intent();
        intent.setClass(this, HomePagePictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PEER_UID", this.peerUid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens a conversation between the signed-in user and the peer.
     */
    final void openChat() {
        Intent intent = new Intent();
        intent.setClass(this, IMConversationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SELF_UID", this.selfUid);
        bundle.putInt("PEER_UID", this.peerUid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Posts a message block against the peer. The sender uid comes from selfUid, which was copied
     * from the application at startup.
     */
    final void blockUser() {
        RequestParams params = new RequestParams();
        params.put("uid", this.selfUid);
        params.put("userKey", this.app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", this.app.getSn());
        params.put("toUid", this.peerUid);
        this.httpClient.post(this, ServerUrls.blockUserMessageUrl, params,
                new BlockUserResponseHandler(this));
    }

    /**
     * Posts removal of the message block on the peer.
     */
    final void unblockUser() {
        RequestParams params = new RequestParams();
        params.put("uid", this.app.getUid());
        params.put("userKey", this.app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", this.app.getSn());
        params.put("toUid", this.peerUid);
        this.httpClient.post(this, ServerUrls.unBlockUserMessageUrl, params,
                new UnblockUserResponseHandler(this));
    }

    /**
     * Posts removal of the peer from the friend list. The handler updates the page with the
     * result.
     */
    final void deleteFriend() {
        RequestParams params = new RequestParams();
        params.put("uid", this.app.getUid());
        params.put("userKey", this.app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", this.app.getSn());
        params.put("friendUid", this.peerUid);
        this.httpClient.post(this, ServerUrls.delFriendUrl, params, new DelFriendResponseHandler(this));
    }

    /**
     * Posts the peer onto the blacklist under the blackUid parameter.
     */
    final void blackFriend() {
        RequestParams params = new RequestParams();
        params.put("uid", this.app.getUid());
        params.put("userKey", this.app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", this.app.getSn());
        params.put("blackUid", this.peerUid);
        this.httpClient.post(this, ServerUrls.blackFriendUrl, params, new BlackFriendResponseHandler(this));
    }

    /**
     * Reverses blackFriend, sending the same blackUid parameter to the recover address.
     */
    final void recoverFriend() {
        RequestParams params = new RequestParams();
        params.put("uid", this.app.getUid());
        params.put("userKey", this.app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", this.app.getSn());
        params.put("blackUid", this.peerUid);
        this.httpClient.post(this, ServerUrls.recoverFriendUrl, params, new RecoverFriendResponseHandler(this));
    }

    /**
     * Removing before adding keeps the footer from being attached twice when this is called
     * repeatedly.
     */
    protected void showListFooter() {
        if (this.dynamicListView != null) {
            this.dynamicListView.removeFooterView(this.listFooter);
            this.dynamicListView.addFooterView(this.listFooter);
        }
    }

    protected void hideListFooter() {
        if (this.dynamicListView != null) {
            this.dynamicListView.removeFooterView(this.listFooter);
        }
    }

    @Override
    public void onClick(View view) {
        // The lock icons send their category codes 1 to 3 to showCategorySetting. Those icons
        // receive clicks only on the owner's page, as set in refreshPermissionView.
        switch (view.getId()) {
            case R.id.activity_banner_back_img_ll:
                finish();
                break;
            case R.id.activity_banner_right_img:
                showBannerMenu();
                break;
            case R.id.homepage_user_avatar_iv:
                Intent intent = new Intent();
                intent.setClass(this, AvatarShowActivity.class);
                intent.putExtra("USERBO", this.peerUser);
                startActivity(intent);
                // Starts the avatar screen with the head_in enter animation and no exit animation
                // for this page.
                overridePendingTransition(R.anim.head_in, 0);
                break;
            case R.id.homepage_goto_footprint_ly:
                openFootprint();
                break;
            case R.id.homepage_goto_zone_ly:
                openZone();
                break;
            case R.id.homepage_goto_organization_ly:
                openOrganization();
                break;
            case R.id.homepage_goto_photo_ly:
                openPhotos();
                break;
            case R.id.homepage_footprint_open_iv:
                showCategorySetting(1);
                break;
            case R.id.homepage_zone_open_iv:
                showCategorySetting(2);
                break;
            case R.id.homepage_organization_open_iv:
                showCategorySetting(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerActionReceiver in onCreate. Unregistering stops broadcasts from
        // reaching a destroyed activity.
        if (this.actionReceiver != null)
            unregisterReceiver(this.actionReceiver);
        // Drops pending handler posts, and cancelRequests with this context aborts in-flight
        // posts, so no callback touches the torn-down views.
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops any audio, music or video started from list items when the page leaves the
        // foreground.
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        super.onPause();
        // Closes the analytics page session opened in onResume.
        MobclickAgent.onPageEnd("HomePageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the analytics page session under the same name that onPause closes.
        MobclickAgent.onPageStart("HomePageActivity");
        MobclickAgent.onResume(this);
    }

}
