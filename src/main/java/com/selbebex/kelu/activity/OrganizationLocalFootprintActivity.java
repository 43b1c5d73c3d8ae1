/*
 * Shows the local footprints posted under one organization, with a header card for that
 * organization above the list. onCreate reads the organization id, name, description and icon from
 * the launching intent, builds the views, and registers a broadcast receiver; initViews then shows
 * any cached list at once and requests the first page from the server. Loaded footprints live in
 * the shared footprints list, which the adapter renders and which loadMessages reads to page
 * further. The vote, voted-people and joined-count requests, and the image picker result, are
 * driven by listeners and response handlers that call back into this activity's package-private
 * members.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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

/**
 * Wires each adapter callback to a listener object built with this activity, so those listeners
 * and the HTTP response handlers read and update the package-private fields below.
 */
public class OrganizationLocalFootprintActivity extends KeluBaseActivity implements View.OnClickListener {

	/**
	 * Cache store that loadCache reads the previous list snapshot from, keyed per zone.
	 */
	UrlCacheManager cacheDatabase;
	MainApplication app;
	Handler handler;
	AsyncHttpClient httpClient;

	private TextView titleText;
	private View organizationLayout;
	private SimpleDraweeView organizationCoverImage;
	private TextView organizationNameText;
	private TextView organizationDescText;
	ListView listView;
	View noneFootprintLayout;
	private View headerView;
	View listEndFooter;
	View listFooter;
	CommonNoMsgLoadingDialog loadingDialog;
	CommonNoMsgLoadingDialog secondaryDialog;

	ZoneFootprintAdapter2 footprintAdapter;
	/**
	 * Backing list shared with the adapter; it is created in onCreate before initViews so
	 * loadCache can append to it.
	 */
	ArrayList<Footprint> footprints;
	MultiImagePopupWindow unusedWidget;
	/**
	 * Starts false, so updateFooters removes both footers and adds none until this flag is set.
	 */
	boolean showEndFooter = false;
	boolean unusedFlag = false;
	/**
	 * Image paths handed to FootprintImagePostActivity; a camera result replaces its contents with
	 * one path, and an album result replaces the whole list.
	 */
	private ArrayList<String> selectedImages = new ArrayList<String>();

	/**
	 * 0 when the intent carries no ORGANIZATION_ID extra.
	 */
	long organizationId;
	private String organizationIconUrl;
	String organizationName;
	private String organizationDesc;

	private View.OnClickListener likeClickListener;
	private View.OnClickListener replaceClickListener; 
	View.OnClickListener scrollListener; 
	View.OnClickListener headerClickListener;

	FootprintReplacePopupWindow pendingDialog;
	/**
	 * Footprint passed on as REPLACED_FOOTPRINT_BO when onActivityResult opens the post screen.
	 */
	Footprint replacedFootprint;

	/**
	 * Kept so onDestroy can unregister it; stays null until registerFootprintReceiver runs.
	 */
	private BroadcastReceiver footprintReceiver = null;

	/**
	 * Posts the choice tid as the "vote" parameter for message msgId, along with the user's uid
	 * and dynamic key. The request is tied to this context, so onDestroy's cancelRequests can
	 * cancel it.
	 */
	void voteMessage(long msgId, int tid) { 
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("msgID", msgId);
		params.put("vote", tid);

		httpClient.post(this, ServerUrls.voteMsgUrl, params, new JoinedVoteCountResponseHandler(
						OrganizationLocalFootprintActivity.this));
	}

	/**
	 * Asks the server who voted on msgId; the Vote object goes to the response handler so the
	 * reply can be applied to it.
	 */
	void queryVotedPeoples(long msgId, Vote vote) { 
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("msgID", msgId);
		httpClient.post(this,
				ServerUrls.queryMsgVotedPeoplesUrl, params,
				new OrganizationLocalFootprintVoteStatusResponseHandler(
						OrganizationLocalFootprintActivity.this, vote));
	}

	/**
	 * Returns true only when the footprint and its organization are both non-null and the
	 * organization id equals this screen's organizationId.
	 */
	boolean isCurrentOrganization(Footprint footprint) {
		if (footprint != null) {
			Organization organization = footprint.getFootprintOrganizationBO();
			if (organization != null && organization.getOrganizationID() == organizationId) {
				return true;
			}
		}
		return false;
	}

	private void readIntentExtras() {
		organizationId = getIntent().getLongExtra("ORGANIZATION_ID", 0);
		organizationIconUrl = getIntent().getStringExtra(
				"ORGANIZATION_ICON_URL");
		organizationName = getIntent().getStringExtra("ORGANIZATION_NAME");
		organizationDesc = getIntent().getStringExtra("ORGANIZATION_DESC");
	}

	/**
	 * Pages by message id. For a first load maxMsgID is 0. For loadMore it is the id of the last
	 * footprint held: with ids 50 down to 41 loaded, maxMsgID is 41 and the server is asked for up
	 * to 10 more. The response handler receives loadMore so it can tell a fresh load from an
	 * appended page.
	 */
	final void loadMessages(boolean loadMore) {
		long maxId = 0L;
		if (loadMore && footprints != null && footprints.size() > 0) {
			maxId = footprints.get(footprints.size() - 1).getFootprintID();
		}

		RequestParams _p = new RequestParams();
		_p.put("uid", app.getUid());
		_p.put("userKey", app.getDynamicKey());
		_p.put("orgID", organizationId);
		_p.put("zoneID", app.getZoneID());
		_p.put("maxMsgID", maxId);

		_p.put("count", 10); 

		// Fetches the client again if it is null, so a page request never posts through a null
		// client.
		if (httpClient == null) {
			httpClient = app.getHttpClient();
		}

		httpClient.post(
				StringUtils.utf8Encode(ServerUrls.getOrganizationMsgListAtZone),
				_p, new OrganizationLocalFootprintListResponseHandler(
						OrganizationLocalFootprintActivity.this, loadMore));
	}

	/**
	 * Listens for seven broadcast actions covering comment counts, distance refresh, post success
	 * and failure, reply success, and organization check-in and check-out.
	 */
	private void registerFootprintReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.selbebex.kelu.footprint.comment.count.refresh");
		intentFilter
				.addAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
		intentFilter
				.addAction("com.selbebex.kelu.footprint.post.success");
		intentFilter
				.addAction("com.selbebex.kelu.footprint.post.failed");
		intentFilter
		.addAction("com.selbebex.kelu.footprint.reply.success");
		intentFilter.addAction("com.selbebex.kelu.check.in.organization.succeed");
		intentFilter
				.addAction("com.selbebex.kelu.check.out.organization.succeed");
		footprintReceiver = new OrganizationLocalFootprintReceiver(
				OrganizationLocalFootprintActivity.this);
		registerReceiver(footprintReceiver, intentFilter);
	}

	private void initViews() {
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		this.titleText = (TextView) findViewById(R.id.activity_banner_title_tv);
		// The title uses the organization name only when the intent supplied one; otherwise the
		// layout's default text is kept.
		if (organizationName != null) {
			this.titleText.setText(getString(R.string.organization_local_footprint_title,organizationName));
		}
		// The header is inflated with a null parent because it becomes a list header and not a
		// child of the layout.
		headerView = getLayoutInflater().inflate(R.layout.organization_local_footprint_header, null);

		organizationLayout = headerView.findViewById(R.id.organization_local_footprint_organization_rl);
		organizationCoverImage = (SimpleDraweeView) headerView.findViewById(R.id.organization_local_footprint_organization_cover_img);
		organizationNameText = (TextView) headerView.findViewById(R.id.organization_local_footprint_organization_name_tv);
		organizationDescText = (TextView) headerView.findViewById(R.id.organization_local_footprint_organization_desc_tv);

		organizationNameText.setText(organizationName);
		organizationDescText.setText(organizationDesc);

		organizationCoverImage.setImageURI(StringUtils.safeUri(organizationIconUrl));
		organizationLayout.setOnClickListener(new OrganizationDetailClickListener(this));

		this.listView = (ListView) findViewById(R.id.organization_local_footprint_list_listview);
		// The header is added before setAdapter below, as ListView requires on older platform
		// versions.
		this.listView.addHeaderView(headerView);

		this.noneFootprintLayout = findViewById(R.id.organization_local_footprint_none_footprint_rl);

		this.listFooter = getLayoutInflater().inflate(
				R.layout.footprint_list_footer, null);
		this.listEndFooter = getLayoutInflater().inflate(
				R.layout.zone_footprint_list_end, null);
		this.loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		// Back can dismiss the loading dialog but a touch outside it cannot;
		// RequestCancelOnCancelListener handles the cancel.
		this.loadingDialog.setCancelable(true);
		this.loadingDialog.setCanceledOnTouchOutside(false);
		this.loadingDialog
				.setOnCancelListener(new RequestCancelOnCancelListener(this));

		// A custom scroll listener is installed; OrganizationLocalFootprintScrollListener decides
		// when to page.
		this.listView.setScrollingCacheEnabled(false);
		this.listView.setOnScrollListener(new OrganizationLocalFootprintScrollListener(
				OrganizationLocalFootprintActivity.this));

		this.likeClickListener = new OrganizationLocalFootprintLikeClickListener(this);
		// The field names do not match the listener types: scrollListener holds the image-pick
		// listener, headerClickListener holds the replace listener, and replaceClickListener is
		// the one given to the adapter as its replace callback.
		scrollListener = new LocalFootprintImagePickListener(this);
		headerClickListener = new LocalFootprintReplaceListener(this);
		
		replaceClickListener = new LocalFootprintItemClickListener(this);
		
		footprintAdapter = new ZoneFootprintAdapter2(this, false, listView, false);
		footprintAdapter.setOnClickLikeListener(likeClickListener);
		footprintAdapter.setOnClickReplaceListener(replaceClickListener); 
		
		this.footprintAdapter
				.setOnClickVoteListener(new LocalFootprintVoteClickListener(this));
		this.footprintAdapter
				.setOnClickQueryVotedListener(new OrganizationLocalFootprintVoteClickListener(
						OrganizationLocalFootprintActivity.this));

		// Media in each item is laid out to the screen width minus 16dp; on a 1080px screen at
		// density 3.0 that is 1080 - 48 = 1032px.
		this.footprintAdapter.setDisplayWidth(ScreenUtils
				.getWidth(OrganizationLocalFootprintActivity.this)
				- ScreenUtils.dip2px(
						OrganizationLocalFootprintActivity.this, 16.0F));

		// Gives the adapter the signed-in user's record, looked up by uid.
		UserManager um = UserManager.getInstance(app);
		UserInfo2 me = um.getUserById(app.getUid());
		this.footprintAdapter.setUserSelf(me);

		this.listView.setAdapter(this.footprintAdapter);

		// The cache is shown first so earlier content appears under the loading dialog while the
		// first page loads.
		loadCache();

		this.loadingDialog.show();
		loadMessages(false);
	}

	/**
	 * Restores the last saved list for the current zone from JSON whose "messages" array holds the
	 * footprints. A null or empty snapshot, or a missing or null "messages" element, adds nothing.
	 * The empty-state layout and footers are then chosen from whatever footprints now holds.
	 */
	private void loadCache() {
		long zoneID = app.getZoneID();
		String cacheSnap = this.cacheDatabase.queryCacheContent(
				"ORGANIZATION_LOCAL_FOOTPRINT_LIST_CACHE_" + zoneID, false);

		if (cacheSnap != null) {
			if (!"".equals(cacheSnap)) {
				JsonParser p = new JsonParser();
				JsonObject jsonObj = p.parse(cacheSnap).getAsJsonObject();

				ArrayList<Footprint> lst = new ArrayList<Footprint>(); 

				JsonElement mjArr = jsonObj.get("messages");

				if (mjArr != null && !mjArr.isJsonNull()) {
					lst = FootprintJsonParser
							.parseJson2FootprintBOList(mjArr
									.getAsJsonArray());
				}

				if (lst.size() > 0) {
					footprints.addAll(lst);
					footprintAdapter.setZoneFootprintList(footprints);
					this.footprintAdapter.notifyDataSetChanged();
				}
			}
		}

		// With nothing to show, the empty-state view appears and both footers are removed so only
		// the header remains above it.
		if (footprints.size() == 0) {
			this.noneFootprintLayout.setVisibility(View.VISIBLE);
			listView.removeFooterView(listFooter);
			listView.removeFooterView(listEndFooter);
		} else {
			this.noneFootprintLayout.setVisibility(View.GONE);
			this.footprintAdapter.setZoneFootprintList(footprints);
			this.footprintAdapter.notifyDataSetChanged();
			updateFooters();
		}
	}

	/**
	 * Both footers are removed first, so repeated calls never stack duplicates. The end footer is
	 * re-added only when showEndFooter is set, and listFooter is not re-added here.
	 */
	final void updateFooters() {
		listView.removeFooterView(listFooter);
		listView.removeFooterView(listEndFooter);

		if (showEndFooter) {
			listView.addFooterView(listEndFooter);
		}
	}

	/**
	 * Requests the user's joined-vote count. The reply goes to OrgJoinCheckResponseHandler, and
	 * the request is tied to this context for cancellation.
	 */
	final void queryJoinedVoteCount() {
		RequestParams _p = new RequestParams();
		_p.put("uid", app.getUid());
		_p.put("userKey", app.getDynamicKey());

		httpClient.post(this, ServerUrls.queryJoinedVoteCountUrl, _p, new OrgJoinCheckResponseHandler(
						OrganizationLocalFootprintActivity.this));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK is ignored, and the post screen is not opened.
		if (resultCode == RESULT_OK) {
			// 200: images picked from the album, 201: photo taken with the camera
			switch (requestCode) {
			case 200:
				// An album result without data returns early, so the post screen is not opened.
				if (data != null) {
					this.selectedImages = data
							.getStringArrayListExtra("SELECTED_IMAGES_LIST");
				}else{
					return;
				}

				break;
			case 201:
				// The camera writes to a fixed tmp.jpg in the zone image folder, which is read
				// back here.
				File imgFile = new File(StorageUtils.ZONE_IMAGE, "tmp.jpg");
				Uri imageFileUri = Uri.fromFile(imgFile);
				String path_camera_in = FileUtils2.getPathFromUri(app, imageFileUri);

				// If the path does not resolve or the bitmap cannot be decoded, selectedImages
				// keeps its previous contents.
				if (path_camera_in != null) {
					Bitmap img = BitmapUtils.handleImage(path_camera_in);
					if (img != null) {
						// A copy of the processed photo is saved into the camera folder, and that
						// copy's path becomes the only selected image.
						String cameraPath = FileUtils2.saveBitmap2MD5File(
								img, path_camera_in, StorageUtils.CAMERA_FOLDER);
						this.selectedImages.clear();
						this.selectedImages.add(cameraPath);
					}
				}

				break;
			default:
				break;
			}

			// Every RESULT_OK case that gets here, including request codes other than 200 and 201,
			// opens the image post screen with this activity's name, the replaced footprint, a
			// limit of 6 images and the current selection.
			Intent intent = new Intent();
			intent.putExtra("FOOTPRINT_POST_ACTIVITY",
					OrganizationLocalFootprintActivity.class.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO", replacedFootprint);
			intent.putExtra("SELECT_IMAGE_LIMIT", 6);
			intent.putExtra("SELECTED_IMAGES_LIST", this.selectedImages);
			intent.setClass(OrganizationLocalFootprintActivity.this,
					FootprintImagePostActivity.class);
			startActivity(intent);

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_local_footprint_layout);

		this.app = ((MainApplication) getApplication());
		this.handler = new Handler();
		this.httpClient = this.app.getHttpClient();
		this.cacheDatabase = UrlCacheManager.getInstance(this.app);
		// Must exist before initViews, because loadCache appends to it and hands it to the
		// adapter.
		this.footprints = new ArrayList<Footprint>();

		// Intent extras are read before initViews, because the title and header use the
		// organization name, description and icon.
		readIntentExtras();
		initViews();
		registerFootprintReceiver();
	}

	protected void onDestroy() {
		// Unregisters only when registration happened, which keeps the call from running against a
		// receiver that was never registered.
		if (this.footprintReceiver != null) {
			unregisterReceiver(this.footprintReceiver);
		}
		// Drops pending handler callbacks and cancels requests made with this context, so nothing
		// posts back to a destroyed activity.
		this.handler.removeCallbacksAndMessages(null);
		this.httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	protected void onPause() {
		// Stops any audio, music or video started from list items before the screen leaves the
		// foreground.
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		super.onPause();
		// Page-end and pause statistics are reported after super.onPause; onResume reports
		// page-start after super.onResume.
		MobclickAgent.onPageEnd("OrganizationLocalFootprintActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrganizationLocalFootprintActivity");
		MobclickAgent.onResume(this);
	}
}
