/*
 * Shows one zone passed in through the fragment arguments: its cover, name, area, founder,
 * founding date, description, a map or virtual background, its latest visitors and a short history
 * list. onCreate reads the Zone and two flags from the arguments, and onCreateView inflates the
 * layout and calls initViews. initViews binds the views, then refreshZoneInfo fills them and posts
 * the visitor and history requests, whose response handlers are separate classes that hold this
 * fragment. Cached history is shown straight away from the URL cache database. Clicks start
 * check-in, reactivation, rename or the history screen, and scrolling swaps the top and middle
 * banners unless the menu is open.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.activity.ZoneHistoryActivity;
import com.selbebex.kelu.adapter.ZoneHistoryAdapter;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.bean.ZoneHistory;
import com.selbebex.kelu.bean.ActivityCounter;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.ZoneManager;
import com.selbebex.kelu.service.json.ZoneJsonParser;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.CustomListView;
import com.selbebex.kelu.widget.CustomScrollView;
import com.selbebex.kelu.widget.NewbieGuidePopup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helper classes built here with this (swipe-back drawable, layout listener, response handlers,
 * receiver, cancel listeners) share the fragment's state, so fields left package-private can be
 * reached from any class in the same package.
 */
public class ZoneInfoFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CustomScrollView.ScrollListener {
    /**
     * Rows the visitor list shows. The more-latest click appends all of latestVisitorsAll to it.
     */
    ArrayList<UserInfo2> latestVisitorsShown = new ArrayList<>();
    ArrayList<UserInfo2> latestVisitorsCache = new ArrayList<>();
    ArrayList<UserInfo2> latestVisitorsAll = new ArrayList<>();
    ArrayList<UserInfo2> visitors = new ArrayList<UserInfo2>();
    /**
     * Visit-time text keyed by user uid, which is the key ZoneVisitorAdapter.getView looks up.
     */
    HashMap<Integer, String> visitorVisitTimes = new HashMap<Integer, String>();
    /**
     * Must be set before the more-latest row is clicked, since that click calls
     * notifyDataSetChanged on it.
     */
    ZoneVisitorAdapter visitorAdapter;
    AsyncHttpClient httpClient;
    MainActivity activity;
    MainApplication app;
    CommonNoMsgLoadingDialog checkinDialog;
    CommonNoMsgLoadingDialog reactiveDialog;
    /**
     * Both flags come from the arguments. refreshZoneInfo shows the located toast first, and the
     * renamed toast only when the zone was not also located.
     */
    boolean beenLocated = false;
    boolean beenRenamed = false;
    private UrlCacheManager cacheDatabase;
    private View rootView;
    private TextView newMsgTipTv;
    private TextView titleTv;
    private ImageView menuIcon;
    private TextView zoneNameTv;
    private TextView zoneAreaTv;
    TextView addressTv;
    private SimpleDraweeView landAvatarImg;
    private View checkNamedlandDetailLayout;
    private View latestVisitorLayout;
    CustomScrollView parentScrollView;
    TextView checkinBtn;
    private TextView descriptionTv;
    private TextView founderTv;
    private TextView dateFoundTv;
    CustomListView visitorListView;
    private ImageView topBannerMenuImg;
    private ImageView topBannerMenuTipImg;
    private TextView topBannerMenuTipTv;
    private TextView topBannerMenuNameTv;
    private ImageView newMsgTipImg;
    ImageView visitorLoadingImg;
    private RelativeLayout topBannerLayout;
    private View middleBannerLayout;
    /**
     * Records which banner onScroll last chose, so that showMenuView can restore it.
     */
    private boolean bannerSwitched = false;
    /**
     * Set by the menu clicks. While it is true, onScroll returns at once, until showMenuView
     * clears it.
     */
    private boolean menuShown = false;
    private LinearLayout infoLayout;
    private View closedRenameLayout;
    private Button closedRenameBtn;
    private Button closedReactiveBtn;
    private TextView closedDescTv;
    private LinearLayout closeOperateLayout;
    /**
     * Display width in pixels, read in onCreate and used as the cover image width.
     */
    private int screenWidth;
    private MapView mapView;
    private ImageView virtualBgImg;
    /**
     * Taken from the argument zone. It stays 0 when there is none, and it keys every request and
     * the history cache.
     */
    private long zoneId;
    Zone zone;
    RelativeLayout moreLatestLayout;
    private TextView moreLatestTv;
    private View historyView;
    private CustomListView historyListView;
    private ZoneHistoryAdapter historyAdapter;
    private View historyMoreLayout;
    private TextView historyMoreTv;
    ImageView historyLoadingImg;

    NewbieGuidePopup guidePopup;
    /**
     * Created in onCreate. onDestroy removes all of its pending callbacks and messages.
     */
    Handler handler;

    /**
     * Needs activity, app, handler and screenWidth from onCreate. Every view must be bound before
     * refreshZoneInfo runs near the end, because that method writes to most of them.
     */
    private void initViews(View view) {
        activity.getActionBar().hide();
        DrawerLayout drawer = activity.getDrawerLayout();
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        activity.getNewLandTipLayout().setVisibility(View.GONE);

        mapView = (MapView)view.findViewById(R.id.zone_info_map_view);
        virtualBgImg = (ImageView)view.findViewById(R.id.zone_virtual_bg_iv);
        checkNamedlandDetailLayout = view.findViewById(R.id.zone_check_namedland_zone_detail_ll);

        parentScrollView = (CustomScrollView) view.findViewById(R.id.zone_info_parent_sv);

        topBannerLayout = (RelativeLayout) view.findViewById(R.id.zone_info_top_banner_layout);
        middleBannerLayout = view.findViewById(R.id.zone_info_middle_banner_layout);

        topBannerMenuImg = (ImageView) view.findViewById(R.id.zone_info_top_banner_menu_img);
        topBannerMenuImg.setOnClickListener(this);
        // One drawable instance serves both the top-banner menu image and the menu icon.
        ZoneInfoSwipeBackLayout zoneInfoSwipeBackDrawable = new ZoneInfoSwipeBackLayout(this, activity);
        topBannerMenuImg.setImageDrawable(zoneInfoSwipeBackDrawable);
        topBannerMenuTipTv = (TextView) view.findViewById(R.id.zone_info_top_banner_menu_tip_tv);
        topBannerMenuTipImg = (ImageView) view.findViewById(R.id.zone_info_top_banner_menu_tip_img);

        menuIcon = (ImageView) view.findViewById(R.id.zone_info_menu_icon);
        menuIcon.setImageDrawable(zoneInfoSwipeBackDrawable);
        menuIcon.setOnClickListener(this);
        titleTv = (TextView) view.findViewById(R.id.zone_info_title_tv);
        newMsgTipTv = (TextView) view.findViewById(R.id.zone_info_new_msg_tip_tv);
        newMsgTipImg = (ImageView) view.findViewById(R.id.zone_info_new_msg_tip_img);

        addressTv = (TextView) view.findViewById(R.id.zone_address_tv);
        ZoneManager zoneManager = app.getHttpZoneManager();
        // Falls back to an empty address when the application has no zone manager.
        String address = "";
        if (zoneManager != null) {
            address = zoneManager.getZoneAddress();
        }
        addressTv.setText(address);

        landAvatarImg = (SimpleDraweeView) view.findViewById(R.id.zone_check_namedland_land_avatar_iv);
        // The cast assumes the cover sits in a FrameLayout. Its width is set to the full screen
        // width.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) (landAvatarImg.getLayoutParams());
        lp.width = screenWidth;
        landAvatarImg.setLayoutParams(lp);
        zoneNameTv = (TextView) view.findViewById(R.id.zone_check_namedland_zonename_tv);
        zoneAreaTv = (TextView) view.findViewById(R.id.zone_check_namedland_zonearea_tv);
        topBannerMenuNameTv = (TextView) view.findViewById(R.id.zone_info_top_banner_menu_title_tv);
        founderTv = (TextView) view.findViewById(R.id.zone_check_namedland_founder_tv);
        dateFoundTv = (TextView) view.findViewById(R.id.zone_check_namedland_date_found_tv);
        descriptionTv = (TextView) view.findViewById(R.id.zone_check_namedland_description_tv);
        checkinBtn = (TextView) view.findViewById(R.id.zone_check_namedland_checkin_btn);
        checkinBtn.setOnClickListener(this);
        // Stays disabled until refreshZoneInfo finds an open zone, so a missing zone leaves
        // check-in unusable.
        checkinBtn.setEnabled(false);
        latestVisitorLayout = view.findViewById(R.id.zone_info_latest_visitor_ly);
        visitorListView = (CustomListView) view.findViewById(R.id.zone_check_namedland_visitor_gv);
        visitorListView.setOnItemClickListener(this);
        visitorListView.setFocusable(false);
        visitorListView.setFocusableInTouchMode(false);

        closedRenameLayout = view.findViewById(R.id.zone_check_namedland_closed_rename_ll);
        closeOperateLayout = (LinearLayout) view.findViewById(R.id.zone_check_namedland_close_operate_ll);
        closedRenameBtn = (Button) view.findViewById(R.id.zone_check_namedland_closed_rename_btn);
        closedReactiveBtn = (Button) view.findViewById(R.id.zone_check_namedland_closed_reactive_btn);
        closedDescTv = (TextView) view.findViewById(R.id.zone_check_namedland_closed_desc_tv);
        closedRenameLayout.setVisibility(View.GONE);
        closedRenameBtn.setOnClickListener(this);
        closedReactiveBtn.setOnClickListener(this);

        // Both action names are bolded and passed, along with a line break, as format arguments to
        // the closed-zone text, which Html.fromHtml then renders.
        final String reactive = String.format("<b>%s</b>",activity.getString(R.string.zone_reactive));
        final String rename = String.format("<b>%s</b>",activity.getString(R.string.zone_rename));
        String desc = activity.getString(R.string.zone_closed_description,"<br>", reactive, rename);
        closedDescTv.setText(Html.fromHtml(desc));

        infoLayout = (LinearLayout) view.findViewById(R.id.zone_check_namedland_info_ll);

        //初始化加载中的旋转动画，并绑到加载数据的ImageView上
        visitorLoadingImg = (ImageView) view.findViewById(R.id.zone_check_namedland_visitor_loading_iv);
        visitorLoadingImg.setVisibility(View.VISIBLE);

        moreLatestLayout = (RelativeLayout) view.findViewById(R.id.zone_info_more_latest_rl);
        moreLatestLayout.setOnClickListener(this);
        moreLatestTv = (TextView)view.findViewById(R.id.zone_info_more_latest_tv);

        // Spins from 0 to 359 degrees about the image centre every 500 ms, linearly and without
        // end, until clearAnimation stops it.
        Animation rotateAni = new RotateAnimation(0, 359, RotateAnimation.RESTART, 0.5f, RotateAnimation.RESTART, 0.5f);
        rotateAni.setInterpolator(new LinearInterpolator());
        rotateAni.setDuration(500);
        rotateAni.setRepeatCount(Animation.INFINITE);
        visitorLoadingImg.startAnimation(rotateAni);

        historyView = view.findViewById(R.id.zone_history_view);
        historyListView = (CustomListView) view.findViewById(R.id.zone_history_listview);
        historyAdapter = new ZoneHistoryAdapter(activity, app);
        historyListView.setAdapter(historyAdapter);
        historyListView.setFocusable(false);
        historyListView.setFocusableInTouchMode(false);
        historyMoreLayout = view.findViewById(R.id.zone_history_more_rl);
        historyMoreLayout.setVisibility(View.GONE);
        historyMoreTv = (TextView) view.findViewById(R.id.zone_history_more_tv);
        historyMoreTv.setOnClickListener(this);
        historyLoadingImg = (ImageView) view.findViewById(R.id.zone_history_loading_iv);
        historyLoadingImg.setVisibility(View.VISIBLE);
        // The same Animation instance drives both the visitor spinner and the history spinner.
        historyLoadingImg.startAnimation(rotateAni);

        // Runs only after every view above is bound. The scroll listener is attached afterwards,
        // so no banner switching happens while the views are being filled.
        refreshZoneInfo();
        refreshUnreadCount();

        parentScrollView.setOnScrollListener(this);

        final View root = view.findViewById(R.id.zone_info_fragment_fl);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ZoneInfoLayoutListener(this));
        // Reads the cache synchronously, so cached history is on screen before this method
        // returns, while the history request posted by refreshZoneInfo is still asynchronous.
        loadHistoryCache();
    }

    /**
     * Shows at most three records. For example, 4 records make the more link visible and hand the
     * adapter records 0 to 2, while 2 records go to the adapter as they are. Zero records hide the
     * whole section. recordList must not be null, and nothing here hides the more link again once
     * it is shown.
     */
    void showZoneHistory(ArrayList<ZoneHistory> recordList) {
        if(historyLoadingImg != null) {
            historyLoadingImg.clearAnimation();
            historyLoadingImg.setVisibility(View.GONE);
        }
        int size = recordList.size();
        if(size > 3) {
            historyMoreLayout.setVisibility(View.VISIBLE);
            ArrayList<ZoneHistory> moments = new ArrayList<>();
            // subList is a view backed by recordList, so it is copied into a separate list before
            // the adapter keeps it.
            moments.addAll(recordList.subList(0,3));
            historyAdapter.setZoneHistoryBOList(moments);
        } else {
            historyAdapter.setZoneHistoryBOList(recordList);
        }
        historyAdapter.notifyDataSetChanged();
        if(size == 0) {
            historyView.setVisibility(View.GONE);
        } else {
            historyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when no zone was passed, leaving check-in disabled and both spinners running.
     * For a closed zone it hides check-in, the visitors and the details, shows the rename and
     * reactivate controls, and skips the visitor request. The history request is sent whenever a
     * network is available.
     */
    final void refreshZoneInfo() {
        if(zone == null) {
            return ;
        }
        if(beenLocated) {
            app.showToast(R.string.zone_been_located_tip, false);
        } else if(beenRenamed) {
            app.showToast(R.string.zone_been_renamed_tip, false);
        }
        if(zone.isClosed()) {
            checkinBtn.setVisibility(View.GONE);
        } else {
            checkinBtn.setVisibility(View.VISIBLE);
            checkinBtn.setEnabled(true);
        }
        if(zone.isClosed()) {
            latestVisitorLayout.setVisibility(View.GONE);
            checkNamedlandDetailLayout.setVisibility(View.GONE);
            historyView.setVisibility(View.VISIBLE);
            closedRenameLayout.setVisibility(View.VISIBLE);
            closeOperateLayout.setVisibility(View.VISIBLE);

            // Posting defers ZoneInfoScrollBottomRunnable until after the current message, by
            // which time the visibility changes above have been applied.
            handler.post(new ZoneInfoScrollBottomRunnable(this));
        }  else {
            latestVisitorLayout.setVisibility(View.VISIBLE);
            checkNamedlandDetailLayout.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.VISIBLE);
            closedRenameLayout.setVisibility(View.GONE);
            closeOperateLayout.setVisibility(View.GONE);
        }

        String coverOriginal = zone.getZoneCoverOriginal();
        // An original cover that is null or empty falls back to the normal cover URL. The maximum
        // resize style is then appended to whichever URL was chosen.
        if(coverOriginal == null || coverOriginal.equals("")) {
            coverOriginal = zone.getZoneCover();
        }
        landAvatarImg.setImageURI(StringUtils.safeUri(coverOriginal + ImageResizeStyles.getMaxZoneCoverResizeStyle()));
        String foundTimeString = DateUtils.toStringWithWeek(zone.getPostTime(),DateUtils.DATE_FORMAT_YMD_CH);
        dateFoundTv.setText(foundTimeString);
        topBannerMenuNameTv.setText(R.string.app_name);
        titleTv.setText(R.string.app_name);
        zoneNameTv.setText(zone.getZoneName());
        if(zone.isVirtual()) {
            zoneAreaTv.setText(R.string.zone_virtual_area);
        } else {
            // The area text is built from the application's zone height and width, not from the
            // Zone object.
            long areaH = app.getZoneHeight();
            long areaW = app.getZoneWidth();
            String area = getString(R.string.zone_area_proportion, areaH, areaW);
            zoneAreaTv.setText(area);
        }
        descriptionTv.setText(zone.getZoneDesc());
        founderTv.setText(zone.getNamerName());
        founderTv.setText(zone.getNamerName());

        if (zone.isVirtual()) {
            mapView.setVisibility(View.GONE);
            virtualBgImg.setVisibility(View.VISIBLE);
        } else {
            mapView.setVisibility(View.VISIBLE);
            virtualBgImg.setVisibility(View.GONE);
            // Zooms to one level below the map's maximum. The centre is the app's current position
            // in microdegrees, so a latitude of 39.9 becomes 39900000 after truncation to int.
            mapView.getController().setZoom(mapView.getMaxZoomLevel() - 1);
            mapView.setBuiltInZoomControls(false);
            double latitude = app.getLatitude();
            double longitude = app.getLongitude();
            GeoPoint center = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
            mapView.getController().setCenter(center);
        }

        int uid = app.getUid();
        // Shown only to a newly registered user for whom isFoundNamedZoneGuide is true. All three
        // guide setters run before the popup is built, and a user with gender 1 gets the alternate
        // got-it text.
        if(app.isNewRegisterUser(uid) && app.isFoundNamedZoneGuide(uid)) {
            app.setFoundNamedZoneGuide(uid);
            app.setFoundCrackZoneGuide(uid);
            app.setFoundUnNamedZoneGuide(uid);
            final ZoneInfoTipClickListener guideBtnClickListener = new ZoneInfoTipClickListener(this);
            String tip1 = String.format("<font color='#646464'>%s</font>", getString(R.string.newbie_guide_found_named_zone_tip1));
            String tip2 = String.format("<b><font color='#1ea7bb'>%s</font></b>", getString(R.string.newbie_guide_found_named_zone_tip2));
            String tip3 = String.format("<font color='#646464'>%s</font>",getString(R.string.newbie_guide_found_named_zone_tip3));

            String tip = tip1 + tip2 + tip3;
            UserInfo2 user = UserManager.getInstance(app).getUserById(app.getUid());
            int gotItId = R.string.str_ben_gong_got_it;
            if(user != null && user.getGender() == 1) {
                gotItId = R.string.str_zhen_got_it;
            }
            String gotItStr = getString(gotItId);

            guidePopup = new NewbieGuidePopup(activity,R.drawable.newbie_guide_bg1,
                    null, tip, gotItStr,
                    R.drawable.newbie_guide_btn1_bg, guideBtnClickListener);
            // Centred on the fragment's root frame layout.
            guidePopup.showAtLocation((View) rootView.findViewById(R.id.zone_info_fragment_fl), Gravity.CENTER, 0, 0);
        }
        // Offline, the visitor spinner is stopped and the list is revealed empty. The history
        // spinner is left running, so only a non-empty cache can clear it.
        if (app.isNetworkAvailable()) {
            if(!zone.isClosed()) {
                RequestParams recentVisitorParams = new RequestParams();
                recentVisitorParams.put("uid", app.getUid());
                recentVisitorParams.put("userKey", app.getDynamicKey());
                recentVisitorParams.put("version", 1);
                recentVisitorParams.put("sn", app.getSn());
                recentVisitorParams.put("zoneID", zoneId);
                final ZoneInfoLoadHandler zoneInfoLoadJsonHttpResponseHandler = new ZoneInfoLoadHandler(this);
                httpClient.post(activity, ServerUrls.queryLatestVisitorsUrl, recentVisitorParams, zoneInfoLoadJsonHttpResponseHandler);
            }
            RequestParams historyParams = new RequestParams();
            historyParams.put("uid", app.getUid());
            historyParams.put("userKey", app.getDynamicKey());
            historyParams.put("version", 1);
            historyParams.put("sn", app.getSn());
            historyParams.put("zoneID", zoneId);
            // maxID 0 with count 4 asks for the first page. Four records is one more than
            // showZoneHistory displays, which is enough to turn on its more link.
            historyParams.put("maxID", 0);
            historyParams.put("count", 4);
            final LatestSiteResponseHandler recordHandler = new LatestSiteResponseHandler(this);
            httpClient.post(activity, ServerUrls.queryZoneHistoryUrl, historyParams, recordHandler);
        } else {
            visitorListView.setVisibility(View.VISIBLE);
            visitorLoadingImg.clearAnimation();
            visitorLoadingImg.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the cache under a per-zone key, for example ZONE_HISTORY_LIST_CACHE_42. The content
     * must be a JSON object with a zone_history member, because Gson throws on malformed text or
     * on a non-object root, and nothing here catches it. A missing or empty list leaves the
     * history view as it is.
     */
    private void loadHistoryCache() {
        final String cacheKey = "ZONE_HISTORY_LIST_CACHE_" + zoneId;
        String cacheContent = cacheDatabase.queryCacheContent(cacheKey, false);
        if (cacheContent != null && !"".equals(cacheContent)) {
            JsonObject jsonObject = (new JsonParser()).parse(cacheContent).getAsJsonObject();
            if (jsonObject != null && !jsonObject.isJsonNull()) {
                ArrayList<ZoneHistory> historyList
                        = ZoneJsonParser.parseJson2ZoneHistoryBOList(jsonObject.get("zone_history"));
                if (historyList != null && historyList.size() > 0) {
                   showZoneHistory(historyList);
                }
            }
        }
    }

    /**
     * Passes the zone id as a long extra named ZONE_ID.
     */
    private void openZoneHistory() {
        Intent intent = new Intent();
        intent.setClass(activity, ZoneHistoryActivity.class);
        intent.putExtra("ZONE_ID", zoneId);
        startActivity(intent);
    }

    /**
     * Paired with the unregister call in onStop, so it must run again in each onStart to keep the
     * receiver live.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selbebex.kelu.short.message.read");
        filter.addAction("com.selbebex.kelu.im.delete.succeed");
        filter.addAction("com.selbebex.kelu.friend.request.notice.delete.adll");
        filter.addAction("com.selbebex.kelu.friend.request.notice.insert");
        filter.addAction("com.selbebex.kelu.friend.request.notice.read");
        filter.addAction("com.selbebex.kelu.im.received.msg");
        filter.addAction("com.selbebex.kelu.im.received.notices");
        filter.addAction("com.selbebex.kelu.notice.updateui.notices");
        filter.addAction("com.selbebex.kelu.expore.newland.succeed");
        filter.addAction("com.selbebex.kelu.check.friend.new.post.success");
        activity.registerReceiver(receiver, filter);
    }

    /**
     * The badge count is the IM channel unread count plus each organization's unread message
     * count. For example, 3 plus 4 plus 1 shows 8, and any total above 99 shows the capped string.
     * With a total of zero, a plain dot shows instead if there is a new friend post, an
     * organization update, or a new notice.
     */
    final void refreshUnreadCount() {
        IMChannelManager manager = IMChannelManager.getInstance(activity.getApplicationContext());
        int uid = app.getUid();
        long shortMsgUnreadCount = manager.getUnReadIMChannelCount(uid);
        long zoneMsgUnreadCount = 0;
        boolean hasNewFriendPost = false;
        boolean hasMyOrganizationHappenRootThreadPostUpdate = false;

        hasNewFriendPost = app.hasNewPost(app.getUid());

        ArrayList<UserOrganization> userORGBeans =
                UserOrganizationManager.getInstance(activity).getUserOrganizationBOList(uid);
        if (userORGBeans != null && userORGBeans.size() > 0) {
            for (UserOrganization userOrganizationBO : userORGBeans) {
                long orgId = userOrganizationBO.getOID();
                ActivityCounter myOrgNewFeedBO = app.getMyOrgNewFeedBO(uid, orgId);
                if (myOrgNewFeedBO != null) {
                    final long recentMomentId = myOrgNewFeedBO.getRecentThreadID();
                    final long lastRecentMomentId = myOrgNewFeedBO.getLastRecentThreadID();
                    final long recentForagingId = myOrgNewFeedBO.getRecentFootprintID();
                    final long lastRecentForagingId = myOrgNewFeedBO.getLastRecentFootprintID();
                    final int msgUnreadCountMyOrgNewFeedBO = myOrgNewFeedBO.getMsgNotReadCount();
                    // Once one organization sets the flag, later ones skip the check but still add
                    // their unread counts. An organization with unread messages also pushes the
                    // total above zero, so in the dot branch only newer thread or footprint ids
                    // can set this flag.
                    if (!hasMyOrganizationHappenRootThreadPostUpdate) {
                        if (recentMomentId > lastRecentMomentId
                                || recentForagingId > lastRecentForagingId) {
                            hasMyOrganizationHappenRootThreadPostUpdate = true;
                        } else if (msgUnreadCountMyOrgNewFeedBO > 0) {
                            hasMyOrganizationHappenRootThreadPostUpdate = true;
                        }
                    }
                    zoneMsgUnreadCount += msgUnreadCountMyOrgNewFeedBO;
                }
            }
        }
        long sumUnreadCount = shortMsgUnreadCount + zoneMsgUnreadCount;
        if (sumUnreadCount > 0) {
            newMsgTipTv.setVisibility(View.VISIBLE);
            topBannerMenuTipTv.setVisibility(View.VISIBLE);
            topBannerMenuTipImg.setVisibility(View.GONE);
            newMsgTipImg.setVisibility(View.GONE);
            if (sumUnreadCount > 99) {
                newMsgTipTv.setText(getString(R.string.str_new_msg_count_show));
                topBannerMenuTipTv.setText(getString(R.string.str_new_msg_count_show));
            } else {
                newMsgTipTv.setText(sumUnreadCount + "");
                topBannerMenuTipTv.setText(sumUnreadCount + "");
            }
        } else {
            newMsgTipTv.setVisibility(View.GONE);
            topBannerMenuTipTv.setVisibility(View.GONE);
            final boolean hasNewNotices = app.getLastNotice(app.getUid());
            if (hasNewFriendPost || hasMyOrganizationHappenRootThreadPostUpdate || hasNewNotices) {
                topBannerMenuTipImg.setVisibility(View.VISIBLE);
                newMsgTipImg.setVisibility(View.VISIBLE);
            } else {
                topBannerMenuTipImg.setVisibility(View.GONE);
                newMsgTipImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The rename screen gets DO_RENAME set to true and the zone id, and is shown through the
     * activity.
     */
    private void openRenameFragment() {
        Bundle args = new Bundle();
        args.putBoolean("DO_RENAME", true);
        args.putLong("ZONE_ID", zoneId);
        ZoneFoundUnnamedFragment renameFragment = new ZoneFoundUnnamedFragment();
        renameFragment.setArguments(args);
        activity.showFragment(renameFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancellable with back but not by touching outside. ZoneInfoCancelListener and
            // ZoneNamingResponseHandler receive this fragment to handle cancellation and the
            // reply.
            case R.id.zone_check_namedland_closed_reactive_btn:
                reactiveDialog = CommonNoMsgLoadingDialog.createDialog(activity);
                reactiveDialog.setCancelable(true);
                reactiveDialog.setCanceledOnTouchOutside(false);
                reactiveDialog.setOnCancelListener(new ZoneInfoCancelListener(this));
                reactiveDialog.show();
                RequestParams params = new RequestParams();
                params.put("uid", app.getUid());
                params.put("userKey", app.getDynamicKey());
                params.put("version", 1);
                params.put("sn", app.getSn());
                params.put("zoneID", zoneId);
                params.put("longitude", Double.valueOf(app.getLongitude()));
                params.put("latitude", Double.valueOf(app.getLatitude()));
                // Blank characters are stripped from the address before it is sent. Without a zone
                // manager it is empty, as initViews shows it.
                ZoneManager zoneManager = app.getHttpZoneManager();
                String replaceAddress = StringUtils.replaceBlank(zoneManager != null ? zoneManager.getZoneAddress() : "");
                params.put("address", replaceAddress);

                final ZoneNamingResponseHandler handler = new ZoneNamingResponseHandler(this);
                httpClient.post(activity, ServerUrls.reactiveZoneUrl, params, handler);
                break;

            case R.id.zone_check_namedland_closed_rename_btn:
                openRenameFragment();
                break;
            case R.id.zone_check_namedland_checkin_btn:
                // Disabled before the request is sent, so a second tap cannot post another
                // check-in while the dialog is up.
                checkinBtn.setEnabled(false);
                checkinDialog = CommonNoMsgLoadingDialog.createDialog(activity);
                checkinDialog.setCancelable(true);
                checkinDialog.setCanceledOnTouchOutside(false);
                checkinDialog.setOnCancelListener(new ZoneInfoEnterCancelListener(this));
                checkinDialog.show();

                String userKey = app.getDynamicKey();
                RequestParams zoneInfoParams = new RequestParams();
                zoneInfoParams.put("uid", app.getUid());
                zoneInfoParams.put("userKey", userKey);
                zoneInfoParams.put("version", 1);
                zoneInfoParams.put("sn", app.getSn());
                zoneInfoParams.put("zoneID", zoneId);

                final ZoneEnterResponseHandler enterZoneJsonHttpResponseHandler = new ZoneEnterResponseHandler(this);
                httpClient.post(activity, ServerUrls.enterZoneUrl, zoneInfoParams, enterZoneJsonHttpResponseHandler);
                break;
            case R.id.zone_info_more_latest_rl:
                // The row stays visible but loses its text and its listener, so a second tap
                // cannot append the same visitors again.
                latestVisitorsShown.addAll(latestVisitorsAll);
                visitorAdapter.notifyDataSetChanged();
                moreLatestLayout.setVisibility(View.VISIBLE);
                moreLatestLayout.setOnClickListener(null);
                moreLatestTv.setVisibility(View.GONE);
                break;
            case R.id.zone_info_top_banner_menu_img:
            case R.id.zone_info_menu_icon:
                // Either control toggles the menu drawer. menuShown freezes banner switching in
                // onScroll until showMenuView is called.
                menuShown = true;
                DrawerLayout drawer = activity.getDrawerLayout();
                View menuView = activity.getMenuDrawerView();
                if (drawer != null && drawer != null) {
                    if (drawer.isDrawerOpen(menuView)) {
                        drawer.closeDrawer(menuView);
                    } else {
                        drawer.openDrawer(menuView);
                    }
                }
                break;
            case R.id.zone_history_more_tv:
                openZoneHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        app = (MainApplication) activity.getApplication();
        handler = new Handler();

        httpClient = app.getHttpClient();
        cacheDatabase = UrlCacheManager.getInstance(app);
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        Bundle args = getArguments();
        if (args != null) {
            zone = (Zone)args.getSerializable("ZONE");
            if(zone != null) {
                zoneId = zone.getZoneID();
            }
            beenLocated = args.getBoolean("ZONE_BEEN_LOCATED");
            beenRenamed = args.getBoolean("ZONE_BEEN_RENAMED");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zone_check_namedland_frame, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.v("ZoneInfoFragment", "onDestroy called.");
        mapView.onDestroy();
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(activity, true);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent();
        mIntent.setClass(activity, HomePageActivity.class);
        try {
            mIntent.putExtra("USERBO", (UserInfo2) visitorListView.getItemAtPosition(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(mIntent);
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("ZoneInfoFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart("ZoneInfoFragment");
    }

    @Override
    public void onScroll(int scrollY) {
        if (menuShown) {
            return;
        }
        double switchPointY = (infoLayout.getBottom() + infoLayout.getTop()) * 0.5;
        if (scrollY >= switchPointY) {
            bannerSwitched = true;
            middleBannerLayout.setVisibility(View.VISIBLE);
            topBannerLayout.setVisibility(View.GONE);
        } else {
            bannerSwitched = false;
            middleBannerLayout.setVisibility(View.GONE);
            topBannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        registerReceivers();
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.v("ZoneInfoFragment", "onStop called.");
        activity.unregisterReceiver(receiver);
        mapView.onStop();
        super.onStop();
    }

    /**
     * Clears menuShown and restores whichever banner onScroll last chose.
     */
    public void showMenuView() {
        menuShown = false;
        if (bannerSwitched) {
            topBannerLayout.setVisibility(View.GONE);
            middleBannerLayout.setVisibility(View.VISIBLE);
        } else {
            topBannerLayout.setVisibility(View.VISIBLE);
            middleBannerLayout.setVisibility(View.GONE);
        }
    }

    public void hideMenuView() {
        topBannerLayout.setVisibility(View.GONE);
        middleBannerLayout.setVisibility(View.GONE);
    }

    /**
     * Built at field initialisation with this fragment. It is registered in onStart for the
     * actions listed in registerReceivers and removed in onStop.
     */
    private BroadcastReceiver receiver = new ZoneInfoReceiver(this);

    /**
     * Keeps the caller's list and map by reference, so changes made to them appear after
     * notifyDataSetChanged. Item ids are simply the positions.
     */
    class ZoneVisitorAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<UserInfo2> visitorList = new ArrayList<>();
        private HashMap<Integer, String> visitTimes;

        public ZoneVisitorAdapter(Context context, ArrayList<UserInfo2> visitorList, HashMap<Integer, String> visitTimes) {
            this.visitorList = visitorList;
            this.visitTimes = visitTimes;
            this.context = context;
        }

        @Override
        public int getCount() {
            return visitorList.size();
        }

        @Override
        public Object getItem(int position) {
            return visitorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.zone_info_latest_visitor_list_item, parent, false);
                holder = new ViewHolder();
                holder.avatarImg = (SimpleDraweeView) v.findViewById(R.id.zone_info_latest_visitor_avatar_riv);
                holder.nameTv = (TextView) v.findViewById(R.id.zone_info_latest_visitor_name_tv);
                holder.visitTimeTv = (TextView) v.findViewById(R.id.zone_info_latest_visited_time_tv);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            UserInfo2 visitor = visitorList.get(position);
            if(visitor != null) {
                holder.avatarImg.setImageURI(StringUtils.safeUri(visitor.getAvatarNormal()));
                holder.nameTv.setText(visitor.getNickname());
                if(visitTimes != null) {
                    holder.visitTimeTv.setText(visitTimes.get(visitor.getUid()));
                }
            }
            return v;
        }

        class ViewHolder {
            SimpleDraweeView avatarImg;
            TextView nameTv;
            TextView visitTimeTv;
        }
    }
}
