/*
 * Shows the details of one zone, whose id comes from the launching intent. On create it first
 * renders the cached zone JSON (posted through the handler) and the cached history, then posts a
 * request for the zone itself, with response and layout handlers that each receive this activity.
 * updateZoneInfo fills the basic views: closed or open layout, area proportion or distance from
 * the current zone, and map or virtual background; when its useNet flag is set it also requests
 * recent visitors and history. showZoneHistory caps the history list at three rows, scrolling
 * swaps the top and middle banners, and each lifecycle call is forwarded to the MapView.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ZoneHistoryAdapter;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.bean.ZoneHistory;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.ZoneJsonParser;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.CustomListView;
import com.selbebex.kelu.widget.CustomScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the click, item-click and scroll listener interfaces so it can register itself on its
 * own views instead of creating listener objects.
 */
public class ZoneInfoActivity extends KeluBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CustomScrollView.ScrollListener {
	/** 土地id */
	long zoneId;

	/** 填充土地信息布局 */
	private RelativeLayout topBannerLayout;
	private View middleBannerLayout;
	private LinearLayout locationDetailLayout;
	private MapView mapView;
	private ImageView virtualBgImage;

	/** 添加类型控件 */
	private TextView landNameTv;
	private SimpleDraweeView landAvatarView;
	private TextView addressTv;

	/** 点亮类型控件 */
	private TextView founderTv;
	private TextView dateFoundTv;
	private TextView descriptionTv;
	private TextView distanceTv;
	/** 更多停留的用户 */
	RelativeLayout moreLatestLayout;
	private TextView moreLatestTv;

	/** 最近停留的用户 */
	private View latestVisitorLayout;
	CustomListView visitorListView;
	ImageView visitorLoadingImage;
	/** 土地的历史 */
	private LinearLayout historyLayout;
	private CustomListView historyListView;
	private ZoneHistoryAdapter historyAdapter;
	private View historyMoreLayout;
	private TextView historyMoreTv;
	ImageView historyLoadingImage;

	/** 距离 */
	private float distance;
	/** 缩放系数 */
	private float pixelScale;
	/** 停留的用户信息 */
	ArrayList<UserInfo2> visitors = new ArrayList<UserInfo2>();
	/** 停留用户的时间戳,key=用户id,value=时间值 */
	HashMap<Integer, String> visitTimes = new HashMap<Integer, String>();
	/** 用来显示的最大的停留用户 */
	ArrayList<UserInfo2> shownVisitors = new ArrayList<UserInfo2>();
	ArrayList<UserInfo2> visitorsBuffer = new ArrayList<UserInfo2>();
	/** 隐藏的停留用户 */
	ArrayList<UserInfo2> hiddenVisitors = new ArrayList<UserInfo2>();
	ZoneVisitorAdapter visitorAdapter;
	/** 关闭 */
	private View closedLayout;
	/** 详情容器 */
	private View detailLayout;

	private TextView locationAtTv;

	/** 进度条 */
	CommonNoMsgLoadingDialog loadingDialog;

	/** 数据库 */
	UrlCacheManager cacheDatabase;
	/** 网络和application变量 */
	MainApplication app;
	private AsyncHttpClient httpClient;
	/** handler */
	Handler handler;
	CustomScrollView scrollView;

	/** 更新基本信息界面 */
	void updateZoneInfo(Zone zone, boolean useNet) {
		/** 根据土地是否关闭显示布局 */
		if (zone.isClosed()) {
			// A closed zone hides both the detail block and the recent-visitor block and shows
			// only the closed notice.
			closedLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			latestVisitorLayout.setVisibility(View.GONE);
		} else {
			closedLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			latestVisitorLayout.setVisibility(View.VISIBLE);
		}
		/** 如果是当前土地，固定为面积比例 */
		if (app.getZoneID() == zone.getZoneID()) {
			long yAxisPixels = app.getZoneHeight();
			long xAxisPixels = app.getZoneWidth();
			/** Remove click listener */
			distanceTv.setOnClickListener(null);
			locationAtTv.setVisibility(View.VISIBLE);
			if (zone.isVirtual()) {
				distanceTv.setText(R.string.zone_virtual_area);
			} else {
				// Formats height first, then width, from the application's current zone size.
				distanceTv.setText(getString(R.string.zone_area_proportion,
						yAxisPixels, xAxisPixels));
			}
		} else {
			// Distance uses zone grid coordinates scaled by pixelScale. For example, current zone
			// (10,20), target (13,24) and scale 2 give dx 6 and dy 8, so the distance is 10. The
			// two axis-aligned branches give the same result as the general formula without the
			// square root.
			long zoneX = app.getZoneX();
			long zoneY = app.getZoneY();
			if (zoneX == zone.getZoneX()) {
				distance = Math.abs((zone.getZoneY() - zoneY) * pixelScale);
			} else if (zoneY == zone.getZoneY()) {
				distance = Math.abs((zone.getZoneX() - zoneX) * pixelScale);
			} else {
				distance = (float) Math.sqrt(Math.pow(
						(zone.getZoneY() - zoneY) * pixelScale, 2)
						+ Math.pow((zone.getZoneX() - zoneX) * pixelScale, 2));
			}
			distanceTv.setText(getString(R.string.zone_info_distance_desc,
					distance));
			// Tapping the distance is only enabled for zones other than the current one.
			distanceTv.setOnClickListener(this);
			locationAtTv.setVisibility(View.INVISIBLE);
		}
		/** 加载土地信息 */
		landNameTv.setText(zone.getZoneName());
		// Uses the original cover when it is non-null and non-empty, otherwise the regular cover,
		// with the maximum cover resize style appended.
		String imageUrl = zone.getZoneCoverOriginal();
		if (imageUrl == null || imageUrl.equals("")) {
			imageUrl = zone.getZoneCover();
		}
		landAvatarView.setImageURI(StringUtils.safeUri(imageUrl + ImageResizeStyles.getMaxZoneCoverResizeStyle()));

		// A null address is shown as an empty string; otherwise surrounding whitespace is trimmed.
		String address = zone.getAddress() != null ? zone.getAddress().trim()
				: "";
		addressTv.setText(address);

		String founderName = zone.getNamerName();

		String date = DateUtils.toStringWithWeek(zone.getPostTime(),
				DateUtils.DATE_FORMAT_YMD_CH);
		dateFoundTv.setText(date);
		descriptionTv.setText(zone.getZoneDesc());

		founderTv.setText(founderName);

		if (zone.isVirtual()) {
			/** 虚拟土地 */
			mapView.setVisibility(View.GONE);
			virtualBgImage.setVisibility(View.VISIBLE);
		} else {
			/** 正常显示地图 */
			mapView.setVisibility(View.VISIBLE);
			virtualBgImage.setVisibility(View.GONE);
			// Zooms one level below the maximum and hides the built-in zoom buttons.
			mapView.getController().setZoom(mapView.getMaxZoomLevel() - 1);
			mapView.setBuiltInZoomControls(false);
			// GeoPoint takes integer microdegrees, so degrees are multiplied by 1E6 and truncated;
			// for example, 39.9 becomes 39900000.
			mapView.getController().setCenter(
					new GeoPoint((int) (zone.getNamedLatitude() * 1E6),
							(int) (zone.getNamedLongitude() * 1E6)));
		}
		// With useNet set and no network, only a toast is shown. Visitors are skipped for a closed
		// zone because their section is hidden, but history is requested either way.
		if (useNet) {
			if (!app.isNetworkAvailable()) {
				app.showToast(R.string.str_network_error, false);
			} else {
				if (!zone.isClosed()) {
					requestLatestVisitors();
				}
				requestZoneHistory();
			}
		}
	}

	/** 更新历史信息 */
	void showZoneHistory(ArrayList<ZoneHistory> zoneHistories) {
		// Stops the spinner before showing rows, whether the data came from cache or network.
		if (historyLoadingImage != null) {
			historyLoadingImage.clearAnimation();
			historyLoadingImage.setVisibility(View.GONE);
		}
		int zoneHistoriesSize = zoneHistories.size();
		// More than three entries shows the first three and reveals the more row. Since the
		// history request asks for four, a fourth entry is what makes the more row appear.
		if (zoneHistoriesSize > 3) {
			historyMoreLayout.setVisibility(View.VISIBLE);
			ArrayList<ZoneHistory> showItem = new ArrayList<ZoneHistory>();
			// The first three are copied into a new list rather than passing the subList view
			// itself.
			showItem.addAll(zoneHistories.subList(0, 3));
			historyAdapter.setZoneHistoryBOList(showItem);
		} else {
			historyAdapter.setZoneHistoryBOList(zoneHistories);
		}
		historyAdapter.notifyDataSetChanged();
		// An empty list hides the whole history section.
		if (zoneHistoriesSize == 0) {
			historyLayout.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 初始化界面 */
	private void initViews() {
		// Both banners have their own back button and title; they are wired alike so whichever
		// banner onScroll shows behaves the same.
		findViewById(R.id.activity_banner_back_img_ll).setOnClickListener(this);
		findViewById(R.id.activity_banner_back_img_ll2).setOnClickListener(
				this);
		((TextView) findViewById(R.id.activity_banner_title_tv))
				.setText(R.string.str_site_detail);
		((TextView) findViewById(R.id.activity_banner_title_tv2))
				.setText(R.string.str_site_detail);
		/** 添加布局 */
		scrollView = (CustomScrollView) findViewById(R.id.zone_info_parent_sv);

		middleBannerLayout = findViewById(R.id.zone_info_middle_banner_layout);
		topBannerLayout = (RelativeLayout) findViewById(R.id.zone_info_top_banner_layout);
		/*********************
		 * 
		 * 
		 * 基本信息
		 */
		/** 名称 */
		landNameTv = (TextView) findViewById(R.id.zone_info_land_name_tv);
		landAvatarView = (SimpleDraweeView) findViewById(R.id.zone_info_land_avatar_iv);
		addressTv = (TextView) findViewById(R.id.zone_address_tv);
		/** 关闭布局 */
		closedLayout = findViewById(R.id.zone_closed_ly);
		detailLayout = findViewById(R.id.zone_info_zone_detail_ll);
		/** 土地详情布局 */
		locationAtTv = (TextView) findViewById(R.id.zone_info_location_at_tv);
		/** 名字，日期，描述 */
		founderTv = (TextView) findViewById(R.id.zone_info_founder_tv);
		dateFoundTv = (TextView) findViewById(R.id.zone_info_date_found_tv);
		descriptionTv = (TextView) findViewById(R.id.zone_info_description_tv);
		/** 到达的距离 */
		distanceTv = (TextView) findViewById(R.id.zone_info_distance_tv);
		/** 访问土地的信息 */
		latestVisitorLayout = findViewById(R.id.zone_info_latest_visitor_ly);
		visitorListView = (CustomListView) findViewById(R.id.zone_check_namedland_visitor_gv);
		visitorListView.setOnItemClickListener(this);
		// The list inside the scroll view is made non-focusable, and its scrolling cache is turned
		// off.
		visitorListView.setScrollingCacheEnabled(false);
		visitorListView.setFocusable(false);
		visitorListView.setFocusableInTouchMode(false);
		visitorLoadingImage = (ImageView) findViewById(R.id.zone_check_namedland_visitor_loading_iv);
		visitorLoadingImage.setVisibility(View.VISIBLE);
		// One animation is shared by both loading images: a linear, endless turn from 0 to 359
		// degrees about the image centre every 500 ms.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		visitorLoadingImage.startAnimation(rotateAnimation);
		/** 填充足迹布局 */
		historyLayout = (LinearLayout) findViewById(R.id.zone_history_view);
		historyListView = (CustomListView) findViewById(R.id.zone_history_listview);
		// The adapter is given app, so onCreate must assign app before calling initViews.
		historyAdapter = new ZoneHistoryAdapter(this, app);
		historyListView.setAdapter(historyAdapter);
		historyListView.setFocusable(false);
		historyListView.setFocusableInTouchMode(false);
		historyMoreLayout = findViewById(R.id.zone_history_more_rl);
		historyMoreLayout.setVisibility(View.GONE);
		historyMoreTv = (TextView) findViewById(R.id.zone_history_more_tv);
		historyMoreTv.setOnClickListener(this);
		historyLoadingImage = (ImageView) findViewById(R.id.zone_history_loading_iv);
		historyLoadingImage.setVisibility(View.VISIBLE);
		historyLoadingImage.startAnimation(rotateAnimation);
		
		/** 地图 */
		mapView = (MapView) findViewById(R.id.zone_info_map_view);
		virtualBgImage = (ImageView) findViewById(R.id.zone_virtual_bg_iv);

		/** 更多最近停留 */
		moreLatestLayout = (RelativeLayout) findViewById(R.id.zone_info_more_latest_rl);
		moreLatestLayout.setOnClickListener(this);
		moreLatestTv = (TextView) findViewById(R.id.zone_info_more_latest_tv);
		locationDetailLayout = (LinearLayout) findViewById(R.id.zone_info_location_detail_ll);
		scrollView.setOnScrollListener(this);
		// ZoneLayoutListener receives this activity and is notified on every global layout of the
		// parent frame.
		findViewById(R.id.zone_info_parent_fl).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ZoneLayoutListener(this));
	}

	/** 从intent中取出数据 */
	private void readZoneIdFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0. A null intent leaves zoneId at its field default, which is
			// also 0.
			zoneId = intent.getLongExtra("ZONE_ID", 0);
		}
	}

	/** 从缓存读取并更新界面 */
	private void loadZoneFromCache() {
		// Cache key per zone; a missing or empty entry leaves the screen as initViews set it.
		String cacheKey = "ZONE_INFO_CACHE_" + zoneId;
		String cacheContent = cacheDatabase.queryCacheContent(cacheKey, false);
		if (cacheContent != null && !"".equals(cacheContent)) {
			// Only the first zone of the cached "zones" array is used.
			JsonObject jo = new JsonParser().parse(cacheContent)
					.getAsJsonObject();
			if (jo != null && !jo.isJsonNull()) {
				ArrayList<Zone> zoneBOs = ZoneJsonParser
						.parseJson2ZoneBOList(jo.get("zones"));
				if (zoneBOs != null && zoneBOs.size() > 0) {
					Zone zone = zoneBOs.get(0);
					// Posted rather than applied directly, so the update runs after onCreate
					// returns. onDestroy removes it if it is still pending.
					handler.post(new ZoneInfoPostRunnable(this, zone));
				}
			}
		}
	}

	/**
	 * 从网络获取数据
	 */
	private void requestZoneFromNetwork() {
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.str_network_error, false);
		} else {
			/** 显示加载框 */
			loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
			// The dialog can be dismissed with back but not by touching outside it.
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			ArrayList<Long> zoneIDList = new ArrayList<Long>();
			zoneIDList.add(zoneId);
			// The single id is sent as a JSON array; for example, zone 42 becomes [42].
			String zoneIDListJson = new Gson().toJson(zoneIDList);
			String dynamicKey = app.getDynamicKey();
			RequestParams params = new RequestParams();
			params.put("uid", app.getUid());
			params.put("userKey", dynamicKey);
			params.put("version", 1);
			params.put("sn", app.getSn());
			params.put("zoneIDList", zoneIDListJson);
			// This request goes through the application's HTTP client with the application as
			// context, and its URL is passed through utf8Encode first.
			app.getHttpClient().post(app, StringUtils
							.utf8Encode(ServerUrls.querySpecifyZoneUrl),
					params, new ZoneInfoResponseHandler(this));
		}
	}

	/** 请求最近停留的用户 */
	private void requestLatestVisitors() {
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		// Recent visitors are requested for this zone only, with the same uid, key, version and sn
		// fields as the zone request.
		params.put("zoneID", zoneId);
		httpClient.post(this, ServerUrls.queryLatestVisitorsUrl, params,
				new LatestVisitorsResponseHandler(this));
	}

	/** 请求历史 */
	private void requestZoneHistory() {
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("zoneID", zoneId);
		// Asks for four entries starting from maxID 0; showZoneHistory displays three and uses a
		// fourth to reveal the more row.
		params.put("maxID", 0);
		params.put("count", 4);
		httpClient.post(this, ServerUrls.queryZoneHistoryUrl, params,
				new ZoneHistoryResponseHandler(this));
	}

	/** 从缓存获取显示历史记录 */
	private void loadHistoryFromCache() {
		// History is read only from its own per-zone cache key. An empty cached list is ignored,
		// so the loading spinner keeps turning until the network result arrives.
		String cacheKey = "ZONE_HISTORY_LIST_CACHE_" + zoneId;
		String cacheContent = cacheDatabase.queryCacheContent(cacheKey, false);
		if (cacheContent != null && !"".equals(cacheContent)) {
			JsonObject jo = new JsonParser().parse(cacheContent)
					.getAsJsonObject();
			if (jo != null && !jo.isJsonNull()) {
				ArrayList<ZoneHistory> zoneHistories = ZoneJsonParser
						.parseJson2ZoneHistoryBOList(jo.get("zone_history"));
				if (zoneHistories != null && zoneHistories.size() > 0) {
					showZoneHistory(zoneHistories);
				}
			}
		}
	}

	/** 跳转到土地历史界面 */
	private void openZoneHistory() {
		Intent intent = new Intent();
		intent.setClass(this, ZoneHistoryActivity.class);
		// Passes the id under the same "ZONE_ID" extra that readZoneIdFromIntent reads.
		intent.putExtra("ZONE_ID", zoneId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
		case R.id.activity_banner_back_img_ll2:
			finish();
			break;
		case R.id.zone_info_more_latest_rl:
			// Appends the hidden visitors to the shown list and refreshes the adapter. Removing
			// the click listener afterwards stops a second tap from appending them again, and
			// hiding the text leaves the row empty.
			shownVisitors.addAll(hiddenVisitors);
			visitorAdapter.notifyDataSetChanged();
			moreLatestLayout.setVisibility(View.VISIBLE);
			moreLatestLayout.setOnClickListener(null);
			moreLatestTv.setVisibility(View.GONE);
			break;
		case R.id.zone_history_more_tv:
			openZoneHistory();
			break;
		case R.id.zone_info_distance_tv:
			// Reached only for zones other than the current one, since updateZoneInfo registers
			// this listener only in that branch.
			app.showToast("加油吧,少年.努力朝此区域前进!", false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_info);
		// Order matters: app feeds httpClient, pixelScale and the cache, zoneId must be read
		// before the cache keys are built, and views must exist before any cached data is shown.
		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();
		// Scale is zone height divided by 1000; for example, a height of 2000 gives 2.0 per grid
		// step.
		pixelScale = app.getZoneHeight() / 1000.0f;
		cacheDatabase = UrlCacheManager.getInstance(app);
		readZoneIdFromIntent();
		initViews();
		loadZoneFromCache();
		loadHistoryFromCache();
		requestZoneFromNetwork();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending cached-zone runnable and cancels requests tagged with this activity
		// before the views go away, then destroys the map before calling super.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		mapView.onDestroy();
		super.onDestroy();
	}

	/** 用户首页 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, HomePageActivity.class);
		// If the item is missing or not a UserInfo2, the exception is printed and HomePageActivity
		// still opens without the USERBO extra.
		try {
			UserInfo2 userBo = (UserInfo2) visitorListView
					.getItemAtPosition(position);
			intent.putExtra("USERBO", userBo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	/**
	 * Holds the very list and map passed to it, not copies, so changes the activity makes to them
	 * appear after notifyDataSetChanged. The empty-list field initializer is always replaced by
	 * the constructor argument.
	 */
	class ZoneVisitorAdapter extends BaseAdapter {
		private ArrayList<UserInfo2> visitors = new ArrayList<UserInfo2>();
		private HashMap<Integer, String> visitTimes;
		private Context context;

		public ZoneVisitorAdapter(Context context,
				ArrayList<UserInfo2> visitors,
				HashMap<Integer, String> visitTimes) {
			this.visitors = visitors;
			this.visitTimes = visitTimes;
			this.context = context;
		}

		@Override
		public int getCount() {
			return visitors.size();
		}

		@Override
		public Object getItem(int position) {
			return visitors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches child views in a ViewHolder only for new rows; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zone_info_latest_visitor_list_item, null);
				holder = new ViewHolder();
				holder.avatarView = (SimpleDraweeView) convertView
						.findViewById(R.id.zone_info_latest_visitor_avatar_riv);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.zone_info_latest_visitor_name_tv);
				holder.visitTimeTv = (TextView) convertView
						.findViewById(R.id.zone_info_latest_visited_time_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserInfo2 user = visitors.get(position);
			if (user != null) {
				holder.avatarView.setImageURI(StringUtils.safeUri(user.getAvatarNormal()));
				holder.nameTv.setText(user.getNickname());
				// The visit time is looked up by the user's uid; a uid with no entry sets null
				// text, and a null map leaves the recycled row's previous text.
				if(visitTimes != null) {
					holder.visitTimeTv.setText(visitTimes.get(user.getUid()));
				}
			}
			return convertView;
		}

		class ViewHolder {
			SimpleDraweeView avatarView;
			TextView nameTv;
			TextView visitTimeTv;
		}
	}

	@Override
	protected void onPause() {
		// Map lifecycle is forwarded before super. The analytics page end uses the simple class
		// name, matching onPageStart in onResume.
		mapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(ZoneInfoActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		// Forwards the restart to the map before super, like the other lifecycle calls.
		mapView.onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(ZoneInfoActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onScroll(int y) {
		// The threshold is the vertical midpoint of the location detail block. For example, top
		// 400 and bottom 800 give 600, so a scroll y of 600 or more shows the middle banner and
		// hides the top one.
		if (y >= (locationDetailLayout.getBottom() + locationDetailLayout
				.getTop()) * 0.5) {
			middleBannerLayout.setVisibility(View.VISIBLE);
			topBannerLayout.setVisibility(View.GONE);
		} else {
			middleBannerLayout.setVisibility(View.GONE);
			topBannerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		// Forwards the stop to the map before super.
		mapView.onStop();
		super.onStop();
	}

}
