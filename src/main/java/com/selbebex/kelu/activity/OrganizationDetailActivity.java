/*
 * Shows one organization's page: a header with avatar, name, description, hall and dynamic
 * entries, member distribution and a core staff grid above a list of recent members, plus a second
 * "my" page with score, identity, notices and join date for users who have joined. onCreate reads
 * the id and name from the intent, fills organizationBO and the member list from the URL cache,
 * sets joined from the local user-organization table, builds the views and pager, then posts the
 * info request answered through OrgDetailResponseHandler. Check-in, check-out and admin
 * applications post the same uid, userKey, version and sn fields behind loadingDialog.
 * refreshHeader, resetPager, refreshApplyButton and refreshNoticeBadges only read the shared
 * fields, so those fields must be set before each call.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.CoreMemberListAdapter;
import com.selbebex.kelu.adapter.MemberListAdapter;
import com.selbebex.kelu.bean.MemberScore;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.bean.RecentJoinMember;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.OrganizationJsonParser;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.ConfirmDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.LoadingDialog;
import com.selbebex.kelu.widget.NewbieGuidePopup;
import com.selbebex.kelu.widget.NonScrollGridView;
import com.selbebex.kelu.widget.OrganizationCheckoutPopup;
import com.selbebex.kelu.widget.OrganizationJoinConfirmPopup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OrganizationDetailActivity extends KeluBaseActivity implements
        View.OnClickListener {
    /**
     * Application object supplying uid, dynamic key, sn, the shared HTTP client, toasts and the
     * per-organization read markers.
     */
    MainApplication app = null;
    AsyncHttpClient httpClient = null;
    Handler handler;

    /**
     * Taken from the ORGANIZATION_ID extra; 0 or less makes readIntentData finish the activity. It
     * is also the suffix of both cache tags and the orgID of every request.
     */
    long organizationId = 0;
    /**
     * readIntentData turns a missing extra into "", so this is not null afterwards;
     * bindOrganizationHeader and refreshApplyButton overwrite it with organizationBO.getName().
     */
    String organizationName = "";
    /**
     * True when the local table holds a row for (uid, organizationId). It decides the check-in or
     * check-out button, whether the "my" page and tab row exist, and which apply listener the core
     * grid gets.
     */
    boolean joined = false;// 判断用户有无加入
    /**
     * Null until the cache or a reply supplies it; the hall and dynamic clicks show an error toast
     * while it is null.
     */
    OrganizationInfo organizationBO = null;

    /**
     * While false, the "my" page shows the in-progress text instead of the score and every
     * identity reads as ordinary; it is also passed to the core members screen.
     */
    boolean taskDone = false;
    /**
     * Sent as an extra to OrganizationCoreMembersActivity together with coreMemberUserMap.
     */
    ArrayList<MemberScore> coreMemberUserList;
    /**
     * Handed to the core member grid adapter when the header is bound, so it must exist before
     * initViews runs.
     */
    ArrayList<MemberScore> coreStaffList;
    HashMap<Integer, UserInfo2> coreMemberUserMap;
    /**
     * -1 means no rank. refreshNoticeBadges maps 1, 2 and 3 to medals, 4 through 10 to core staff
     * and every other value, including -1, to ordinary.
     */
    int myRank = -1;
    CoreMemberListAdapter coreMemberAdapter;
    int orgLevel = 0;
    int orgRank = 0;
    long lastUpdateTime = 0;

    String lastUpdateTag = "";
    long lastSyncTime = 0;
    /**
     * Compared with the stored thread id on a dynamic click to decide whether the member tab keeps
     * its new marker.
     */
    long lastThreadId = 0;
    /**
     * Compared with the stored footprint id on a hall click to decide whether the member tab keeps
     * its new marker.
     */
    long lastFootprintId = 0;
    ArrayList<RecentJoinMember> organizationMemberList;
    MemberListAdapter memberAdapter;
    /**
     * myScore, noticesCount and joinTime are read only by refreshNoticeBadges.
     */
    int myScore;
    int noticesCount;
    long joinTime;

    private TextView titleTv;
    private View backBtnLl;
    /**
     * Local cache of earlier replies, looked up by tags that end in organizationId.
     */
    UrlCacheManager cacheDb;
    /**
     * Shown during every request; Back cancels it and OrgDetailCancelListener receives the cancel.
     */
    LoadingDialog loadingDialog;
    OrganizationCheckoutPopup orgListPopup;
    private TextView checkInTv;
    private TextView checkOutTv;
    private TextView ruleTv;
    private View memberHeaderView;
    private PullToRefreshListView memberListView;
    ViewPager viewPager;
    private View memberPageView;
    private View userPageView;
    private View tabLayout;
    private View memberTabLy;
    private TextView memberTabTv;
    ImageView memberTabNewImg;
    private View footprintTabLy;
    private TextView footprintTabTv;
    TextView footprintNewTv;

    private SimpleDraweeView groupAvatarIv;
    private TextView groupNameTv;
    private TextView groupDescriptionTv;
    private View hallRl;
    View hallLatestNewFl;
    SimpleDraweeView hallLatestUserImg;
    ImageView hallLatestNewImg;
    View hallLatestTv;
    private View dynamicRl;
    TextView dynamicLatestIntervalTv;
    View dynamicLatestLl;
    ImageView dynamicNewImg;
    View dynamicVideoFl;
    SimpleDraweeView dynamicVideoImg;
    View dynamicMusicFl;
    SimpleDraweeView dynamicMusicImg;
    View dynamicImageRl;
    SimpleDraweeView dynamicImageImg;
    ImageView dynamicImageGifMarkIv;
    EmojiTextView dynamicTextTv;
    ImageView dynamicVoiceImg;
    TextView distributionInternalDescTv;
    TextView distributionInternalZoneCountTv;
    TextView distributionAbroadDescTv;
    View distributionAbroadLl;
    TextView distributionAbroadZoneCountTv;
    NonScrollGridView coreMembersGridView;
    TextView coreMembersNoneTv;
    View membersNoneTv;
    private SimpleDraweeView userAvatarImg;
    TextView myScoreTv;
    private View scoreDetailTv;
    private View noticesRl;
    TextView noticesCountTv;
    private View inviteRl;
    private TextView joinTimeTv;
    TextView identityTv;
    private TextView influenceQuestionMarkTv;
    /**
     * Holds either a ConfirmPopupWindow for check-in or a ConfirmDialog for check-out. The request
     * methods dismiss it before showing loadingDialog.
     */
    private ConfirmPopupWindow confirmDialog = null;
    OrganizationJoinConfirmPopup sharePopup;
    NewbieGuidePopup dialogPopup;
    TextView rankDescTv;
    ImageView rankDescIv;

    /**
     * Position 0 styles the member tab as selected and 1 the "my" tab; any other value changes
     * nothing. Selection is shown by background, selected state and fake bold on the tab's paint.
     */
    void selectTab(int position) {
        TextPaint tp8 = memberTabTv.getPaint();
        TextPaint tp9 = footprintTabTv.getPaint();
        switch (position) {
            case 0:
                memberTabLy.setBackgroundResource(R.drawable.organization_detail_tab_selected);
                memberTabTv.setSelected(true);
                tp8.setFakeBoldText(true);
                footprintTabLy.setBackgroundResource(R.drawable.organization_detail_tab_normal);
                footprintTabTv.setSelected(false);
                tp9.setFakeBoldText(false);
                break;
            case 1:
                footprintTabLy.setBackgroundResource(R.drawable.organization_detail_tab_selected);
                footprintTabTv.setSelected(true);
                tp9.setFakeBoldText(true);
                memberTabLy.setBackgroundResource(R.drawable.organization_detail_tab_normal);
                memberTabTv.setSelected(false);
                tp8.setFakeBoldText(false);
                break;
        }
    }

    /**
     * joined is only re-read from the local table when organizationBO is set; otherwise the
     * previous value stays. The lookup uses the parameter, which hides the field of the same name.
     * coreMemberAdapter must already exist, so bindOrganizationHeader has to run first.
     */
    void refreshApplyButton(long organizationId) {
        UserOrganizationManager helper = UserOrganizationManager.getInstance(app);
        if (organizationBO != null) {
            organizationName = organizationBO.getName();
            UserOrganization orgBO = helper.getUserOrganizationBOById(app.getUid(), organizationId);
            if (orgBO != null) {
                joined = true;
            } else {
                joined = false;
            }
        }
        if (joined) {
            // Members apply for the tapped rank. Non-members only get a toast.
            coreMemberAdapter.setOnApplyClickListener(new OrgDetailPageIndexClickListener(this));
            // Redraws the grid so its cells take the new listener.
            coreMemberAdapter.notifyDataSetChanged();
        } else {
            coreMemberAdapter.setOnApplyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.showToast(R.string.str_info_member_required, true);
                }
            });
            coreMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts a move out of outOrgId and into inOrgId; check-out calls it with this organization and
     * 0 as the target. The reply goes to OrganizationMembershipCallback, which gets both ids and
     * the uid read here.
     */
    void moveUserToOrganization(final long outOrgId, final long inOrgId) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        loadingDialog.show();
        final int uid = app.getUid();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("outOrgID", outOrgId);
        params.put("inOrgID", inOrgId);
        httpClient.post(OrganizationDetailActivity.this, ServerUrls.outInOrgUrl, params,
                new OrganizationMembershipCallback(this, outOrgId, uid, inOrgId));
    }

    /**
     * Finds every header view, fills avatar, name and description from organizationBO or from the
     * intent values, and wires the hall, dynamic and influence clicks. Each call creates a new
     * core member adapter, so refreshApplyButton must come after it. A null view binds nothing and
     * leaves all these fields unset.
     */
    private void bindOrganizationHeader(View headView) {
        if (headView != null) {
            String avatarSmall = "";
            String description = "";
            if (organizationBO != null) {
                organizationName = organizationBO.getName();
                avatarSmall = organizationBO.getAvatarSmall();
                description = organizationBO.getDescription();
            }
            groupAvatarIv = (SimpleDraweeView) headView.findViewById(R.id.organization_group_avatar_iv);
            groupNameTv = (TextView) headView.findViewById(R.id.organization_group_name_tv);
            groupDescriptionTv = (TextView) headView.findViewById(R.id.organization_group_description_tv);
            // An empty avatar string leaves the image view untouched.
            if (!"".equals(avatarSmall)) {
                groupAvatarIv.setImageURI(StringUtils.safeUri(avatarSmall));
            }
            groupNameTv.setText(organizationName);
            groupDescriptionTv.setText(description);

            hallRl = headView.findViewById(R.id.organization_detail_hall_rl);
            hallRl.setOnClickListener(this);
            dynamicRl = headView.findViewById(R.id.organization_detail_dynamic_rl);
            dynamicRl.setOnClickListener(this);
            hallLatestNewFl = headView.findViewById(R.id.organization_detail_hall_latest_new_fl);
            hallLatestUserImg = (SimpleDraweeView) headView.findViewById(R.id.organization_detail_hall_latest_user_img);
            hallLatestNewImg = (ImageView) headView.findViewById(R.id.organization_detail_hall_latest_new_img);
            hallLatestTv = headView.findViewById(R.id.organization_detail_hall_latest_tv);
            dynamicLatestIntervalTv = (TextView) headView.findViewById(R.id.organization_detail_dynamic_latest_interval_tv);
            dynamicLatestLl = headView.findViewById(R.id.organization_detail_dynamic_latest_ll);
            dynamicNewImg = (ImageView) headView.findViewById(R.id.organization_detail_dynamic_new_img);
            dynamicVideoFl = headView.findViewById(R.id.organization_detail_dynamic_video_fl);
            dynamicVideoImg = (SimpleDraweeView) headView.findViewById(R.id.organization_detail_dynamic_video_img);
            dynamicMusicFl = headView.findViewById(R.id.organization_detail_dynamic_music_fl);
            dynamicMusicImg = (SimpleDraweeView) headView.findViewById(R.id.organization_detail_dynamic_music_img);
            dynamicImageRl = headView.findViewById(R.id.organization_detail_dynamic_image_rl);
            dynamicImageImg = (SimpleDraweeView) headView.findViewById(R.id.organization_detail_dynamic_image_img);
            dynamicImageGifMarkIv = (ImageView) headView.findViewById(R.id.organization_detail_dynamic_image_gif_mark_iv);
            dynamicTextTv = (EmojiTextView) headView.findViewById(R.id.organization_detail_dynamic_text_tv);
            dynamicVoiceImg = (ImageView) headView.findViewById(R.id.organization_detail_dynamic_voice_img);

            // The distribution texts start at zero counts and the abroad row starts hidden; this
            // method does not fill them with real numbers.
            distributionInternalDescTv = (TextView) headView.findViewById(R.id.organization_detail_distribution_internal_desc_tv);
            distributionInternalDescTv.setText(String.format(getString(R.string.organization_detail_distribution_internal_text),
                    String.valueOf(0), String.valueOf(0)));
            distributionInternalZoneCountTv = (TextView) headView.findViewById(R.id.organization_detail_distribution_internal_zone_count_tv);
            distributionInternalZoneCountTv.setText(String.format(getString(R.string.organization_detail_distribution_zone_count_text),
                    String.valueOf(0)));
            distributionAbroadLl = headView.findViewById(R.id.organization_detail_distribution_abroad_ll);
            distributionAbroadLl.setVisibility(View.GONE);
            distributionAbroadDescTv = (TextView) headView.findViewById(R.id.organization_detail_distribution_abroad_desc_tv);
            distributionAbroadZoneCountTv = (TextView) headView.findViewById(R.id.organization_detail_distribution_abroad_zone_count_tv);
            coreMembersNoneTv = (TextView) headView.findViewById(R.id.organization_core_members_none_tv);
            coreMembersGridView = (NonScrollGridView) headView.findViewById(R.id.organization_core_members_gridview);
            coreMemberAdapter = new CoreMemberListAdapter(
                    OrganizationDetailActivity.this);
            coreMembersGridView.setAdapter(coreMemberAdapter);
            coreMemberAdapter.setList(coreStaffList);

            influenceQuestionMarkTv = (TextView) headView.findViewById(R.id.organization_org_influence_question_mark_tv);
            rankDescTv = (TextView) headView.findViewById(R.id.organization_org_rank_desc_tv);
            rankDescIv = (ImageView) headView.findViewById(R.id.organization_org_rank_desc_iv);
            influenceQuestionMarkTv.setOnClickListener(this);
        }
    }

    /**
     * An empty or null list shows nothing. The popup is centered over the activity's root layout,
     * and a tapped entry goes to OrgSwitchItemClickListener.
     */
    void showOrganizationPicker(ArrayList<UserOrganization> orList) {
        if (orList != null && orList.size() > 0) {
            orgListPopup = new OrganizationCheckoutPopup(this, orList,
                    new OrgSwitchItemClickListener(this));
            orgListPopup.showAtLocation(findViewById(R.id.organization_detail_ly),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Picks the largest unit the interval strictly exceeds and truncates. Here mill is one hour
     * (3,600,000 ms), a day is 86,400,000 and a month is 30 days. For example, 90,000,000 ms gives
     * 1 day, 5,400,000 ms gives 1 hour, and exactly 3,600,000 ms falls to minutes and gives 60.
     */
    String formatFootprintInterval(long interval) {
        String lastFootprintIntervalStr = "";
        long mill = 60 * 60 * 1000;
        long days = 24 * mill;
        long month = 30 * days;
        if (interval > month) {
            int monthCount = (int) (interval / month);
            lastFootprintIntervalStr = String.format(getString(R.string.organization_detail_latest_footprint_interval_month), monthCount);
        } else if (interval > days) {
            int dayCount = (int) (interval / days);
            lastFootprintIntervalStr = String.format(getString(R.string.organization_detail_latest_footprint_interval_day), dayCount);
        } else if (interval > mill) {
            int hourCount = (int) (interval / mill);
            lastFootprintIntervalStr = String.format(getString(R.string.organization_detail_latest_footprint_interval_hour), hourCount);
        } else {
            // Anything under a minute, including zero or a negative interval, is shown as 1
            // minute. For example, 30,000 ms gives 0 and is raised to 1.
            int minuteCount = (int) (interval / (60 * 1000));
            if (minuteCount <= 0) {
                minuteCount = 1;
            }
            lastFootprintIntervalStr = String.format(getString(R.string.organization_detail_latest_footprint_interval_minute), minuteCount);
        }
        return lastFootprintIntervalStr;
    }

    /**
     * A successful reply records the rank, puts the user into that core slot and shows the admin
     * guide. The core member grid's apply slots call this with the slot's rank.
     */
    void applyForAdmin(int degree) {
        // Closes the confirm popup first so only the loading dialog is on screen during the
        // request.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        loadingDialog.show();
        final int uid = app.getUid();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("orgID", organizationId);
        // The reply handler also receives degree, so the success path knows which core slot was
        // applied for.
        params.put("degree", degree);
        httpClient.post(OrganizationDetailActivity.this, ServerUrls.applyForAdminUrl, params,
                new OrgDetailJsonResponseHandler(this, degree));
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.activity_banner_back_img_ll:
                finish();
                break;
            case R.id.organization_banner_check_out_tv:
                showCheckOutDialog();
                break;
            case R.id.organization_banner_check_in_tv:
                UserOrganizationManager helper = UserOrganizationManager.getInstance(app);
                ArrayList<UserOrganization> orList = helper.getUserOrganizationBOList(app
                        .getUid());
                // With more than one joined organization a picker appears first; with zero or one,
                // the check-in confirm appears directly.
                if (orList != null && orList.size() > 0) {
                    if (orList.size() > 1) {
                        showOrganizationPicker(orList);
                    } else {
                        showCheckInDialog();
                    }
                } else {
                    showCheckInDialog();
                }
                break;
            case R.id.organization_banner_rule_tv:
                openRule();
                break;
            case R.id.organization_detail_hall_rl:
                // For members the hall marker is hidden at once, and the member tab marker stays
                // only while the stored footprint id is below lastFootprintId. The stored thread
                // id is moved to the latest only for members, after the hall screen starts.
                if (organizationBO != null) {
                    if (joined) {
                        hallLatestNewImg.setVisibility(View.GONE);
                        long latestFpId = app.getOrgLastFootprintID(app.getUid(), organizationId);
                        if (latestFpId < lastFootprintId) {
                            memberTabNewImg.setVisibility(View.VISIBLE);
                        } else {
                            memberTabNewImg.setVisibility(View.GONE);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(this, OrganizationHallActivity.class);
                    intent.putExtra("ORGANIZATION_BO", organizationBO);
                    startActivity(intent);
                    if (joined) {
                        app.updateRecentThreadID2Latest(app.getUid(), organizationBO.getId());
                    }
                } else {
                    app.showToast(R.string.str_error_organization_data, false);
                }
                break;
            case R.id.organization_detail_dynamic_rl:
                // For members the dynamic marker is hidden and the member tab marker stays only
                // while the stored thread id is below lastThreadId. The stored footprint id is
                // then moved to the latest for every user, member or not.
                if (organizationBO != null) {
                    if (joined) {
                        dynamicNewImg.setVisibility(View.GONE);
                        long latestFpId = app.getOrgLastThreadID(app.getUid(), organizationId);
                        if (latestFpId < lastThreadId) {
                            memberTabNewImg.setVisibility(View.VISIBLE);
                        } else {
                            memberTabNewImg.setVisibility(View.GONE);
                        }
                    }
                    Intent intent2 = new Intent();
                    intent2.setClass(this, OrganizationDynamicActivity.class);
                    intent2.putExtra("ORGANIZATION_BO", organizationBO);
                    startActivity(intent2);
                    app.updateRecentFootprintID2Latest(app.getUid(), organizationBO.getId());
                } else {
                    app.showToast(R.string.str_error_organization_data, false);
                }
                break;
            case R.id.organization_core_members_more_tv:
                // Passes the flag, list and map collected so far, so the next screen can show them
                // without fetching again.
                Intent intent3 = new Intent();
                intent3.putExtra("ORGANIZATION_CORE_MEMBER_USER_TASK_DONE", taskDone);
                intent3.putExtra("ORGANIZATION_CORE_MEMBER_USER_LIST",
                        coreMemberUserList);
                intent3.putExtra("ORGANIZATION_CORE_MEMBER_USER_MAP",
                        coreMemberUserMap);
                intent3.setClass(this, OrganizationCoreMembersActivity.class);
                startActivity(intent3);
                break;
            case R.id.organization_org_influence_question_mark_tv:
                // Opens the influence help page in the in-app web view with a fixed address and a
                // localized title.
                Intent intent = new Intent();
                intent.setClass(this, ActivityWebViewActivity.class);
                intent.putExtra("ACTIVITY_URL", "http://www.orgapp.example/influence/");
                intent.putExtra("ACTIVITY_TITLE",
                        getString(R.string.organization_infulence_question_title));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplication();
        handler = new Handler();
        httpClient = app.getHttpClient();
        cacheDb = UrlCacheManager.getInstance(app);
        setContentView(R.layout.organization_detail_activity);

        // The lists must exist before initViews, because binding the header hands coreStaffList to
        // the grid adapter.
        coreMemberUserList = new ArrayList<MemberScore>();
        coreStaffList = new ArrayList<MemberScore>();
        coreMemberUserMap = new HashMap<Integer, UserInfo2>();
        loadingDialog = LoadingDialog.createDialog(this);
        loadingDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        loadingDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        loadingDialog.setOnCancelListener(new OrgDetailCancelListener(this));
        // Runs before initViews because setupPager reads joined and the header reads
        // organizationBO and organizationName.
        readIntentData();
        initViews();
        // The loading dialog stays up until the info request's handler ends it.
        loadingDialog.show();
        getOrganizationInfo();// 获取组织信息（组织名，图标）及加入情况
    }

    /**
     * Confirming checks in to this organization. The title shows the current organizationName,
     * which may still be the intent value or empty.
     */
    final void showCheckInDialog() {
        confirmDialog = new ConfirmPopupWindow(OrganizationDetailActivity.this,
                new OrganizationCheckInClickListener(this));
        String tip = getString(R.string.organization_check_in_confirm_dialog_title);
        confirmDialog.getTitleTextView().setText(String.format(tip, organizationName));
        confirmDialog.showAtLocation(findViewById(R.id.organization_detail_ly),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Confirming leaves this organization by moving the user to organization 0.
     */
    private void showCheckOutDialog() {
        confirmDialog = new ConfirmDialog(this, new Runnable() {
            @Override
            public void run() {
                moveUserToOrganization(organizationId, 0);
            }
        });
        confirmDialog.getTitleTextView().setText(R.string.organization_check_out_confirm_dialog_title);
        confirmDialog.showAtLocation(findViewById(R.id.organization_detail_ly),
                Gravity.CENTER, 0, 0);

    }

    /**
     * Shows exactly one of check-in and check-out depending on joined, and puts the name into the
     * banner title format.
     */
    final void updateJoinButtons() {
        if (joined) {
            checkOutTv.setVisibility(View.VISIBLE);
            checkInTv.setVisibility(View.GONE);
        } else {
            checkInTv.setVisibility(View.VISIBLE);
            checkOutTv.setVisibility(View.GONE);
        }
        if (organizationName != null) {
            String titleTip = getString(R.string.organization_detail_banner_title);
            titleTv.setText(String.format(titleTip, organizationName));
        }
    }

    /**
     * The member page is always present; the "my" page is added only when joined, and non-members
     * also lose the tab row. initMySelfView runs either way, so the "my" page views exist for
     * refreshNoticeBadges even before the user joins.
     */
    private void setupPager() {
        final ArrayList<View> pageViews = new ArrayList<View>();
        // 添加成员分页
        pageViews.add(memberPageView);
        // 添加我的分页
        if (joined) {
            pageViews.add(userPageView);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        initMySelfView(userPageView);
        initMemberPage(memberPageView);

        // Serves the same page view objects each time, adding them to and removing them from the
        // pager; isViewFromObject compares by identity.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pageViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        memberTabLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        // With a single page, selecting item 1 has no page to show; the tab row is hidden in that
        // case.
        footprintTabLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Rebuilds the pager from the current joined value without inflating or binding the pages
     * again, so the "my" page can appear or disappear after joining or leaving. Ends by styling
     * the member tab as selected.
     */
    final void resetPager() {
        final ArrayList<View> pageViews = new ArrayList<View>();
        // 添加成员分页
        pageViews.add(memberPageView);
        // 添加我的分页
        if (joined) {
            pageViews.add(userPageView);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pageViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        memberTabLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        footprintTabLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        selectTab(0);
    }

    /**
     * Adds the cached "recentJoinMembers" list to organizationMemberList without clearing it
     * first, so it relies on being called once, right after initMemberPage creates the empty list
     * and adapter. A missing or empty cache leaves the list empty. Gson throws on a cache that is
     * not a JSON object, and nothing here catches it.
     */
    private void loadCachedMembers() {
        String cacheTag = "ORGANIZATION_DETAIL_MEMBER_LIST_CACHE_" + organizationId;
        String oldCache = cacheDb.queryCacheContent(cacheTag, false);
        if (oldCache != null && !"".equals(oldCache)) {
            JsonParser parser = new JsonParser();
            JsonElement root = parser.parse(oldCache);
            JsonObject rootObject = root.getAsJsonObject();
            JsonElement orListElement = rootObject.get("recentJoinMembers");
            ArrayList<RecentJoinMember> orList = OrganizationJsonParser
                    .parseJson2OrganizationMemberBOList(orListElement);
            if (orList != null && orList.size() > 0) {
                organizationMemberList.addAll(orList);
            }
            memberAdapter.setOrganizationMemberList(organizationMemberList);
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A missing id extra reads as 0 and finishes the activity. For a positive id, the cached
     * organization is loaded and joined is set from whether the local table has a row for this uid
     * and organization.
     */
    private void readIntentData() {
        Intent i = getIntent();
        if (i != null) {
            organizationId = i.getLongExtra("ORGANIZATION_ID", 0);
            organizationName = i.getStringExtra("ORGANIZATION_NAME");
        }
        if (organizationName == null) {
            organizationName = "";
        }
        if (organizationId > 0) {
            loadCachedOrganization();
            UserOrganizationManager helper = UserOrganizationManager.getInstance(app);
            UserOrganization relation = helper.getUserOrganizationBOById(
                    app.getUid(), organizationId);
            if (relation != null) {
                joined = true;
            } else {
                joined = false;
            }
        } else {
            finish();
        }
    }

    /**
     * The banner views must be found before updateJoinButtons, and the tab views before
     * setupPager, which is last.
     */
    private void initViews() {
        backBtnLl = findViewById(R.id.activity_banner_back_img_ll);
        backBtnLl.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.activity_banner_title_tv);
        checkInTv = (TextView) findViewById(R.id.organization_banner_check_in_tv);
        checkOutTv = (TextView) findViewById(R.id.organization_banner_check_out_tv);
        ruleTv = (TextView)findViewById(R.id.organization_banner_rule_tv);
        // Leaves 200 dp of the screen width for the banner buttons. For example, a 1080 px screen
        // at density 3 gives 1080 - 600 = 480 px.
        int maxWidth = (int) (ScreenUtils.getWidth(this) - 200 * ScreenUtils.getDensity(this));
        titleTv.setMaxWidth(maxWidth);
        if (organizationName != null && !"".equals(organizationName)) {
            titleTv.setText(organizationName);
        }
        // Both buttons start hidden; updateJoinButtons then shows the one that matches joined.
        checkInTv.setVisibility(View.GONE);
        checkOutTv.setVisibility(View.GONE);
        ruleTv.setVisibility(View.VISIBLE);
        checkInTv.setOnClickListener(this);
        checkOutTv.setOnClickListener(this);
        ruleTv.setOnClickListener(this);
        updateJoinButtons();

        viewPager = (ViewPager) findViewById(R.id.organization_detail_viewpager);
        memberPageView = LayoutInflater.from(this).inflate(
                R.layout.organization_detail_member_list_layout, null);
        userPageView = LayoutInflater.from(this).inflate(R.layout.organization_user_layout, null);
        tabLayout = findViewById(R.id.organization_detail_tab_ly);
        memberTabLy = findViewById(R.id.organization_detail_tab_member_ly);
        memberTabTv = (TextView) findViewById(R.id.organization_detail_tab_member_tv);
        memberTabNewImg = (ImageView) findViewById(R.id.organization_detail_tab_member_new_img);
        footprintTabLy = findViewById(R.id.organization_detail_tab_footprint_ly);
        footprintTabTv = (TextView) findViewById(R.id.organization_detail_tab_footprint_tv);
        footprintNewTv = (TextView) findViewById(R.id.organization_detail_tab_footprint_new_tv);
        // 初始化分页适配器
        setupPager();
    }

    private void openRule() {
        Intent intent = new Intent();
        intent.setClass(app, OrganizationRuleActivity.class);
        startActivity(intent);
    }

    /**
     * Loads the organization ("org") of the cached page stored by getOrganizationInfo. It is used
     * only when its id matches; otherwise organizationBO stays null.
     */
    private void loadCachedOrganization() {
        String cacheTag = "ORGANIZATION_DETAIL_ORGANIZATION_CACHE_"
                + organizationId;
        String organizationCahce = cacheDb.queryCacheContent(cacheTag, false);
        if (organizationCahce != null && !"".equals(organizationCahce)) {
            JsonParser parser = new JsonParser();
            JsonElement root = parser.parse(organizationCahce);
            JsonObject rootObject = root.getAsJsonObject();
            JsonElement orListElement = rootObject.get("org");
            // The list always holds exactly one parsed entry, which may be null. The loop variable
            // hides the field, so the match is stored through this.
            ArrayList<OrganizationInfo> oList = new ArrayList<OrganizationInfo>();
            oList.add(OrganizationJsonParser.parseJson2OrganizationBO(orListElement));
            if (oList != null && oList.size() > 0) {
                for (OrganizationInfo organizationBO : oList) {
                    if (organizationBO != null
                            && organizationBO.getId() == organizationId) {
                        this.organizationBO = organizationBO;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Updates the header views bound earlier, without finding them again, so it needs
     * bindOrganizationHeader to have run first. The name comes from organizationName, not
     * organizationBO, so that field must be updated first.
     */
    final void refreshHeader() {
        String avatarSmall = "";
        String description = "";
        if (organizationBO != null) {
            avatarSmall = organizationBO.getAvatarSmall();
            description = organizationBO.getDescription();
        }
        if (!"".equals(avatarSmall)) {
            groupAvatarIv.setImageURI(StringUtils.safeUri(avatarSmall));
        }
        groupNameTv.setText(organizationName);
        groupDescriptionTv.setText(description);
    }

    /**
     * The request is posted with this activity as its context, which lets onDestroy cancel it. The
     * reply goes to OrgDetailResponseHandler.
     */
    private void getOrganizationInfo() {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("orgID", organizationId);
        httpClient.post(OrganizationDetailActivity.this, ServerUrls.getOrganizationInfoUrl,
                params, new OrgDetailResponseHandler(this));
    }

    /**
     * Stores the unread count as the latest one before drawing. Over 99 shows the capped text on
     * the wide background, for example 150. From 10 to 99 shows the number on the wide background,
     * for example 42. From 1 to 9 uses the narrow background, for example 7. Zero or less hides
     * both badges. The notice badge and the tab badge always match.
     */
    final void refreshNoticeBadges() {
        app.saveOrgNotReadCount2Latest(app.getUid(), organizationId, noticesCount);
        if (noticesCount > 99) {
            noticesCountTv.setVisibility(View.VISIBLE);
            noticesCountTv.setBackgroundResource(R.drawable.new_msg_two_bg);
            noticesCountTv.setText(getString(R.string.str_new_msg_count_show));
            footprintNewTv.setVisibility(View.VISIBLE);
            footprintNewTv.setBackgroundResource(R.drawable.new_msg_two_bg);
            footprintNewTv.setText(getString(R.string.str_new_msg_count_show));
        } else {
            if (noticesCount > 9) {
                noticesCountTv.setVisibility(View.VISIBLE);
                noticesCountTv.setBackgroundResource(R.drawable.new_msg_two_bg);
                noticesCountTv.setText(String.valueOf(noticesCount));
                footprintNewTv.setVisibility(View.VISIBLE);
                footprintNewTv.setBackgroundResource(R.drawable.new_msg_two_bg);
                footprintNewTv.setText(String.valueOf(noticesCount));
            } else {
                if (noticesCount > 0) {
                    noticesCountTv.setVisibility(View.VISIBLE);
                    noticesCountTv.setBackgroundResource(R.drawable.new_msg_bg);
                    noticesCountTv.setText(String.valueOf(noticesCount));
                    footprintNewTv.setVisibility(View.VISIBLE);
                    footprintNewTv.setBackgroundResource(R.drawable.new_msg_bg);
                    footprintNewTv.setText(String.valueOf(noticesCount));
                } else {
                    noticesCountTv.setVisibility(View.GONE);
                    footprintNewTv.setVisibility(View.GONE);
                }
            }
        }
        // A join time of 0 or less shows today's date.
        if (joinTime > 0) {
            joinTimeTv.setText(DateUtils.toString(new Date(joinTime), DateUtils.DATE_FORMAT_YMD_CH));
        } else {
            joinTimeTv.setText(DateUtils.toString(new Date(), DateUtils.DATE_FORMAT_YMD_CH));
        }
        // 我的排名
        if (taskDone) {
            myScoreTv.setText(String.valueOf(myScore));
            if (myRank == 1) {
                identityTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_1st_icon, 0, 0, 0);
                identityTv.setText(getString(R.string.organization_user_1st_text));
            } else if (myRank == 2) {
                identityTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_2nd_icon, 0, 0, 0);
                identityTv.setText(getString(R.string.organization_user_2nd_text));
            } else if (myRank == 3) {
                identityTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_3rd_icon, 0, 0, 0);
                identityTv.setText(getString(R.string.organization_user_3rd_text));
            } else if (myRank > 3 && myRank <= 10) {
                identityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                identityTv.setText(getString(R.string.organization_core_staff));
            } else {
                identityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                identityTv.setText(getString(R.string.organization_user_ordinary_text));
            }
        } else {
            myScoreTv.setText(getString(R.string.organization_user_score_task_doing_text));
            identityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            identityTv.setText(getString(R.string.organization_user_ordinary_text));
        }
    }

    /**
     * The header is inflated and bound, then added before setAdapter, which older ListView
     * versions require. The member list and adapter are created before loadCachedMembers, which
     * fills them.
     */
    public void initMemberPage(View pageView) {
        memberListView = (PullToRefreshListView) pageView
                .findViewById(R.id.organization_detail_tab_member_listview);
        memberListView.setVisibility(View.VISIBLE);

        memberHeaderView = LayoutInflater.from(this).inflate(
                R.layout.organization_detail_info_header, null);
        memberHeaderView.findViewById(R.id.organization_core_members_more_tv)
                .setOnClickListener(this);

        bindOrganizationHeader(memberHeaderView);
        memberListView.getRefreshableView().addHeaderView(memberHeaderView);
        organizationMemberList = new ArrayList<RecentJoinMember>();
        memberAdapter = new MemberListAdapter(
                OrganizationDetailActivity.this);
        memberAdapter.setOrganizationMemberList(organizationMemberList);
        memberListView.setAdapter(memberAdapter);
        membersNoneTv = memberHeaderView
                .findViewById(R.id.organization_detail_members_none_tv);
        loadCachedMembers();
    }

    /**
     * Binds the "my" page views and their clicks. The avatar and its home-page click are set only
     * when the local user record exists.
     */
    public void initMySelfView(View mySelfView) {
        userAvatarImg = (SimpleDraweeView) mySelfView.findViewById(R.id.organization_user_avatar_img);
        myScoreTv = (TextView) mySelfView.findViewById(R.id.organization_user_score_my_score_tv);
        scoreDetailTv = mySelfView.findViewById(R.id.organization_user_score_detail_tv);
        noticesRl = mySelfView.findViewById(R.id.organization_user_notices_rl);
        noticesCountTv = (TextView) mySelfView.findViewById(R.id.organization_user_notices_count_tv);
        inviteRl = mySelfView.findViewById(R.id.organization_user_invite_rl);
        joinTimeTv = (TextView) mySelfView.findViewById(R.id.organization_user_join_time_tv);
        identityTv = (TextView) mySelfView.findViewById(R.id.organization_user_identity_tv);
        final UserInfo2 user = UserManager.getInstance(app).getUserById(app.getUid());
        if (user != null) {
            userAvatarImg.setImageURI(StringUtils.safeUri(user.getAvatarNormal()));
            userAvatarImg.setOnClickListener(new OpenUserHomePageListener(this, user));
        }
        myScoreTv.setOnClickListener(new OpenOrgUserScoreListener(this));
        scoreDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrganizationDetailActivity.this, OrganizationRuleActivity.class);
                startActivity(intent);
            }
        });
        noticesRl.setOnClickListener(new OpenOrgNoticeListener(this));
        inviteRl.setOnClickListener(new InviteFriendIntoOrganizationClickListener(this));
        mySelfView.findViewById(R.id.organization_user_hall_post_rl).setOnClickListener(new OpenOrgPostListener(this));
        mySelfView.findViewById(R.id.organization_user_organization_post_rl).setOnClickListener(new OpenOrgFootprintListener(this));
    }

    /**
     * Drops queued handler work and cancels requests started with this activity, interrupting
     * running ones, before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Ends the analytics page and session that onResume starts under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrganizationDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrganizationDetailActivity");
        MobclickAgent.onResume(this);

    }
}
