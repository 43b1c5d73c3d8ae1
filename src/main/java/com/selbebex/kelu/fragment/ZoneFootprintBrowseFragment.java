/*
 * Shows the feed of footprints for the user's current zone as a pull-to-refresh list. Above the
 * list sits a header with the zone's name, cover, map and three local-footprint counters, and the
 * page also has a floating post menu and a pinned music bar. onCreate takes the host MainActivity,
 * the application, its HTTP client and the URL cache, then registers a single broadcast receiver;
 * onCreateView inflates the root and header and lets setupViews wire everything, then either
 * starts location through KeluService or marks the list for an immediate refresh. Feed pages are
 * requested with the id of the last loaded footprint as maxMsgID and handed to callback objects
 * that receive this fragment, so footprintDataList, dataLock, requesting and hasMoreData are
 * shared between these methods and those callbacks. onDestroy unregisters the receiver, drops
 * queued handler work and cancels the activity's pending requests.
 */
package com.selbebex.kelu.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.FootprintImagePostActivity;
import com.selbebex.kelu.activity.LocalFriendFootprintActivity;
import com.selbebex.kelu.activity.LocalOrganizationFootprintActivity;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.activity.MyLocalFootprintActivity;
import com.selbebex.kelu.activity.ZoneInfoActivity;
import com.selbebex.kelu.activity.ZoneMapActivity;
import com.selbebex.kelu.adapter.ZoneFootprintAdapter2;
import com.selbebex.kelu.adapter.FootprintOrganizationAdapter;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.ZoneMsgService;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.service.json.ZoneMsgInfoParser;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.LoadingDialog;
import com.selbebex.kelu.widget.FootprintReplacePopupWindow;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.NewUserCheckInDialog;
import com.selbebex.kelu.widget.NewbieGuidePopup;
import com.selbebex.kelu.widget.OrHorizontalScrollView;
import com.selbebex.kelu.widget.PostMenu;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class ZoneFootprintBrowseFragment extends Fragment
        implements View.OnClickListener {

    public static final String FOOTPRINT_DATA = "data";
    private View headView = null;

    private int displayWidth;
    ImageView footerRefreshImg;
    private View listEndView;

    private View postTextLayout;
    private View postVoiceLayout;
    private View postImageLayout;
    private View postVideoLayout;
    private View postMusicLayout;
    private View postVoteLayout;
    /**
     * Set to true just before onCreateView puts the list into refreshing state, and to false
     * before onResume starts a relocation.
     */
    boolean refreshNow = false;
    /**
     * Sent to KeluService as the RE_LOCATE extra; the retry button sets it to true, and the first
     * locating from setupViews sets it to false.
     */
    boolean relocateRequested = false;
    /**
     * Copied from the application in setupViews; a positive value is what allows the locating path
     * there, and -1 leads to a plain refresh.
     */
    long zoneId = -1l;

    private static final int REQUEST_CODE_PICK_IMAGE = 200;
    private static final int REQUEST_CODE_CAPTURE = 201;
    /**
     * Replaced by the picker's result or cleared and refilled with one camera path, then passed
     * whole to FootprintImagePostActivity.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<String>();
    /**
     * Set to true by every startLocating call, even without the tip; initPostMenu hides the post
     * button when it is already true, which happens when setupViews starts locating before
     * initPostMenu runs.
     */
    boolean hasShownExploreLand = false;
    private boolean enterNewLandFlag = false; // 是否点击进入陌生之地
    private boolean clickEnterLandFlag = false; // 是否点击进入自己广播空间
    boolean autoRefreshEnabled = true;
    private View.OnClickListener postItemClickListener;
    LoadingDialog zoneTipDialog = null;
    Footprint welcomeFootprint;

    MainApplication app;
    AsyncHttpClient httpClient;
    MainActivity activity = null;

    Handler handler = new Handler();
    FrameLayout rootLayout = null;
    /**
     * Starts as true; startRefresh sets it to true, while finishRefresh and onPause clear it.
     */
    boolean refreshing = true;
    /**
     * HTML templates whose single %s takes a count; they are rendered through Html.fromHtml for
     * the three local counter labels.
     */
    private String myFootprintTipFormat =
            "本地有<i><font size=\"22px\" color=\"#1ea7bb\">%s</<font></i>条我的印迹";
    private String friendFootprintTipFormat =
            "本地有<i><font size=\"22px\" color=\"#1ea7bb\">%s</<font></i>条我好友的印迹";
    private String orgFootprintTipFormat =
            "本地有<i><font size=\"22px\" color=\"#1ea7bb\">%s</<font></i>条我组织的印迹";
    /**
     * Cleared each time startLocating hands a request to KeluService.
     */
    boolean exploreLandPending = false;
    RelativeLayout exploreLandLayout;
    ImageView exploreLandRotateImg;
    TextView exploreLandLocatingTip;
    TextView exploreLandErrorTip;
    Button exploreLandRetryBtn;

    com.selbebex.kelu.adapter.ZoneFootprintAdapter2 footprintAdapter;
    PullToRefreshListView footprintListView;
    UrlCacheManager cacheDb;

    /**
     * Holds the same list object the adapter displays, so cached entries, fetched pages and the
     * demo footprint all appear through it after the adapter is notified.
     */
    ArrayList<Footprint> footprintDataList;
    /**
     * Guards the maxMsgId computation and the requesting flag in loadFootprints against callbacks
     * touching the list at the same time.
     */
    private ReentrantLock dataLock;
    /**
     * 0 asks the server for the newest page; any other value is the id of the last loaded
     * footprint, used as the paging cursor.
     */
    private long maxMsgId = 0l;

    boolean hasMoreData = false;
    /**
     * True from the moment loadFootprints commits to a request; while it is set, reloadFootprints
     * does nothing, and initActionBar shows the loading icon.
     */
    boolean requesting = false;

    MultiImagePopupWindow musicHeaderHolder;

    private View.OnClickListener likeClickListener;
    private BroadcastReceiver footprintReceiver = null;

    Intent pendingIntent = new Intent();
    View musicHeaderView;
    ImageView musicPlayImg;
    ProgressBar musicProgressBar;
    TextView musicTitleTv;
    TextView musicSubtitleTv;
    private ImageView musicCloseImg;


    // 本地没有数据时显示的布局
    private LinearLayout emptyLayout;
    // 本地数据的横向滚动区域
    private HorizontalScrollView horizontalScroll;
    // 本地数据的横向列表
    private OrHorizontalScrollView pageScrollView;
    // 横向列表的数据源
    private FootprintOrganizationAdapter zoneAdapter;

    NewbieGuidePopup newbieGuideDialog;

    // 广播空间名
    private TextView zoneNameTv;
    // 地图
    SimpleDraweeView zoneMapImg;
    private TextView friendMsgTv;
    private TextView myMsgTv;
    private TextView orgMsgTv;
    private ImageView myTipImg;
    private ImageView friendTipImg;
    private ImageView orgTipImg;

    /**
     * The three counts below are the last values the user has acknowledged; a red tip is shown
     * only when a fresh count is greater than the stored one.
     */
    private int friendMsgCount;
    private int myMsgCount;
    private int orgMsgCount;
    private SimpleDraweeView zoneCoverImg;


    private View.OnClickListener replaceClickListener;
    private Uri cameraImageUri;
    Footprint replacedFootprint;
    RelativeLayout postMenuButtonRl;
    ImageView postMenuButtonImg;
    PostMenu postMenu;
    View.OnClickListener voteClickListener, queryVotedClickListener;
    FootprintReplacePopupWindow voteDialogHolder;


    /**
     * 进入广播空间
     */
    final void enterZone(long targetZoneId) {
        // The header is refreshed from app.getZone() before the request, so it shows the currently
        // stored zone while the server call runs.
        updataZoneInfoView();
        String dynamicKey = app.getDynamicKey();
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", dynamicKey);
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("zoneID", targetZoneId);

        // The reply is handled by EnterZoneCallback, which holds this fragment to update it.
        httpClient.post(activity, ServerUrls.enterZoneUrl, params, new EnterZoneCallback(this));
    }

    /**
     * 查询用户参与的投票数目
     */
    final void queryJoinedVoteCount(boolean isShowDialog) {

        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());

        // isShowDialog is passed through to the callback, which decides on it once the count
        // arrives.
        httpClient.post(activity, ServerUrls.queryJoinedVoteCountUrl, params,
                new VoteJoinCheckCallback(this, isShowDialog));

    }

    /**
     * 投票
     */
    final void voteMessage(long msgId, int vote) {

        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("msgID", msgId);
        params.put("vote", vote);

        // Only the message id and the vote value are sent; the outcome is handled by
        // UserVoteCountCallback.
        httpClient.post(activity, ServerUrls.voteMsgUrl, params, new UserVoteCountCallback(this));

    }

    /**
     * 查询被投票人员
     */
    final void queryVotedPeoples(long msgId, Vote vote) {

        RequestParams params = new RequestParams();

        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());

        params.put("msgID", msgId);

        // The Vote object is not sent to the server; it is kept in VoteStatusLoadCallback to be
        // used with the reply.
        httpClient.post(activity, ServerUrls.queryMsgVotedPeoplesUrl, params, new VoteStatusLoadCallback(this, vote));

    }

    /**
     * The rootLayout and headView fields must already be set, because initMusicHeader,
     * initLocalEntries and initPostMenu read those fields rather than this parameter.
     */
    private void setupViews(FrameLayout rootLayout) {

        initActionBar();
        initLocalEntries();
        initMusicHeader();

        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        displayWidth = dm.widthPixels; // 屏幕宽度
        zoneId = app.getZoneID();
        exploreLandLayout = activity.getExploreLandLayout();
        exploreLandRotateImg =
                (ImageView) exploreLandLayout.findViewById(R.id.explore_land_header_rotate_iv);
        exploreLandLocatingTip =
                (TextView) exploreLandLayout.findViewById(R.id.explore_land_header_locating_tip_tv);
        exploreLandErrorTip =
                (TextView) exploreLandLayout.findViewById(R.id.explore_land_header_error_tip_tv);
        exploreLandRetryBtn =
                (Button) exploreLandLayout.findViewById(R.id.explore_land_header_retry_btn);
        exploreLandRetryBtn.setOnClickListener(this);
        // Example: zone 5 with the network up and no explore-land state starts locating and skips
        // the refresh; if explore-land is already done, or the zone id is -1, a refresh at
        // creation is requested; zone 5 with the network down does neither, and
        // needRefreshOnCreate stays false.
        if (zoneId > 0) {
            if (app.isNetworkAvailable()) {
                if (!app.isHasExploreLand()) {
                    needRefreshOnCreate = false;
                    locatingInProgress = true;
                    relocateRequested = false;
                    startLocating(true);
                } else {
                    needRefreshOnCreate = true;
                }
            }

        } else {
            needRefreshOnCreate = true;
        }

        footprintListView =
                (PullToRefreshListView) rootLayout
                        .findViewById(R.id.zone_browse_footprint_list);
        // The header is added as not selectable, and before setAdapter at 332, which older
        // ListView versions require.
        footprintListView.getRefreshableView().addHeaderView(headView, null, false);
        footerView =
                inflater.inflate(R.layout.zone_footprint_list_footer, null);

        footerRefreshImg =
                (ImageView) footerView
                        .findViewById(R.id.zone_footprint_list_footer_refresh_img);
        listEndView = inflater.inflate(R.layout.zone_footprint_list_end, null);
        listEndView.setVisibility(View.GONE);


        // Must run before the adapter setters below, which read likeClickListener and
        // replaceClickListener and would otherwise receive null.
        initListeners();
        com.selbebex.kelu.database.UserManager um =
                com.selbebex.kelu.database.UserManager.getInstance(app);
        UserInfo2 user = um.getUserById(app.getUid());
        footprintAdapter =
                new ZoneFootprintAdapter2(activity, true, footprintListView, true);
        footprintAdapter.setUserSelf(user);
        // Needs both the adapter created just above and footprintDataList from onCreate, since
        // cached entries are appended to that list and pushed into the adapter.
        loadCachedFootprints();
        // 添加底部加载布局
        footprintListView.addFooterView(footerView);
        footprintListView.addFooterView(listEndView);
        footprintListView.getRefreshableView().setScrollingCacheEnabled(false);
        // 点击按钮、监听器的设置
        this.footprintAdapter.setOnClickLikeListener(this.likeClickListener);
        this.footprintAdapter.setOnClickReplaceListener(this.replaceClickListener);
        // The item width is the screen width minus 16 dp converted by ScreenUtils.dip2px; on a
        // 1080 px screen where that comes to 48 px, items get 1032 px.
        this.footprintAdapter
                .setDisplayWidth(displayWidth - ScreenUtils.dip2px(activity, 16f));
        // The vote listeners the adapter receives are new forwarder objects, not the
        // voteClickListener and queryVotedClickListener fields set in initListeners.
        this.footprintAdapter.setOnClickVoteListener(new VoteItemClickForwarder(this));
        this.footprintAdapter.setOnClickQueryVotedListener(new VoteButtonClickListener(this));
        footprintListView.setAdapter(this.footprintAdapter);
        footprintListView.setOnRefreshListener(new FootprintPullRefreshListener(this));
        footprintListView.setOnLastItemVisibleListener(new FootprintLastItemListener(this));
        footprintListView.setOnScrollListener(new FootprintScrollListener(this));
        initPostMenu();
    }

    /**
     * Acts only for a non-null zone that is closed: it shows ZoneInfoFragment with
     * ZONE_BEEN_LOCATED set to false, then broadcasts the action that ends footprint loading.
     */
    final void openZoneInfo(Zone zone) {
        if (zone != null && zone.isClosed()) {
            Bundle extras = new Bundle();
            extras.putBoolean("ZONE_BEEN_LOCATED", false);
            extras.putSerializable("ZONE", zone);
            ZoneInfoFragment fragment = new ZoneInfoFragment();
            fragment.setArguments(extras);
            activity.showFragment(fragment);
            Intent intent = new Intent();
            intent.setAction("com.selbebex.kelu.finish.footprint.loading");
            app.sendBroadcast(intent);
        }
    }

    boolean locatingInProgress = false;

    /**
     * Asks KeluService to locate, using ACTION extra 5 and the current relocateRequested flag;
     * when showExploreLandTip is true, it also shows the explore-land overlay with only the
     * spinner and the locating text.
     */
    final void startLocating(boolean showExploreLandTip) {
        Intent intent = new Intent();
        intent.putExtra("ACTION", 5);
        intent.putExtra("RE_LOCATE", relocateRequested);
        intent.setClass(activity, KeluService.class);
        activity.startService(intent);
        exploreLandPending = false;
        if (showExploreLandTip) {
            exploreLandLayout.setVisibility(View.VISIBLE);
            exploreLandRotateImg.setVisibility(View.VISIBLE);
            exploreLandLocatingTip.setVisibility(View.VISIBLE);
            exploreLandErrorTip.setVisibility(View.GONE);
            exploreLandRetryBtn.setVisibility(View.GONE);
            // The image rotates around its own centre, one turn every 720 ms, repeating without
            // end; the linear interpolator keeps the speed even where one turn meets the next.
            RotateAnimation rotateAnimation =
                    new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(720l);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            exploreLandRotateImg.startAnimation(rotateAnimation);
        }
        hasShownExploreLand = true;
    }

    /**
     * With isOnPulling true, the page restarts from the newest footprint; otherwise it continues
     * after the last loaded footprint. Example: ten items whose last id is 812 send maxMsgID=812
     * and count=10.
     */
    final void loadFootprints(boolean isOnPulling) {
        // Without a network, only a toast is shown; requesting is left unset, so later reloads are
        // not blocked.
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.str_network_error, false);
            return;
        }
        dataLock.lock();
        if (isOnPulling) {
            maxMsgId = 0; // 下拉刷新可以理解成重新获取最新的印迹信息
        } else if (footprintDataList != null) {
            int nSize = footprintDataList.size();
            // An empty list has no cursor to continue from, so loading more is skipped; the lock
            // is released before returning.
            if (nSize == 0) {
                dataLock.unlock();
                return;
            }
            maxMsgId = footprintDataList.get(nSize - 1).getFootprintID();
        }
        requesting = true;
        dataLock.unlock();
        // The footer spinner is shown only for loading more, since a pull already shows the list's
        // own refresh header.
        if (!isOnPulling) {
            showLoadingHeader();
        }
        long sn = app.getSn();
        long zoneID = app.getZoneID();

        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", sn);
        params.put("zoneID", zoneID);
        params.put("maxMsgID", maxMsgId);
        params.put("count", 10);

        // RefreshResponseHandler receives isOnPulling so it can handle the reply according to how
        // the load was started.
        httpClient.post(activity, ServerUrls.queryZoneMessages, params,
                new RefreshResponseHandler(this, isOnPulling));
    }

    View footerView;
    ImageView refreshImg;
    ImageView refreshLoadingImg;

    /**
     * One FootprintEventReceiver handles every action below; it is registered once in onCreate and
     * unregistered in onDestroy, so the footprintReceiver reference must be kept for that call.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selbebex.kelu.footprint.comment.count.refresh");
        filter.addAction("com.selbebex.kelu.footprint.post.success");
        filter.addAction("com.selbebex.kelu.footprint.post.failed");
        filter.addAction("com.selbebex.kelu.footprint.operation.timeout");
        filter.addAction("com.selbebex.kelu.net.available");
        filter.addAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
        filter.addAction("com.selbebex.kelu.footprint.ready.to.post");
        filter.addAction("com.selbebex.kelu.click.like.tip.disappear");
        filter.addAction("com.selbebex.kelu.footprint.like.success");
        filter.addAction("com.selbebex.kelu.footprint.reply.success");
        filter.addAction("com.selbebex.kelu.can.do");
        filter.addAction("com.selbebex.kelu.expore.newland.succeed");
        filter.addAction("com.selbebex.kelu.expore.newland.failed");
        filter.addAction("com.selbebex.kelu.network.state");
        filter.addAction("com.selbebex.kelu.footprint.query.timeout");
        filter.addAction("com.selbebex.kelu.recover.zoneuserinfo.succeed");
        filter.addAction("BROADCAST_MUSIC_PLAY_START");
        filter.addAction("BROADCAST_MUSIC_PLAY_REFRESH");
        filter.addAction("BROADCAST_MUSIC_PLAY_COMPLETE");
        // This is also the action onCreate broadcasts when CLICK_ENTER_LAND is set; registering
        // first lets this fragment's own receiver get it.
        filter.addAction("com.selbebex.kelu.mainactivity.has.focus");
        footprintReceiver = new FootprintEventReceiver(this);
        activity.registerReceiver(footprintReceiver, filter);
    }

    /**
     * 根据是否还有数据显示或隐藏列表结尾布局
     */
    final void updateListEnd() {
        // The end view is collapsed with a negative top padding equal to its measured height;
        // before layout getHeight returns 0, so the padding is 0 then.
        if (hasMoreData) {
            listEndView.setVisibility(View.VISIBLE);
            listEndView.setPadding(0, 0, 0, 0);
        } else {
            listEndView.setVisibility(View.GONE);
            listEndView.setPadding(0, -listEndView.getHeight(), 0, 0);
        }
    }

    private void initMusicHeader() {
        musicHeaderView = rootLayout.findViewById(R.id.music_pinned_header_view);
        musicPlayImg = (ImageView) rootLayout.findViewById(R.id.music_pinned_header_play_img);
        musicProgressBar = (ProgressBar) rootLayout.findViewById(R.id.music_pinned_header_pb);
        musicTitleTv = (TextView) rootLayout.findViewById(R.id.music_pinned_header_tv);
        musicSubtitleTv = (TextView) rootLayout.findViewById(R.id.music_pinned_header_tv2);
        musicCloseImg = (ImageView) rootLayout.findViewById(R.id.music_pinned_header_close_img);
        musicCloseImg.setOnClickListener(new FloatMusicCloseClickListener(this));
        // The play image's tag starts as the play drawable id, marking its initial state.
        musicPlayImg.setTag(R.drawable.float_music_play_img);
        musicPlayImg.setOnClickListener(new FloatMusicPlayClickListener(this));
    }

    final void showNewbieGuide() {
        final NewUserCheckInDialog loadingDlg = NewUserCheckInDialog.createDialog(activity);
        loadingDlg.setMessage(R.string.newbie_guide_loading_text1);
        // After 1.5 s the check-in dialog's loading text is changed by ShowLoadingMessageTask while
        // the check-in request runs.
        this.handler.postDelayed(new ShowLoadingMessageTask(this, loadingDlg), 1500l);
        loadingDlg.show();
        long sn = app.getSn();
        long zoneID = app.getZoneID();

        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", sn);
        params.put("zoneID", zoneID);

        // The dialog is handed to JoinOrgResponseHandler so it can be handled once the check-in
        // reply arrives.
        httpClient.post(activity, ServerUrls.newUserCheckInUrl, params,
                new JoinOrgResponseHandler(this, loadingDlg));
    }

    final void startRefresh() {
        this.refreshing = true;
        // The spin animation is posted to the main thread, so startRefresh may be called from a
        // callback.
        handler.post(new SpinAnimationStarter(this));
    }

    final void finishRefresh() {
        this.refreshing = false;
        // onRefreshComplete is called directly, so finishRefresh has to run on the UI thread.
        this.footprintListView.onRefreshComplete();
    }

    private void showLoadingHeader() {
        handler.post(new ShowSpinnerTask(this));
    }

    final void notifyDataChanged() {
        // Posted rather than run directly, so response callbacks can call this without touching
        // views themselves.
        handler.post(new HideSpinnerTask(this));
    }

    private void initListeners() {
        likeClickListener = new LikeClickListener(this);
        replaceClickListener = new ReplaceMenuClickListener(this);
        // These two fields are filled here, but the adapter gets its vote listeners separately in
        // setupViews.
        queryVotedClickListener = new ImagePickClickListener(this);
        voteClickListener = new ReplaceOptionClickListener(this);
    }

    /**
     * Set by setupViews and read right after it in onCreateView to decide whether to start a
     * refresh.
     */
    private boolean needRefreshOnCreate = false;

    /**
     * 本地广播空间
     */
    private void initLocalEntries() {
        headView.findViewById(R.id.btn_zone_footprint_browse_local_me)
                .setOnClickListener(this);
        headView.findViewById(R.id.btn_zone_footprint_browse_local_firend)
                .setOnClickListener(this);
        headView.findViewById(R.id.btn_zone_footprint_browse_local_organization)
                .setOnClickListener(this);
        friendTipImg = (ImageView) headView
                .findViewById(R.id.img_local_firend_tip);
        myTipImg = (ImageView) headView
                .findViewById(R.id.img_local_me_tip);
        orgTipImg = (ImageView) headView
                .findViewById(R.id.img_local_organization_tip);
        friendMsgTv = (TextView) headView
                .findViewById(R.id.tv_zone_footprint_browse_local_firend);
        myMsgTv = (TextView) headView
                .findViewById(R.id.tv_zone_footprint_browse_local_me);
        orgMsgTv = (TextView) headView
                .findViewById(R.id.tv_zone_footprint_browse_local_organization);
        zoneNameTv = ((TextView) headView
                .findViewById(R.id.tv_zone_name));
        // 空间头图
        zoneCoverImg = ((SimpleDraweeView) headView.findViewById(R.id.zone_expand_zone_cover_img2));
        zoneCoverImg.setOnClickListener(this);

        // 空间地图
        zoneMapImg = ((SimpleDraweeView) headView.findViewById(R.id.img_zone_addres_map));
        zoneMapImg.setOnClickListener(this);
        this.emptyLayout = (LinearLayout) headView
                .findViewById(R.id.layout_nodata);

        this.horizontalScroll = (HorizontalScrollView) headView
                .findViewById(R.id.horizontal);

        this.pageScrollView = (OrHorizontalScrollView) headView
                .findViewById(R.id.viewPage);
        zoneAdapter = new FootprintOrganizationAdapter(activity,
                app);
        pageScrollView.setAdapter(zoneAdapter);

        updataZoneInfoView();
        // 从缓存里查数据
        String key = ServerUrls.getZoneFootPrintMsgInfoUrl
                + app.getZoneID() + app.getUid();
        Bundle bundle = ZoneMsgInfoParser.parsZoneMsgInfo(cacheDb.queryCacheContent(key, true));
        if (bundle != null) {
            Intent intent = new Intent("com.selbebex.kelu.recover.zoneuserinfo.succeed");
            intent.putExtras(bundle);
            getActivity().sendBroadcast(intent);
        }

    }

    /**
     * The cache key holds only the zone id, for example ZONE_FOOTPRINT_LIST_CACHE_12. The stored
     * JSON object's messages array is parsed into footprints and appended, and the adapter is
     * notified only when at least one footprint is found.
     */
    private void loadCachedFootprints() {
        long zoneID = app.getZoneID();
        String cacheKey = "ZONE_FOOTPRINT_LIST_CACHE_" + zoneID;
        String cacheData = this.cacheDb.queryCacheContent(cacheKey, false);
        if (cacheData != null && !"".equals(cacheData)) { // 有缓存
            JsonObject jObj =
                    new JsonParser().parse(cacheData).getAsJsonObject();
            ArrayList<Footprint> cachedList = new ArrayList<Footprint>();
            JsonElement je = jObj.get("messages");
            if (je != null && !je.isJsonNull()) {
                cachedList = FootprintJsonParser.parseJson2FootprintBOList(je.getAsJsonArray());
            }
            if (cachedList.size() > 0) {
                footprintDataList.addAll(cachedList);
                footprintAdapter.setZoneFootprintList(footprintDataList);
                footprintAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tapping the menu body goes to RetryClickListener and the floating button goes to
     * ReloadClickListener, while all six post-type rows share one listener that tells them apart
     * by view.
     */
    private void initPostMenu() {
        postMenuButtonRl = (RelativeLayout) rootLayout.findViewById(R.id.post_menu_button_rl);
        postMenuButtonImg = (ImageView) rootLayout.findViewById(R.id.post_menu_button_img);
        postMenu = (PostMenu) rootLayout.findViewById(R.id.post_menu);
        postTextLayout = postMenu.findViewById(R.id.post_menu_text_ll);
        postVoiceLayout = postMenu.findViewById(R.id.post_menu_voice_ll);
        postImageLayout = postMenu.findViewById(R.id.post_menu_image_ll);
        postVideoLayout = postMenu.findViewById(R.id.post_menu_video_ll);
        postMusicLayout = postMenu.findViewById(R.id.post_menu_music_ll);
        postVoteLayout = postMenu.findViewById(R.id.post_menu_vote_ll);
        postMenu.setOnClickListener(new RetryClickListener(this));
        postMenuButtonRl.setOnClickListener(new ReloadClickListener(this));
        postItemClickListener = new PostMenuClickListener(this);
        this.postTextLayout.setOnClickListener(this.postItemClickListener);
        this.postVoiceLayout.setOnClickListener(this.postItemClickListener);
        this.postImageLayout.setOnClickListener(this.postItemClickListener);
        this.postVideoLayout.setOnClickListener(this.postItemClickListener);
        this.postMusicLayout.setOnClickListener(this.postItemClickListener);
        this.postVoteLayout.setOnClickListener(this.postItemClickListener);

        // The post button stays hidden while the explore-land overlay is in use.
        if (hasShownExploreLand) {
            postMenuButtonRl.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result, including a cancel, launches nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    if (data != null) {
                        selectedImagePaths = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
                    } else {
                        // A pick that returns no data stops here without opening the post screen.
                        return;
                    }
                    break;
                case REQUEST_CODE_CAPTURE: {
                    // The camera result is read from the fixed tmp.jpg in StorageUtils.ZONE_IMAGE,
                    // processed by BitmapUtils.handleImage and saved into CAMERA_FOLDER; if the
                    // path or bitmap is null, the earlier selection is kept.
                    cameraImageUri =
                            Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg"));
                    String filePath = FileUtils2.getPathFromUri(app, cameraImageUri);

                    if (filePath != null) {
                        Bitmap bmp = BitmapUtils.handleImage(filePath);
                        if (bmp != null) {
                            filePath =
                                    FileUtils2.saveBitmap2MD5File(
                                            bmp, filePath,
                                            StorageUtils.CAMERA_FOLDER);
                            selectedImagePaths.clear();
                            selectedImagePaths.add(filePath);
                        }
                    }
                }
                break;
            }

            // Every OK result, whatever its request code, reaches this point and opens
            // FootprintImagePostActivity with up to 6 images and the footprint being replaced.
            Intent intent = new Intent();
            intent.putExtra("FOOTPRINT_POST_ACTIVITY",
                    activity.getClass().getCanonicalName());
            intent.putExtra("REPLACED_FOOTPRINT_BO", replacedFootprint);
            intent.putExtra("SELECT_IMAGE_LIMIT", 6);
            intent.putExtra("SELECTED_IMAGES_LIST", selectedImagePaths);
            intent.setClass(activity, FootprintImagePostActivity.class);
            startActivity(intent);
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            case R.id.explore_land_header_retry_btn:
                // The flag is set even without a network, so the next locating run sends RE_LOCATE
                // true.
                relocateRequested = true;
                if (app.isNetworkAvailable()) {
                    startLocating(true);
                }
                break;

            case R.id.img_zone_addres_map:
                intent.setClass(this.activity, ZoneMapActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.zone_expand_zone_cover_img2:
                // 引导到广播空间信息的页面
                if(view.getTag()!=null &&view.getTag()instanceof Zone){

                intent.setClass(activity, ZoneInfoActivity.class);
                intent.putExtra("ZONE_ID", ((Zone)view.getTag()).getZoneID());// 附带广播空间id
                // 跳转
                activity.startActivity(intent);
            }
                break;
            case R.id.btn_zone_footprint_browse_local_me:
                // 本地广播空间的我的

                if (myTipImg.getVisibility() == View.VISIBLE) {
                    myTipImg.setVisibility(View.GONE);
                    myMsgCount =   (Integer)myTipImg.getTag() ;
                }
                Intent myintent = new Intent();
                myintent.setClass(activity,
                        MyLocalFootprintActivity.class);
                activity.startActivity(myintent);
                break;
            case R.id.btn_zone_footprint_browse_local_firend:
                // 本地广播空间的好友的

                if (friendTipImg.getVisibility() == View.VISIBLE) {
                    friendTipImg.setVisibility(View.GONE);
                    friendMsgCount =  (Integer) friendTipImg.getTag();
                }
                Intent friendintent = new Intent();
                friendintent.setClass(activity,
                        LocalFriendFootprintActivity.class);
                activity.startActivity(friendintent);
                break;
            case R.id.btn_zone_footprint_browse_local_organization:
                // 本地广播空间的组织的
                if (orgTipImg.getVisibility() == View.VISIBLE) {
                    orgTipImg.setVisibility(View.GONE);
                    orgMsgCount = (Integer)orgTipImg.getTag();
                }
                Intent orgintent = new Intent();
                orgintent.setClass(activity,
                        LocalOrganizationFootprintActivity.class);
                activity.startActivity(orgintent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by MainActivity.
        activity = (MainActivity) getActivity();
        app = (MainApplication) activity.getApplication();
        httpClient = app.getHttpClient();
        cacheDb =
                UrlCacheManager.getInstance(activity.getApplicationContext());
        footprintDataList = new ArrayList<Footprint>();
        dataLock = new ReentrantLock();
        Bundle bundle = getArguments();
        if (bundle != null) {
            enterNewLandFlag = bundle.getBoolean("ENTER_NEW_LAND");
            clickEnterLandFlag = bundle.getBoolean("CLICK_ENTER_LAND");
        }

        // Registered in onCreate rather than with the view, so broadcasts are received for the
        // fragment's whole life, including while its view is hidden.
        registerReceivers();

        if (clickEnterLandFlag) {
            Intent intent = new Intent();
            intent.setAction("com.selbebex.kelu.mainactivity.has.focus");
            activity.sendBroadcast(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields are assigned before setupViews, which reads them.
        rootLayout =
                (FrameLayout) inflater.inflate(R.layout.zone_footprint_browse_main,
                        container, false);
        headView =
                inflater.inflate(R.layout.zone_footprint_browse_main_headview, null);
        setupViews(rootLayout);
        if (!app.isNetworkAvailable()) {
            app.showToast(R.string.err_network_not_available, false);
        }
        if (needRefreshOnCreate) {
            refreshNow = true;
            // Puts the list into refreshing state without the scroll animation.
            footprintListView.setRefreshing(false);
        }
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        Log.v("ZoneFootprintBrowseFragment", "onDestroy called.");

        // Must match the registration in onCreate; onDestroy is the only place the receiver is
        // released.
        activity.unregisterReceiver(footprintReceiver);
        if (activity instanceof MainActivity) {
            activity.getNewLandTipLayout().setVisibility(View.GONE);
        }
        // Drops pending tasks, such as the newbie loading text change, so none of them runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // Cancels every request started with this activity as context, not just the ones from this
        // fragment.
        httpClient.cancelRequests(activity, true);
        if (footprintAdapter != null && footprintAdapter.getClickLikeHandler() != null) {
            footprintAdapter.getClickLikeHandler().removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Showing the page again restores the action bar setup this page depends on.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        if (refreshLoadingImg != null) {
            refreshLoadingImg.setVisibility(View.GONE);
        }
        refreshing = false;

        // Stops audio, music and video playback and hides the music bar, so nothing keeps playing
        // while the page is paused.
        stopCurrentPlaying();

        ZoneMsgService.stopPollingService(getActivity());
        super.onPause();
        // Pairs with onPageStart in onResume for the analytics page timing.
        MobclickAgent.onPageEnd("ZoneFootprintBrowseFragment"); // 统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZoneFootprintBrowseFragment"); // 统计页面
        if (app.isHome()) {
            if (!enterNewLandFlag) {
                long backgroundTime = app.getHomeBackgroundTime();
                // The threshold is 30 × 60 × 1000 = 1,800,000 ms. A resume 1,900,000 ms after the
                // stored background time relocates, while one after 1,000,000 ms does nothing; a
                // stored time of 0 always relocates.
                if (System.currentTimeMillis() - backgroundTime > 30 * 60 * 1000) {
                    refreshNow = false;
                    startLocating(true);
                }
            } else {
                // Entering a new land resets the stored background time to 0 instead of
                // relocating.
                app.saveHomeBackgroundTime(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void stopCurrentPlaying() {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        // Needs musicHeaderView from onCreateView, so this must not be called before the view
        // exists.
        musicHeaderView.setVisibility(View.GONE);
    }

    public void updataZoneInfoView() {

        // With no zone, the header images and name are left as they are, but the counters below
        // are still reset.
        Zone zone = app.getZone();
        if (zone != null) {
            zoneCoverImg.setTag(zone);
            // The zone name is wrapped in bold, inserted into the welcome string resource and
            // rendered as HTML.
            zoneNameTv.setText(Html.fromHtml(String.format(getString(R.string.zone_footprint_browse_zone_welcome_tip_text), String.format("<b>%s</b>", zone.getZoneName()))));
            zoneCoverImg.setImageURI(StringUtils.safeUri(zone.getZoneCover()));
            // A stored map URL is shown directly; without one, a static map is requested from the
            // server.
            if (zone.getMapUrl() != null && !zone.getMapUrl().equals("")) {
                zoneMapImg.setImageURI(StringUtils.safeUri(zone.getMapUrl()));
            } else {
                getZoneMap(zone);
            }

        }
        // 本地广播
        String friendFootprintTipTexttext = String.format(friendFootprintTipFormat, 0);
        friendMsgTv.setText(Html.fromHtml(friendFootprintTipTexttext));


        String myFootprintTipTexttext = String.format(myFootprintTipFormat, 0);
        myMsgTv.setText(Html.fromHtml(myFootprintTipTexttext));


        String orgFootprintTipTexttext = String.format(orgFootprintTipFormat, 0);
        orgMsgTv.setText(Html.fromHtml(orgFootprintTipTexttext));

        emptyLayout.setVisibility(View.VISIBLE);
        horizontalScroll.setVisibility(View.GONE);


    }




    /**
     * With isUpdateNo true, each tip is shown only when the new count exceeds the acknowledged
     * one, for example an orgMsgCount of 3 against 5; with it false, the new counts become the
     * baseline and tip visibility is left alone.
     */
    public void updataZoneOrganizationView(boolean isUpdateNo, Bundle bundle) {
        int myFriendMessageCount = bundle.getInt("myFriendMessageCount");
        int myMessageCount = bundle.getInt("myMessageCount");
        int myOrganizationMessageCount = bundle
                .getInt("myOrganizationMessageCount");

        if (isUpdateNo) {
            if (orgMsgCount < myOrganizationMessageCount) {
                orgTipImg.setVisibility(View.VISIBLE);
            } else {
                orgTipImg.setVisibility(View.GONE);
            }
            if (friendMsgCount < myFriendMessageCount) {
                friendTipImg.setVisibility(View.VISIBLE);
            } else {
                friendTipImg.setVisibility(View.GONE);
            }
            if (myMsgCount < myMessageCount) {
                myTipImg.setVisibility(View.VISIBLE);
            } else {
                myTipImg.setVisibility(View.GONE);
            }
        } else {
            myMsgCount = myMessageCount;
            orgMsgCount = myOrganizationMessageCount;
            friendMsgCount = myFriendMessageCount;
        }
        // The tags are always updated, so onClick can adopt the latest counts when a tip is
        // dismissed.
        orgTipImg.setTag(myOrganizationMessageCount);
        friendTipImg.setTag(myFriendMessageCount);
        myTipImg.setTag(myMessageCount);
        friendMsgTv.setText(Html.fromHtml(String.format(friendFootprintTipFormat, myFriendMessageCount)));
        myMsgTv.setText(Html.fromHtml(String.format(myFootprintTipFormat, myMessageCount)));
        orgMsgTv.setText(Html.fromHtml(String.format(orgFootprintTipFormat, myOrganizationMessageCount)));
        // A non-empty list switches the header from the empty layout to the horizontal list and
        // reloads its adapter.
        ArrayList list = (ArrayList) bundle.getSerializable("list");
        if (list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            horizontalScroll.setVisibility(View.VISIBLE);
            zoneAdapter.setList(list);
            pageScrollView.notifyDataSetChanged();
        }
    }

    public PostMenu getPostMenu() {
        return this.postMenu;
    }

    public ImageView getPostMenuButtonImage() {
        return this.postMenuButtonImg;
    }

    public RelativeLayout getPostMenuButtonRL() {
        return this.postMenuButtonRl;
    }

    /**
     * The map is centred on the zone's named coordinates with radius 5 and a 600 by 340 size,
     * while the zoneID sent comes from the application and not from the zone argument.
     */
    public void getZoneMap(Zone zone) {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("zoneID", app.getZoneID());
        params.put("longitude", zone.getNamedLongitude());
        params.put("latitude", zone.getNamedLatitude());
        params.put("radius", 5);
        params.put("width", "600");
        params.put("height", "340");
        httpClient.post(activity, ServerUrls.getZoneMapStaticPictrueUrl, params, new ZoneMapLoadCallback(this));
    }

    /**
     * Does anything only under MainActivity: it unlocks the drawer, selects the native tab, hides
     * the rule view, shows the refresh button and hides the new-land tip.
     */
    public void initActionBar() {
        if (activity instanceof MainActivity) {
            activity.getActionBar().show();
            DrawerLayout drawerLayout = activity.getDrawerLayout();
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            View rlNative = activity.getRlNative();
            if (rlNative != null) {
                rlNative.setSelected(true);
            }
            View tuleView = activity.getRuleView();
            if (tuleView != null) {
                tuleView.setVisibility(View.GONE);
            }
            View refreshView = activity.getRefreshView();
            refreshView.setVisibility(View.VISIBLE);
            refreshImg =
                    (ImageView) refreshView
                            .findViewById(R.id.actionbar_refresh_img);
            refreshLoadingImg =
                    (ImageView) refreshView
                            .findViewById(R.id.actionbar_refresh_loading_img);
            // The refresh icon reflects requesting, so returning to this page while a load is
            // running shows the loading image.
            if (!requesting) {
                refreshImg.setVisibility(View.VISIBLE);
                refreshLoadingImg.setVisibility(View.GONE);
            } else {
                refreshImg.setVisibility(View.GONE);
                refreshLoadingImg.setVisibility(View.VISIBLE);
            }
            // Tapping the action bar refresh area is handled by MenuToggleClickListener.
            refreshView.setOnClickListener(new MenuToggleClickListener(this));
            activity.getNewLandTipLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while a load is running, so repeated taps cannot stack requests; playback is stopped
     * before AutoRefreshTask is posted.
     */
    final void reloadFootprints() {
        if (requesting) {
            return;
        }
        stopCurrentPlaying();
        handler.post(new AutoRefreshTask(this));
    }

    /**
     * Builds a local-only footprint of type -1 from a fixed author and one bundled image, storing
     * drawable resource ids as strings in the avatar and image fields.
     */
    final void addDemoFootprint() {
        Footprint fakeFp = new Footprint();
        fakeFp.setRootZone(app.getZone());
        fakeFp.setType(-1);
        UserInfo2 userInfo = new UserInfo2();
        userInfo.setAvatarNormal(String.valueOf(R.drawable.ic_launcher));
        userInfo.setAvatarOriginal(String.valueOf(R.drawable.ic_launcher));
        userInfo.setGender(2);
        userInfo.setId(1L);
        userInfo.setNickname("克鲁小客服");
        fakeFp.setLeftTime(40000L);
        fakeFp.setAuthor(userInfo);

        // Passing the current time through DateUtils formatting and back keeps only what that
        // format holds.
        long timeInMillis = System.currentTimeMillis();
        Date postTime = new Date(timeInMillis);
        String postTimeStr = DateUtils.toString(postTime, DateUtils.DATE_FORMAT_YMDHMS_EN);
        fakeFp.setPostTime(DateUtils.toDate(postTimeStr, DateUtils.DATE_FORMAT_YMDHMS_EN));

        ArrayList<FootprintImageInfo> fakeImgList = new ArrayList<FootprintImageInfo>();
        FootprintImageInfo fakeImageInfo = new FootprintImageInfo();
        // The image's width and height come from the decoded options of the bundled drawable.
        BitmapFactory.Options options = BitmapUtils.getOptions(activity, R.drawable.update_tip_img);
        fakeImageInfo.setSmallImage(String.valueOf(R.drawable.update_tip_img));
        fakeImageInfo.setOriginalImage(String.valueOf(R.drawable.update_tip_img));
        fakeImageInfo.setSn(1);
        fakeImageInfo.setWidth(options.outWidth);
        fakeImageInfo.setHeight(options.outHeight);

        fakeImgList.add(fakeImageInfo);
        fakeFp.setImageCount(fakeImgList.size());
        fakeFp.setFootprintImageBOList(fakeImgList);
        fakeFp.setFootprintText("竟然还在使用老版本，被发现了吧！新克鲁世界增添了更多玩法与功能，想知道是什么吗？赶快点我下载最新版本！");
        // The footprint is only appended; the caller has to notify the adapter for it to show.
        footprintDataList.add(fakeFp);

    }

    /**
     * 显示或隐藏发布菜单
     */
    final void togglePostMenu() {
        // Taps are ignored while the menu is still animating, which keeps show and hide from
        // overlapping.
        if (postMenu.getIsAnimationEnd()) {
            stopCurrentPlaying();
            // Playback is stopped on each toggle, and the button image and background switch
            // between the post and cancel looks to match the menu.
            if (postMenu.getVisibility() == View.VISIBLE) {
                postMenuButtonImg.setImageResource(R.drawable.post_menu_button_img);
                postMenuButtonRl.setBackgroundResource(R.drawable.post_menu_button_rl_bg);
                postMenu.hide();
            } else {
                postMenuButtonImg.setImageResource(R.drawable.post_menu_cancel_button_bg);
                postMenuButtonRl.setBackgroundResource(R.drawable.post_menu_cancel_button_rl_bg);
                postMenu.show();
            }
        }
    }
}
