/*
 * Shows a feed of footprints posted in the user's current zone by organizations the user has
 * joined, under a header that lists those organizations or, when none are joined, a prompt to
 * browse organizations. onCreate prepares the shared HTTP client and URL cache before initViews.
 * initViews checks the joined-organization list and, if it is non-empty, fills the list from the
 * zone's cached JSON and then requests a fresh page from the server. Paging, votes and vote
 * queries go through this activity's request methods, and each response handler is given the
 * activity itself. A broadcast receiver is registered at creation for post, reply, comment-count
 * and organization check-in/out events, and is removed in onDestroy.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ZoneFootprintAdapter2;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.FootprintReplacePopupWindow;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class LocalOrganizationFootprintActivity extends KeluBaseActivity implements OnClickListener {

    /**
     * Backing list for the adapter. Cached entries go in first, and the last element's ID becomes
     * the paging cursor in loadFootprints.
     */
    ArrayList<Footprint> footprintList;

    ZoneFootprintAdapter2 footprintAdapter;

    MainApplication app;

    AsyncHttpClient httpClient;

    Handler uiHandler;

    View noOrganizationView;

    View recommendOrgView;

    LinearLayout joinedOrgContainer;

    View noFootprintView;

    ListView footprintListView;

    View listFooterView;

    View listEndView;

    /**
     * Holds raw JSON keyed per zone; loadCachedFootprints reads it so content can show before the
     * network reply arrives.
     */
    UrlCacheManager cacheDb;

    /**
     * When true, updateFooterViews attaches the end-of-list marker below the rows.
     */
    boolean showListEnd = false;

    boolean isLoadingMore = false;

    /**
     * Sent to the image post screen as REPLACED_FOOTPRINT_BO whenever onActivityResult succeeds.
     */
    Footprint replacedFootprint;

    /**
     * The handler, HTTP client, list and cache must exist before initViews, because initViews may
     * already read the cache and start a request; the receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.local_organization_footprint_layout);
        app = (MainApplication) getApplication();
        uiHandler = new Handler();
        httpClient = app.getHttpClient();
        footprintList = new ArrayList<Footprint>();
        cacheDb = UrlCacheManager.getInstance(app);
        initViews();
        registerRefreshReceiver();
    }

    private void initViews() {
        findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_banner_title_tv)).setText(R.string.local_organization_footprint_title);

        // 初始化列表头部界面
        View headerView = LayoutInflater.from(this).inflate(R.layout.local_organization_footprint_layout_header, null);

        noOrganizationView = headerView.findViewById(R.id.local_organization_footprint_none_organization_rl);
        recommendOrgView = headerView.findViewById(R.id.local_organization_footprint_recommend_organization_rl);
        recommendOrgView.setOnClickListener(this);
        joinedOrgContainer = (LinearLayout) headerView.findViewById(R.id.local_organization_joined_organization_ll);

        footprintListView = (ListView) this.findViewById(R.id.local_organization_footprint_listview);
        // The header is attached before setAdapter, which ListView on older Android versions
        // requires.
        footprintListView.addHeaderView(headerView);
        noFootprintView = this.findViewById(R.id.local_organization_footprint_none_footprint_rl);
        // Both footers are only inflated here; neither is attached until updateFooterViews adds
        // the end view.
        listFooterView = this.getLayoutInflater().inflate(R.layout.footprint_list_footer, null);
        listEndView = this.getLayoutInflater().inflate(R.layout.zone_footprint_list_end, null);

        // 载入提示框
        loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
        // Back cancels the dialog, which fires the cancel listener that is given this activity;
        // touches outside the dialog do not dismiss it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new CancelRequestsListener(LocalOrganizationFootprintActivity.this));

        /*
         * About list
         */
        footprintListView.setScrollingCacheEnabled(false);
        // 滚动事件监听
        footprintListView.setOnScrollListener(new LocalOrganizationFootprintScrollListener(this));
        // Each click listener receives this activity; only the like and replace listeners are
        // handed to the adapter below.
        likeClickListener = new FootprintLikeClickListener(LocalOrganizationFootprintActivity.this);
        commentClickListener = new ImagePickerPopupClickListener(LocalOrganizationFootprintActivity.this);
        replyClickListener = new FootprintReplaceClickListener(LocalOrganizationFootprintActivity.this);
        replaceClickListener = new FootprintMorePopupClickListener(LocalOrganizationFootprintActivity.this);
        footprintAdapter = new ZoneFootprintAdapter2(this, false, footprintListView, false);
        footprintAdapter.setOnClickLikeListener(likeClickListener);
        footprintAdapter.setOnClickReplaceListener(replaceClickListener);
        // The adapter's display width is the screen width minus 16dp converted to pixels.
        footprintAdapter.setDisplayWidth(ScreenUtils.getWidth(this) - ScreenUtils.dip2px(this, 16.0f));
        footprintAdapter.setOnClickVoteListener(new FootprintVoteClickCallback(LocalOrganizationFootprintActivity.this));
        footprintAdapter.setOnClickQueryVotedListener(new FootprintVoteViewClickListener(
                LocalOrganizationFootprintActivity.this));
        UserInfo2 user = UserManager.getInstance(app).getUserById(app.getUid());
        footprintAdapter.setUserSelf(user);
        footprintListView.setAdapter(footprintAdapter);

        // 加载数据
        // 查看是否有加入的组织
        final ArrayList<UserOrganization> joinedOrgs = UserOrganizationManager.getInstance(app).getUserOrganizationBOList(
                app.getUid());
        // A null or empty result counts as no organizations. Only the no-organization prompt and
        // the recommend row show, and no request is made.
        if (joinedOrgs == null || joinedOrgs.size() <= 0) {
            // 未加入组织
            noOrganizationView.setVisibility(View.VISIBLE);
            recommendOrgView.setVisibility(View.VISIBLE);

            noFootprintView.setVisibility(View.GONE);
            joinedOrgContainer.setVisibility(View.GONE);

            listEndView.setVisibility(View.GONE);
            listFooterView.setVisibility(View.GONE);
        } else {
            // 已加入组织
            // 加载该地区相关的动态
            loadCachedFootprints();
            loadingDialog.show();
            loadFootprints(false);

            // 界面上显示用户加入的所有组织
            showJoinedOrganizations(joinedOrgs);
        }

    }

    /**
     * Appends one row per non-null joined organization to the header container without clearing
     * it, so each call adds more rows; tapping a row hands that organization to
     * OrganizationClickListener.
     */
    private void showJoinedOrganizations(final ArrayList<UserOrganization> joinedOrgs) {
        if (null != joinedOrgs && joinedOrgs.size() > 0) {
            for (UserOrganization userOrg : joinedOrgs) {
                if (null != userOrg) {
                    View listItemView = LayoutInflater.from(LocalOrganizationFootprintActivity.this).inflate(
                            R.layout.local_organization_list_item, null);
                    SimpleDraweeView organizationIcon = (SimpleDraweeView) listItemView
                            .findViewById(R.id.local_organization_list_item_cover_img);
                    TextView organizationName = (TextView) listItemView.findViewById(R.id.local_organization_list_item_name_tv);
                    TextView organizationDesc = (TextView) listItemView.findViewById(R.id.local_organization_list_item_desc_tv);
                    organizationName.setText(userOrg.getName());
                    organizationDesc.setText(userOrg.getDescription());
                    organizationIcon.setImageURI(StringUtils.safeUri(userOrg.getAvatarSmall()));
                    listItemView.setOnClickListener(new OrganizationClickListener(this, userOrg));
                    joinedOrgContainer.addView(listItemView);
                }
            }
        }

    }

    /**
     * Reads the cache entry for the current zone (zone 7 gives key
     * LOCAL_ORGANIZATION_FOOTPRINT_LIST_CACHE_7), parses its messages array into footprints and
     * appends them to footprintList.
     */
    private void loadCachedFootprints() {
        long zoneID = app.getZoneID();

        String key = "LOCAL_ORGANIZATION_FOOTPRINT_LIST_CACHE_" + zoneID;
        String jsonContent = cacheDb.queryCacheContent(key, false);

        // Null or empty cache content skips parsing and leaves the list as it was.
        if (jsonContent != null && !"".equals(jsonContent)) {
            JsonParser parse = new JsonParser();
            JsonObject appObj = parse.parse(jsonContent).getAsJsonObject();

            ArrayList<Footprint> footprints = new ArrayList<Footprint>();
            JsonElement msgArray = appObj.get("messages");
            // A missing or JSON-null messages field leaves footprints as the empty list, so
            // nothing is added.
            if (msgArray != null && !msgArray.isJsonNull()) {
                JsonArray msgArrayObj = msgArray.getAsJsonArray();
                footprints = FootprintJsonParser.parseJson2FootprintBOList(msgArrayObj);
            }
            if (footprints.size() > 0) {
                footprintList.addAll(footprints);
                footprintAdapter.setZoneFootprintList(footprintList);
                footprintAdapter.notifyDataSetChanged();
            }
        }

        // 界面控制，如果存在缓存数据
        if (footprintList.size() == 0) {
            noOrganizationView.setVisibility(View.GONE);
            recommendOrgView.setVisibility(View.GONE);

            noFootprintView.setVisibility(View.VISIBLE);
            joinedOrgContainer.setVisibility(View.VISIBLE);

            footprintListView.removeFooterView(listFooterView);
            footprintListView.removeFooterView(listEndView);
        } else {
            noOrganizationView.setVisibility(View.GONE);
            recommendOrgView.setVisibility(View.GONE);

            noFootprintView.setVisibility(View.GONE);
            joinedOrgContainer.setVisibility(View.VISIBLE);
            footprintAdapter.setZoneFootprintList(footprintList);
            footprintAdapter.notifyDataSetChanged();
            updateFooterViews();
        }
    }

    /**
     * 更新列表底部的提示信息
     */
    final void updateFooterViews() {
        footprintListView.removeFooterView(listFooterView);
        footprintListView.removeFooterView(listEndView);
        if (showListEnd) {
            footprintListView.addFooterView(listEndView);
        }
    }

    /**
     * 用户加载数据
     * 
     * @param isLoadDirectly
     *            ：true 从列表最后一条动态之后加载更多; false 从头加载
     */
    final void loadFootprints(boolean isLoadDirectly) {
        // Paging cursor: 0 asks for the newest page, otherwise it is the ID of the last footprint
        // shown. For example, with isLoadDirectly true and a last ID of 4321, the request carries
        // maxMsgID 4321 and count 10.
        long maxFootprintId = 0;
        if (isLoadDirectly && footprintList != null && footprintList.size() > 0) {
            maxFootprintId = footprintList.get((footprintList.size() - 1)).getFootprintID();
        }

        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("zoneID", app.getZoneID());
        params.put("maxMsgID", maxFootprintId);
        params.put("count", 10);

        // Fetches the client from the application again if the field is null.
        if (httpClient == null) {
            httpClient = app.getHttpClient();
        }

        // The URL is passed through StringUtils.utf8Encode, and the response handler is told
        // through isLoadDirectly which mode this request used.
        httpClient.post(StringUtils.utf8Encode(ServerUrls.getUserJoinedOrgsMsgListAtZone), params,
                new FootprintListResponseHandler(this, isLoadDirectly));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll:
                finish();
                break;
            // Tapping the recommend row opens OrganizationActivity; this activity stays on the
            // back stack.
            case R.id.local_organization_footprint_recommend_organization_rl:
                Intent intent = new Intent();
                intent.setClass(LocalOrganizationFootprintActivity.this, OrganizationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user's vote for one message; VotePostResponseHandler receives this activity to act
     * on the reply.
     */
    void voteMsg(long msgID, int vote) {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("msgID", msgID);
        params.put("vote", vote);
        httpClient.post(this, ServerUrls.voteMsgUrl, params, new VotePostResponseHandler(this));
    }

    /**
     * Asks for the user's joined vote count, sending only uid and key.
     */
    final void loadVoteCount() {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());

        httpClient.post(this, ServerUrls.queryJoinedVoteCountUrl, params, new JoinedVoteResponseHandler(this));
    }

    /**
     * Fetches who voted on a message; the given Vote object travels with this activity to
     * VoteInfoResponseHandler.
     */
    void loadVotedPeople(long msgID, Vote vote) {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("msgID", msgID);

        httpClient.post(this, ServerUrls.queryMsgVotedPeoplesUrl, params, new VoteInfoResponseHandler(this, vote));
    }

    /**
     * Returns true only when the footprint's organization ID equals the OID of one of the user's
     * joined organizations, and the joined list is reloaded from UserOrganizationManager on every
     * call. A null footprint, a null organization, or a null or empty joined list all give false.
     */
    boolean isOrganizationJoined(Footprint footprintBO) {
        if (null != footprintBO) {
            Organization organizationBO = footprintBO.getFootprintOrganizationBO();
            if (null != organizationBO) {
                ArrayList<UserOrganization> userOrganizations = UserOrganizationManager.getInstance(app).getUserOrganizationBOList(
                        app.getUid());
                if (null != userOrganizations && userOrganizations.size() > 0) {
                    for (UserOrganization userOrganization : userOrganizations) {
                        if (organizationBO.getOrganizationID() == userOrganization.getOID()) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Listeners and dialogs held for the activity; loadingDialog and the four listeners are
     * created in initViews.
     */
    private OnClickListener likeClickListener;
    OnClickListener commentClickListener;
    OnClickListener replyClickListener;
    private OnClickListener replaceClickListener;
    FootprintReplacePopupWindow commentDialog;
    MultiImagePopupWindow inputDialog;
    CommonNoMsgLoadingDialog tipDialog;
    CommonNoMsgLoadingDialog loadingDialog;

    /**
     * Audio, music and video playback all stop before the pause, so nothing keeps playing once
     * another screen covers this one.
     */
    @Override
    protected void onPause() {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        super.onPause();
        MobclickAgent.onPageEnd("LocalOrganizationFootprintActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LocalOrganizationFootprintActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Unregisters the receiver, drops pending handler callbacks and cancels requests tied to this
     * context, all before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        uiHandler.removeCallbacksAndMessages(null);
        httpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    /**
     * Image paths sent to the post screen. The list is kept across results, so a request code that
     * sets nothing resends the last selection.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results lead anywhere; a cancelled picker or camera does nothing.
        if (resultCode == RESULT_OK) {
            // 处理选择的图片
            switch (requestCode) {
                // Request code 200 takes the path list returned by the picker; missing data
                // returns before the post screen opens.
                case 200:
                    if (data != null) {
                        selectedImages = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
                    } else {
                        return;
                    }
                    break;
                // Request code 201 reads the camera photo from tmp.jpg in the zone image folder,
                // processes it, saves it into the camera folder and makes it the only selection.
                // If the path or the bitmap is null, the previous selection stays.
                case 201:
                    Uri uri = Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg"));
                    String srcPhotoPath = FileUtils2.getPathFromUri(this.app, uri);
                    if (srcPhotoPath != null) {
                        Bitmap bitmapSrc = BitmapUtils.handleImage(srcPhotoPath);
                        if (bitmapSrc != null) {
                            String photoPath = FileUtils2.saveBitmap2MD5File(bitmapSrc, srcPhotoPath,
                                    StorageUtils.CAMERA_FOLDER);
                            selectedImages.clear();
                            selectedImages.add(photoPath);
                        }
                    }
                    break;
            }
            // Every successful result, including unknown request codes, opens
            // FootprintImagePostActivity with this class as caller, the replaced footprint, a
            // limit of 6 images and the current selection.
            Intent intent = new Intent();
            intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalOrganizationFootprintActivity.class.getCanonicalName());
            intent.putExtra("REPLACED_FOOTPRINT_BO", replacedFootprint);
            intent.putExtra("SELECT_IMAGE_LIMIT", 6);
            intent.putExtra("SELECTED_IMAGES_LIST", selectedImages);
            intent.setClass(this, FootprintImagePostActivity.class);
            this.startActivity(intent);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Listens for seven broadcast actions: comment counts, zone distance, post success and
     * failure, replies, and organization check-in and check-out. FootprintBroadcastReceiver is
     * given this activity.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selbebex.kelu.footprint.comment.count.refresh");
        filter.addAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
        filter.addAction("com.selbebex.kelu.footprint.post.success");
        filter.addAction("com.selbebex.kelu.footprint.post.failed");
        filter.addAction("com.selbebex.kelu.footprint.reply.success");
        filter.addAction("com.selbebex.kelu.check.in.organization.succeed");
        filter.addAction("com.selbebex.kelu.check.out.organization.succeed");

        refreshReceiver = new FootprintBroadcastReceiver(this);

        registerReceiver(refreshReceiver, filter);

    }

    /**
     * Stays null until registerRefreshReceiver runs; onDestroy checks it before unregistering.
     */
    private BroadcastReceiver refreshReceiver = null;

}
